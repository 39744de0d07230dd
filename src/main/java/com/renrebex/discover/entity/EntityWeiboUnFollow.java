/*
 * Holds one suggested user as String fields that are public and also have getter and setter pairs.
 * Both ways of access reach the same fields, so a value written directly is the same value the
 * getter returns.
 */
package com.renrebex.discover.entity;

public class EntityWeiboUnFollow {
	/**
	 * new_flag and friend_flag are kept as raw strings; comparing them is left to callers.
	 */
	public String new_flag;
	public String nickname;
	public String icon_url;
	public String source_name;
	public String  user_id;
	public String friend_flag;
	/**
	 * Each accessor only reads or writes its field, with no checks or conversion.
	 */
	public String getNew_flag() {
		return new_flag;
	}
	public void setNew_flag(String new_flag) {
		this.new_flag = new_flag;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getSource_name() {
		return source_name;
	}
	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getFriend_flag() {
		return friend_flag;
	}
	public void setFriend_flag(String friend_flag) {
		this.friend_flag = friend_flag;
	}
	
	
	

}
