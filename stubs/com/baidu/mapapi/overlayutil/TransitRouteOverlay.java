// Stand-in for TransitRouteOverlay of Baidu Map SDK's samples (com.baidu.mapapi.overlayutil, not in any served jar): draws a
// transit route: one polyline through its steps, markers at its start and end.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
