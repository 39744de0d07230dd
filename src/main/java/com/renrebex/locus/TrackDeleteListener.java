/*
 * Handles the reply to a track delete request; progressDialog and trackDetail must both be set
 * before the reply arrives, since both callbacks use them. On success it closes the dialog, shows
 * a tip and finishes the detail screen.
 */
package com.renrebex.locus;

import android.app.Dialog;
import android.widget.Toast;

import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.YetuUtils;

import org.json.JSONObject;

class TrackDeleteListener extends BasicHttpListener {
    Dialog progressDialog;
    ActivityTrackDetail trackDetail;

    @Override
    public void onSuccess(JSONObject data) {
        progressDialog.dismiss();
        YetuUtils.showTip(R.string.delete_success);
        trackDetail.finish();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        progressDialog.dismiss();
        // Shows the failure message and leaves the detail screen open.
        Toast.makeText(trackDetail, strMsg, Toast.LENGTH_SHORT).show();
    }

}
