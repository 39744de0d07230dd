package com.renrebex.entity;

/**
 * A Weibo account being bound.
 */
public class PersonSina {
	private String avatar_hd;
	private String name;
	private String tel;

	public void setAvatar_hd(String avatar_hd) {
		this.avatar_hd = avatar_hd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
