package com.renrebex.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's actions to the two analytics services: track/simpleTrack to Zhuge (events
 * named in Chinese), trackMob/simpleTrackMob to Umeng (event ids).
 */
public class StatisticsTrackUtil {

    /** Umeng's key for the value (here: a duration in seconds) of a counted event. */
    private static final String UMENG_VALUE_KEY = "__ct__";

    public static void simpleTrack(Context context, String event) {
        ZhugeSDK.getInstance().track(context, event);
    }

    /** An event with one property. */
    public static void simpleTrack(Context context, String event, String key, String value) {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put(key, value);
        ZhugeSDK.getInstance().track(context, event, properties);
    }

    public static void track(Context context, String event, Map<?, ?> properties) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        if (properties != null) {
            for (Map.Entry<?, ?> entry : properties.entrySet()) {
                props.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        ZhugeSDK.getInstance().track(context, event, props);
    }

    public static void simpleTrackMob(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void trackMob(Context context, String eventId, Map<?, ?> properties) {
        MobclickAgent.onEvent(context, eventId, toStrings(properties));
    }

    /**
     * An event with how long it lasted (seconds).
     */
    public static void simpleTrackMobDu(Context context, String eventId, Map<?, ?> properties, int duration) {
        Map<String, String> map = toStrings(properties);
        map.put(UMENG_VALUE_KEY, String.valueOf(duration));
        MobclickAgent.onEvent(context, eventId, map);
    }

    private static Map<String, String> toStrings(Map<?, ?> properties) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (properties != null) {
            for (Map.Entry<?, ?> entry : properties.entrySet()) {
                map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
}
