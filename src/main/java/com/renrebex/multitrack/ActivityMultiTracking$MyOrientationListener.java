package com.renrebex.multitrack;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向监听者
 */
public class ActivityMultiTracking$MyOrientationListener implements
		SensorEventListener {

	final ActivityMultiTracking activity;
	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private float lastAzimuth;
	/**
	 * Receives azimuth changes; it must be set before start(), or the first sensor event throws.
	 */
	private ActivityMultiTracking$OnOrientationListener orientationListener;

	public ActivityMultiTracking$MyOrientationListener(ActivityMultiTracking activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void setOnOrientationListener(
			ActivityMultiTracking$OnOrientationListener orientationListener2) {
		this.orientationListener = orientationListener2;
	}

	/**
	 * If there is no sensor service or no orientation sensor, nothing is registered and no
	 * callbacks arrive.
	 */
	public void start() {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * Calling stop() before start() throws, because sensorManager is still null.
	 */
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor changedSensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// Changes of 1 degree or less are not reported, e.g. 90.0 to 90.8 is ignored but 90.0
			// to 91.5 fires. lastAzimuth still updates every event, so slow drift below the
			// threshold is never reported.
			if (Math.abs(x - lastAzimuth) > 1.0) {
				orientationListener.onOrientationChanged(x);
			}
			lastAzimuth = x;
		}
	}
}
