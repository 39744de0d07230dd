/*
 * Handles the reply to a club join application: on success it shows a short confirmation toast and
 * reloads the club detail so the screen reflects the submission.
 */
package com.renrebex.message;

import android.widget.Toast;

import com.renrebex.R;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class ApplySubmittedListener extends BasicHttpListener {
    final ActivityClubHome home;

    ApplySubmittedListener(ActivityClubHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Toast.makeText(home, R.string.submit_applay_sucess,
                Toast.LENGTH_SHORT).show();
        home.loadClubDetail();
    }

    @Override
    public void onHttpSuccess(String result) {

    }
}
