package com.renrebex.entity;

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
	}
}
