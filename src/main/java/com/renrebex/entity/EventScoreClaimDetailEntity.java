package com.renrebex.entity;

/**
 * The personal info filled in when claiming a score.
 */
public class EventScoreClaimDetailEntity {
	private String address;
	private String birth;
	private String cert_num;
	private String cert_type;
	private String email;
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

	public String getEmail() {
		return email;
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
