// Stand-in for Baidu Location SDK's LocationClient (the SDK is not served by Maven Central). It is the device:
// there is no GPS or network locating here; positions come from feed(), which a test or the start calls, and go
// to the listeners of every started client on the main thread, as the SDK delivers them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final List<LocationClient> STARTED = new CopyOnWriteArrayList<LocationClient>();
    private static BDLocation lastFed;

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The position source: hands this fix to the listeners of every started client. */
    public static void feed(BDLocation location) {
        lastFed = location;
        for (LocationClient client : STARTED) {
            client.deliver(location);
        }
    }

    /** Forgets the last fed fix and stops every started client (between tests). */
    public static void clearFeed() {
        lastFed = null;
        for (LocationClient client : STARTED) {
            client.stop();
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /** Starts locating; a fix fed before is handed over at once, as a device answers with its current position. */
    public void start() {
        if (!started) {
            started = true;
            STARTED.add(this);
            BDLocation location = lastFed;
            if (location != null) {
                deliver(location);
            }
        }
    }

    public void stop() {
        started = false;
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now: the last fed one, if any. 0 when the request was taken, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        BDLocation location = lastFed;
        if (location != null) {
            deliver(location);
        }
        return 0;
    }

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
