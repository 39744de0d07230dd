package com.renrebex.locus;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 位置监听器
 */
public class ActivityMarkStoreChoiceAddress$MyLocationListenner implements BDLocationListener {

	final ActivityMarkStoreChoiceAddress owner;
	
	public ActivityMarkStoreChoiceAddress$MyLocationListenner(ActivityMarkStoreChoiceAddress ActivityMarkStoreChoiceAddress)
	{
		
		super();
		this.owner = ActivityMarkStoreChoiceAddress;
		
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null mapView means the activity is already destroyed, so the fix is dropped.
		if (location == null || owner.mapView == null)
			return;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();

		owner.baiduMap.setMyLocationData(locData);
		// Only the first fix recentres the map. Later fixes move the location dot without
		// overriding the user's panning.
		if (owner.firstFixPending) {
			owner.firstFixPending = false;

			LatLng p = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
			owner.baiduMap.animateMapStatus(u);

		}

	}

}
