package com.renrebex.entity;

import java.io.Serializable;

/**
 * The discover page summary: the newest item of each kind and the count of nearby teams.
 */
public class EntityDiscover {
	private String near_league;
	private New_activity new_activity;
	private New_dynamic new_dynamic;
	private New_dynamic_v2 new_dynamic_v2;
	private New_news new_news;
	private New_video new_video;

	public String getNear_league() {
		return near_league;
	}

	public New_activity getNew_activity() {
		return new_activity;
	}

	public New_dynamic getNew_dynamic() {
		return new_dynamic;
	}

	public New_dynamic_v2 getNew_dynamic_v2() {
		return new_dynamic_v2;
	}

	public New_news getNew_news() {
		return new_news;
	}

	public New_video getNew_video() {
		return new_video;
	}

	public static class New_activity {
		private String timestamp;
		private String title;

		public String getTimestamp() {
			return timestamp;
		}

		public String getTitle() {
			return title;
		}
	}

	public static class New_dynamic {
		private String cur_num;
		private String timestamp;

		public String getCur_num() {
			return cur_num;
		}

		public String getTimestamp() {
			return timestamp;
		}
	}

	public static class New_dynamic_v2 implements Serializable {
		private static final long serialVersionUID = 1L;
		private String msg_num;
		private String user_icon;

		public String getMsg_num() {
			return msg_num;
		}

		public String getUser_icon() {
			return user_icon;
		}
	}

	public static class New_news {
		private String timestamp;
		private String title;

		public String getTimestamp() {
			return timestamp;
		}

		public String getTitle() {
			return title;
		}
	}

	public static class New_video {
		private String timestamp;
		private String title;

		public String getTimestamp() {
			return timestamp;
		}

		public String getTitle() {
			return title;
		}
	}
}
