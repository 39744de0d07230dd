// Stand-in for AMap Map SDK's CameraUpdate (the SDK is not served by Maven Central): a camera change.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current);
}
