package com.renrebex.entity;

import java.util.List;

/**
 * A team's notices.
 */
public class TeamNoticeEntity {
	private List<Notice> data;

	public List<Notice> getData() {
		return data;
	}

	public static class Notice {
		private String announcement_id;
		private String content;
		private String time;
		private String title;
		private boolean expend;

		public String getAnnouncement_id() {
			return announcement_id;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

		public String getTitle() {
			return title;
		}

		public boolean isExpend() {
			return expend;
		}

		public void setExpend(boolean expend) {
			this.expend = expend;
		}
	}
}
