package com.renrebex.entity;

/**
 * The minimum and maximum number of members of an event group.
 */
public class EntityMemberLimit {
	private int max;
	private int min;
	private String name;

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	public String getName() {
		return name;
	}
}
