package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The results of a category are listed and can be looked up by number or name.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityScoreSearchDetailTest {

    private static RecordingServer server;

    private static final String SCORES = "{\"result\":1,\"data\":{\"cert_status\":1,\"team\":[],\"single\":["
            + "{\"rank\":\"1\",\"name\":\"王五\",\"num\":\"101\",\"score\":\"02:10:00\",\"integral\":\"5\","
            + "\"claim_flag\":\"0\",\"new_claim_flag\":\"0\"},"
            + "{\"rank\":\"2\",\"name\":\"赵六\",\"num\":\"102\",\"score\":\"02:20:00\",\"integral\":\"3\","
            + "\"claim_flag\":\"0\",\"new_claim_flag\":\"0\"}]}}";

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
    public void aCategorysResultsAreListedAndFoundByName() throws Exception {
        server.answer("event", "76", SCORES);
        // as the category list opens a category without stages
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityScoreSearchDetail.class);
        intent.putExtra("group_id", "31");
        intent.putExtra("event_name", "环湖骑行赛");
        intent.putExtra("score_type", "0");
        intent.putExtra("event_type", "1");
        intent.putExtra("event_level", "2");
        ActivityScoreSearchDetail results = Robolectric.buildActivity(ActivityScoreSearchDetail.class, intent)
                .setup().get();
        JSONObject sent = server.request(76);

        assertEquals("31", sent.getString("event_group_id"));
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.listScore);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        TextView name = (TextView) list.getExpandableListAdapter().getGroupView(1, false, null, list)
                .findViewById(R.id.name);
        assertEquals("赵六", name.getText().toString());
        assertEquals("1", AppSettings.getInstance().getString(results, "auth_state"));

        results.findViewById(R.id.btSearch).performClick();
        Intent lookUp = shadowOf(results).getNextStartedActivity();
        ActivityScoreSearchDetailSearch search = Robolectric.buildActivity(ActivityScoreSearchDetailSearch.class,
                lookUp).setup().get();
        ((EditText) search.findViewById(R.id.searchBar)).setText("赵");
        // the search runs half a second after the typing, on a thread of its own
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && ((ExpandableListView) search.findViewById(R.id.listScore)).getExpandableListAdapter()
                .getGroupCount() == 0; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        ExpandableListView found = (ExpandableListView) search.findViewById(R.id.listScore);
        assertEquals(1, found.getExpandableListAdapter().getGroupCount());
        assertEquals("赵六", ((TextView) found.getExpandableListAdapter().getGroupView(0, false, null, found)
                .findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void individualAndTeamResultsGetTwoTabsAndTheTeamTabLooksUpTeams() throws Exception {
        server.answer("event", "76", SCORES.replace("\"team\":[]", "\"team\":["
                + "{\"rank\":\"1\",\"team\":\"飞驰车队\",\"num\":\"8\",\"score\":\"06:00:00\",\"integral\":\"9\"},"
                + "{\"rank\":\"2\",\"team\":\"山野车队\",\"num\":\"9\",\"score\":\"06:30:00\",\"integral\":\"6\"}]"));
        Intent intent = ActivityScoreSearchDetail.createIntent("31", null, "1", "环湖骑行赛", "0", "2");
        ActivityScoreSearchDetail results = Robolectric.buildActivity(ActivityScoreSearchDetail.class, intent)
                .setup().get();
        server.request(76);
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) results
                .findViewById(R.id.viewPage);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, results.findViewById(R.id.tabs).getVisibility());

        pages.setCurrentItem(1, false);
        results.findViewById(R.id.btSearch).performClick();
        Intent lookUp = shadowOf(results).getNextStartedActivity();
        assertEquals(ActivityScoreSearchDetailSearchTeam.class.getName(), lookUp.getComponent().getClassName());
        ActivityScoreSearchDetailSearchTeam teams = Robolectric.buildActivity(
                ActivityScoreSearchDetailSearchTeam.class, lookUp).setup().get();
        ((EditText) teams.findViewById(R.id.searchBar)).setText("山野");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        android.widget.ListView found = (android.widget.ListView) teams.findViewById(R.id.lvTeam);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("山野车队", ((TextView) found.getAdapter().getView(0, null, found)
                .findViewById(R.id.tvTeamName)).getText().toString());
    }

    @Test
    public void aCertifiedRiderClaimsAResultAndAnUncertifiedOneIsSentToCertification() throws Exception {
        // certified (3): the claim is confirmed, sent with the result's id and its button hidden
        server.answer("event", "76", SCORES.replace("\"cert_status\":1", "\"cert_status\":3")
                .replace("\"claim_flag\":\"0\"", "\"event_group_score_id\":\"501\",\"claim_flag\":\"0\""));
        server.answer("event", "259", "{\"result\":1,\"data\":{}}");
        View claim = firstClaimButton();
        claim.performClick();
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertEquals("501", server.request(259).getString("event_group_score_id"));
        assertEquals(View.GONE, claim.getVisibility());

        // not certified (0): the claim opens the certification screen and sends nothing
        server.reset();
        server.answer("event", "76", SCORES.replace("\"cert_status\":1", "\"cert_status\":0"));
        View notCertified = firstClaimButton();
        notCertified.performClick();
        assertEquals(com.renrebex.ofmy.ActivityAuthentication.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                        .getComponent().getClassName());
        server.settle();
        assertEquals(1, server.requests.size());
    }

    /** 铁三 → 成绩查询: 认领 → 是我的 on the first of two unclaimed results hides that result's 认领, not the other's. */
    @Test
    public void aTriathlonResultClaimedHidesItsOwnClaimButton() throws Exception {
        server.answer("event", "3", "{\"result\":1,\"data\":{\"cert_status\":3,\"score_state\":\"\",\"score\":["
                + "{\"rank\":\"1\",\"name\":\"王五\",\"num\":\"101\",\"score\":\"02:10:00\",\"integral\":\"5\","
                + "\"claim_flag_new\":\"0\",\"event_group_team_score_id\":\"601\",\"league\":\"\",\"sub_scores\":[]},"
                + "{\"rank\":\"2\",\"name\":\"赵六\",\"num\":\"102\",\"score\":\"02:20:00\",\"integral\":\"3\","
                + "\"claim_flag_new\":\"0\",\"event_group_team_score_id\":\"602\",\"league\":\"\",\"sub_scores\":[]}]}}");
        server.answer("event", "259", "{\"result\":1,\"data\":{}}");
        Intent intent = ActivityScoreSearchDetail.createIntent("41", null, "2", "铁人三项赛", "0", "2");
        ActivityScoreSearchDetail results = Robolectric.buildActivity(ActivityScoreSearchDetail.class, intent)
                .setup().get();
        server.request(3);
        // the two rows as the list binds them, one after the other
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.listScore);
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.claim);
        View second = list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.claim);

        first.performClick();
        com.afollestad.materialdialogs.MaterialDialog choices = (com.afollestad.materialdialogs.MaterialDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = choices.getListView();
        items.measure(0, 0);
        items.layout(0, 0, 480, 800);
        items.performItemClick(items.getChildAt(0), 0, 0);
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();

        assertEquals("601", server.request(259).getString("event_group_score_id"));
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    /** 铁三 → 成绩查询: a result with only two splits opens its breakdown with the other rows blank. */
    @Test
    public void aTriathlonResultWithFewerSplitsOpensItsBreakdown() throws Exception {
        server.answer("event", "3", "{\"result\":1,\"data\":{\"cert_status\":3,\"score_state\":\"\",\"score\":["
                + "{\"rank\":\"1\",\"name\":\"王五\",\"num\":\"101\",\"score\":\"02:10:00\",\"integral\":\"5\","
                + "\"claim_flag_new\":\"0\",\"league\":\"\",\"sub_scores\":["
                + "{\"name\":\"游泳\",\"value\":\"00:30:00\"},{\"name\":\"骑行\",\"value\":\"01:40:00\"}]}]}}");
        Intent intent = ActivityScoreSearchDetail.createIntent("41", null, "2", "铁人三项赛", "0", "2");
        ActivityScoreSearchDetail results = Robolectric.buildActivity(ActivityScoreSearchDetail.class, intent)
                .setup().get();
        server.request(3);
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.listScore);
        View breakdown = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);

        assertEquals("骑行", ((TextView) breakdown.findViewById(R.id.tvName2)).getText().toString());
        assertEquals("01:40:00", ((TextView) breakdown.findViewById(R.id.tvValue2)).getText().toString());
        assertEquals("", ((TextView) breakdown.findViewById(R.id.tvName3)).getText().toString());
    }

    /** The claim button of the first result of a category without stages. */
    private static View firstClaimButton() throws Exception {
        Intent intent = ActivityScoreSearchDetail.createIntent("31", null, "1", "环湖骑行赛", "0", "2");
        ActivityScoreSearchDetail results = Robolectric.buildActivity(ActivityScoreSearchDetail.class, intent)
                .setup().get();
        server.request(76);
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.listScore);
        return list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.claim);
    }
}
