/*
 * Holds one leaderboard response: the caller's own rank, kept as a string, beside the list of
 * ranked entries, with plain getters and setters.
 */
package com.renrebex.entity;

import java.util.List;

public class RuteHistoryLoaderBoard {
	public String my_rank;
	public List<RuteHistoryLoaderBoardContent> ranking;

	public String getMy_rank() {
		return my_rank;
	}

	public void setMy_rank(String my_rank) {
		this.my_rank = my_rank;
	}

	public List<RuteHistoryLoaderBoardContent> getRanking() {
		return ranking;
	}

	public void setRanking(List<RuteHistoryLoaderBoardContent> ranking) {
		this.ranking = ranking;
	}
	
}
