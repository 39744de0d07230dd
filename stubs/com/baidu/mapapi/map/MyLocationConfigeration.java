// Stand-in for Baidu Map SDK's MyLocationConfigeration (the SDK is not served by Maven Central; older releases spell it
// MyLocationConfigeration, later ones MyLocationConfiguration): how the my-location dot is shown.
package com.baidu.mapapi.map;

public class MyLocationConfigeration {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfigeration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
