package com.renrebex.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * A conversation partner in the message list, stored through ORMLite in MyDatabase. Rows are kept
 * per logged-in account (belongTo) and sorted by time, the create time of the latest message.
 */
public class User {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String userId;
	@DatabaseField
	private String nickName;
	@DatabaseField
	private String userHead;
	/**
	 * Unread messages from this user.
	 */
	@DatabaseField
	private int badge;
	/**
	 * Id of the logged-in account that this row belongs to.
	 */
	@DatabaseField
	private String belongTo;
	@DatabaseField
	private int userType;
	@DatabaseField
	private String time;
	@DatabaseField
	private String isAuthencation;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public void setBelongTo(String belongTo) {
		this.belongTo = belongTo;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsAuthencation() {
		return isAuthencation;
	}
}
