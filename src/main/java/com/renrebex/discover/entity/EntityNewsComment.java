/*
 * Holds one comment row, together with the comment it replies to, as private String fields reached
 * through plain getter and setter pairs. Nothing is validated or converted here, so every flag and
 * count keeps the exact text it was given, and a field never set reads as null.
 */
package com.renrebex.discover.entity;

public class EntityNewsComment {
	/**
	 * user_id and self_flag identify the comment's author and whether that author is the current
	 * user; they are stored exactly as given.
	 */
	private String user_id;
	private String self_flag;
	private String comment_id;
	private String icon_url;
	private String vip_flag;
	private String nickname;
	private String create_time;
	private String content;
	/**
	 * like_num and like_flag are strings, so a caller that changes the like count or state must
	 * parse and re-format them itself.
	 */
	private String like_num;
	private String like_flag;
	/**
	 * The reply_news pair and the reply_video pair below hold the quoted comment's id and text; a
	 * given row may fill either pair.
	 */
	private String reply_news_comment_id;
	private String reply_news_content;
	private String reply_nickname;
	private String reply_user_id;
	private String reply_video_comment_id;
	private String reply_video_content;
	/**
	 * reply_content_del_flag is a flag on the quoted content and stays null when not set.
	 */
	private String reply_content_del_flag;

	/**
	 * Accessors for the three reply fields declared last come first; the rest follow in field
	 * order, with reply_user_id at the end.
	 */
	public String getReply_video_comment_id() {
		return reply_video_comment_id;
	}

	public void setReply_video_comment_id(String reply_video_comment_id) {
		this.reply_video_comment_id = reply_video_comment_id;
	}

	public String getReply_video_content() {
		return reply_video_content;
	}

	public void setReply_video_content(String reply_video_content) {
		this.reply_video_content = reply_video_content;
	}

	public String getReply_content_del_flag() {
		return reply_content_del_flag;
	}

	public void setReply_content_del_flag(String reply_content_del_flag) {
		this.reply_content_del_flag = reply_content_del_flag;
	}


	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_id() {
		return this.user_id;
	}

	public void setSelf_flag(String self_flag) {
		this.self_flag = self_flag;
	}
	public String getSelf_flag() {
		return this.self_flag;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getComment_id() {
		return this.comment_id;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getIcon_url() {
		return this.icon_url;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}
	public String getVip_flag() {
		return this.vip_flag;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return this.nickname;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return this.create_time;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return this.content;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
	public String getLike_num() {
		return this.like_num;
	}

	public void setLike_flag(String like_flag) {
		this.like_flag = like_flag;
	}
	public String getLike_flag() {
		return this.like_flag;
	}

	public void setReply_news_comment_id(String reply_news_comment_id) {
		this.reply_news_comment_id = reply_news_comment_id;
	}
	public String getReply_news_comment_id() {
		return this.reply_news_comment_id;
	}

	public void setReply_news_content(String reply_news_content) {
		this.reply_news_content = reply_news_content;
	}
	public String getReply_news_content() {
		return this.reply_news_content;
	}

	public void setReply_nickname(String reply_nickname) {
		this.reply_nickname = reply_nickname;
	}
	public String getReply_nickname() {
		return this.reply_nickname;
	}

	/**
	 * Unlike the getters above, this one and getReply_user_id's setter omit "this.", but they read
	 * and write the same field.
	 */
	public String getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}
}
