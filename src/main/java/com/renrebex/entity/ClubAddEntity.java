package com.renrebex.entity;

public class ClubAddEntity {
	private String league_id;

	public String getLeague_id() {
		return league_id;
	}
}
