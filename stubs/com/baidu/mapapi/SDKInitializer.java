// Stand-in for Baidu Map SDK's SDKInitializer (the SDK is not served by Maven Central): no engine to load; it
// keeps the application context, from which BitmapDescriptorFactory reads icons.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
