package com.renrebex.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivitySafe;
import com.renrebex.entity.UserHomeEntityNew;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityFAQNew;
import com.renrebex.ofmy.ActivityMineCollctions;
import com.renrebex.ofmy.ActivitySeenMe;
import com.renrebex.ofmy.equipment.ActivityMyEquipment;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.team.ActivityClubList;
import com.renrebex.ofmy.team.ActivityUserAssociation;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.ofmy.tiesan.ActivityTriathlonNoCreate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.YetuServer;

/** The mine tab's club, triathlon, equipment, favourites and seen-me entries. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabFiveNewSocialTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The mine tab, once the user's home data (request 20) has come back with these fields. */
    private FragmentActivity mineTab(String home) {
        server.answer("user", "20", "{\"result\":1,\"data\":{\"user_id\":\"1001\",\"nickname\":\"我\",\"user_province\":\"浙江\","
                + "\"user_city\":\"杭州\",\"entry_flag\":\"0\"," + home + "}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTabFiveNew()).commitNow();
        server.await("user", "20");
        // the tab keeps the data of each answer it handles; the taps below read this one's
        RecordingServer.await(() -> {
            String kept = AppSettings.getInstance().getString(host, "UserHomeInfo");
            return kept != null && kept.contains(home);
        });
        return host;
    }

    private static Intent click(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theSocialEntriesOpenTheirScreens() {
        FragmentActivity host = mineTab("\"league_num\":1,\"league_id\":\"77\",\"triathlon_id\":\"55\"");

        Intent club = click(host, R.id.llClub);
        assertEquals(ActivityClubHome.class.getName(), club.getComponent().getClassName());
        assertEquals("77", club.getStringExtra("league_id"));
        Intent tiesan = click(host, R.id.rlTiesan);
        assertEquals(ActivityTiesanHome.class.getName(), tiesan.getComponent().getClassName());
        assertEquals("55", tiesan.getStringExtra("league_id"));
        Intent equipment = click(host, R.id.rlEquipment);
        assertEquals(ActivityMyEquipment.class.getName(), equipment.getComponent().getClassName());
        assertEquals("1001", equipment.getStringExtra("targetId"));
        assertEquals(ActivityMineCollctions.class.getName(), click(host, R.id.llCollect).getComponent().getClassName());
        assertEquals(ActivitySeenMe.class.getName(), click(host, R.id.rlSeenMe).getComponent().getClassName());
    }

    @Test
    public void theClubEntryFollowsHowManyClubsTheUserIsIn() {
        FragmentActivity none = mineTab("\"league_num\":0,\"triathlon_id\":\"0\"");
        Intent nearby = click(none, R.id.llClub);
        assertEquals(ActivityUserAssociation.class.getName(), nearby.getComponent().getClassName());
        assertEquals("杭州", nearby.getStringExtra("city"));
        assertEquals(ActivityTriathlonNoCreate.class.getName(), click(none, R.id.rlTiesan).getComponent().getClassName());

        FragmentActivity several = mineTab("\"league_num\":2,\"triathlon_id\":\"0\"");
        assertEquals(ActivityClubList.class.getName(), click(several, R.id.llClub).getComponent().getClassName());
    }

    /** The server stand-in's page at a URL. */
    private static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void withTheServerStandInTheTabShowsAchievementsAndReviewsAndOpensServiceInsuranceAndTheShareLink() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTabFiveNew()).commitNow();
            RecordingServer.await(() -> String.valueOf(AppSettings.getInstance().getString(host, "UserHomeInfo")).contains("\"user_id\":\"1001\""));

            // the data file's user has a claimed result and a review
            assertEquals(View.VISIBLE, host.findViewById(R.id.rlSuccess).getVisibility());
            assertEquals(View.VISIBLE, host.findViewById(R.id.rlOpinion).getVisibility());
            Intent service = click(host, R.id.llService);
            assertEquals(ActivityFAQNew.class.getName(), service.getComponent().getClassName());
            assertTrue(page(service.getStringExtra("url")).contains("积分规则"));
            Intent insurance = click(host, R.id.rlInsurance);
            assertEquals(ActivitySafe.class.getName(), insurance.getComponent().getClassName());
            assertTrue(page(insurance.getStringExtra("url")).contains("赛事意外险"));
            UserHomeEntityNew home = (UserHomeEntityNew) click(host, R.id.btnInfoTwo).getSerializableExtra("homeentity");
            assertTrue(page(home.getShare_download_url()).contains("骑行者"));
        } finally {
            YetuServer.stop();
        }
    }

    @Test
    public void withTheServerStandInTheOrderBadgesCountTheOrdersToPayAndToTakePartIn() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1002");
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            // beside the data file's registered order of 1002 (西湖半程马拉松, not yet run), one to pay
            YetuServer.store().list("orders").add(JsonParser.parseString("{\"order_id\":\"3\",\"user_id\":\"1002\","
                    + "\"event_id\":\"101\",\"event_group_id_arr\":[\"10101\"],\"user_entrant_id_arr\":[\"2\"],"
                    + "\"final_cost\":\"168.00\",\"order_status\":\"0\",\"create_at\":\"" + System.currentTimeMillis() / 1000 + "\"}"));
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTabFiveNew()).commitNow();
            RecordingServer.await(() -> String.valueOf(AppSettings.getInstance().getString(host, "UserHomeInfo"))
                    .contains("\"user_id\":\"1002\""));

            TextView toPay = host.findViewById(R.id.tvMessage_wait_pay);
            TextView toTakePart = host.findViewById(R.id.tvMessage_wait_join);
            assertEquals(View.VISIBLE, toPay.getVisibility());
            assertEquals("1", toPay.getText().toString());
            assertEquals(View.VISIBLE, toTakePart.getVisibility());
            assertEquals("1", toTakePart.getText().toString());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }

    @Test
    public void aTriathlonTeamIsNoClubForTheClubEntry() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1003");
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTabFiveNew()).commitNow();
            RecordingServer.await(() -> String.valueOf(AppSettings.getInstance().getString(host, "UserHomeInfo"))
                    .contains("\"user_id\":\"1003\""));

            // the user of the data file who is only in a triathlon team finds clubs near him
            Intent club = click(host, R.id.llClub);
            assertEquals(ActivityUserAssociation.class.getName(), club.getComponent().getClassName());
            assertEquals(ActivityTiesanHome.class.getName(), click(host, R.id.rlTiesan).getComponent().getClassName());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }
}
