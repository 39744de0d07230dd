package com.renrebex.entity;

/**
 * The third-party accounts bound to the user (empty when not bound).
 */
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
