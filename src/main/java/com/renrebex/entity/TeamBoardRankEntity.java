package com.renrebex.entity;

import java.util.ArrayList;

/**
 * A team's member ranking with the user's own rank.
 */
public class TeamBoardRankEntity {
	private TeamBoardRank my_rank;
	private ArrayList<TeamBoardRank> rank;

	public TeamBoardRank getMy_rank() {
		return my_rank;
	}

	public void setMy_rank(TeamBoardRank my_rank) {
		this.my_rank = my_rank;
	}

	public ArrayList<TeamBoardRank> getRank() {
		return rank;
	}

	public void setRank(ArrayList<TeamBoardRank> rank) {
		this.rank = rank;
	}

	public static class TeamBoardRank {
		private String event_num;
		private String icon;
		private String integral;
		private String rank;
		private String user_name;
		private String user_id;

		public String getEvent_num() {
			return event_num;
		}

		public String getIcon() {
			return icon;
		}

		public String getIntegral() {
			return integral;
		}

		public String getRank() {
			return rank;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getUser_id() {
			return user_id;
		}
	}
}
