/*
 * EntityWrapper subclass whose data field carries a list of MessageIdEntity items, null until set.
 */
package com.renrebex.entity;

import java.util.List;

public class MessageIdWrapper extends EntityWrapper {
	
	private List<MessageIdEntity> data;

	public List<MessageIdEntity> getData() {
		return data;
	}

	public void setData(List<MessageIdEntity> data) {
		this.data = data;
	}
	
	

}
