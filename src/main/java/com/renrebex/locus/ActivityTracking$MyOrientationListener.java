package com.renrebex.locus;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the orientation sensor and notifies the listener when the heading changes by more than one
 * degree.
 */
public class ActivityTracking$MyOrientationListener
    implements SensorEventListener
{

    private ActivityTracking$OnOrientationListener listener;
    private Context context;
    private float lastAngle;
    private Sensor sensor;
    private SensorManager sensorManager;
    final ActivityTracking outer;

    public ActivityTracking$MyOrientationListener(ActivityTracking activitytracking, Context context1)
    {
    	super();
    	outer = activitytracking;
        context = context1;
    }

    public void onAccuracyChanged(Sensor sensor1, int i)
    {
    }

    public void onSensorChanged(SensorEvent sensorevent)
    {
        // Type 3 is the deprecated orientation sensor; values[0] is the azimuth in degrees.
        if (sensorevent.sensor.getType() == 3)
        {
            float f = sensorevent.values[0];
            if (Math.abs(f - lastAngle) > 1.0D)
            {
                // The listener must be set before start, or the first change over one degree
                // throws.
                listener.onOrientationChanged(f);
            }
            // Updated on every event, so slow drifts under one degree per event are never
            // reported.
            lastAngle = f;
        }
    }

    public void setOnOrientationListener(ActivityTracking$OnOrientationListener activitytracking$onorientationlistener)
    {
        listener = activitytracking$onorientationlistener;
    }

    public void start()
    {
        sensorManager = (SensorManager)context.getSystemService("sensor");
        if (sensorManager != null)
        {
            sensor = sensorManager.getDefaultSensor(3);
        }
        if (sensor != null)
        {
            // Delay 2 is SENSOR_DELAY_UI.
            sensorManager.registerListener(this, sensor, 2);
        }
    }

    public void stop()
    {
        // Throws if start was never called, since sensorManager is assigned only there.
        sensorManager.unregisterListener(this);
    }
}
