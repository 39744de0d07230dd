package com.renrebex.entity;

import java.io.Serializable;

/**
 * A message of the message list as the server sends it.
 */
public class MessageListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private long create_time;
	private String event_num;
	private String file_url;
	private String foward_id;
	private String foward_type;
	private String icon;
	private String icon_title;
	private String icon_url;
	private String integral;
	private String msg_id;
	private String rank_type;
	private String real_name;
	private int type;
	private String user_id;
	private String voice_len;

	public String getContent() {
		return content;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getEvent_num() {
		return event_num;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getFoward_id() {
		return foward_id;
	}

	public String getFoward_type() {
		return foward_type;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_title() {
		return icon_title;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getIntegral() {
		return integral;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public String getRank_type() {
		return rank_type;
	}

	public String getReal_name() {
		return real_name;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getVoice_len() {
		return voice_len;
	}
}
