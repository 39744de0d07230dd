/*
 * Handles the result of the adapter's invite request. On success it marks the contact at the
 * adapter's mPosition as a member and refreshes the list; on failure it shows the server message.
 * Both paths dismiss the adapter's dialog.
 */
package com.renrebex.adapter;

import android.widget.Toast;

import com.renrebex.R;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class InviteListener extends BasicHttpListener {
    final AddFromPhoneAdapter adapter;
    InviteListener(AddFromPhoneAdapter adapter){
        this.adapter=adapter;
    }
    /**
     * Left empty; this listener reacts only through onSuccess and onFailure.
     */
    @Override
    public void onHttpSuccess(String json) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Toast.makeText(adapter.activity, R.string.invite_success, Toast.LENGTH_LONG).show();
        // Uses the same space stripping as getView, so after notifyDataSetChanged the row's button
        // is hidden.
        String thisPhone = adapter.contacts.get(adapter.mPosition).getPhone().replaceAll(" ", "");
        adapter. memberPhones.add(thisPhone);
        adapter.notifyDataSetChanged();
        adapter.dialog.dismiss();

    }

    @Override
    public void onFailure(int errorCode, String msg) {
        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.member_invite_failed) + "： " + msg, Toast.LENGTH_LONG).show();
        adapter. dialog.dismiss();
    }
}
