/*
 * Plain bean with event, registration and team ids, a name, a league, a leader and status fields;
 * each setter stores its value and each getter returns it, with no checks or derived values. It
 * does not implement Serializable, unlike the order-list bean. create_time, countdown, submit_sw
 * and submit_flag are ints that read 0 until set, while status stays a String that callers compare
 * as text.
 */
package com.renrebex.entity;

public  class EntityMyJoinEvent {
	
	private String event_id;
	private String name;
	private int create_time;
	private String league;
	private int countdown;
	private String status;
	private String leader;
	private String event_regist_id;
	private int submit_sw;
	private int submit_flag;
	public void setEvent_regist_id(String event_regist_id) {
		this.event_regist_id = event_regist_id;
	}
	public String getEvent_regist_id() {
		return event_regist_id;
	}
	/**
	 * regist_team_id is declared among the methods but is an ordinary field like the rest and
	 * starts null.
	 */
	private String regist_team_id;
	public void setRegist_team_id(String regist_team_id) {
		this.regist_team_id = regist_team_id;
	}
	public String getRegist_team_id() {
		return regist_team_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getEvent_id() {
		return event_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public int getCreate_time() {
		return create_time;
	}
	public void setLeague(String league) {
		this.league = league;
	}
	public String getLeague() {
		return league;
	}
	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}
	public int getCountdown() {
		return countdown;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	public String getLeader() {
		return leader;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	public int getSubmit_sw() {
		return submit_sw;
	}
	public void setSubmit_sw(int submit_sw) {
		this.submit_sw = submit_sw;
	}
	public int getSubmit_flag() {
		return submit_flag;
	}
	public void setSubmit_flag(int submit_flag) {
		this.submit_flag = submit_flag;
	}
}
