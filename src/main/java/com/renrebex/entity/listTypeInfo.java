package com.renrebex.entity;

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
