package com.renrebex.entity;

/**
 * A banner of the event lists; type tells whether it opens an event or a web page.
 */
public class EventBannerEntity {
	private String active_url;
	private String alert;
	private String alert_flag;
	private String event_id;
	private String image_url;
	private String name;
	private String type;

	public String getActive_url() {
		return active_url;
	}

	public String getAlert() {
		return alert;
	}

	public String getAlert_flag() {
		return alert_flag;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
