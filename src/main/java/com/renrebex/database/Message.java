package com.renrebex.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * One chat or notice message, stored through ORMLite in MyDatabase. A conversation is the set of
 * rows whose messageFrom/messageTo pair holds both user ids, in messageDate order.
 */
public class Message {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String messageFrom;
	@DatabaseField
	private String messageTo;
	@DatabaseField
	private String messageContent;
	@DatabaseField
	private long messageDate;
	@DatabaseField
	private int messageType;
	@DatabaseField
	private int messageSource;
	@DatabaseField
	private String messageTitle;
	@DatabaseField
	private String messageIcon;
	@DatabaseField
	private String messageFile;
	@DatabaseField
	private int messageFileSize;
	@DatabaseField
	private int msgState;
	@DatabaseField
	private String nickName;
	@DatabaseField
	private String user_id;
	@DatabaseField
	private String foward_id;
	@DatabaseField
	private String foward_type;
	@DatabaseField
	private String icon;
	@DatabaseField
	private String icon_title;
	@DatabaseField
	private int league_member_num;
	@DatabaseField
	private String vip_flag;
	@DatabaseField
	private String integral;
	@DatabaseField(columnName = "eventNum")
	private String event_num;
	@DatabaseField(columnName = "realName")
	private String real_name;
	@DatabaseField(columnName = "rankType")
	private String rank_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	public String getMessageTo() {
		return messageTo;
	}

	public void setMessageTo(String messageTo) {
		this.messageTo = messageTo;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public long getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(long messageDate) {
		this.messageDate = messageDate;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(int messageSource) {
		this.messageSource = messageSource;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageIcon() {
		return messageIcon;
	}

	public void setMessageIcon(String messageIcon) {
		this.messageIcon = messageIcon;
	}

	public String getMessageFile() {
		return messageFile;
	}

	public void setMessageFile(String messageFile) {
		this.messageFile = messageFile;
	}

	public int getMessageFileSize() {
		return messageFileSize;
	}

	public void setMessageFileSize(int messageFileSize) {
		this.messageFileSize = messageFileSize;
	}

	public int getMsgState() {
		return msgState;
	}

	public void setMsgState(int msgState) {
		this.msgState = msgState;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFoward_id() {
		return foward_id;
	}

	public void setFoward_id(String foward_id) {
		this.foward_id = foward_id;
	}

	public String getFoward_type() {
		return foward_type;
	}

	public void setFoward_type(String foward_type) {
		this.foward_type = foward_type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon_title() {
		return icon_title;
	}

	public void setIcon_title(String icon_title) {
		this.icon_title = icon_title;
	}

	public int getLeague_member_num() {
		return league_member_num;
	}

	public void setLeague_member_num(int league_member_num) {
		this.league_member_num = league_member_num;
	}

	public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}

	/**
	 * Only the exact string "1" in vip_flag counts as authenticated.
	 */
	public boolean isAuthencation() {
		return "1".equals(vip_flag);
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getEvent_num() {
		return event_num;
	}

	public void setEvent_num(String event_num) {
		this.event_num = event_num;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getRank_type() {
		return rank_type;
	}

	public void setRank_type(String rank_type) {
		this.rank_type = rank_type;
	}
}
