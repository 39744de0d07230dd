package com.renrebex.entity;

import java.util.ArrayList;

/**
 * A team's total ranking with the user's own rank.
 */
public class TeamBoardTotalEntity {
	private TeamBoardTotal my_rank;
	private ArrayList<TeamBoardTotal> rank;

	public TeamBoardTotal getMy_rank() {
		return my_rank;
	}

	public void setMy_rank(TeamBoardTotal my_rank) {
		this.my_rank = my_rank;
	}

	public ArrayList<TeamBoardTotal> getRank() {
		return rank;
	}

	public void setRank(ArrayList<TeamBoardTotal> rank) {
		this.rank = rank;
	}

	public static class TeamBoardTotal {
		private String distance;
		private String icon;
		private String rank;
		private String route_num;
		private String user_name;
		private String user_id;

		public String getDistance() {
			return distance;
		}

		public String getIcon() {
			return icon;
		}

		public String getRank() {
			return rank;
		}

		public String getRoute_num() {
			return route_num;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getUser_id() {
			return user_id;
		}
	}
}
