package com.renrebex.entity;

/**
 * Event-bus message: the follow state of the sponsor at position changed.
 */
public class SponsorBus {
	private String is_attention;
	private int position;

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
