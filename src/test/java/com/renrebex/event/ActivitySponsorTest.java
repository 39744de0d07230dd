package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.SponsorEntity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.YetuServer;

/**
 * The organisers of a sport are listed and can be followed; an organiser's page
 * counts its events and reviews, and lists the reviews; the organisers I follow are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySponsorTest {

    private static RecordingServer server;

    private static final String SPONSOR = "{\"organizers_id\":\"41\",\"sponsor_name\":\"西湖车协\","
            + "\"sponsor_intro\":\"杭州的骑行俱乐部\",\"logo\":\"\",\"event_num\":3,\"dynamic_num\":2,"
            + "\"is_attention\":\"0\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1,\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        server.reset();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @Test
    public void theBikeOrganisersAreListedFollowedAndOpened() throws Exception {
        server.answer("event", "245", "{\"result\":1,\"data\":[" + SPONSOR + "]}");
        server.answer("event", "249", "{\"result\":1,\"data\":{}}");
        // as the bike list's organiser strip opens the list ("more")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySponsorList.class);
        intent.putExtra("pos", 1);
        ActivitySponsorList list = Robolectric.buildActivity(ActivitySponsorList.class, intent).setup().get();
        JSONObject bike = server.request(245, "event_type", "1");
        assertEquals("0", bike.getString("flag"));
        RecyclerView rows = shownList(list);
        View row = rows.getChildAt(0);
        assertEquals("西湖车协", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.tv_focus_yes).performClick();
        JSONObject follow = server.request(249);
        assertEquals("41", follow.getString("organizers_id"));
        assertEquals("1", follow.getString("flag"));
        assertEquals(list.getString(R.string.followd),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_focus_yes)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivitySponsor.class.getName(), opened.getComponent().getClassName());
        assertEquals("41", ((SponsorEntity) opened.getSerializableExtra("SponsorEntity")).getOrganizers_id());
    }

    @Test
    public void anOrganisersPageCountsItsEventsAndReviewsAndListsTheReviews() throws Exception {
        server.answer("event", "244", "{\"result\":1,\"data\":" + SPONSOR.replace("\"is_attention\":\"0\"",
                "\"is_attention\":\"1\"") + "}");
        server.answer("event", "248", "{\"result\":1,\"data\":[{\"event_opinion_id\":\"7\",\"nickname\":\"李雷\","
                + "\"content\":\"路线很美\",\"grade\":\"4.5\",\"create_at\":\"1751360400\",\"name\":\"环湖骑行赛\","
                + "\"event_id\":\"71\",\"anonymity\":\"0\",\"self_flag\":\"0\"}]}");
        SponsorEntity sponsor = new com.google.gson.Gson().fromJson(SPONSOR, SponsorEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySponsor.class);
        intent.putExtra("SponsorEntity", sponsor);
        intent.putExtra("position", 0);
        ActivitySponsor page = Robolectric.buildActivity(ActivitySponsor.class, intent).setup().get();
        assertEquals("41", server.request(244).getString("organizers_id"));

        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
        assertEquals("赛事(3)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("点评(2)", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(page.getString(R.string.followd),
                ((TextView) page.findViewById(R.id.tvAddFriend)).getText().toString());
        pager.setCurrentItem(1, false);
        assertEquals("41", server.request(248).getString("organizers_id"));
        RecyclerView reviews = (RecyclerView) find(pager, R.id.recyclerView);
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1080, 5000);
        assertEquals("路线很美", ((TextView) reviews.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void myFollowedOrganisersAreListedAndNoneShowsANotice() throws Exception {
        server.answer("event", "246", "{\"result\":1,\"data\":[" + SPONSOR.replace("\"is_attention\":\"0\"",
                "\"is_attention\":\"1\"") + "]}");
        // as 我的 opens its organisers entry
        com.renrebex.homepage.ActivitySponsorMine mine = Robolectric.buildActivity(
                com.renrebex.homepage.ActivitySponsorMine.class).setup().get();
        assertEquals("1001", server.request(246).getString("user_id"));
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.rv_my_apply);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        assertEquals("西湖车协", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        server.reset();
        server.answer("event", "246", "{\"result\":1,\"data\":[]}");
        com.renrebex.homepage.ActivitySponsorMine none = Robolectric.buildActivity(
                com.renrebex.homepage.ActivitySponsorMine.class).setup().get();
        server.request(246);
        assertEquals(View.VISIBLE, none.findViewById(R.id.rlNothingContent).getVisibility());
        assertEquals("暂无关注的主办方", ((TextView) none.findViewById(R.id.tvNothingNotice)).getText().toString());
    }

    /** Against the server stand-in: 山野 follows 京郊骑行队, listed without the none-followed notice or a load failure. */
    @Test
    public void aFollowedOrganiserIsListedWithoutTheNoneNotice() throws Exception {
        String recording = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            YetuApplication.getCurrentUserAccount().setUseId("1002");
            com.renrebex.homepage.ActivitySponsorMine mine = Robolectric.buildActivity(
                    com.renrebex.homepage.ActivitySponsorMine.class).setup().get();
            RecyclerView rows = (RecyclerView) mine.findViewById(R.id.rv_my_apply);
            RecordingServer.await(() -> {
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 5000);
                return rows.getChildCount() > 0;
            });
            assertEquals("京郊骑行队", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            assertFalse(mine.findViewById(R.id.tvNothingNotice).isShown());
            assertFalse(mine.findViewById(R.id.tvReloading).isShown());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = recording;
        }
    }

    private static RecyclerView shownList(ActivitySponsorList list) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.apply_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                RecyclerView rows = (RecyclerView) page.findViewById(R.id.rv_my_apply);
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 5000);
                return rows;
            }
        }
        throw new AssertionError("no shown page");
    }

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
