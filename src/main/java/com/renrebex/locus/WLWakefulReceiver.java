/*
 * Forwards a broadcast's track_mode extra to GaodeService, started through startWakefulService so
 * a wake lock is held while the service starts.
 */
package com.renrebex.locus;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * WakefulBroadcastReceiver
 * 接收到广播后启动GaodeService
 */
public class WLWakefulReceiver extends WakefulBroadcastReceiver {
	// 接收广播后启动GaodeService，并传递track_mode
	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 is passed on when the broadcast carries no track_mode.
		int mode = intent.getIntExtra("track_mode", -1);
		Intent i = new Intent(context, GaodeService.class);
		i.putExtra("track_mode", mode);
		startWakefulService(context, i);
	}

}
