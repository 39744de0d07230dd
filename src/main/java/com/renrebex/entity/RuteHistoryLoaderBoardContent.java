package com.renrebex.entity;

/**
 * An entry of the route leaderboard: the rider, the rank and the distance (metres) of the period.
 */
public class RuteHistoryLoaderBoardContent {
	public String ranking;
	public String nickname;
	public String icon_url;
	public String distance;

	public String getRanking() {
		return ranking;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getDistance() {
		return distance;
	}
}
