/*
 * Wraps one text value, goMainMatch, readable directly or through its accessors.
 */
package com.renrebex.entity;

public class EventGoMatch {
	public String goMainMatch;

	public String getGoMainMatch() {
		return goMainMatch;
	}

	public void setGoMainMatch(String goMainMatch) {
		this.goMainMatch = goMainMatch;
	}
	
}
