package com.renrebex.entity;

import java.util.ArrayList;

/**
 * A post of a user with its comments.
 */
public class UserNewsDetailEntity {
	private String content;
	private String create_time;
	private String[] file_url;
	private ArrayList<String> file_url_thumb;
	private String icon_url;
	private newsCommentArr[] news_comment_arr;
	private String nickname;
	private String share_url;
	private String user_id;

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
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

	public newsCommentArr[] getNews_comment_arr() {
		return news_comment_arr;
	}

	public String getNickname() {
		return nickname;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public static class newsCommentArr {
		private String content;
		private String create_time;
		private String icon_url;
		private String nickname;
		private String reply_nickname;
		private String user_id;
		private String user_news_comment_id;

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public String getNickname() {
			return nickname;
		}

		public String getReply_nickname() {
			return reply_nickname;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getUser_news_comment_id() {
			return user_news_comment_id;
		}
	}
}
