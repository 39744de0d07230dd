/*
 * Handles the reply to leaving or dismissing a league. On success it deletes the local User rows
 * whose userId equals home.leagueId and sends message 9 to ActivityMessageHome's handler when it
 * is set. It then shows a toast chosen by role and closes the screen with result code 666. On
 * failure it dismisses the loading dialog and shows the server message.
 */
package com.renrebex.message;

import android.widget.Toast;

import com.j256.ormlite.stmt.PreparedQuery;
import com.renrebex.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.network.BasicHttpListener;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

class QuitLeagueListener extends BasicHttpListener {
    final ActivityClubHome home;

    QuitLeagueListener(ActivityClubHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        home.loadingDialog.dismiss();
        Toast.makeText(home, strMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject response) {
        PreparedQuery<User> getMsgs;
        try {
            getMsgs = MyDatabase
                    .getUserDao()
                    .queryBuilder()
                    .where()
                    .eq("userId",
                            home.leagueId
                    ).prepare();

            List<User> msgWrappers = MyDatabase.getUserDao().query(getMsgs);

            MyDatabase.getUserDao().delete(msgWrappers);

            if (ActivityMessageHome.handler != null)
                ActivityMessageHome.handler.sendEmptyMessage(9);
        } catch (SQLException e) {
            // A database error is only logged; the dialog, toast and finish below still run.
            e.printStackTrace();
        }

        home.loadingDialog.dismiss();
        // Role 2 gets the exit message; any other role gets the dismiss message.
        if (home.club.getRole() == 2) {
            Toast.makeText(home, R.string.exit_league_sucess, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(home, R.string.dismiss_league_sucess, Toast.LENGTH_SHORT).show();
        }

        home.setResult(666);
        home.finish();

    }

    @Override
    public void onHttpSuccess(String result) {

    }
}
