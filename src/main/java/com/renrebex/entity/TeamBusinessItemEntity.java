package com.renrebex.entity;

/**
 * A team request (join, invitation) with its reply status.
 */
public class TeamBusinessItemEntity {
	private String content;
	private String distance;
	private String icon_url;
	private String integral;
	private String league_id;
	private String message_id;
	private String name;
	private int reply_status;
	private String sub_content;
	private String time;
	private String type;
	private String user_id;

	public String getContent() {
		return content;
	}

	public String getDistance() {
		return distance;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getIntegral() {
		return integral;
	}

	public String getLeague_id() {
		return league_id;
	}

	public String getMessage_id() {
		return message_id;
	}

	public String getName() {
		return name;
	}

	public int getReply_status() {
		return reply_status;
	}

	public void setReply_status(int reply_status) {
		this.reply_status = reply_status;
	}

	public String getSub_content() {
		return sub_content;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}
}
