package com.renrebex.entity;

/**
 * A like or comment on one of the user's photos or posts, as listed in the gallery messages.
 */
public class EntitiyGllaryZan {
	private String content;
	private String distance;
	private String file_type;
	private String file_url;
	private String format_type;
	private String integral;
	private String item_name;
	private String item_pic_url;
	private String jump_id;
	private String like_icon_url;
	private String like_nickname;
	private String like_time;
	private String like_type;
	private String like_user_id;
	private String nickname;
	private String txt_content;
	private String vip_flag;

	public String getContent() {
		return content;
	}

	public String getDistance() {
		return distance;
	}

	public String getFile_type() {
		return file_type;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getFormat_type() {
		return format_type;
	}

	public String getIntegral() {
		return integral;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getItem_pic_url() {
		return item_pic_url;
	}

	public String getJump_id() {
		return jump_id;
	}

	public String getLike_icon_url() {
		return like_icon_url;
	}

	public String getLike_nickname() {
		return like_nickname;
	}

	public String getLike_time() {
		return like_time;
	}

	public String getLike_type() {
		return like_type;
	}

	public String getLike_user_id() {
		return like_user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTxt_content() {
		return txt_content;
	}

	public String getVip_flag() {
		return vip_flag;
	}
}
