package com.renrebex.entity;

/**
 * A friend's position in a group ride.
 */
public class PositionFriendsData {
	private double lat;
	private double lng;
	private String user_id;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getUser_id() {
		return user_id;
	}
}
