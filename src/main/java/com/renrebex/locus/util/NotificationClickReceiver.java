/*
 * Reopens the tracking screen when a notification broadcast arrives; FLAG_ACTIVITY_NEW_TASK is
 * needed because a receiver's context is not an activity.
 */
package com.renrebex.locus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrebex.locus.ActivityTrackingVersionThree;

public class NotificationClickReceiver extends BroadcastReceiver {
	@Override
	   public void onReceive(Context context, Intent intent) {
		Intent i =new Intent(context,ActivityTrackingVersionThree.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
	    }
}
