package com.renrebex.entity;

/**
 * A comment on an event photo, with the comment it replies to.
 */
public class EntityPhotoComments {
	private String content;
	private String create_time;
	private String event_file_storage_comment_id;
	private String like_flag;
	private String like_num;
	private String nickname;
	private String reply_content_del_flag;
	private String reply_event_file_storage_comment_content;
	private String reply_event_file_storage_comment_id;
	private String reply_nickname;
	private String reply_user_id;
	private String self_flag;
	private String user_icon;
	private String user_id;
	private String vip_flag;

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getEvent_file_storage_comment_id() {
		return event_file_storage_comment_id;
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

	public String getReply_content_del_flag() {
		return reply_content_del_flag;
	}

	public String getReply_event_file_storage_comment_content() {
		return reply_event_file_storage_comment_content;
	}

	public String getReply_nickname() {
		return reply_nickname;
	}

	public String getReply_user_id() {
		return reply_user_id;
	}

	public String getReply_event_file_storage_comment_id() {
		return reply_event_file_storage_comment_id;
	}

	/**
	 * "1" when the comment is the current user's own.
	 */
	public String getSelf_flag() {
		return self_flag;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public String getVip_flag() {
		return vip_flag;
	}

	public static class reply_info {
		private String content;
		private String event_file_storage_comment_id;
		private String nickname;
		private String seq;
		private String user_id;

		public String getContent() {
			return content;
		}

		public String getEvent_file_storage_comment_id() {
			return event_file_storage_comment_id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSeq() {
			return seq;
		}

		public String getUser_id() {
			return user_id;
		}
	}
}
