package com.renrebex.entity;

/**
 * A news item or video reported for an event; type tells which.
 */
public class EntityEventDetailReport {
	private Data data;
	private int type;

	public Data getData() {
		return data;
	}

	public int getType() {
		return type;
	}

	public static class Data {
		private String content;
		private String duration;
		private String image_url;
		private String source_time;
		private String src;
		private String title;
		private int watch;
		private String category;
		private String news_id;
		private String share_url;
		private String url;
		private String video_id;

		public String getContent() {
			return content;
		}

		public String getDuration() {
			return duration;
		}

		public String getImage_url() {
			return image_url;
		}

		public String getSource_time() {
			return source_time;
		}

		public String getSrc() {
			return src;
		}

		public String getTitle() {
			return title;
		}

		public int getWatch() {
			return watch;
		}

		public String getCategory() {
			return category;
		}

		public String getNews_id() {
			return news_id;
		}

		public String getShare_url() {
			return share_url;
		}

		public String getUrl() {
			return url;
		}

		public String getVideo_id() {
			return video_id;
		}
	}
}
