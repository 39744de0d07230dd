package com.renrebex.entity;

/**
 * One event of the achievements page (name, place, time, points).
 */
public class AchieveInfo {
	private String address;
	private String event_begin_time;
	private String event_end_time;
	private String event_icon;
	private String event_name;
	private String integral;

	public String getAddress() {
		return address;
	}

	public String getEvent_begin_time() {
		return event_begin_time;
	}

	public String getEvent_end_time() {
		return event_end_time;
	}

	public String getEvent_icon() {
		return event_icon;
	}

	public String getEvent_name() {
		return event_name;
	}

	public String getIntegral() {
		return integral;
	}
}
