/*
 * Holds one system message summary: type id, name, count, latest content and time, all as Strings
 * with plain accessors.
 */
package com.renrebex.entity;

public class EntitySystems {
	/**
	 * 系统消息的类型
	 */
	private String sys_id;
	/**
	 * 消息名
	 */
	private String sys_name;
	/**
	 * 消息数量，默认为"0"
	 */
	private String msg_num = "0";
	/**
	 * 最新内容
	 */
	private String content;
	/**
	 * 消息时间
	 */
	private String create_time;

	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}

	public String getSys_id() {
		return sys_id;
	}

	/**
	 * Null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "EntitySystems [sys_id=" + sys_id + ", sys_name=" + sys_name
				+ ", msg_num=" + msg_num + ", content=" + content + ", create_time="
				+ create_time + "]";
	}

	public void setSys_name(String sys_name) {
		this.sys_name = sys_name;
	}

	public String getSys_name() {
		return sys_name;
	}

	/**
	 * Replaces the "0" default with whatever is passed, null included, so getMsg_num returns null
	 * after setMsg_num(null).
	 */
	public void setMsg_num(String msg_num) {
		this.msg_num = msg_num;
	}

	public String getMsg_num() {
		return msg_num;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

}
