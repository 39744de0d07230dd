/*
 * On a successful reply, schedules a DelayedReloadTask to run 1000 ms later on a Handler bound to
 * the looper of the thread that receives the callback.
 */
package com.renrebex.message;

import android.os.Handler;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class DelayedReloadListener extends BasicHttpListener {
    final ActivityClubHome home;

    DelayedReloadListener(ActivityClubHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onSuccess(JSONObject response) {
        (new Handler()).postDelayed(new DelayedReloadTask(this),
                1000L);
    }

    @Override
    public void onHttpSuccess(String result) {

    }
}
