package com.renrebex.locus;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.GeofenceClient.OnAddBDGeofencesResultListener;

/**
 * Reports the result of adding a geofence back to the tracking screen; non-zero codes are ignored.
 */
public class ActivityTracking$AddGeofenceListener
        implements OnAddBDGeofencesResultListener {
	final ActivityTracking outer;
    public ActivityTracking$AddGeofenceListener(ActivityTracking activitytracking)
    {
    	super();
    	outer = activitytracking;
    }

    public void onAddBDGeofencesResult(int i, String s)
    {
        if (0 == i) {
            try {
                Message message = outer.MessageHandler.obtainMessage();
                Bundle bundle = new Bundle();
                // Sends "0" to MessageHandler, the same value a geofence trigger sends.
                bundle.putString("msg", String.valueOf(0));
                message.setData(bundle);
                outer.MessageHandler.sendMessage(message);
            	Toast.makeText(outer.context, String.format(outer.getString(R.string.geofene_set_check), s), 0).show();
                // The store name is recorded and the client restarted only when a geofence client
                // exists.
                if(null != outer.geofenceClient )
                {
                	outer.addStoreName(s);
                    outer.geofenceClient.start();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
