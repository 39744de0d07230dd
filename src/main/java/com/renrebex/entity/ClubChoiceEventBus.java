/*
 * Carries two ints, league_id and league_mum, filled after construction through the setters; both
 * read 0 until set.
 */
package com.renrebex.entity;

public class ClubChoiceEventBus {
	private int league_id;
	private int league_mum;

	public int getLeague_mum() {
		return league_mum;
	}

	public void setLeague_mum(int league_mum) {
		this.league_mum = league_mum;
	}

	public ClubChoiceEventBus() {
	}

	public int getLeague_id() {
		return league_id;
	}

	public void setLeague_id(int league_id) {
		this.league_id = league_id;
	}
}
