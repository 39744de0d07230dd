package com.renrebex.ofmy.equipment;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Listener whose success and failure callbacks both do nothing, so any response passed to it is
 * ignored.
 */
class ActivityMyEquipmentClosure7 extends BasicHttpListener {
    @Override
    public void onFailure(int statusCode, String message) {

    }

    @Override
    public void onSuccess(JSONObject object) {

    }
}
