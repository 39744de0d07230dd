/*
 * Turns orientation-sensor readings into rotation angles for two optional map markers. Callers
 * register the listener and hand over markers through the setters. Each accepted reading is
 * corrected for screen rotation, wrapped near -180..180 degrees and applied to both markers.
 */
package com.renrebex.locus;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

public class SensorEventHelper implements SensorEventListener{

	private Context mContext;

	private SensorManager mSensorManager;

	private Sensor mSensor;

	private Marker mMarker;

	private float mAngle;

	private long lastTime = 0;
	
	/**
	 * With location type 3 the main marker stays unrotated; any other value makes it follow the
	 * heading.
	 */
	private int locationType = 4;

	private Marker mSensorMarker;
	
	public SensorEventHelper(Context context) {
		mContext = context;

		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	public void registerSensorListener() {
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unRegisterSensorListener() {
		mSensorManager.unregisterListener(this, mSensor);
	}

	public void setCurrentMarker(Marker marker, int loctype) {
		mMarker = marker;
		locationType = loctype;
	}

	public void setCurrentSensorMarker(Marker sensormarker) {
		mSensorMarker = sensormarker;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// The timer is reset only when an angle is applied, so readings within 210 ms of the last
		// applied one are dropped.
		if (System.currentTimeMillis() - lastTime < 210) {
			return;
		}

		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

			float x = event.values[0];

			x += getScreenRotationOnPhone(mContext);

			// For example, azimuth 350 with the screen at 90 gives 440, which wraps to 80; azimuth
			// 300 with the screen upright gives 300, which wraps to -60.
			x %= 360.0F;

			if (x > 180.0F)

				x -= 360.0F;

			else if (x < -180.0F)

				x += 360.0F;

			// Changes of under 3 degrees are ignored and do not reset the timer.
			if (Math.abs(mAngle - x) < 3.0f) {
				return;
			}
			mAngle = Float.isNaN(x) ? 0 : x;

			if (mMarker != null) {
				if (locationType == 3) {
					mMarker.setRotateAngle(0.0F);
				} else {

					// Subtracting from 360 turns the marker the opposite way, so a heading of 80
					// gives 280.
					mMarker.setRotateAngle(360-mAngle);

				}
			}

			if (mSensorMarker != null) {
				mSensorMarker.setRotateAngle(x);
			}

			lastTime = System.currentTimeMillis();
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public static int getScreenRotationOnPhone(Context context) {

		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		switch (display.getRotation()) {

		case Surface.ROTATION_0:

			return 0;

		case Surface.ROTATION_90:

			return 90;

		case Surface.ROTATION_180:

			return 180;

		// -90 is equal to 270 modulo 360 and keeps the sum closer to the wrapped range.
		case Surface.ROTATION_270:

			return -90;

		}

		return 0;

	}

}
