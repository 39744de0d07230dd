package com.renrebex.entity;

public class MessageIdEntity {
	private String id;

	public String getId() {
		return id;
	}
}
