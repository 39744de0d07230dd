package com.renrebex.entity;

import java.util.List;

/**
 * Collected news items.
 */
public class NewListEntity {
	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		private String category;
		private String content;
		private String duration;
		private String image_url;
		private List<String> images;
		private List<String> news_file_url;
		private String news_id;
		private String news_type;
		private String source_time;
		private String src;
		private String title;
		private String video_id;
		private String watch;

		public String getCategory() {
			return category;
		}

		public String getContent() {
			return content;
		}

		public String getDuration() {
			return duration;
		}

		public String getImage_url() {
			return image_url;
		}

		public List<String> getImages() {
			return images;
		}

		public List<String> getNews_file_url() {
			return news_file_url;
		}

		public String getNews_id() {
			return news_id;
		}

		public String getNews_type() {
			return news_type;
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

		public String getVideo_id() {
			return video_id;
		}

		public String getWatch() {
			return watch;
		}
	}
}
