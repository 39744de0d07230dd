package com.renrebex.entity;

/**
 * A user found when adding friends; attent_flag tells whether the user follows them.
 */
public class MsgAddUserEntity {
	private int attent_flag;
	private String icon_url;
	private String nickname;
	private String sex;
	private String signature;
	private String user_id;
	private boolean check;
	private String vip_flag;

	public int getAttent_flag() {
		return attent_flag;
	}

	public void setAttent_flag(int attent_flag) {
		this.attent_flag = attent_flag;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getUser_id() {
		return user_id;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * Only the exact string "1" in vip_flag counts as authenticated.
	 */
	public boolean isAuthentication() {
		return "1".equals(vip_flag);
	}
}
