package com.renrebex.multitrack;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 自带定位监听者
 */
public class ActivityMultiTracking$MyLocationListenner implements
		BDLocationListener {
	final ActivityMultiTracking activity;

	public ActivityMultiTracking$MyLocationListenner(ActivityMultiTracking activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Location updates arriving before the map exists, or after it is gone, are dropped.
		if (location == null || activity.mapView == null
				|| activity.baiduMap == null)
			return;

		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(activity.pendingIndex).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// myDirection takes the accuracy radius, not a bearing; the bearing shown comes from
		// pendingIndex.
		activity.myDirection = location.getRadius();
		activity.baiduMap.setMyLocationData(locData);
		activity.currentLatLng = new LatLng(location.getLatitude(),
				location.getLongitude());
		// startLatitude gets the longitude and startLongitude gets the latitude, so readers of
		// these fields see them swapped.
		activity.startLatitude = activity.currentLatLng.longitude;
		activity.startLongitude = activity.currentLatLng.latitude;

		// The start city and address are filled only once, from the first fix that has them; the
		// end city and address follow every fix.
		if (activity.startCity == null || activity.startCity.equals("")) {
			activity.startCity = location.getCity();
		}

		if (activity.startAddress == null || activity.startAddress.equals("")) {
			activity.startAddress = location.getAddrStr();
		}

		activity.endCity = location.getCity();
		activity.endAddress = location.getAddrStr();

		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(activity.currentLatLng);
		activity.baiduMap.animateMapStatus(mapStatusUpdate);
		// The last raw location is kept for other code in the activity to read.
		activity.dbbLocation = location;
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

}
