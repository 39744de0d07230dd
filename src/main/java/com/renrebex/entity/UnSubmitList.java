/*
 * Holds one entry of the unsubmitted list: leader flag as a string, self flag as an int, name,
 * source and two separate registration ids, regist_id and event_regist_id. It is a plain bean with
 * no logic.
 */
package com.renrebex.entity;

public class UnSubmitList {
	private String leader_flag;
	private String name;
	public void setLeader_flag(String leader_flag) {
		this.leader_flag = leader_flag;
	}
	public String getLeader_flag() {
		return leader_flag;
	}
	/**
	 * self_flag is an int, so it reads 0 until set, while the string fields read null.
	 */
	public void setSelf_flag(int self_flag) {
		this.self_flag = self_flag;
	}
	public int getSelf_flag() {
		return self_flag;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setRegist_id(String regist_id) {
		this.regist_id = regist_id;
	}
	public String getRegist_id() {
		return regist_id;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSource() {
		return source;
	}
	private int self_flag;
	private String regist_id;
	/**
	 * event_regist_id is not printed, so only regist_id identifies the entry in log output.
	 */
	@Override
	public String toString() {
		return "un_submit_list [leader_flag=" + leader_flag + ", self_flag="+ self_flag 
				+ ", name=" + name + ", regist_id=" + regist_id + ", source=" + source + "]";
	}
	private String source;
	public String getEvent_regist_id() {
		return event_regist_id;
	}
	public void setEvent_regist_id(String event_regist_id) {
		this.event_regist_id = event_regist_id;
	}
	private String event_regist_id;
}
