package com.renrebex.entity;

/**
 * A user who liked something.
 */
public class PraiseUserEntity {
	private int attent_flag;
	private String create_at;
	private String icon_url;
	private String name;
	private int self_flag;
	private String user_id;
	private String vip_flag;

	public int getAttent_flag() {
		return attent_flag;
	}

	public void setAttent_flag(int attent_flag) {
		this.attent_flag = attent_flag;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getName() {
		return name;
	}

	public int getSelf_flag() {
		return self_flag;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * Only the exact string "1" in vip_flag counts as authenticated.
	 */
	public boolean isAuthentication() {
		return "1".equals(vip_flag);
	}
}
