package com.renrebex.entity;

/**
 * A club found when adding a club.
 */
public class ClubAddEntity {
	private String league_id;

	public String getLeague_id() {
		return league_id;
	}
}
