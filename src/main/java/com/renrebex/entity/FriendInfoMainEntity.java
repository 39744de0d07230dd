package com.renrebex.entity;

/**
 * Another user's profile header.
 */
public class FriendInfoMainEntity {
	private String bg_image_url;
	private String city;
	private int friend_flag;
	private String icon_url;
	private String nickname;
	private String province;
	private int sex;
	private String signature;
	private String total_distance;
	private String user_id;
	private String vip_flag;

	public String getBg_image_url() {
		return bg_image_url;
	}

	public String getCity() {
		return city;
	}

	public int getFriend_flag() {
		return friend_flag;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProvince() {
		return province;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getTotal_distance() {
		return total_distance;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getVip_flag() {
		return vip_flag;
	}
}
