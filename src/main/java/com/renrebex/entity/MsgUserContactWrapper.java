/*
 * EntityWrapper subclass carrying one MsgUserContactEntity in data; serial warnings are suppressed
 * and no version id is declared.
 */
package com.renrebex.entity;

@SuppressWarnings("serial")
public class MsgUserContactWrapper extends EntityWrapper {

	private MsgUserContactEntity data;

	public MsgUserContactEntity getData() {
		return data;
	}

	public void setData(MsgUserContactEntity data) {
		this.data = data;
	}
	
	
}
