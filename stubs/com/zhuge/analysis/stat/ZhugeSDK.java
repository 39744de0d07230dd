// Stand-in for Zhuge analytics' ZhugeSDK (the SDK is not served by Maven Central): records nothing.
package com.zhuge.analysis.stat;

import android.content.Context;

import java.util.HashMap;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void track(Context context, String event) {
    }

    public void track(Context context, String event, HashMap<String, Object> properties) {
    }
}
