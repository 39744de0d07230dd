package com.renrebex.entity;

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
