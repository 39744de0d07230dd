// Stand-in for WalkingRouteOverlay of Baidu Map SDK's samples (com.baidu.mapapi.overlayutil, not in any served jar): draws a
// walking route: one polyline through its steps, markers at its start and end.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
