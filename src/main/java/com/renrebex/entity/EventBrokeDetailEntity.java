package com.renrebex.entity;

/**
 * The details of a reported event.
 */
public class EventBrokeDetailEntity {
	private String address;
	private String event_begin_time;
	private String image_url;
	private String introduction;
	private String name;
	private String organizer;
	private String tel;

	public String getAddress() {
		return address;
	}

	public String getEvent_begin_time() {
		return event_begin_time;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getName() {
		return name;
	}

	public String getOrganizer() {
		return organizer;
	}

	public String getTel() {
		return tel;
	}
}
