// Stand-in for Baidu Location SDK's BDLocationListener (the SDK is not served by Maven Central).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation location) {
    }
}
