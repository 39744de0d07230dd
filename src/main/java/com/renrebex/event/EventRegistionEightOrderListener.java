/*
 * Handles the reply to an order request made from the registration activity. It reads the order
 * from the "data" object and stores the order id on the activity. It then opens the payment
 * screen, or the pay-success screen when the activity's isZeroFee flag is set. On failure it logs
 * the message, closes the submit dialog and shows the server message as a toast.
 */
package com.renrebex.event;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.appliction.R;
import com.renrebex.entity.BackOrder;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.teamapply.ActivityPaySuccess;
import com.renrebex.utils.LogT;
import com.renrebex.widge.Tools;

import org.json.JSONException;
import org.json.JSONObject;

class EventRegistionEightOrderListener extends BasicHttpListener {
    private JSONObject data;
    final ActivityEventRegistionEight outerActivity;

    public void onSuccess(final JSONObject response) {
        // The activity's saveCacheOnPause flag is cleared and the submit dialog closed before
        // parsing, because every success path then leaves this activity.
        this.outerActivity.saveCacheOnPause = false;
        this.outerActivity.submitDialog.dismiss();

        try {
            this.data = response.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BackOrder order = (new Gson()).fromJson(this.data.toString(), BackOrder.class);
        order.getIt_b_pay();
        // pendingTag keeps the order id on the activity, and both target screens read it from the
        // "order_id" extra together with fromWhere "register".
        this.outerActivity.pendingTag = order.getOrder_id();
        Intent intent = new Intent();
        intent.putExtra("order_id", this.outerActivity.pendingTag);
        intent.putExtra("fromWhere", "register");
        // In the zero-fee branch, the registration screens held in static fields are finished
        // before the success screen opens. Back navigation therefore cannot return to them, and
        // this activity also finishes. The paid branch leaves this activity open under the payment
        // screen.
        if (!this.outerActivity.isZeroFee) {
            intent.setClass(this.outerActivity.activityContext, ActivityPayNew.class);
            this.outerActivity.startActivity(intent);
        } else {
            Toast.makeText(this.outerActivity.activityContext, R.string.step_apply_success, Toast.LENGTH_SHORT).show();
            if (ActivityEventRegistionEight.activityEventRegistion != null) {
                ActivityEventRegistionEight.activityEventRegistion.finish();
            }

            if (ActivityEventChoosePartToPay.activityEventChoosePartToPay != null) {
                ActivityEventChoosePartToPay.activityEventChoosePartToPay.finish();
            }

            intent.setClass(this.outerActivity.activityContext, ActivityPaySuccess.class);
            this.outerActivity.startActivity(intent);
            this.outerActivity.finish();
        }

    }

    @Override
    public void onHttpSuccess(String response) {
    }

    @Override
    public void onFailure(int failureCode, String erroMessage) {
        // Failure logs the message, closes the dialog and shows erroMessage unchanged as a toast.
        LogT.d("error:" + erroMessage);
        this.outerActivity.submitDialog.dismiss();
        Tools.toast(this.outerActivity.activityContext, erroMessage);
    }

    EventRegistionEightOrderListener(ActivityEventRegistionEight activity) {
        super();
        this.outerActivity = activity;
    }
}
