// Stand-in for Baidu Map SDK's MKOfflineMapListener (the SDK is not served by Maven Central).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
