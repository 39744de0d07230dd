// Stand-in for Baidu Map SDK's MKOfflineMap (the SDK is not served by Maven Central). There is no map server
// here: no city is offered for download, none is stored, and starting a download fails.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** The cities offered for download: none without the map server. */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>();
    }

    /** Cities matching the name: none (null, as the SDK answers a search without a match). */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        return null;
    }

    /** The offline maps on the device: none (null, as the SDK answers when nothing is stored). */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return null;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return null;
    }

    public boolean start(int cityId) {
        return false;
    }

    public boolean pause(int cityId) {
        return false;
    }

    public boolean remove(int cityId) {
        return false;
    }
}
