package com.renrebex.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 车队简介: a club's summary, which its leader can edit and save. */
@RunWith(RobolectricTestRunner.class)
public class ActivityClubSummaryTest {

    private RecordingServer server;
    private ActivityClubSummary screen;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        server = new RecordingServer();
        AssociationDetailEntity club = new AssociationDetailEntity();
        club.setUser_id("1001");
        club.setName("山地车队");
        club.setIntroduction("周末骑行");
        club.setAnnouncement("周六八点集合");
        club.setLeague_type(2);
        club.setProvince("北京");
        club.setCity("朝阳");
        // as the club's home opens it
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityClubSummary.class);
        intent.putExtra("introduction", club.getIntroduction());
        intent.putExtra("province", club.getProvince());
        intent.putExtra("city", club.getCity());
        intent.putExtra("leagueId", "8");
        intent.putExtra("img", "");
        intent.putExtra("name", club.getName());
        intent.putExtra("role", 2);
        Bundle data = new Bundle();
        data.putSerializable("data", club);
        intent.putExtras(data);
        screen = Robolectric.buildActivity(ActivityClubSummary.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savingKeepsTheClubsTypeAndAnnouncement() throws Exception {
        screen.findViewById(R.id.btnInfoOne).performClick();
        assertEquals(2, server.await("league", "1").params.getInt("league_type"));
        server.settle();
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("type", -1));
        assertEquals("周六八点集合", shadowOf(screen).getResultIntent().getStringExtra("announcement"));
    }
}
