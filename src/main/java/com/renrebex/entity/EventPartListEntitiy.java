package com.renrebex.entity;

/**
 * A stage or group of an event.
 */
public class EventPartListEntitiy {
	private String begin_time;
	private String child_num;
	private String distance;
	private String event_group_id;
	private String name;
	private String other_note;
	private String time_flag;
	private String score_type;

	public String getBegin_time() {
		return begin_time;
	}

	public String getChild_num() {
		return child_num;
	}

	public String getDistance() {
		return distance;
	}

	public String getEvent_group_id() {
		return event_group_id;
	}

	public String getName() {
		return name;
	}

	public String getOther_note() {
		return other_note;
	}

	public String getTime_flag() {
		return time_flag;
	}

	public String getScore_type() {
		return score_type;
	}

	public static class Tags {
		private String note;
		private String tag;

		public String getNote() {
			return note;
		}

		public String getTag() {
			return tag;
		}
	}
}
