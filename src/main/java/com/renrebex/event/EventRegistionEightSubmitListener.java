/*
 * Handles the reply to submitting the registration from ActivityEventRegistionEight. On success it
 * hides the loading layout and dialog and reads event_regist_id from "data". It then decides where
 * to go from the activity's fromWhere value, and the activity is finished on every success path.
 * On failure it hides the loading layout, shows the server message in a timed warning dialog and
 * closes the loading dialog.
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

class EventRegistionEightSubmitListener extends BasicHttpListener {
    private String eventRegistId;
    final ActivityEventRegistionEight outerActivity;

    public void onSuccess(final JSONObject response) {
        this.outerActivity.loadingLayout.setVisibility(LinearLayout.GONE);
        this.outerActivity.loadingDialog.dismiss();
        try {
            JSONObject data = response.getJSONObject("data");
            // If "data" or the id is missing, the exception is only printed and eventRegistId
            // keeps its previous value, which is null the first time.
            this.eventRegistId = data.getString("event_regist_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this.outerActivity.activityContext, ActivityMyEventDetail.class);
        // "minejoin" only finishes the activity. "eventDetail" puts the activity's registId on the
        // intent and shows a long toast. "minejoin2" finishes any existing ActivityMyApply and
        // opens a new one with forTab2 "1". Any other non-null value does nothing here and reaches
        // the final finish.
        if (this.outerActivity.fromWhere != null) {
            if (this.outerActivity.fromWhere.equals("minejoin")) {
                this.outerActivity.finish();
            } else if (this.outerActivity.fromWhere.equals("eventDetail")) {
                intent.putExtra("eventRegistId", this.outerActivity.registId);
                Toast.makeText(this.outerActivity.activityContext, "资料上传成功!", Toast.LENGTH_LONG).show();
            } else if (this.outerActivity.fromWhere.equals("minejoin2")) {
                this.outerActivity.loadingLayout.setVisibility(View.GONE);
                if (ActivityMyApply.activity != null) {
                    ActivityMyApply.activity.finish();
                }

                Intent myApplyIntent = new Intent(this.outerActivity.activityContext, ActivityMyApply.class);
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

        // Every success path reaches this call, so the activity is finished whichever branch ran.
        this.outerActivity.finish();
    }

    /**
     * The loading layout is hidden before the dialog appears, so the warning shows over the form
     * and the user can retry.
     */
    public void onFailure(int failureCode, String erroMessage) {
        this.outerActivity.loadingLayout.setVisibility(View.GONE);
        ConfirmDialog.mDialogTime(this.outerActivity.activityContext, R.drawable.icon_warn, erroMessage, true, 2000L, false);
        this.outerActivity.loadingDialog.dismiss();
    }

    public void onHttpSuccess(String response) {
    }

    EventRegistionEightSubmitListener(ActivityEventRegistionEight activity) {
        super();
        this.outerActivity = activity;
    }
}
