package com.renrebex.entity;

/**
 * The envelope of every server response: result is 1 on success, msg the server's message. The
 * subclasses add the typed data payload.
 */
public class EntityWrapper {
	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
