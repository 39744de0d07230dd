package com.renrebex.entity;

public class EntityBindAccount {
	private String facebook;
	private String qq;
	private String tel;
	private String twitter;
	private String wechat;
	private String weibo;

	public String getFacebook() {
		return facebook;
	}

	public String getQq() {
		return qq;
	}

	public String getTel() {
		return tel;
	}

	public String getTwitter() {
		return twitter;
	}

	public String getWechat() {
		return wechat;
	}

	public String getWeibo() {
		return weibo;
	}
}
