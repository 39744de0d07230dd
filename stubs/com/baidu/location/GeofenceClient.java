// Stand-in for Baidu Location SDK's GeofenceClient (the SDK is not served by Maven Central). Fences are kept and
// adding or removing them succeeds (status 0, on the main thread); fences are not checked against positions, so
// no trigger or exit is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofenceClient {

    public interface OnGeofenceTriggerListener {
        void onGeofenceTrigger(String geofenceId);

        void onGeofenceExit(String geofenceId);
    }

    public interface OnAddBDGeofencesResultListener {
        void onAddBDGeofencesResult(int statusCode, String geofenceId);
    }

    public interface OnRemoveBDGeofencesResultListener {
        void onRemoveBDGeofencesByRequestIdsResult(int statusCode, String[] geofenceIds);
    }

    private final Map<String, BDGeofence> fences = new LinkedHashMap<String, BDGeofence>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeofenceTriggerListener triggerListener;
    private long interval;
    private boolean started;

    public GeofenceClient(Context context) {
    }

    public void registerGeofenceTriggerListener(OnGeofenceTriggerListener listener) {
        triggerListener = listener;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void addBDGeofence(final BDGeofence fence, final OnAddBDGeofencesResultListener listener) {
        fences.put(fence.getGeofenceId(), fence);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAddBDGeofencesResult(0, fence.getGeofenceId());
                }
            });
        }
    }

    public void removeBDGeofences(List<String> geofenceIds, final OnRemoveBDGeofencesResultListener listener) {
        final String[] ids = geofenceIds.toArray(new String[0]);
        for (String id : ids) {
            fences.remove(id);
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRemoveBDGeofencesByRequestIdsResult(0, ids);
                }
            });
        }
    }
}
