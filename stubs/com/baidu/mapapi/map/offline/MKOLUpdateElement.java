// Stand-in for Baidu Map SDK's MKOLUpdateElement (the SDK is not served by Maven Central): a city's offline map
// on the device.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public int size;
    public int serversize;
    public boolean update;
}
