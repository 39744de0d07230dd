package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the news lists, with the recommended banners.
 */
public class NewsInfoListEntity {
	private ArrayList<NewsList> list;
	private List<scrollList> recommend;

	public ArrayList<NewsList> getList() {
		return list;
	}

	public List<scrollList> getRecommend() {
		return recommend;
	}

	public static class NewsList implements Serializable {
		private static final long serialVersionUID = 1L;
		private String category;
		private String content;
		private String duration;
		private String image_url;
		private List<String> images;
		private String images_count;
		private String news_id;
		private String news_type;
		private String share_url;
		private String source;
		private String source_time;
		private String src;
		private String title;
		private String url;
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

		public String getImages_count() {
			return images_count;
		}

		public String getNews_id() {
			return news_id;
		}

		public String getNews_type() {
			return news_type;
		}

		public String getShare_url() {
			return share_url;
		}

		public String getSource() {
			return source;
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

		public String getUrl() {
			return url;
		}

		public String getVideo_id() {
			return video_id;
		}

		public String getWatch() {
			return watch;
		}
	}

	public static class scrollList {
		private String event_id;
		private String image_url;
		private String link;
		private String news_id;
		private String title;
		private int type;

		public String getEvent_id() {
			return event_id;
		}

		public String getImage_url() {
			return image_url;
		}

		public String getLink() {
			return link;
		}

		public String getNews_id() {
			return news_id;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}
	}
}
