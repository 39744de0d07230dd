package com.renrebex.entity;

/**
 * The registration info the user filled in before.
 */
public class EventRegistorAlreadyEntity {
	private String address;
	private String birth;
	private String cert_num;
	private String cert_type;
	private String club_name;
	private String club_tel;
	private String email;
	private String emer_contact;
	private String emer_relation;
	private String emer_tel;
	private String has_info_flag;
	private String home_tel;
	private String permanent;
	private String photo;
	private String real_name;
	private String real_sex;
	private String real_tel;

	public String getAddress() {
		return address;
	}

	public String getBirth() {
		return birth;
	}

	public String getCert_num() {
		return cert_num;
	}

	public String getCert_type() {
		return cert_type;
	}

	public String getClub_name() {
		return club_name;
	}

	public String getClub_tel() {
		return club_tel;
	}

	public String getEmail() {
		return email;
	}

	public String getEmer_contact() {
		return emer_contact;
	}

	public String getEmer_relation() {
		return emer_relation;
	}

	public String getEmer_tel() {
		return emer_tel;
	}

	public String getHas_info_flag() {
		return has_info_flag;
	}

	public String getHome_tel() {
		return home_tel;
	}

	public String getPermanent() {
		return permanent;
	}

	public String getPhoto() {
		return photo;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getReal_sex() {
		return real_sex;
	}

	public String getReal_tel() {
		return real_tel;
	}
}
