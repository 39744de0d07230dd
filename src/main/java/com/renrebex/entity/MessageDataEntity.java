/*
 * Serializable holder of a message entry: an int type, icons, a name, user and league ids, an int
 * badge, an int league member count, and a list of MessageListEntity items. Unset int fields read
 * as 0 and msg_list stays null. toString prints every field, and prints the list through each
 * element's own toString.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.List;

public class MessageDataEntity implements Serializable {

	/**
	 * Explicit id keeps serialized copies compatible; writing also needs every msg_list element to
	 * be Serializable at run time, or it fails with NotSerializableException.
	 */
	private static final long serialVersionUID = -8869591502876386433L;

	/**
	 * Plain int with no fixed set of values here; callers give each number its meaning.
	 */
	private int type;
	private String icon_url;
	private String league_icon_url;
	private String name;
	private String user_id;
	private String league_id;
	/**
	 * Zero when never set, which reads the same as a real count of zero.
	 */
	private int badge;
	private int league_member_num;
	private List<MessageListEntity> msg_list;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public List<MessageListEntity> getMsg_list() {
		return msg_list;
	}

	public void setMsg_list(List<MessageListEntity> msg_list) {
		this.msg_list = msg_list;
	}

	public String getLeague_icon_url() {
		return league_icon_url;
	}

	public void setLeague_icon_url(String league_icon_url) {
		this.league_icon_url = league_icon_url;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public int getLeague_member_num() {
		return league_member_num;
	}

	public void setLeague_member_num(int league_member_num) {
		this.league_member_num = league_member_num;
	}

	@Override
	public String toString() {
		return "MessageDataEntity [type=" + type + ", icon_url=" + icon_url
				+ ", league_icon_url=" + league_icon_url + ", name=" + name
				+ ", user_id=" + user_id + ", league_id=" + league_id
				+ ", badge=" + badge + ", league_member_num="
				+ league_member_num + ", msg_list=" + msg_list + "]";
	}

}
