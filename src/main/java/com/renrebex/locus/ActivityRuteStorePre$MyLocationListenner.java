package com.renrebex.locus;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * Moves the map's own-location marker to each fix, and centers the map only on the first fix.
 */
public class ActivityRuteStorePre$MyLocationListenner implements BDLocationListener {
    final ActivityRuteStorePre activity;

    public ActivityRuteStorePre$MyLocationListenner(ActivityRuteStorePre activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // mapView is null after onDestroy, so fixes that arrive late are ignored.
        if (location != null && this.activity.mapView != null) {
            // The direction is always set to 100 degrees and is not taken from the fix.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100.0f).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            this.activity.baiduMap.setMyLocationData(locData);
            if (this.activity.firstLocation) {
                this.activity.firstLocation = false;
                this.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    }

    public void onReceivePoi(BDLocation poiLocation) {
    }
}
