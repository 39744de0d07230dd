package com.renrebex.entity;

/**
 * A phone contact.
 */
public class MsgContact {
	private String name;
	private String phone;
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
