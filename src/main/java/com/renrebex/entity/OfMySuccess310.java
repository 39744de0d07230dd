/*
 * Holds a yearly ranking summary made of a ranking number, a total integral and a year. It also
 * holds a list of EventInfo entries, each with groups that give the group name, rank, team, user
 * name, integral and score type. Both inner types are non-static, so their instances need an
 * enclosing OfMySuccess310. Some accessor names differ from the fields they reach, so bean-based
 * tools see the accessor names.
 */
package com.renrebex.entity;

import java.util.ArrayList;
import java.util.List;

public class OfMySuccess310 {
	private String ranking_num;
	private String sum_integral;
	private String year;
	public String getRanking_num() {
		return ranking_num;
	}
	public void setRanking_num(String ranking_num) {
		this.ranking_num = ranking_num;
	}
	public String getSum_integral() {
		return sum_integral;
	}
	public void setSum_integral(String sum_integral) {
		this.sum_integral = sum_integral;
	}
	/**
	 * There is no top-level date field. getDate and setDate read and write year, so the bean
	 * property "date" holds the year value.
	 */
	public String getDate() {
		return year;
	}
	public void setDate(String date) {
		this.year = date;
	}
	public ArrayList<EventInfo> getInfo() {
		return info;
	}
	public void setInfo(ArrayList<EventInfo> info) {
		this.info = info;
	}
    /**
     * This is declared after its accessors, and field order does not matter to the accessors in
     * Java.
     */
    private ArrayList<EventInfo> info;

	public class groups {
		private String event_group_id;
		private String event_group_name;
		private String rank;
		private String team;
		private String user_name;
		/**
		 * The field is spelled integral, but its accessors are getIntergal/setIntergal. The
		 * property name seen through them is "intergal".
		 */
		private String integral;
		private String score_type;
		public String getScore_type() {
			return score_type;
		}
		public void setScore_type(String score_type) {
			this.score_type = score_type;
		}
		public String getEvent_group_name() {
			return event_group_name;
		}
		public void setEvent_group_name(String event_group_name) {
			this.event_group_name = event_group_name;
		}
		public String getRank() {
			return rank;
		}
		public void setRank(String rank) {
			this.rank = rank;
		}

		
		public String getTeam() {
			return team;
		}
		public void setTeam(String team) {
			this.team = team;
		}
		
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getEvent_group_id() {
			return event_group_id;
		}
		public void setEvent_group_id(String event_group_id) {
			this.event_group_id = event_group_id;
		}
		/**
		 * Returns the integral field despite the different spelling of the method name.
		 */
		public String getIntergal() {
			return integral;
		}
		public void setIntergal(String integral) {
			this.integral = integral;
		}
		
	}
	
	public class EventInfo {
		/**
		 * This field is public and also has accessors. It is typed with the lowercase inner class
		 * groups.
		 */
		public List<groups> groups;
		private String year;
		private String month;
		private String date;
		/**
		 * The begin time is stored separately from year, month and date, and it is not derived
		 * from them here.
		 */
		private String event_begin_time;
		private String name;
		private String event_id;
		private String event_type;
		private String event_level;
		
		public String getEvent_level() {
			return event_level;
		}
		public void setEvent_level(String event_level) {
			this.event_level = event_level;
		}

		public String getEvent_begin_time() {
			return event_begin_time;
		}
		public void setEvent_begin_time(String event_begin_time) {
			this.event_begin_time = event_begin_time;
		}
		public String getEvent_type() {
			return event_type;
		}
		public void setEvent_type(String event_type) {
			this.event_type = event_type;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
		public String getMonth() {
			return month;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		public List<groups> getGroups() {
			return groups;
		}
		public void setGroups(List<groups> groups) {
			this.groups = groups;
		}

		public String getEvent_id() {
			return event_id;
		}
		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}
		
		
	}
	
	
}
