package com.renrebex.entity;

/**
 * A phone contact uploaded to find friends.
 */
public class PersonContacts {
	private String name;
	private String tel;

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
