/*
 * Sends follow and unfollow requests for another user to the server through
 * YetuClient.UserAttention. Every request uses type "41" and the current account's id as user_id.
 * The first overload shows a loading dialog, writes the new attent_flag back into the entity and
 * refreshes an adapter. The second builds the same request from a raw flag string and leaves the
 * reply to the caller's listener. getAttentFlag reads the flag from a reply and falls back to 1.
 */
package com.renrebex.ofmy.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUserUtil {
    /**
     * 关注 人
     */
    public static void attentionUser(final Context context, final EntityFollowUser entityFollowUser, final BaseAdapter adapter) {

        // A null entity returns before any dialog is shown or request is sent.
        if (null == entityFollowUser)
            return;

        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("type", "41");
        hashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        hashMap.put("target_id", entityFollowUser.getUser_id());
        // The action is chosen from the current state: a followed user sends "2" and an unfollowed
        // one sends "1".
        hashMap.put("attent_flag", entityFollowUser.isFollow() ? "2" : "1");
        // Both callbacks dismiss this dialog first, so it closes on success and on failure alike.
        final Dialog progressDialog = CustomDialog.createLoadingDialog(context, null, false);
        progressDialog.show();
        new YetuClient().UserAttention(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                progressDialog.dismiss();
                // isFollow is read before the flag changes, so a followed user is reset to 0 while
                // an unfollowed one takes the flag from the reply.
                if (entityFollowUser.isFollow()) {
                    entityFollowUser.setAttent_flag(0);
                } else {
                    entityFollowUser.setAttent_flag(getAttentFlag(data));
                }
                // With a null adapter only the entity changes.
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                progressDialog.dismiss();
                // Server error codes show the server's own message; any other code shows the
                // generic unknown-exception string.
                if (YetuUtils.isServerErrorCode(errorCode)) {
                    YetuUtils.showTip(errMsg);
                } else {
                    YetuUtils.showTip(R.string.code_unkown_exception);
                }
            }
        }, hashMap);
    }

    public static void attentionUser(final Context context, final String targetId, String attFlag, final IHttpListener attIHttpListener) {

        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("type", "41");
        hashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        hashMap.put("target_id", targetId);
        // Only "0" maps to "1"; any other value, null included, sends "2".
        hashMap.put("attent_flag", "0".equals(attFlag) ? "1" : "2");
        // No dialog or entity update here; the given listener handles the whole reply.
        new YetuClient().UserAttention(attIHttpListener, hashMap);
    }

    /**
     * Reads data.attent_flag; if either key is missing, the JSONException is printed and 1 is
     * returned.
     */
    public static int getAttentFlag(JSONObject jsonObject) {
        int state = 1;
        try {
            state = jsonObject.getJSONObject("data").getInt("attent_flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }
}
