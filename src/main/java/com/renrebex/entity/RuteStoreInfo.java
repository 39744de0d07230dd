package com.renrebex.entity;

import java.io.Serializable;

/**
 * A point of a stored route.
 */
public class RuteStoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String create_time;
	private float distance;
	public double lat;
	public double lng;

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
