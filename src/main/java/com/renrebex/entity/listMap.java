package com.renrebex.entity;

/**
 * The number of events in one province.
 */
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
