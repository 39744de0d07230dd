package com.renrebex.entity;

/**
 * A club found when adding a club.
 */
public class ClubAddEntity {
	private String league_id;
	private String icon_url;
	private String league_name;

	public String getLeague_id() {
		return league_id;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getLeague_name() {
		return league_name;
	}
}
