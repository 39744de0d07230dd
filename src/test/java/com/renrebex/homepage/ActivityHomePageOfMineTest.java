package com.renrebex.homepage;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.Constans;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityScoreSearchDetail;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityMotifyRegistion;
import com.renrebex.ofmy.ActivityMyFollow;
import com.renrebex.ofmy.ActivityUserComment;
import com.renrebex.ofmy.ActivityUserDetail;
import com.renrebex.ofmy.ActivityUserShareItemDetail;
import com.renrebex.ofmy.equipment.ActivityBikeDetail;
import com.renrebex.ofmy.equipment.ActivityBikeLunjing;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.YetuServer;

/** A user's home page, as a moments row or a follower list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomePageOfMineTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String page(String userId, String friendFlag, String attentFlag, String routeFlag) {
        return "{\"result\":\"1\",\"data\":{\"user_id\":\"" + userId + "\",\"nickname\":\"阿飞\",\"user_name\":\"张飞\","
                + "\"is_public_realname\":\"1\",\"sex\":\"1\",\"friend_flag\":\"" + friendFlag + "\",\"attent_flag\":\""
                + attentFlag + "\",\"friend_num\":\"12\",\"fans_num\":\"12345\",\"total_dynamic\":\"7\",\"medal_num\":2,"
                + "\"history_flag\":\"1\",\"route_flag\":\"" + routeFlag + "\",\"opinion_flag\":\"1\",\"equip_flag\":\"1\","
                + "\"user_province\":\"浙江\",\"user_city\":\"杭州\",\"signature\":\"骑起来\",\"league\":\"西湖车队\","
                + "\"league_id\":\"3\",\"triathlon\":\"\",\"triathlon_id\":\"0\"}}";
    }

    static ActivityHomePageOfMine open(String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomePageOfMine.class);
        intent.putExtra("targetId", targetId);
        return Robolectric.buildActivity(ActivityHomePageOfMine.class, intent).setup().get();
    }

    @Test
    public void anotherUsersPageShowsTheProfileAndAFollowSendsTheFollow() {
        server.answer("user", "82", page("u2", "0", "0", "1"));
        ActivityHomePageOfMine activity = open("u2");
        TextView name = activity.findViewById(R.id.tvUserName);
        RecordingServer.await(() -> name.getText().length() > 0);

        assertEquals("u2", server.of("user", "82").get(0).params.optString("target_id"));
        assertEquals("阿飞(张飞)", name.getText().toString());
        assertEquals("西湖车队", ((TextView) activity.findViewById(R.id.tvTeam)).getText().toString());
        assertEquals("12.3k", ((TextView) activity.findViewById(R.id.tvScore)).getText().toString());
        TextView follow = activity.findViewById(R.id.tvAddFriend);
        assertEquals("关注", follow.getText().toString());

        server.answer("user", "41", "{\"result\":\"1\",\"data\":{\"attent_flag\":2}}");
        follow.performClick();
        RecordingServer.await(() -> !"关注".equals(follow.getText().toString()));
        RecordingServer.Request sent = server.of("user", "41").get(0);
        assertEquals("u2", sent.params.optString("target_id"));
        assertEquals("1", sent.params.optString("attent_flag"));
        assertEquals("相互关注", follow.getText().toString());
    }

    @Test
    public void beforeThePageHasLoadedAFollowAndTheMomentsCountDoNothing() throws Exception {
        server.answer("user", "82", "{\"result\":\"0\",\"msg\":\"网络不好\"}");
        ActivityHomePageOfMine activity = open("u2");
        server.settle();

        activity.findViewById(R.id.tvAddFriend).performClick();
        activity.findViewById(R.id.tvDynamicNotice).performClick();
        // no wait dialog is left over the page, and no follow is sent for a profile not known yet
        android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting == null || !waiting.isShowing());
        assertTrue(server.of("user", "41").isEmpty());
    }

    /** Opens the page's tab of this title, as tapping it does; the page's adapter holds its fragment. */
    static ActivityHomePageOfMine.InfoAdapter tab(ActivityHomePageOfMine activity, String title) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(titles(activity).indexOf(title), false);
        return (ActivityHomePageOfMine.InfoAdapter) pager.getAdapter();
    }

    /** The rows a list shows, laid out. */
    static String rowText(RecyclerView list, int position, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    static java.util.List<String> titles(ActivityHomePageOfMine activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void otherUsersHideTabsTheyTurnedOffButTheOwnerKeepsThemAndHisPageIsCached() {
        server.answer("user", "82", page("u2", "0", "1", "0"));
        ActivityHomePageOfMine other = open("u2");
        RecordingServer.await(() -> ((ViewPager) other.findViewById(R.id.viewpager)).getAdapter() != null);
        assertFalse(titles(other).contains("轨迹"));
        assertEquals("已关注", ((TextView) other.findViewById(R.id.tvAddFriend)).getText().toString());

        server.answer("user", "82", page("u1", "2", "0", "0"));
        ActivityHomePageOfMine mine = open("u1");
        RecordingServer.await(() -> ((ViewPager) mine.findViewById(R.id.viewpager)).getAdapter() != null);
        assertTrue(titles(mine).contains("轨迹"));
        assertEquals(View.GONE, mine.findViewById(R.id.tvAddFriend).getVisibility());
        assertTrue(PersistentUtil.getUserCacheSP().getString("my_homepage", "").contains("\"user_id\":\"u1\""));
    }

    @Test
    public void aFailedPageReloadsAndAFollowedUserWithoutMedalsOrHistoryIsShownAndUnfollowed() {
        server.answer("user", "82", "{\"result\":\"0\",\"msg\":\"网络不好\"}");
        ActivityHomePageOfMine activity = open("u2");
        View error = activity.findViewById(R.id.rlNetErrorContent);
        RecordingServer.await(() -> error.getVisibility() == View.VISIBLE);

        server.answer("user", "82", page("u2", "1", "1", "1").replace("\"medal_num\":2", "\"medal_num\":0")
                .replace("\"history_flag\":\"1\"", "\"history_flag\":\"0\""));
        error.findViewById(R.id.tvReloading).performClick();
        RecordingServer.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("[成就, 动态, 轨迹, 点评, 装备]", titles(activity).toString());
        TextView follow = activity.findViewById(R.id.tvAddFriend);
        assertEquals("已关注", follow.getText().toString());

        follow.performClick();
        RecordingServer.await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("0", server.of("user", "41").get(0).params.optString("attent_flag"));
    }

    @Test
    public void theAchievementsTabShowsTheUsersBikeRecordAndHidesEmptyParts() {
        server.answer("user", "82", page("u2", "0", "0", "1"));
        server.answer("user", "43", "{\"result\":\"1\",\"data\":{\"all_empty\":\"0\",\"achieve_tag\":[{\"achieve_type\":\"1\","
                + "\"achieve_times\":\"5\",\"achieve_integral\":\"120\",\"achieve_mileage\":\"300\"}],\"rank_info\":[],"
                + "\"integral_info\":{\"total\":\"0\",\"list\":[]},\"type_info\":{\"total\":\"0\",\"list\":[]},"
                + "\"type_speed\":[],\"level_info\":[],\"map_info\":{\"list\":[]}}}");
        ActivityHomePageOfMine activity = open("u2");
        RecordingServer.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        ActivityHomePageOfMine.InfoAdapter tabs = tab(activity, "成就");
        RecordingServer.await(() -> tabs.fragmentSuccess != null && tabs.fragmentSuccess.getView() != null
                && tabs.fragmentSuccess.getView().findViewById(R.id.progess).getVisibility() == View.GONE);
        View achievements = tabs.fragmentSuccess.getView();

        RecordingServer.Request sent = server.of("user", "43").get(0);
        assertEquals("u2", sent.params.optString("target_id"));
        // all years: no year sent
        assertFalse(sent.params.has("s_time"));
        assertEquals("5", ((TextView) achievements.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("120", ((TextView) achievements.findViewById(R.id.tv_score)).getText().toString());
        // no points, no ranks, no places: those parts are left out
        assertEquals(View.GONE, achievements.findViewById(R.id.rlRank).getVisibility());
        assertEquals(View.GONE, achievements.findViewById(R.id.rlLineChart).getVisibility());
        assertEquals(View.GONE, achievements.findViewById(R.id.rlMap).getVisibility());
    }

    @Test
    public void aYearWithRoadRanksShowsTheRoadTabThatAYearWithoutThemHid() throws Exception {
        String answer = "{\"result\":\"1\",\"data\":{\"all_empty\":\"0\",\"achieve_tag\":[],\"rank_info\":["
                + "{\"type\":\"1\",\"monthly_rank\":%s},{\"type\":\"2\",\"monthly_rank\":[{\"mouth\":\"3\",\"rank\":\"8\"}]}],"
                + "\"integral_info\":{\"total\":\"0\",\"list\":[]},\"type_info\":{\"total\":\"0\",\"list\":[]},"
                + "\"type_speed\":[],\"level_info\":[],\"map_info\":{\"list\":[]}}}";
        server.answer("user", "82", page("u2", "0", "0", "1"));
        server.answer("user", "43", String.format(answer, "[]"));
        ActivityHomePageOfMine activity = open("u2");
        RecordingServer.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        ActivityHomePageOfMine.InfoAdapter tabs = tab(activity, "成就");
        RecordingServer.await(() -> tabs.fragmentSuccess != null && tabs.fragmentSuccess.getView() != null
                && tabs.fragmentSuccess.getView().findViewById(R.id.progess).getVisibility() == View.GONE);
        View achievements = tabs.fragmentSuccess.getView();
        // all years: no road ranks, so the road tab is hidden
        assertEquals(View.GONE, achievements.findViewById(R.id.tvSortRoad).getVisibility());

        // the newest year has road ranks
        server.answer("user", "43", String.format(answer, "[{\"mouth\":\"5\",\"rank\":\"12\"}]"));
        achievements.findViewById(R.id.tvFilter).performClick();
        RecyclerView years = achievements.findViewById(R.id.recyclerview);
        rowText(years, 1, R.id.tv_filter_element_name); // lays the year grid out
        years.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_filter_element_name).performClick();
        server.settle();
        assertEquals(2, server.of("user", "43").size());
        assertEquals(View.VISIBLE, achievements.findViewById(R.id.tvSortRoad).getVisibility());
        assertEquals(View.VISIBLE, achievements.findViewById(R.id.imgRoad).getVisibility());
    }

    @Test
    public void theHistoryTabListsTheUsersEventsAndAGroupOpensItsResults() {
        server.answer("user", "82", page("u2", "0", "0", "1"));
        server.answer("league", "218", "{\"result\":1,\"data\":[{\"date\":\"2018\",\"info\":[{\"event_id\":\"9\","
                + "\"event_name\":\"千岛湖骑行赛\",\"event_type\":\"1\",\"time\":\"2018-03-12\",\"event_level\":\"1\","
                + "\"nickname\":\"阿飞\",\"groups\":[{\"event_group_id\":\"g1\",\"group_name\":\"公路组\",\"event_rank\":\"3\","
                + "\"intergal\":\"30\",\"score_type\":\"1\"}]}]}]}");
        ActivityHomePageOfMine activity = open("u2");
        RecordingServer.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        ActivityHomePageOfMine.InfoAdapter tabs = tab(activity, "历史");
        RecordingServer.await(() -> tabs.fragmentHistory != null && tabs.fragmentHistory.getView() != null);
        RecyclerView events = tabs.fragmentHistory.getView().findViewById(R.id.recyclerview_home);
        RecordingServer.await(() -> events.getAdapter().getItemCount() == 1);

        assertEquals("u2", server.of("league", "218").get(0).params.optString("target_id"));
        assertEquals("千岛湖骑行赛", rowText(events, 0, R.id.eventName));
        assertEquals("三月", rowText(events, 0, R.id.tv_month));
        ListView groups = events.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listEventDetail);
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("公路组", ((TextView) group.findViewById(R.id.tvGroupName)).getText().toString());
        group.performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityScoreSearchDetail.class.getName(), results.getComponent().getClassName());
        assertEquals("g1", results.getStringExtra("group_id"));
        assertEquals("千岛湖骑行赛", results.getStringExtra("event_name"));
        // the results screen picks out this user by his name
        assertEquals("阿飞", Constans.shouldSelectAchievementUserName);
    }

    @Test
    public void theMomentsTabListsTheUsersPostsFiveAPage() {
        server.answer("user", "82", page("u2", "0", "0", "1"));
        server.answer("user", "15", "{\"result\":\"1\",\"data\":[{\"dynamic_id\":\"d1\",\"item_type\":\"1\",\"file_type\":\"1\",\"file_url\":[],"
                + "\"user_id\":\"u2\",\"nickname\":\"阿飞\",\"content\":\"第一次环湖\",\"user_news_num\":\"1\"}]}");
        ActivityHomePageOfMine activity = open("u2");
        RecordingServer.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        ActivityHomePageOfMine.InfoAdapter tabs = tab(activity, "动态");
        RecordingServer.await(() -> tabs.fragmentDynamic != null && tabs.fragmentDynamic.getView() != null);
        RecyclerView posts = tabs.fragmentDynamic.getView().findViewById(R.id.recyclerview_home);
        RecordingServer.await(() -> !server.of("user", "15").isEmpty() && posts.getAdapter().getItemCount() > 0);

        RecordingServer.Request sent = server.of("user", "15").get(0);
        assertEquals("u2", sent.params.optString("target_id"));
        assertEquals("1", sent.params.optString("page_index"));
        assertEquals("5", sent.params.optString("page_size"));
        assertEquals("第一次环湖", rowText(posts, 0, R.id.txtShareDetail));
    }

    @Test
    public void aPostWhoseDetailDidNotLoadStillOpensItsCommentEditor() {
        server.answer("user", "16", "{\"result\":\"2\",\"msg\":\"busy\"}");
        // as a gallery photo's comment count opens its post
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserShareItemDetail.class);
        intent.putExtra("UserNewsId", "d1");
        intent.putExtra("ZanNum", 2);
        intent.putExtra("userId", "u1");
        ActivityUserShareItemDetail detail = Robolectric.buildActivity(ActivityUserShareItemDetail.class, intent).setup().get();
        server.await("user", "16");

        detail.findViewById(R.id.llComment).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityUserComment.class.getName(), comment.getComponent().getClassName());
        assertEquals("d1", comment.getStringExtra("userNewsId"));
    }

    @Test
    public void theMedalTabListsTheUsersMedals() {
        server.answer("user", "82", page("u2", "0", "0", "1"));
        server.answer("user", "204", "{\"result\":\"1\",\"data\":[{\"name\":\"环湖骑行\",\"create_at\":\"1500000000\"},"
                + "{\"name\":\"百公里\",\"create_at\":\"1500000000\"}]}");
        ActivityHomePageOfMine activity = open("u2");
        RecordingServer.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        ActivityHomePageOfMine.InfoAdapter tabs = tab(activity, "勋章");
        RecordingServer.await(() -> tabs.fragmentMedal != null && tabs.fragmentMedal.getView() != null);
        RecyclerView medals = tabs.fragmentMedal.getView().findViewById(R.id.recyclerview_home);
        RecordingServer.await(() -> medals.getAdapter().getItemCount() == 2);
        assertEquals("u2", server.of("user", "204").get(0).params.optString("target_id"));
        assertEquals("百公里", rowText(medals, 1, R.id.tv_game_name));
    }

    /** The 装备 tab of the page, once its list holds the given number of rows. */
    private RecyclerView gear(ActivityHomePageOfMine activity, int rows) {
        RecordingServer.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        ActivityHomePageOfMine.InfoAdapter tabs = tab(activity, "装备");
        RecordingServer.await(() -> tabs.fragmentEquipment != null && tabs.fragmentEquipment.getView() != null);
        RecyclerView gear = tabs.fragmentEquipment.getView().findViewById(R.id.recyclerView);
        RecordingServer.await(() -> gear.getAdapter().getItemCount() == rows);
        return gear;
    }

    @Test
    public void theGearTabListsTheUsersEquipment() {
        server.answer("user", "82", page("u2", "0", "0", "1"));
        server.answer("user", "74", "{\"result\":\"1\",\"data\":[{\"type\":\"1\",\"name\":\"\",\"brand\":\"捷安特\","
                + "\"comeback_flag\":\"1\"},{\"type\":\"6\",\"custom_flag\":\"1\",\"name\":\"队服\",\"comeback_flag\":\"0\"}]}");
        ActivityHomePageOfMine activity = open("u2");
        RecyclerView gear = gear(activity, 2);
        assertEquals("u2", server.of("user", "74").get(0).params.optString("target_id"));
        // a bike with no name shows its brand; the retired jersey says so
        assertEquals("捷安特", rowText(gear, 0, R.id.tvEquipmentName));
        assertEquals("队服", rowText(gear, 1, R.id.tvEquipmentName));
        assertEquals("已退役", rowText(gear, 1, R.id.tvEquipmentState));
    }

    @Test
    public void theOwnerRetiresABikeWhichMovesToTheEndOfHisGear() {
        server.answer("user", "82", page("u1", "2", "0", "1"));
        server.answer("user", "74", "{\"result\":\"1\",\"data\":["
                + "{\"user_equipment_id\":\"e1\",\"type\":\"1\",\"name\":\"公路车\",\"comeback_flag\":\"1\"},"
                + "{\"user_equipment_id\":\"e2\",\"type\":\"1\",\"name\":\"山地车\",\"comeback_flag\":\"1\"},"
                + "{\"user_equipment_id\":\"e3\",\"type\":\"6\",\"custom_flag\":\"1\",\"name\":\"队服\",\"comeback_flag\":\"0\"}]}");
        ActivityHomePageOfMine activity = open("u1");
        RecyclerView gear = gear(activity, 3);
        rowText(gear, 0, R.id.tvEquipmentName);

        // long press: retire or delete; retire, then confirm
        gear.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(menu.getListView().getAdapter().getView(0, null, menu.getListView()), 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        RecordingServer.await(() -> !server.of("user", "75").isEmpty() && "公路车".equals(rowText(gear, 2, R.id.tvEquipmentName)));

        RecordingServer.Request sent = server.of("user", "75").get(0);
        assertEquals("e1", sent.params.optString("user_equipment_id"));
        assertEquals("0", sent.params.optString("come_back_type"));
        assertEquals("山地车", rowText(gear, 0, R.id.tvEquipmentName));
        assertEquals("队服", rowText(gear, 1, R.id.tvEquipmentName));
        assertEquals("已退役", rowText(gear, 2, R.id.tvEquipmentState));
        assertEquals(3, gear.getAdapter().getItemCount());
    }

    @Test
    public void theOwnerOpensABikeWhoseWheelRowOffersItsWheelSizes() {
        server.answer("user", "82", page("u1", "2", "0", "1"));
        server.answer("user", "74", "{\"result\":\"1\",\"data\":[{\"user_equipment_id\":\"e1\",\"type\":\"2\",\"name\":\"山地车\","
                + "\"comeback_flag\":\"1\",\"diameter\":\"207\",\"lunjing\":[{\"equipment_params_1\":\"26\",\"equipment_params_2\":\"559\","
                + "\"equipment_params_3\":\"207\"},{\"equipment_params_1\":\"29\",\"equipment_params_2\":\"622\",\"equipment_params_3\":\"229\"}]}]}");
        ActivityHomePageOfMine activity = open("u1");
        RecyclerView gear = gear(activity, 1);
        rowText(gear, 0, R.id.tvEquipmentName);

        gear.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityBikeDetail detail = Robolectric.buildActivity(ActivityBikeDetail.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.rlRoundRadius).performClick();
        ActivityBikeLunjing wheels = Robolectric.buildActivity(ActivityBikeLunjing.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ListView) wheels.findViewById(R.id.lvLunjing)).getAdapter().getCount());
    }

    @Test
    public void withTheServerStandInOnesOwnPageOffersEditingAndAnothersShowsHisPointsByKindOfRace() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1002");
        try {
            ActivityHomePageOfMine own = open("1002");
            TextView name = own.findViewById(R.id.tvUserName);
            RecordingServer.await(() -> name.getText().length() > 0);
            assertEquals("山野", name.getText().toString());
            assertEquals(View.VISIBLE, own.findViewById(R.id.tvEdit).getVisibility());
            assertEquals(View.GONE, own.findViewById(R.id.tvAddFriend).getVisibility());
            // 编辑资料, then 报名资料: the form of her own entrant, who is in her order
            own.findViewById(R.id.tvEdit).performClick();
            ActivityUserDetail profile = Robolectric.buildActivity(ActivityUserDetail.class, shadowOf(own).getNextStartedActivity()).setup().get();
            profile.findViewById(R.id.llUserRegistrationInformation).performClick();
            ActivityMotifyRegistion form = Robolectric.buildActivity(ActivityMotifyRegistion.class,
                    shadowOf(profile).getNextStartedActivity()).setup().get();
            TextView realName = form.findViewById(R.id.etName);
            RecordingServer.await(() -> realName.getText().length() > 0);
            assertEquals("山野", realName.getText().toString());

            ActivityHomePageOfMine other = open("1001");
            TextView otherName = other.findViewById(R.id.tvUserName);
            RecordingServer.await(() -> otherName.getText().length() > 0);
            assertEquals("骑行者", otherName.getText().toString());
            assertEquals(View.VISIBLE, other.findViewById(R.id.tvAddFriend).getVisibility());
            ActivityHomePageOfMine.InfoAdapter tabs = tab(other, "成就");
            RecordingServer.await(() -> tabs.fragmentSuccess != null && tabs.fragmentSuccess.getView() != null
                    && tabs.fragmentSuccess.getView().findViewById(R.id.progess).getVisibility() == View.GONE);
            View achievements = tabs.fragmentSuccess.getView();
            // his one claimed result is of a road race: road, mountain and downhill points
            assertEquals("60", ((TextView) achievements.findViewById(R.id.tvRoadRank)).getText().toString());
            assertEquals("0", ((TextView) achievements.findViewById(R.id.tvMontainRank)).getText().toString());
            assertEquals("0", ((TextView) achievements.findViewById(R.id.tvGodownRank)).getText().toString());
            // his review is listed, and a user who has reviews is not asked to go and review
            ActivityHomePageOfMine.InfoAdapter reviewTab = tab(other, "点评");
            RecordingServer.await(() -> reviewTab.fragmentOpinion != null && reviewTab.fragmentOpinion.getView() != null
                    && !((com.chad.library.adapter.base.BaseQuickAdapter<?>) ((RecyclerView) reviewTab.fragmentOpinion.getView()
                    .findViewById(R.id.recyclerView)).getAdapter()).getData().isEmpty());
            assertEquals(View.GONE, reviewTab.fragmentOpinion.getView().findViewById(R.id.btnGo).getVisibility());
            // the collapsed title counts his review, his one result and his gear (none)
            TextView count = other.findViewById(R.id.tvCenterTitleTwo);
            assertEquals("1 次点评", count.getText().toString());
            tab(other, "历史");
            assertEquals("1 次参赛", count.getText().toString());
            tab(other, "装备");
            assertEquals("0 装备", count.getText().toString());
        } finally {
            YetuServer.stop();
        }
    }

    @Test
    public void withTheServerStandInAUserWhoFollowsBackShowsAsAMutualFollow() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        try {
            // 我的 → 主页 → 关注 → 山野, who follows 骑行者 back
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tabMine).performClick();
            RecordingServer.await(() -> main.findViewById(R.id.rlPersonDetail) != null);
            main.findViewById(R.id.rlPersonDetail).performClick();
            ActivityHomePageOfMine own = Robolectric.buildActivity(ActivityHomePageOfMine.class, shadowOf(main).getNextStartedActivity()).setup().get();
            RecordingServer.await(() -> ((TextView) own.findViewById(R.id.tvUserName)).getText().length() > 0);
            own.findViewById(R.id.tvDistance).performClick();
            ActivityMyFollow follows = Robolectric.buildActivity(ActivityMyFollow.class, shadowOf(own).getNextStartedActivity()).setup().get();
            ListView list = ((PullToRefreshListView) follows.findViewById(R.id.lv_my_follows)).getRefreshableView();
            RecordingServer.await(() -> list.findViewById(R.id.tv_name) != null);
            TextView name = list.findViewById(R.id.tv_name);
            assertEquals("山野", name.getText().toString());
            list.performItemClick(name, list.getPositionForView(name), 0);
            ActivityHomePageOfMine page = Robolectric.buildActivity(ActivityHomePageOfMine.class, shadowOf(follows).getNextStartedActivity()).setup().get();
            TextView follow = page.findViewById(R.id.tvAddFriend);
            RecordingServer.await(() -> ((TextView) page.findViewById(R.id.tvUserName)).getText().length() > 0);
            assertEquals("相互关注", follow.getText().toString());
        } finally {
            YetuServer.stop();
        }
    }
}
