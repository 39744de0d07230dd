package com.renrebex.locus;

import android.os.Bundle;
import android.os.Message;

import com.baidu.location.GeofenceClient.OnGeofenceTriggerListener;

/**
 * Forwards geofence exit and trigger events to MessageHandler as "exit" and "0"; the fence id is
 * not passed on.
 */
public class ActivityTracking$Geofence
        implements OnGeofenceTriggerListener {
	
	final ActivityTracking outer;
    public ActivityTracking$Geofence(ActivityTracking activitytracking)
    {
    	super();
        outer = activitytracking;
    }

    public void onGeofenceExit(String s)
    {
        Message message = outer.MessageHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("msg", "exit");
        message.setData(bundle);
        outer.MessageHandler.sendMessage(message);
    }

    public void onGeofenceTrigger(String s)
    {
        Message message = outer.MessageHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("msg", String.valueOf(0));
        message.setData(bundle);
        outer.MessageHandler.sendMessage(message);
    }
}
