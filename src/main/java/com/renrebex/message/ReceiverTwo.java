/*
 * Broadcast receiver whose onReceive callback ignores every intent it receives.
 */
package com.renrebex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverTwo extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
