package com.renrebex.locus;

import android.content.Intent;
import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.YetuUtils;

import org.json.JSONObject;

/**
 * Upload callback for ActivityRuteStorePre. It always dismisses the loading dialog, and on success
 * it returns the route to the caller when needBack is 1.
 */
class ActivityRuteStorePre$1 extends BasicHttpListener {
    final ActivityRuteStorePre activity;

    ActivityRuteStorePre$1(ActivityRuteStorePre activityRuteStorePre) {
        super();
        this.activity = activityRuteStorePre;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), 2131099939, 1).show();
        if (1 == this.activity.needBack) {
            Intent data = new Intent();
            data.putExtra("id", this.activity.routeTitle);
            data.putExtra("startAdd", this.activity.startAddress);
            data.putExtra("endAdd", this.activity.endAddress);
            data.putExtra("startShortAddress", this.activity.startShortAddress);
            data.putExtra("endShortAddress", this.activity.endShortAddress);
            data.putExtra("startCity", this.activity.startCity);
            data.putExtra("endCity", this.activity.endCity);
            // Result code 999 carries the route title as "id" together with the addresses and
            // cities.
            this.activity.setResult(999, data);
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(int errorNo, String response) {
        this.activity.loadingDialog.dismiss();
        // Shows the server response text in a dialog. The Activity stays open so the user can try
        // again.
        YetuUtils.dialogTip(this.activity.context, this.activity.getString(2131099744), response, this.activity.getString(2131099982));
    }

    @Override
    public void onHttpSuccess(String response) {
    }
}
