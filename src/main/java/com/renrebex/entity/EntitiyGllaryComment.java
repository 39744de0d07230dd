/*
 * Plain data holder for one comment record and its reply, kept as text fields whose getters and
 * setters store and return values unchanged. Two inner classes, Reply_info and Storage, hold
 * further text records whose fields mostly start as "0" or "" instead of null. No method here
 * reads another field or checks a value, so any parsing, ordering or validation is left to the
 * caller.
 */
package com.renrebex.entity;

public class EntitiyGllaryComment {

	/**
	 * Every top-level field is a String with no initial value, so each getter returns null until
	 * its setter runs. Counts, flags and times are all kept as text.
	 */
	private String format_type;
	private String jump_id;
	private String comment_id;
	private String reply_content;
	private String reply_time;
	private String comment_type;
	private String content;
	private String nickname;
	private String icon_url;
	private String file_url;
	private String file_type;
	private String reply_comment_id;
	private String reply_user_id;
	private String reply_nickname;
	private String reply_icon_url;
	private String vip_flag;
	private String item_name;
	private String item_pic_url;

	public String getItem_pic_url() {
		return item_pic_url;
	}

	public void setItem_pic_url(String item_pic_url) {
		this.item_pic_url = item_pic_url;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public String getFormat_type() {
		return format_type;
	}

	public void setFormat_type(String format_type) {
		this.format_type = format_type;
	}

	public String getJump_id() {
		return jump_id;
	}

	public void setJump_id(String jump_id) {
		this.jump_id = jump_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getReply_comment_id() {
		return reply_comment_id;
	}

	public void setReply_comment_id(String reply_comment_id) {
		this.reply_comment_id = reply_comment_id;
	}

	public String getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public String getReply_nickname() {
		return reply_nickname;
	}

	public void setReply_nickname(String reply_nickname) {
		this.reply_nickname = reply_nickname;
	}

	public String getReply_icon_url() {
		return reply_icon_url;
	}

	public void setReply_icon_url(String reply_icon_url) {
		this.reply_icon_url = reply_icon_url;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public String getComment_type() {
		return comment_type;
	}

	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	/**
	 * Declared without static, so each Reply_info holds a hidden reference to an enclosing
	 * EntitiyGllaryComment and can only be created through one, as in outer.new Reply_info(). Its
	 * implicit constructor takes that outer instance as a parameter.
	 */
	public class Reply_info {

		/**
		 * Four fields here start as the string "0", so a fresh Reply_info returns "0" from
		 * getUser_id or getContent. reply_user_id and reply_nickname have no default and return
		 * null.
		 */
		private String event_file_storage_comment_id = "0";
		private String user_id = "0";
		private String nickname = "0";
		private String reply_user_id;
		private String reply_nickname;
		private String content = "0";

		/**
		 * Setters overwrite the "0" defaults with whatever is passed, including null, so a field
		 * set to null returns null rather than "0".
		 */
		public void setEvent_file_storage_comment_id(
				String event_file_storage_comment_id) {
			this.event_file_storage_comment_id = event_file_storage_comment_id;
		}

		public String getEvent_file_storage_comment_id() {
			return event_file_storage_comment_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getNickname() {
			return nickname;
		}

		public void setReply_user_id(String reply_user_id) {
			this.reply_user_id = reply_user_id;
		}

		public String getReply_user_id() {
			return reply_user_id;
		}

		public void setReply_nickname(String reply_nickname) {
			this.reply_nickname = reply_nickname;
		}

		public String getReply_nickname() {
			return reply_nickname;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

	}

	/**
	 * Like Reply_info, an inner class that needs an enclosing EntitiyGllaryComment instance to be
	 * created. Its own file_url shadows the outer class's file_url, and setFile_url and
	 * getFile_url here touch only the inner field.
	 */
	public class Storage {
		/**
		 * Defaults differ by field: a new Storage returns "0" from getSeq, getComment_num and
		 * getIs_collected, "" from getEvent_name and null from getShare_url. Code testing for an
		 * unset value must compare against the matching default.
		 */
		private String seq = "0";
		private String event_file_storage_id = "0";
		private String title = "0";
		private String file_url = "0";
		private String thumb_file_url = "0";
		/**
		 * comment_num is text, so any counting needs conversion by the caller; for a fresh
		 * Storage, Integer.parseInt(getComment_num()) gives 0.
		 */
		private String comment_num = "0";
		private String is_collected = "0";
		private String event_name = "";
		private String share_url;

		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}

		public String getShare_url() {
			return share_url;
		}

		public String getEvent_name() {
			return event_name;
		}

		public void setEvent_name(String event_name) {
			this.event_name = event_name;
		}

		public String getIs_collected() {
			return is_collected;
		}

		public void setIs_collected(String is_collected) {
			this.is_collected = is_collected;
		}

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = seq;
		}

		public String getThumb_file_url() {
			return thumb_file_url;
		}

		public void setThumb_file_url(String thumb_file_url) {
			this.thumb_file_url = thumb_file_url;
		}

		public String getComment_num() {
			return comment_num;
		}

		public void setComment_num(String comment_num) {
			this.comment_num = comment_num;
		}

		public void setEvent_file_storage_id(String event_file_storage_id) {
			this.event_file_storage_id = event_file_storage_id;
		}

		public String getEvent_file_storage_id() {
			return event_file_storage_id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}

		public String getFile_url() {
			return file_url;
		}

	}

}
