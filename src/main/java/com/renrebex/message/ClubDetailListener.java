/*
 * Handles the club detail request. On failure it hides the progress view and shows the title bar.
 * On success it shows the scroll view, parses the response's "data" object into home.club with
 * Gson, and then redraws the club view.
 */
package com.renrebex.message;

import android.view.View;

import com.google.gson.Gson;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class ClubDetailListener extends BasicHttpListener {
    private JSONObject response;
    final ActivityClubHome home;

    ClubDetailListener(ActivityClubHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        home.progressLayout.setVisibility(View.GONE);
        home.titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(JSONObject response) {
        home.scrollView.setVisibility(View.VISIBLE);

        try {
            this.response = response.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // Assigned before refreshClubView so the redraw reads the freshly parsed club.
        home.club = gson.fromJson(this.response.toString(),
                new AssociationDetailTypeToken(this).getType());

        home.refreshClubView();
        home.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHttpSuccess(String result) {

    }

}
