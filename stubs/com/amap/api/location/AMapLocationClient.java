// Stand-in for AMap Location SDK's AMapLocationClient (the SDK is not served by Maven Central). It is the device:
// there is no GPS or network locating here; positions come from feed(), which a test or the start calls, and go
// to the listener of every started client on the main thread, as the SDK delivers them.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {

    private static final List<AMapLocationClient> STARTED = new CopyOnWriteArrayList<AMapLocationClient>();
    private static AMapLocation lastFed;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** The position source: hands this fix to the listener of every started client. */
    public static void feed(AMapLocation location) {
        lastFed = location;
        for (AMapLocationClient client : STARTED) {
            client.deliver(location);
        }
    }

    /** Forgets the last fed fix and stops every started client (between tests). */
    public static void clearFeed() {
        lastFed = null;
        for (AMapLocationClient client : STARTED) {
            client.stopLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts locating; a fix fed before is handed over at once, as a device answers with its current position. */
    public void startLocation() {
        if (!started) {
            started = true;
            STARTED.add(this);
        }
        AMapLocation location = lastFed;
        if (location != null) {
            deliver(location);
        }
    }

    public void stopLocation() {
        started = false;
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                AMapLocationListener current = listener;
                if (current != null) {
                    current.onLocationChanged(location);
                }
            }
        });
    }
}
