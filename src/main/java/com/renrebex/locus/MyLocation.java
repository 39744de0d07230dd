/*
 * Wraps an Android Location together with a LatLng built from it and the time of creation in whole
 * seconds.
 */
package com.renrebex.locus;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

/**
 * 对Location的一个封装，方便使用
 */
public class MyLocation{
	
// 参数说明: 经纬度(度)  时间(秒)
	
	private Location gLocation;
	
	private LatLng bdPoint;

	long time;
	
	/**
	 * @param location 高德经纬度点
	 */
	public MyLocation(Location location) {	
		this.gLocation = location ;
		this.bdPoint = this.g2bPoint(location);
		// Milliseconds are cut down to whole seconds, so getTimeInMs always returns a multiple of
		// 1000; for example, 1234567 ms is stored as 1234 and read back as 1234000.
		this.time = (long) (0.001 * System.currentTimeMillis());
	}
	
	/**
	 * 以经纬度(度)生成百度点
	 * @param gLoc 高德点
	 * @return 百度点
	 */
	public static LatLng g2bPoint(Location gLoc) {
		
		// Latitude and longitude are copied into the LatLng unchanged.
		double gLat = gLoc.getLatitude();
		double gLon = gLoc.getLongitude();
		
		return new LatLng(gLat, gLon);
	}
		
	public LatLng getBDPoint(){
		return bdPoint;
	}
	
	public Location getGLocation(){
		return gLocation;
	}
	
	public long getTimeInSeconds(){
		return this.time ;
	}
	
	public long getTimeInMs(){
		return this.time * 1000L ;
	}
}
