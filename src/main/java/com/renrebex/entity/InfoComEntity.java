package com.renrebex.entity;

import java.util.List;

/**
 * Hot and new comments of a news item.
 */
public class InfoComEntity {
	private List<ComInfo> hot_comment;
	private List<ComInfo> new_comment;

	public List<ComInfo> getHot_comment() {
		return hot_comment;
	}

	public void setHot_comment(List<ComInfo> hot_comment) {
		this.hot_comment = hot_comment;
	}

	public List<ComInfo> getNew_comment() {
		return new_comment;
	}

	public static class ComInfo {
		private String comment_id;
		private String content;
		private String create_time;
		private String icon_url;
		private String like_flag;
		private String like_num;
		private String nickname;
		private String user_id;
		private String vip_flag;

		public String getComment_id() {
			return comment_id;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public String getLike_flag() {
			return like_flag;
		}

		public void setLike_flag(String like_flag) {
			this.like_flag = like_flag;
		}

		public String getLike_num() {
			return like_num;
		}

		public void setLike_num(String like_num) {
			this.like_num = like_num;
		}

		public String getNickname() {
			return nickname;
		}

		public String getUser_id() {
			return user_id;
		}

		/**
		 * Only the exact string "1" in vip_flag counts as authenticated.
		 */
		public boolean isAuthentication() {
			return "1".equals(vip_flag);
		}
	}
}
