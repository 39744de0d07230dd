package com.renrebex.entity;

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
