/*
 * EntityWrapper subclass carrying one MessageDataEntity plus its own badge count, kept apart from
 * the badge inside that entity.
 */
package com.renrebex.entity;

public class MessageListWrapper extends EntityWrapper {
	private MessageDataEntity data;
	private int badge;

	public MessageDataEntity getData() {
		return data;
	}

	public void setData(MessageDataEntity data) {
		this.data = data;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

}
