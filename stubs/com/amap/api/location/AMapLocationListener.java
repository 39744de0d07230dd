// Stand-in for AMap Location SDK's AMapLocationListener (the SDK is not served by Maven Central).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
