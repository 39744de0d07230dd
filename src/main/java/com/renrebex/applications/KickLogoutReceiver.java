/*
 * On the broadcast it starts logout on a background thread and, without waiting for it, opens the
 * login screen with an explanatory message.
 */
package com.renrebex.applications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrebex.appliction.R;
import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.utils.YetuUtils;

public class KickLogoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        /**
         * 此处执行登出方法
         */
        new Thread() {
            @Override
            public void run() {
                YetuUtils.logout(context);
            }
        }.start();
        Intent printIntent = new Intent(context, ActivityLoginNews2.class);
        printIntent.putExtra("extraNotify", context.getString(
                R.string.str_activity_login_you_account_login_other_device));
        // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK with
        // it removes the existing task so back does not return to signed-in screens.
        printIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(printIntent);
    }
}
