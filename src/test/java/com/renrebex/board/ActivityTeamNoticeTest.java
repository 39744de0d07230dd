package com.renrebex.board;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.team.ActivityClubHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.YetuServer;

/** A club's notices against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTeamNoticeTest {
    private String base;

    @Before
    public void start() throws Exception {
        base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void stop() {
        YetuServer.stop();
        YetuUrl.BASE_URL = base;
    }

    @Test
    public void aNoticeTheLeaderIssuesIsListedWithHowLongAgo() {
        // as the club home opens it for its leader
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTeamNotice.class);
        intent.putExtra("league_id", "1");
        intent.putExtra("leader_id", "1001");
        ActivityController<ActivityTeamNotice> notices = Robolectric.buildActivity(ActivityTeamNotice.class, intent).setup();
        notices.get().findViewById(R.id.btnInfoOne).performClick();
        ActivityTeamNoticeEdit edit = Robolectric.buildActivity(ActivityTeamNoticeEdit.class,
                shadowOf(notices.get()).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edtNoticeName)).setText("周六集合");
        ((EditText) edit.findViewById(R.id.edtNoticeContent)).setText("早上七点南门");
        edit.findViewById(R.id.btnInfoOne).performClick();
        RecordingServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return edit.isFinishing();
        });

        notices.pause().resume();
        ListView list = notices.get().findViewById(R.id.pullListTeamNotice);
        RecordingServer.await(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周六集合", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("1分钟前", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());

        // deleted, it is no longer the club's announcement that its home hands on to its summary
        row.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
        RecordingServer.await(() -> list.getAdapter().getCount() == 1);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ActivityClubHome.class);
        home.putExtra("league_id", "1");
        ActivityClubHome club = Robolectric.buildActivity(ActivityClubHome.class, home).setup().get();
        TextView name = club.findViewById(R.id.tvClubName);
        RecordingServer.await(() -> name.getText().length() > 0);
        club.findViewById(R.id.rlHead).performClick();
        AssociationDetailEntity detail = (AssociationDetailEntity) shadowOf(club).getNextStartedActivity().getExtras().get("data");
        assertEquals("", detail.getAnnouncement());
    }
}
