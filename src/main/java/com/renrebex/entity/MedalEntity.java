/*
 * Serializable holder of ten String fields: two page links, a medal image and an event image link,
 * a user id, name, group name, score, player name and creation time. Each field has a plain getter
 * and setter, and none is parsed or checked here.
 */
package com.renrebex.entity;

import java.io.Serializable;

public class MedalEntity implements Serializable {
	/**
	 * Fixed version id keeps serialized copies readable after compatible edits; changing it makes
	 * older copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5585623045560791432L;
	private String online_h5_url;
	private String medal_h5_url;
	private String online_medal_user_id;
	private String medal_image_url;
	private String name;
	private String group_name;
	/**
	 * Score as text, so ordering by it needs parsing; as strings "100" sorts before "99".
	 */
	private String score;
	private String player_name;
	/**
	 * Creation time as an unparsed string; this class neither checks nor converts its format.
	 */
	private String create_at;
	private String event_image_url;

	public String getOnline_h5_url() {
		return online_h5_url;
	}

	public void setOnline_h5_url(String online_h5_url) {
		this.online_h5_url = online_h5_url;
	}

	public String getMedal_h5_url() {
		return medal_h5_url;
	}

	public void setMedal_h5_url(String medal_h5_url) {
		this.medal_h5_url = medal_h5_url;
	}

	public String getOnline_medal_user_id() {
		return online_medal_user_id;
	}

	public void setOnline_medal_user_id(String online_medal_user_id) {
		this.online_medal_user_id = online_medal_user_id;
	}

	public String getMedal_image_url() {
		return medal_image_url;
	}

	public void setMedal_image_url(String medal_image_url) {
		this.medal_image_url = medal_image_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public String getEvent_image_url() {
		return event_image_url;
	}

	public void setEvent_image_url(String event_image_url) {
		this.event_image_url = event_image_url;
	}
	
	
}
