// Stand-in for AMap Map SDK's OfflineMapCity (the SDK is not served by Maven Central): a city's offline map and
// its download state.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity extends City {

    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private int completeCode;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Percent downloaded. */
    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
