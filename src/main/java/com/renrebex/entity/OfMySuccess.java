/*
 * Holds a user's list of events with a count, an intergal value, a date and a share URL. Each
 * EventInfo in info carries its own list of groups, and each group has a rank, an intergal value
 * and a score type. Both inner types are non-static, so their instances need an enclosing
 * OfMySuccess. Three EventInfo setters return this so calls can be chained, and the rest return
 * void.
 */
package com.renrebex.entity;

import java.util.ArrayList;
import java.util.List;

public class OfMySuccess {
	private String user_id;
	/**
	 * The count is kept as text. Nothing here checks it against info.size().
	 */
	private String event_num;
	private ArrayList<EventInfo> info;
	/**
	 * This top-level intergal is separate from the one in each groups entry, and it is not summed
	 * from them here.
	 */
	private String intergal;
	private String date;
	private String share_url;
	
	public String getShare_url() {
		return share_url;
	}
	
	public String getIntergal() {
		return intergal;
	}
	public void setIntergal(String intergal) {
		this.intergal = intergal;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getEvent_num() {
		return event_num;
	}
	public void setEvent_num(String event_num) {
		this.event_num = event_num;
	}
	public ArrayList<EventInfo> getInfo() {
		return info;
	}
	public void setInfo(ArrayList<EventInfo> info) {
		this.info = info;
	}
	
	
	/**
	 * The class name is lowercase, and EventInfo has a field also called groups. In the
	 * declaration List<groups> groups, the first name resolves to this type.
	 */
	public class groups {
		private String event_group_id;
		private String group_name;
		private String event_rank;
		private String intergal;
		private String score_type;
		public String getScore_type() {
			return score_type;
		}
		public void setScore_type(String score_type) {
			this.score_type = score_type;
		}
		public String getEvent_group_id() {
			return event_group_id;
		}
		public void setEvent_group_id(String event_group_id) {
			this.event_group_id = event_group_id;
		}
		public String getGroup_name() {
			return group_name;
		}
		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}
		public String getEvent_rank() {
			return event_rank;
		}
		public void setEvent_rank(String event_rank) {
			this.event_rank = event_rank;
		}
		public String getIntergal() {
			return intergal;
		}
		public void setIntergal(String intergal) {
			this.intergal = intergal;
		}
		
	}

	public class EventInfo {
		/**
		 * This field is public and also has accessors. setGroups stores the passed list itself.
		 */
		public List<groups> groups;
		private String date;
		private String month;
		private String time;
		private String event_id;
		private String event_type;
		private String event_name;
		private String alert;
		private String alert_flag;
		private String nickname;
		private String event_level;
		
		
		
		public String getEvent_level() {
			return event_level;
		}
		public void setEvent_level(String event_level) {
			this.event_level = event_level;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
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
		public String getAlert() {
			return alert;
		}
	
		/**
		 * Returns this, like setAlert_flag and setEvent_type, so these three can be chained. The
		 * other setters return void and cannot be chained.
		 */
		public EventInfo setAlert(String alert) {
			this.alert = alert;
			return this;
		}
		public String getAlert_flag() {
			return alert_flag;
		}
		public EventInfo setAlert_flag(String alert_flag) {
			this.alert_flag = alert_flag;
			return this;
		}
		public String getEvent_name() {
			return event_name;
		}
		public void setEvent_name(String event_name) {
			this.event_name = event_name;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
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
		public String getEvent_type() {
			return event_type;
		}
		public EventInfo setEvent_type(String event_type) {
			this.event_type = event_type;
			return this;
		}
		
		
		
		
	}
	
	
}
