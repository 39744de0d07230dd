package com.renrebex.entity;

import java.util.ArrayList;

/**
 * A message from the news page's web view (image tap, comment, share).
 */
public class ImformationCommentEntity {
	private ArrayList<String> aryImg;
	private String curIndex;
	private String news_comment_id;
	private String share_url;
	private String type;
	private String url;
	private String user_id;

	public ArrayList<String> getAryImg() {
		return aryImg;
	}

	public String getCurIndex() {
		return curIndex;
	}

	public String getNews_comment_id() {
		return news_comment_id;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUser_id() {
		return user_id;
	}
}
