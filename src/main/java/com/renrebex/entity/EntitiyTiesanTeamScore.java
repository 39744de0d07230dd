package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Score lists of an event: single scores (score) and team scores (team_score).
 */
public class EntitiyTiesanTeamScore implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<TeamScore> score;
	private String score_state;
	private ArrayList<TeamScore> team_score;

	public ArrayList<TeamScore> getScore() {
		return score;
	}

	public String getScore_state() {
		return score_state;
	}

	public ArrayList<TeamScore> getTeam_score() {
		return team_score;
	}

	public static class MemberScores implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String num;
		private String value;

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public String getValue() {
			return value;
		}
	}

	public static class TeamScore implements Serializable {
		private static final long serialVersionUID = 1L;
		private String claim_flag;
		private String claim_flag_new;
		private String event_group_team_score_id;
		private String integral;
		private String league;
		private String league_id;
		private List<MemberScores> member_scores;
		private String name;
		private String num;
		private String rank;
		private String score;
		private List<MemberScores> sub_scores;
		private String team;
		private String user_id;

		public String getClaim_flag() {
			return claim_flag;
		}

		public void setClaim_flag(String claim_flag) {
			this.claim_flag = claim_flag;
		}

		public String getClaim_flag_new() {
			return claim_flag_new;
		}

		public String getEvent_group_team_score_id() {
			return event_group_team_score_id;
		}

		public String getIntegral() {
			return integral;
		}

		public String getLeague() {
			return league;
		}

		public String getLeague_id() {
			return league_id;
		}

		public List<MemberScores> getMember_scores() {
			return member_scores;
		}

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public String getRank() {
			return rank;
		}

		public String getScore() {
			return score;
		}

		public List<MemberScores> getSub_scores() {
			return sub_scores;
		}

		public String getTeam() {
			return team;
		}

		public String getUser_id() {
			return user_id;
		}
	}
}
