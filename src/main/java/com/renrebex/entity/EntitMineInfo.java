/*
 * Holds one feed item: its type, dynamic id, author id, icon, nickname, text, image link, time, a
 * deletion marker and a VIP flag, all as Strings. Values are stored as given; the only logic is
 * toString and isAuthentication.
 */
package com.renrebex.entity;

import java.io.Serializable;

/**
 * 
 * @description 首页 公球信息 VIP信息 动态信息使用同一 entity
 */

public class EntitMineInfo implements Serializable {

	private String news_message_type;
	private String dynamic_id;
	private String user_id;
	private String icon_url;
	private String nickname;
	private String content;
	private String file_url;// 图片http链接
	private String time;
	/**
	 * is_deleteded is stored as given; no method here interprets it.
	 */
	private String is_deleteded;
    private String vip_flag;

	public void setNews_message_type(String news_message_type) {
		this.news_message_type = news_message_type;
	}

	public String getNews_message_type() {
		return this.news_message_type;
	}

	public void setDynamic_id(String dynamic_id) {
		this.dynamic_id = dynamic_id;
	}

	public String getDynamic_id() {
		return this.dynamic_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return this.user_id;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getIcon_url() {
		return this.icon_url;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return this.time;
	}

	@Override
	public String toString() {
		// Prints the first eight fields only; is_deleteded and vip_flag are left out, so two items
		// differing only in those print alike.
		return "EntitMineInfo [news_message_type=" + news_message_type
				+ ", dynamic_id=" + dynamic_id + ", user_id=" + user_id
				+ ", icon_url=" + icon_url + ", nickname=" + nickname
				+ ", content=" + content + ", file_url=" + file_url + ", time="
				+ time + "]";
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getIs_deleteded() {
		return is_deleteded;
	}

	public void setIs_deleteded(String is_deleteded) {
		this.is_deleteded = is_deleteded;
	}

	public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}
	
	 /**
     * 是否VIP认证
     */
    public boolean isAuthentication() {
        // Calling equals on the literal gives false for null, so an item with no vip_flag is not
        // authenticated; only exactly "1" passes.
        return "1".equals(vip_flag);
    }
}
