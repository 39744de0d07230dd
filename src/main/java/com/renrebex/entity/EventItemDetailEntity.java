package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The details of an event as its detail screen shows them.
 */
public class EventItemDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private Contact contact;
	private String name;
	private ArrayList<Tags> tags;
	private String note_url;
	private String is_weather_flag;
	private Weather weather;
	private String event_type;
	private String event_level;
	private String event_regist_flag;
	private ArrayList<String> image_url_arr;
	private String online_flag;
	private String relation_image_url;
	private String online_regist_flag;
	private String event_phase;
	private String alert_flag;
	private String alert;
	private String young_flag;
	private String young;
	private String remind_id;
	private String remind_alert;
	private String organizer;
	private String event_begin_time;
	private String event_end_time;
	private int pending_flag;
	private String apply_begin_time;
	private String apply_end_time;
	private String address;
	private String address_type;
	private String storage_num;
	private int is_collected;
	private String event_start_flag;
	private String previous_event_flag;
	private Event_member_limit event_member_limit;
	private String opinion_flag;
	private String event_grade;
	private String opinion_num;
	private List<String> event_label;
	private String share_url;
	private String online_url;
	private Loaction loaction;

	public Contact getContact() {
		return contact;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Tags> getTags() {
		return tags;
	}

	public String getNote_url() {
		return note_url;
	}

	public String getIs_weather_flag() {
		return is_weather_flag;
	}

	public Weather getWeather() {
		return weather;
	}

	public String getEvent_type() {
		return event_type;
	}

	public String getEvent_level() {
		return event_level;
	}

	public String getEvent_regist_flag() {
		return event_regist_flag;
	}

	public ArrayList<String> getImage_url_arr() {
		return image_url_arr;
	}

	public String getOnline_flag() {
		return online_flag;
	}

	public String getRelation_image_url() {
		return relation_image_url;
	}

	public String getOnline_regist_flag() {
		return online_regist_flag;
	}

	public String getEvent_phase() {
		return event_phase;
	}

	public String getAlert_flag() {
		return alert_flag;
	}

	public String getAlert() {
		return alert;
	}

	public String getYoung_flag() {
		return young_flag;
	}

	public String getYoung() {
		return young;
	}

	public String getRemind_id() {
		return remind_id;
	}

	public String getRemind_alert() {
		return remind_alert;
	}

	public String getOrganizer() {
		return organizer;
	}

	public String getEvent_begin_time() {
		return event_begin_time;
	}

	public String getEvent_end_time() {
		return event_end_time;
	}

	public int getPending_flag() {
		return pending_flag;
	}

	public String getApply_begin_time() {
		return apply_begin_time;
	}

	public String getApply_end_time() {
		return apply_end_time;
	}

	public String getAddress() {
		return address;
	}

	public String getAddress_type() {
		return address_type;
	}

	public String getStorage_num() {
		return storage_num;
	}

	public int getIs_collected() {
		return is_collected;
	}

	public String getEvent_start_flag() {
		return event_start_flag;
	}

	public String getPrevious_event_flag() {
		return previous_event_flag;
	}

	public Event_member_limit getEvent_member_limit() {
		return event_member_limit;
	}

	public String getOpinion_flag() {
		return opinion_flag;
	}

	public String getEvent_grade() {
		return event_grade;
	}

	public String getOpinion_num() {
		return opinion_num;
	}

	public List<String> getEvent_label() {
		return event_label;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getOnline_url() {
		return online_url;
	}

	public Loaction getLoaction() {
		return loaction;
	}

	public static class Contact implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<Contact.ContactBean> organizer;
		private String organizer_flag;
		private List<Contact.ContactBean> yetu;

		public List<Contact.ContactBean> getOrganizer() {
			return organizer;
		}

		public String getOrganizer_flag() {
			return organizer_flag;
		}

		public List<Contact.ContactBean> getYetu() {
			return yetu;
		}

		public static class ContactBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String contact;
			private String info;
			private String name;
			private String way;

			public String getContact() {
				return contact;
			}

			public String getInfo() {
				return info;
			}

			public String getName() {
				return name;
			}

			public String getWay() {
				return way;
			}
		}
	}

	/** The weather at the event's place: the temperature shown and the code of its icon. */
	public static class Weather implements Serializable {
		private String temperature;
		private String weather_code;

		public String getTemperature() {
			return temperature;
		}

		public String getWeather_code() {
			return weather_code;
		}
	}

	public static class Tags implements Serializable {
		private static final long serialVersionUID = 1L;
		private String note;
		private String tag;

		public String getNote() {
			return note;
		}

		public String getTag() {
			return tag;
		}
	}

	public static class Event_member_limit implements Serializable {
		private static final long serialVersionUID = 1L;
		private String min;

		public String getMin() {
			return min;
		}
	}

	public static class Loaction implements Serializable {
		private static final long serialVersionUID = 1L;
		private String lng;
		private String lat;

		public String getLng() {
			return lng;
		}

		public String getLat() {
			return lat;
		}
	}
}
