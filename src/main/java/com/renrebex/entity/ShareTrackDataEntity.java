/*
 * Carries the values used when sharing one recorded track. Map and avatar URLs, nickname,
 * distance, speed, time, calories and dates are held as ready-made strings, and position is held
 * as a latitude/longitude pair of doubles. The class implements Serializable so an instance can be
 * handed on whole. It has no behaviour beyond accessors and toString.
 */
package com.renrebex.entity;

import java.io.Serializable;

public class ShareTrackDataEntity implements Serializable{
	private String mapUrl;
	private String nickName;
	private String totalDistance;
	private String avgSpeed;
	private String headUrl;
	private String totalTime;
	private String kilocalorie;
	private String trackDate;
	private String day;
	/**
	 * lat and lon are primitives, so they read 0.0 until set. A missing position therefore looks
	 * the same as the point (0, 0).
	 */
	private double lat;
	private double lon;

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}

	public String getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getKilocalorie() {
		return kilocalorie;
	}

	public void setKilocalorie(String kilocalorie) {
		this.kilocalorie = kilocalorie;
	}

	public String getTrackDate() {
		return trackDate;
	}

	public void setTrackDate(String trackDate) {
		this.trackDate = trackDate;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}


	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}




	/**
	 * Lists only the string fields. lat and lon are left out, so two instances that differ only in
	 * position print identically.
	 */
	@Override
	public String toString() {
		return "ShareTrackDataEntity{" +
				"dataUrl='" +
				", mapUrl='" + mapUrl + '\'' +
				", nickName='" + nickName + '\'' +
				", totalDistance='" + totalDistance + '\'' +
				", avgSpeed='" + avgSpeed + '\'' +
				", headUrl='" + headUrl + '\'' +
				", totalTime='" + totalTime + '\'' +
				", kilocalorie='" + kilocalorie + '\'' +
				", trackDate='" + trackDate + '\'' +
				", day='" + day + '\'' +
				'}';
	}
}
