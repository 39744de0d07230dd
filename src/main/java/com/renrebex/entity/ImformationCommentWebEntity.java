package com.renrebex.entity;

/**
 * A comment handed to the news page's web view.
 */
public class ImformationCommentWebEntity {
	private String content;
	private String news_id;
	private String nickName;
	private String type;
	private String user_id;
	private String creat_time;

	public void setContent(String content) {
		this.content = content;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setCreat_time(String creat_time) {
		this.creat_time = creat_time;
	}
}
