/*
 * On creation, logs the current time and asks AlarmTimerUtil to set a "TIMER_ACTION" alarm timer.
 */
package com.renrebex.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.renrebex.utils.AlarmTimerUtil;

public class ServiceOne extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("ServiceOne", "闹钟: " + System.currentTimeMillis());

		// The trigger time is five seconds, 5000 ms, after creation.
		AlarmTimerUtil.setAlarmTimer(getApplicationContext(),1, System.currentTimeMillis() + 5000,"TIMER_ACTION");
	}
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
