/*
 * Carries score results in two shapes, a Team list and a Single list, next to type and score_state
 * strings that the class stores but never reads. Nothing here requires that only one list is
 * filled. Team rows hold rank, score and integral for a team. Single rows add a user id, a name,
 * two claim flags and a list of Sub_scores name and value pairs. All three row types are inner
 * classes, so they need an enclosing EntityScoreTeamOrSingle and are serialized along with it.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityScoreTeamOrSingle implements Serializable {
	private String type;
	private String score_state;

	/**
	 * Both lists start null and are set independently. getTeam and getSingle return the stored
	 * ArrayList itself.
	 */
	private ArrayList<Team> team;
	private ArrayList<Single> single;

	public void setTeam(ArrayList<Team> team) {
		this.team = team;
	}

	public ArrayList<Team> getTeam() {
		return team;
	}

	public void setSingle(ArrayList<Single> single) {
		this.single = single;
	}

	public ArrayList<Single> getSingle() {
		return single;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getScore_state() {
		return score_state;
	}

	/**
	 * Unlike the other setters it returns this, so calls chain on the same object, as in
	 * setScore_state(s).getType().
	 */
	public EntityScoreTeamOrSingle setScore_state(String score_state) {
		this.score_state = score_state;
		return this;
	}

	public class Team implements Serializable {
		/**
		 * 积分
		 */
		private String integral;
		/**
		 * 排名
		 */
		private String rank;
		/**
		 * 团队
		 */
		private String team;
		/**
		 * 序号
		 */
		private String num;
		/**
		 * 分数
		 */
		private String score;

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getRank() {
			return rank;
		}

		/**
		 * In both Team and Single, setLeague and getLeague read and write the team field. No
		 * accessor uses the name team itself.
		 */
		public void setLeague(String team) {
			this.team = team;
		}

		public String getLeague() {
			return team;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getNum() {
			return num;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getScore() {
			return score;
		}

	}

	public class Single implements Serializable {
		/**
		 * 积分
		 */
		private String integral;
		/**
		 * 排名
		 */
		private String rank;
		/**
		 * 序号
		 */
		private String num;
		/**
		 * 用户id
		 */
		private String user_id;

		private String event_group_score_id;
		/**
		 * 积分申领
		 */
		private String claim_flag;
		/**
		 * A second claim flag kept apart from claim_flag. The two are set independently, and
		 * nothing here keeps them in step.
		 */
		private String new_claim_flag;

		public String getNew_claim_flag() {
			return new_claim_flag;
		}

		public void setNew_claim_flag(String new_claim_flag) {
			this.new_claim_flag = new_claim_flag;
		}

		/**
		 * 姓名
		 */
		private String name;
		/**
		 * 团队
		 */
		private String team;
		/**
		 * 分数
		 */
		private String score;
		/**
		 * 子成绩
		 */
		private List<Sub_scores> sub_scores;

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getRank() {
			return rank;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getNum() {
			return num;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getScore() {
			return score;
		}

		public void setSub_scores(List<Sub_scores> sub_scores) {
			this.sub_scores = sub_scores;
		}

		public List<Sub_scores> getSub_scores() {
			return sub_scores;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getIntegral() {
			return integral;
		}

		public void setLeague(String team) {
			this.team = team;
		}

		public String getLeague() {
			return team;
		}

		public void setEvent_group_score_id(String event_group_score_id) {
			this.event_group_score_id = event_group_score_id;
		}

		public String getEvent_group_score_id() {
			return event_group_score_id;
		}

		public void setClaim_flag(String claim_flag) {
			this.claim_flag = claim_flag;
		}

		public String getClaim_flag() {
			return claim_flag;
		}

	}

	/**
	 * One named sub-score. value is a String, so numeric and text results are stored alike and
	 * never compared here.
	 */
	public class Sub_scores implements Serializable {
		/**
		 * 子成绩的名称
		 */
		private String name;
		/**
		 * 子成绩的成绩
		 */
		private String value;

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
