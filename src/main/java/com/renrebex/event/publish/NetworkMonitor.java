/*
 * On each broadcast it receives, asks PublishService to run its publish loop again, but only when
 * YetuUtils reports a usable network.
 */
package com.renrebex.event.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrebex.utils.YetuUtils;

public class NetworkMonitor extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (YetuUtils.networkAvailable()) {
            PublishService.forceLoop(context);
        }
    }
}
