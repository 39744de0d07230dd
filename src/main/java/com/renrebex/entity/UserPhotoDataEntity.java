package com.renrebex.entity;

import java.io.Serializable;

/**
 * A user's photos.
 */
public class UserPhotoDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private PhotoData[] data;

	public PhotoData[] getData() {
		return data;
	}

	public static class PhotoData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String comment_num;
		private String content;
		private String image_url;
		private String like_flag;
		private String like_num;
		private String user_news_id;

		public String getComment_num() {
			return comment_num;
		}

		public String getContent() {
			return content;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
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

		public String getUser_news_id() {
			return user_news_id;
		}
	}
}
