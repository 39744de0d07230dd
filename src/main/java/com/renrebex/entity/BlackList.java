package com.renrebex.entity;

/**
 * A user on the block list, sorted by the first letter of the name.
 */
public class BlackList {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
