package com.renrebex.entity;

public class EntityStyle {
	private int count;
	private String name;
	private String opt;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public String getOpt() {
		return opt;
	}
}
