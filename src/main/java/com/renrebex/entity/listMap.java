package com.renrebex.entity;

public class listMap {
	private String name;
	private String times;

	public String getName() {
		return name;
	}

	public String getTimes() {
		return times;
	}
}
