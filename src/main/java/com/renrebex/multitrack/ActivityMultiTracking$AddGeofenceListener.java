package com.renrebex.multitrack;

import com.baidu.location.GeofenceClient.OnAddBDGeofencesResultListener;

/**
 * 电子围栏监听者
 */
public  class ActivityMultiTracking$AddGeofenceListener implements
		OnAddBDGeofencesResultListener {
	final ActivityMultiTracking  activity;

	public ActivityMultiTracking$AddGeofenceListener(ActivityMultiTracking  activity) {
		this.activity = activity;
	}

	@Override
	public void onAddBDGeofencesResult(int statusCode, String alias) {

		try {
			// A status code of 0 is the only case that starts the geofence client; any other code
			// leaves it stopped.
			if (statusCode == 0 && activity.geofenceClient != null) {
				activity.geofenceClient.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
