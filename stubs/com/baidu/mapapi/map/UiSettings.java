// Stand-in for Baidu Map SDK's UiSettings (the SDK is not served by Maven Central): kept, nothing drawn.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
