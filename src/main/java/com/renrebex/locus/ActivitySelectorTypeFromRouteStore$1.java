package com.renrebex.locus;

import com.google.gson.Gson;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ActivitySelectorTypeFromRouteStore$1 extends BasicHttpListener {
    final ActivitySelectorTypeFromRouteStore activity;

    ActivitySelectorTypeFromRouteStore$1(ActivitySelectorTypeFromRouteStore activitySelectorTypeFromRouteStore) {
        super();
        this.activity = activitySelectorTypeFromRouteStore;
    }

    /**
     * Replaces the whole shared list with the server's data array. A missing "data" key leaves an
     * empty string, which Gson turns into null, and the shared list is then left empty.
     */
    @Override
    public void onSuccess(JSONObject json) {
        String data = "";
        try {
            data = json.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List historyList = new ArrayList();
        // The empty list made just above is thrown away at once.
        historyList = new Gson().fromJson(data, new RuteHistoryListType(this).getType());
        ActivitySelectorTypeFromRouteStore.RuteHistoryList.clear();
        if (historyList != null) {
            ActivitySelectorTypeFromRouteStore.RuteHistoryList.addAll(historyList);
        }
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }

    @Override
    public void onHttpSuccess(String data) {
    }
}
