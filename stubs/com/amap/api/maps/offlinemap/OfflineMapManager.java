// Stand-in for AMap Map SDK's OfflineMapManager (the SDK is not served by Maven Central). There is no map server
// here: no province or city is offered, none is stored, and a download fails with AMapException.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public final class OfflineMapManager {

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<OfflineMapProvince>();
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    public void downloadByCityName(String cityName) throws AMapException {
        throw new AMapException(AMapException.ERROR_CONNECTION);
    }

    public void downloadByProvinceName(String provinceName) throws AMapException {
        throw new AMapException(AMapException.ERROR_CONNECTION);
    }

    public void updateOfflineCityByName(String cityName) throws AMapException {
        throw new AMapException(AMapException.ERROR_CONNECTION);
    }

    /** Removes a stored map: none is stored, so the listener hears that nothing was removed. */
    public void remove(String name) {
        if (listener != null) {
            listener.onRemove(false, name, "没有该城市的离线地图");
        }
    }

    public void pause() {
    }

    public void restart() {
    }

    public void destroy() {
        listener = null;
    }
}
