package com.renrebex.entity;

/**
 * An event the user reported ("broke the news"), as listed in the report history.
 */
public class BrokeHistoryEntity {
	private String address;
	private String broke_the_news_id;
	private int event_begin_time;
	private String event_id;
	private String image_url;
	private String name;
	private String news_num;
	private String organizer;
	private String reason;
	private String status;
	private String watch_num;

	public String getAddress() {
		return address;
	}

	public String getBroke_the_news_id() {
		return broke_the_news_id;
	}

	public int getEvent_begin_time() {
		return event_begin_time;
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

	public String getNews_num() {
		return news_num;
	}

	public String getOrganizer() {
		return organizer;
	}

	public String getReason() {
		return reason;
	}

	public String getStatus() {
		return status;
	}

	public String getWatch_num() {
		return watch_num;
	}
}
