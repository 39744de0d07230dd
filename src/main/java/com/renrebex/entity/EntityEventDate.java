package com.renrebex.entity;

import java.util.List;

/**
 * The dates that have events, for the event calendar.
 */
public class EntityEventDate {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
