package com.renrebex.entity;

/**
 * A clothing style option of an event group; count is the number of entrants.
 */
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
