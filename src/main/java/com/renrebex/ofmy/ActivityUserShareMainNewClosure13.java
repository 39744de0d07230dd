package com.renrebex.ofmy;

import com.google.gson.Gson;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Stores the signed-in user's icon URL and nickname on outer after a user info request succeeds.
 */
class ActivityUserShareMainNewClosure13 extends BasicHttpListener {
    ActivityUserShareMainNew outer;

    @Override
    public void onSuccess(JSONObject response) {
        // Parses the whole response, not just "data"; the fields are read through getData().
        UserInfoEntity entity = new Gson().fromJson(response.toString(), UserInfoEntity.class);

        outer.myIconUrl = entity.getData().getIcon_url();
        outer.myNickname = entity.getData().getNickname();
    }

}
