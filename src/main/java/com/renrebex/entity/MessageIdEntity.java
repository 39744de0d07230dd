package com.renrebex.entity;

/**
 * The id of a message.
 */
public class MessageIdEntity {
	private String id;

	public String getId() {
		return id;
	}
}
