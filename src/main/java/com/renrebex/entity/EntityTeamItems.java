/*
 * Holds one team registration item: ids, a name, counts, int time fields, a status and a
 * status_code, plus two _fat strings beside the int end times. Every method is a plain getter or
 * setter, so nothing keeps the int times and the _fat strings in agreement.
 */
package com.renrebex.entity;

public class EntityTeamItems {
	private String regist_team_id;
	private String event_id;
	private String name;
	/**
	 * create_time, valid_end_time and apply_end_time are ints. They read 0 when never set and
	 * cannot exceed 2147483647.
	 */
	private int create_time;
	/**
	 * total_num is a String while join_num is an int, so comparing the two needs a parse first.
	 */
	private String total_num;
	private int join_num;
	private int valid_end_time;
	private int apply_end_time;
	private String status;

	private String valid_end_time_fat;
	private String apply_end_time_fat;

	/**
	 * Separate from status; the two Strings are set independently.
	 */
	private String status_code;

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

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}

	public int getJoin_num() {
		return join_num;
	}

	public void setValid_end_time(int valid_end_time) {
		this.valid_end_time = valid_end_time;
	}

	public int getValid_end_time() {
		return valid_end_time;
	}

	public void setApply_end_time(int apply_end_time) {
		this.apply_end_time = apply_end_time;
	}

	public int getApply_end_time() {
		return apply_end_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public String getValid_end_time_fat() {
		return valid_end_time_fat;
	}

	public void setValid_end_time_fat(String valid_end_time_fat) {
		this.valid_end_time_fat = valid_end_time_fat;
	}

	public String getApply_end_time_fat() {
		return apply_end_time_fat;
	}

	public void setApply_end_time_fat(String apply_end_time_fat) {
		this.apply_end_time_fat = apply_end_time_fat;
	}

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

}
