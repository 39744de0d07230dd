/*
 * Holds a list of per-event rank entries, each with an event id, name, rank and integral stored as
 * strings. EventInfo is a non-static inner class, so every entry is tied to an enclosing
 * UserRankDetail and is created with outer.new EventInfo(). event_info is null until set and is
 * also public, so it can be assigned directly.
 */
package com.renrebex.entity;

import java.util.List;

public class UserRankDetail {
	public List<EventInfo> event_info;

	public List<EventInfo> getEvent_info() {
		return event_info;
	}

	public void setEvent_info(List<EventInfo> event_info) {
		this.event_info = event_info;
	}

	/**
	 * Being an inner class, each instance keeps a reference to its enclosing UserRankDetail.
	 */
	public class EventInfo {
		public String event_id;
		public String event_name;
		/**
		 * Rank and integral are strings, so numeric sorting or arithmetic needs parsing first.
		 */
		public String event_rank;
		public String event_integral;
		public String getEvent_name() {
			return event_name;
		}
		public void setEvent_name(String event_name) {
			this.event_name = event_name;
		}
		public String getEvent_rank() {
			return event_rank;
		}
		public void setEvent_rank(String event_rank) {
			this.event_rank = event_rank;
		}
		public String getEvent_integral() {
			return event_integral;
		}
		public void setEvent_integral(String event_integral) {
			this.event_integral = event_integral;
		}
		public String getEvent_id() {
			return event_id;
		}
		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}
		
	}
}
