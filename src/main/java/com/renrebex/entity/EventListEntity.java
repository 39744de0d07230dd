package com.renrebex.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Events of one date (data) in the event lists.
 */
public class EventListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<EventContent> data;
	private String date;

	public ArrayList<EventContent> getData() {
		return data;
	}

	public String getDate() {
		return date;
	}

	public static class EventContent implements Serializable, MultiItemEntity {
		private static final long serialVersionUID = 1L;
		private String address;
		private String alert;
		private String alert_flag;
		private String day;
		private String dynamic_num;
		private String event_begin_time;
		private String event_end_time;
		private String event_id;
		private List<String> event_label;
		private String event_level;
		private String event_phase;
		private String event_regist_flag;
		private String event_regist_flag_v151;
		private String event_type;
		private String image_url;
		private int itemType;
		private String name;
		private String news_num;
		private String online_flag;
		private String online_url;
		private String organizer;
		private int pending_flag;
		private String province;
		private String remind_alert;
		private String status;
		private String watch_num;
		private String young;
		private String young_flag;

		public String getAddress() {
			return address;
		}

		public String getAlert() {
			return alert;
		}

		public String getAlert_flag() {
			return alert_flag;
		}

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public String getDynamic_num() {
			return dynamic_num;
		}

		public String getEvent_begin_time() {
			return event_begin_time;
		}

		public String getEvent_end_time() {
			return event_end_time;
		}

		public String getEvent_id() {
			return event_id;
		}

		public List<String> getEvent_label() {
			return event_label;
		}

		public String getEvent_level() {
			return event_level;
		}

		public String getEvent_phase() {
			return event_phase;
		}

		public String getEvent_regist_flag() {
			return event_regist_flag;
		}

		public String getEvent_regist_flag_v151() {
			return event_regist_flag_v151;
		}

		public String getEvent_type() {
			return event_type;
		}

		public String getImage_url() {
			return image_url;
		}

		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}

		public String getName() {
			return name;
		}

		public String getNews_num() {
			return news_num;
		}

		public String getOnline_flag() {
			return online_flag;
		}

		public String getOnline_url() {
			return online_url;
		}

		public String getOrganizer() {
			return organizer;
		}

		public int getPending_flag() {
			return pending_flag;
		}

		public String getProvince() {
			return province;
		}

		public String getRemind_alert() {
			return remind_alert;
		}

		public String getStatus() {
			return status;
		}

		public String getWatch_num() {
			return watch_num;
		}

		public String getYoung() {
			return young;
		}

		public String getYoung_flag() {
			return young_flag;
		}
	}
}
