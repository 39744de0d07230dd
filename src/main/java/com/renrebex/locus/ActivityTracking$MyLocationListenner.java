package com.renrebex.locus;

import com.baidu.location.BDGeofence;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * On every location fix, updates the map marker, replaces the geofence around the position and
 * recentres the map.
 */
public class ActivityTracking$MyLocationListenner
    implements BDLocationListener
{
	final ActivityTracking outer;
    public ActivityTracking$MyLocationListenner(ActivityTracking activitytracking)
    {
    	super();
    	outer = activitytracking;
    }

    public void onReceiveLocation(BDLocation bdlocation)
    {
        if (bdlocation == null || outer.mapView == null) {
            return;
        }
        //构造定位数据
        MyLocationData locationData = (new com.baidu.mapapi.map.MyLocationData.Builder())
                .accuracy(bdlocation.getRadius())
                .direction(outer.trackFlag).latitude(bdlocation.getLatitude())
                .longitude(bdlocation.getLongitude()).build();
        //设置定位数据
        outer.direction = bdlocation.getRadius();
        outer.baiduMap.setMyLocationData(locationData);
        outer.currentLatLng = new LatLng(bdlocation.getLatitude(),
        		bdlocation.getLongitude());
        // The fields receive swapped values: lastLatitude holds longitude and lastLongitude holds
        // latitude, and that order is passed to setCircularRegion.
        outer.lastLatitude = outer.currentLatLng.longitude;
        outer.lastLongitude = outer.currentLatLng.latitude;

        outer.trackCount = 0;
        try {
        	// distanceStr becomes the fence radius; a non-integer such as "0.5" fails to parse and
        	// gives a radius of 1.
        	outer.trackCount = Integer.valueOf(outer.distanceStr);
		} catch (Exception e) {
			//解析失败时的默认值
			outer.trackCount = 1;
		}

        // The id uses itemCount before the increment, so each fix adds a fence with a new id.
        BDGeofence bdgeofence = (new com.baidu.location.BDGeofence.Builder())
        		.setGeofenceId(String.valueOf(outer.itemCount++)).setCircularRegion(
        				outer.lastLatitude, outer.lastLongitude, outer.trackCount)
                .setExpirationDruation(36000000L).setCoordType("bd09ll").build();
        outer.geofenceClient.setInterval(199009999L);
        outer.geofenceClient.addBDGeofence(bdgeofence, outer.addGeofenceListener);

        java.util.List list = new ArrayList();
        // Requests removal of id itemCount after the increment, which is the id the next fix will
        // add, not the one just added.
        list.add(String.valueOf(outer.itemCount));
        outer.geofenceClient.removeBDGeofences(list, new ActivityTracking$RemoveFenceListener(outer));

        // Frames both current and end points only when distanceStr exceeds 0.2; a non-numeric
        // distanceStr throws here.
        if (outer.endLatLng != null && Float.valueOf(outer.distanceStr).
                floatValue() > 0.2) {

            com.baidu.mapapi.model.LatLngBounds.Builder builder = new com.baidu.mapapi.model.LatLngBounds.Builder();
            builder.include(outer.currentLatLng);
            builder.include(outer.endLatLng);
            MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
            		.newLatLng(builder.build().getCenter());
            outer.baiduMap.animateMapStatus(mapstatusupdate);
        } else {
            MapStatusUpdate mapstatusupdate1 = MapStatusUpdateFactory
            		.newLatLng(outer.currentLatLng);
            outer.baiduMap.animateMapStatus(mapstatusupdate1);
        }
        outer.currentBdLocation = bdlocation;
        bdlocation.getAddrStr();
    }

    public void onReceivePoi(BDLocation bdlocation)
    {
    }
}
