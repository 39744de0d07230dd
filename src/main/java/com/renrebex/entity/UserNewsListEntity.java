package com.renrebex.entity;

import java.util.ArrayList;

/**
 * A user's posts.
 */
public class UserNewsListEntity {
	private ArrayList<News> data;

	public ArrayList<News> getData() {
		return data;
	}

	public static class News {
		private int comment_num;
		private String content;
		private String create_time;
		private String dynamic_id;
		private String event_id;
		private String event_name;
		private String[] file_url;
		private ArrayList<String> file_url_thumb;
		private String icon_url;
		private int like_flag;
		private int like_num;
		private String nickname;
		private String share_url;
		private int user_news_id;

		public int getComment_num() {
			return comment_num;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getDynamic_id() {
			return dynamic_id;
		}

		public String getEvent_id() {
			return event_id;
		}

		public String getEvent_name() {
			return event_name;
		}

		public String[] getFile_url() {
			return file_url;
		}

		public ArrayList<String> getFile_url_thumb() {
			return file_url_thumb;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public int getLike_flag() {
			return like_flag;
		}

		public void setLike_flag(int like_flag) {
			this.like_flag = like_flag;
		}

		public int getLike_num() {
			return like_num;
		}

		public void setLike_num(int like_num) {
			this.like_num = like_num;
		}

		public String getNickname() {
			return nickname;
		}

		public String getShare_url() {
			return share_url;
		}

		public int getUser_news_id() {
			return user_news_id;
		}
	}
}
