/*
 * Holds one entry of the submitted list: group id, leader flag, self flag, name, registration id,
 * group, cost and status. It is a plain bean with fields declared between the accessors, which
 * Java allows in any order.
 */
package com.renrebex.entity;

public class SubmitList {
    private  String event_group_id;
	private String leader_flag;
	private String name;
	public void setLeader_flag(String leader_flag) {
		this.leader_flag = leader_flag;
	}
	public String getLeader_flag() {
		return leader_flag;
	}
	/**
	 * self_flag is an int, unlike the string leader_flag, so it reads 0 when never set and must be
	 * compared as a number.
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
	public void setEvent_regist_id(String event_regist_id) {
		this.event_regist_id = event_regist_id;
	}
	public String getEvent_regist_id() {
		return event_regist_id;
	}
	/**
	 * These fields are declared after the methods that use them; Java resolves fields regardless
	 * of where they appear in the class.
	 */
	private int self_flag;
	private String event_regist_id;
	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroup() {
		return group;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getCost() {
		return cost;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	private String group;
	private String cost;
	private String status;
	/**
	 * event_group_id is not included, so two entries from different groups can print identically.
	 */
	@Override
	public String toString() {
		return "submit_list [leader_flag=" + leader_flag + ", self_flag="+ self_flag 
				+ ", name=" + name + ", event_regist_id=" + event_regist_id + ", group="
				+ group + ", cost=" + cost + ", status=" + status + "]";
	}
	public String getEvent_group_id() {
		return event_group_id;
	}
	public void setEvent_group_id(String event_group_id) {
		this.event_group_id = event_group_id;
	}
}
