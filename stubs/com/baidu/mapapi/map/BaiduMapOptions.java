// Stand-in for Baidu Map SDK's BaiduMapOptions (the SDK is not served by Maven Central): kept, nothing drawn.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    MapStatus mapStatus;
    boolean scaleControlEnabled = true;
    boolean zoomControlsEnabled = true;
    boolean compassEnabled = true;

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }
}
