/*
 * Plain bean for one opinion record with text fields and three int flags; each setter stores its
 * value and each getter returns it unchanged. It does not implement Serializable. grade and
 * anonymity are Strings, so callers compare them as text. pay_status, vip_flag and self_flag are
 * ints that read 0 until set, which by the field comments means not vip and not self.
 */
package com.renrebex.entity;

public class EntityOpinion {

	/**
	 * create_at is kept as a String, and this class does not parse it into a time.
	 */
	private String create_at;
	private String event_opinion_id;
	private String user_id;
	private String grade;
	private String content;
	private String anonymity;
	private String nickname;
	private String icon_url;
	private int pay_status;
	private int vip_flag; // 1: vip 0: not vip
	private int self_flag; // 1: self 0: no
	
	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public void setEvent_opinion_id(String event_opinion_id) {
		this.event_opinion_id = event_opinion_id;
	}
	public String getEvent_opinion_id() {
		return event_opinion_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGrade() {
		return grade;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setAnonymity(String anonymity) {
		this.anonymity = anonymity;
	}
	public String getAnonymity() {
		return anonymity;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}
	public int getPay_status() {
		return pay_status;
	}
	public void setVip_flag(int vip_flag) {
		this.vip_flag = vip_flag;
	}
	public int getVip_flag() {
		return vip_flag;
	}
	public void setSelf_flag(int self_flag) {
		this.self_flag = self_flag;
	}
	public int getSelf_flag() {
		return self_flag;
	}
}
