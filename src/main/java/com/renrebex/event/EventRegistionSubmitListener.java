/*
 * Handles the reply to submitting the registration from ActivityEventRegistion. On success it
 * hides the loading layout and dialog, reads event_regist_id from "data", and picks the next
 * screen from the activity's source value. The activity finishes after every success path. On
 * failure it shows the server message in a timed warning dialog with the warning icon and hides
 * the loading views.
 */
package com.renrebex.event;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.ofmy.ActivityMyApply;
import com.renrebex.ofmy.ActivityMyEventDetail;
import com.renrebex.utils.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

class EventRegistionSubmitListener extends BasicHttpListener {
    private String eventRegistId;
    final ActivityEventRegistion outerActivity;

    EventRegistionSubmitListener(ActivityEventRegistion activity) {
        this.outerActivity = activity;
    }

    @Override
    public void onSuccess(final JSONObject response) {
        this.outerActivity.loadingLayout.setVisibility(LinearLayout.GONE);
        this.outerActivity.loadingDialog.dismiss();
        try {
            JSONObject data = response.getJSONObject("data");
            // If the key is missing, the exception is only printed and eventRegistId keeps its
            // previous value, which is null on first use.
            this.eventRegistId = data.getString("event_regist_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this.outerActivity.self, ActivityMyEventDetail.class);
        // "minejoin" just finishes. "eventDetail" puts the activity's own eventRegistId on the
        // intent and shows a long toast. "minejoin2" finishes any existing ActivityMyApply and
        // reopens it with forTab2 "1". An unmatched non-null source only reaches the final finish.
        if (this.outerActivity.source != null) {
            if (this.outerActivity.source.equals("minejoin")) {
                this.outerActivity.finish();
            } else if (this.outerActivity.source.equals("eventDetail")) {
                intent.putExtra("eventRegistId", this.outerActivity.eventRegistId);
                Toast.makeText(this.outerActivity.self, "资料上传成功!", Toast.LENGTH_LONG).show();
            } else if (this.outerActivity.source.equals("minejoin2")) {
                this.outerActivity.loadingLayout.setVisibility(View.GONE);
                if (ActivityMyApply.activity != null) {
                    ActivityMyApply.activity.finish();
                }

                Intent myApplyIntent = new Intent(this.outerActivity.self, ActivityMyApply.class);
                myApplyIntent.putExtra("forTab2", "1");
                this.outerActivity.startActivity(myApplyIntent);
                this.outerActivity.finish();
            }
        } else {
            this.outerActivity.loadingLayout.setVisibility(LinearLayout.GONE);
            intent.putExtra("eventRegistId", this.eventRegistId);
            intent.putExtra("fromWhere", "ActivityEventRegistion");
            this.outerActivity.startActivity(intent);
            if (ActivityMyEventDetail.activityMyEventDetail != null) {
                ActivityMyEventDetail.activityMyEventDetail.finish();
            }

            this.outerActivity.finish();
        }

        // Reached on every success path, so the activity always finishes after a successful
        // submit.
        this.outerActivity.finish();
    }

    @Override
    public void onHttpSuccess(String response) {
    }

    @Override
    public void onFailure(int failureCode, String erroMessage) {
        this.outerActivity.loadingLayout.setVisibility(LinearLayout.GONE);
        ConfirmDialog.mDialogTime(this.outerActivity.self, R.drawable.icon_warn, erroMessage, true, 2000L, false);
        this.outerActivity.loadingDialog.dismiss();
    }
}
