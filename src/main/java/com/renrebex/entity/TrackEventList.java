package com.renrebex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Events the user can track a ride for. An event list travels to the recorder as an intent extra,
 * so an event is Serializable.
 */
public class TrackEventList {

	public static class trackEvent implements Serializable {
		private String apply_end_time;
		private String eventUrl;
		private String event_begin_time;
		private String event_end_time;
		private String event_id;
		private String event_image_url;
		private String group_name;
		private String h5_url;
		private String name;
		private String registerd_flag;
		private String status;
		private List<String> group_distance_list;

		public String getApply_end_time() {
			return apply_end_time;
		}

		public String getEventUrl() {
			return eventUrl;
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

		public String getEvent_image_url() {
			return event_image_url;
		}

		public String getGroup_name() {
			return group_name;
		}

		public String getH5_url() {
			return h5_url;
		}

		public String getName() {
			return name;
		}

		public String getRegisterd_flag() {
			return registerd_flag;
		}

		public String getStatus() {
			return status;
		}

		public List<String> getGroup_distance_list() {
			return group_distance_list;
		}
	}
}
