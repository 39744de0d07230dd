/*
 * EntityWrapper subclass whose data field carries a list of MsgAddUserEntity items, null until
 * set.
 */
package com.renrebex.entity;

import java.util.List;

public class MsgAddUserWrapper extends EntityWrapper {

	private List<MsgAddUserEntity> data;

	public List<MsgAddUserEntity> getData() {
		return data;
	}

	public void setData(List<MsgAddUserEntity> data) {
		this.data = data;
	}

	
}
