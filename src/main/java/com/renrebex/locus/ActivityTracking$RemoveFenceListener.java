package com.renrebex.locus;

import android.os.Bundle;
import android.os.Message;

import com.baidu.location.GeofenceClient.OnRemoveBDGeofencesResultListener;

/**
 * On successful geofence removal, notifies the tracking screen and drops the removed ids from
 * storeNames.
 */
public class ActivityTracking$RemoveFenceListener
        implements OnRemoveBDGeofencesResultListener {
	final ActivityTracking outer;
    public ActivityTracking$RemoveFenceListener(ActivityTracking activitytracking)
    {
    	super();
    	outer =activitytracking;
    }

    public void onRemoveBDGeofencesByRequestIdsResult(int i, String as[])
    {
        if (0 == i) {
            Message message = outer.MessageHandler.obtainMessage();
            Bundle bundle = new Bundle();
            // "1" marks a removal, distinct from the "0" sent when fences are added or triggered.
            bundle.putString("msg", String.valueOf(1));
            message.setData(bundle);
            outer.MessageHandler.sendMessage(message);
            for (int j = 0; j < as.length; j++) {
                if (outer.storeNames.contains(as[j])) {
                    outer.storeNames.remove(as[j]);
                }
            }
        }
    }
}
