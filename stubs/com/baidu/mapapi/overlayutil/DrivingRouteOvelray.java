// Stand-in for DrivingRouteOvelray of Baidu Map SDK's samples (com.baidu.mapapi.overlayutil, not in any served jar): draws a
// driving route: one polyline through its steps, markers at its start and end.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOvelray extends RouteOverlay<DrivingRouteLine> {

    public DrivingRouteOvelray(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
