package com.renrebex.entity;

/**
 * The number of events of one type.
 */
public class listTypeInfo {
	private String times;
	private String type;

	public String getTimes() {
		return times;
	}

	public String getType() {
		return type;
	}
}
