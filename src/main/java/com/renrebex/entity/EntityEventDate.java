package com.renrebex.entity;

import java.util.List;

public class EntityEventDate {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
