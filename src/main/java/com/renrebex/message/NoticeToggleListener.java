/*
 * Handles the reply to a club notice on/off request. Success flips home.club's notice flag and
 * failure shows the server message; both paths refresh the notice icon.
 */
package com.renrebex.message;

import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class NoticeToggleListener extends BasicHttpListener {
    final ActivityClubHome home;

    NoticeToggleListener(ActivityClubHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        Toast.makeText(home.context, strMsg, Toast.LENGTH_SHORT).show();
        home.updateNoticeIcon();
    }

    @Override
    public void onSuccess(JSONObject response) {
        // toggle the notice flag between 0 and 1
        int notice_flag = home.club.getNotice_flag();
        // For example, a flag of 1 gives abs(0) = 0, and 0 gives abs(-1) = 1.
        home.club.setNotice_flag(Math.abs(notice_flag - 1));
        home.updateNoticeIcon();
    }

    @Override
    public void onHttpSuccess(String result) {

    }
}
