/*
 * Puts an empty push_id and an android_device_type of "0" into the caller's map and returns that
 * same map.
 */
package com.renrebex.push;

import java.util.Map;

public class PushBindId {

    public Map<Object, Object> OnBingId(Map<Object, Object> params) {

        params.put("push_id", "");
        params.put("android_device_type", "0");

        return params;
    }
}
