// Stand-in for AMap Map SDK's CoordinateConverter (the SDK is not served by Maven Central): only its CoordType.
package com.amap.api.maps;

public class CoordinateConverter {

    public enum CoordType {
        BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE, GPS
    }
}
