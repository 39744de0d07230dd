/*
 * Builds the discover tab, which has a looping banner carousel fed by a banner-list request and a
 * set of section entries (news, video, activities, nearby teams, feed) whose markers come from a
 * discover request. onCreateView inflates the layout, initView wires the views and opens per-user
 * preferences, and then the banner request starts, while onResume repeats the discover request on
 * every resume. Banner responses fill bannerEntities, which the adapter, setBannerInfo and the
 * touch handler all read by pager position modulo list size. banneRunnable advances the pager
 * every 3 seconds on mHandler. Clicking a section saves that section's server timestamp so its
 * marker stays hidden until the timestamp changes.
 */
package com.renrebex.mainframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityLocalTeam;
import com.renrebex.discover.ActivityActivitiesDetail;
import com.renrebex.discover.ActivityDiscoverMessage;
import com.renrebex.discover.ActivityInfoMain;
import com.renrebex.discover.ActivityMovingRound;
import com.renrebex.discover.ActivityVideoListNineVersion;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.EventBannerEntity;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.FragmentEventBanner;
import com.renrebex.message.ClubAddActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.ChildViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行圈
 */
public class FragmentDiscover extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    protected boolean clear2refresh;
    private View new11;//周边球队下一行的小红点
    /**
     * Gates autoRun, so the carousel runnable is posted only while this is true; the runnable
     * clears it on its first tick and onResume sets it again.
     */
    private boolean isFirstRun = true;
    /**
     * Host activity captured in onCreateView; onClick and the banner touch handler use it for
     * analytics events and intents.
     */
    private Activity context;
    private LinearLayout llTest;//开发测试
    /**
     * Parsed discover response and its sections, all replaced on each discover response; any
     * section can be null when the response lacks it, which onClick and RefreshDiscover check for
     * news, video, activities and both feed sections.
     */
    private EntityDiscover entityDiscover;
    private EntityDiscover.New_activity new_activity;
    private EntityDiscover.New_dynamic new_dynamic;
    private EntityDiscover.New_dynamic_v2 new_dynamic_v2;
    private EntityDiscover.New_news new_news;
    private EntityDiscover.New_video new_video;
    /**
     * Inserted between two string resources to form the nearby-team label.
     */
    private String near_league;
    private RelativeLayout llEvent;//活动圈
    private RelativeLayout llInfo;//农情动态
    private RelativeLayout llLocationTeam;//周边球队
    private RelativeLayout llVideo;//骑行视频
    private RelativeLayout llActivities;//最新活动
    private TextView tvSuccessContent;//农情动态联合提供
    private TextView tvShipin;//最新视频
    private TextView tvDiscover;//活动圈显示消息的条数
    private TextView tvActivity;//最新活动
    private TextView tv_team;//周边球队
    private ImageView imgHead;//活动圈头像
    private View tvfaxianTip;//活动圈的红点
    private View tvSuccessTipRed;//农情动态的new
    private View tvVideoTip;//骑行视频的new

    private ImageLoader imageLoader;
    /**
     * Per-user store of the last seen timestamps; the editor writes them with commit when a
     * section is clicked.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * 广告的图片
     */
    private ChildViewPager childViewPager;
    /**
     * banner上面小数字对应的point
     */
    private ArrayList<ImageView> dotArrayList;
    /**
     * 广告文字
     */
    private TextView txtEvent;
    /**
     * Shared by the adapter, setBannerInfo and the touch handler; created empty in initView and
     * refilled in place (clear then addAll), so every reader keeps the same list reference.
     */
    private ArrayList<EventBannerEntity> bannerEntities;
    private BannerAdapter pagerAdapter;
    private RelativeLayout rlBanner;
    /**
     * True while the user drags the pager or while the fragment is paused; banneRunnable skips its
     * page change but still reschedules itself.
     */
    private boolean isDragging;
    /**
     * 广告默认的时效性
     */
    private String status = "99";
    /**
     * Created in initView on the thread running onCreateView, so posted carousel ticks run on that
     * thread's looper, the UI thread.
     */
    Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the second inflate below throws InflateException, v keeps this first inflated view,
        // so initView still receives a view.
        View v = inflater.inflate(R.layout.tab_discover, container, false);
        if (null != v) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (null != parent) {
                parent.removeView(v);
            }
        }
        try {
            v = inflater.inflate(R.layout.tab_discover, container, false);
        } catch (InflateException exception) {
        }

        // Must be set before any listener can fire, since onClick and the touch handler pass it to
        // analytics and intents.
        context = getActivity();
        initView(v);
        // Runs only here, so banners load once per view creation, while discover data reloads on
        // every onResume.
        getBannerList(status);
        Button test = (Button) v.findViewById(R.id.test);
        // The button is hidden right away; its listener would open the discover message screen.
        test.setVisibility(View.GONE);
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityDiscoverMessage.class);
                startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Looks up every section view and registers this fragment as their click listener, then opens
     * preferences and builds the banner pager.
     */
    private void initView(View view) {
        llEvent = (RelativeLayout) view.findViewById(R.id.llEvent);
        llEvent.setOnClickListener(this);
        llInfo = (RelativeLayout) view.findViewById(R.id.llInfo);
        llInfo.setOnClickListener(this);
        llLocationTeam = (RelativeLayout) view.findViewById(R.id.llLocationTeam);
        llLocationTeam.setOnClickListener(this);
        llVideo = (RelativeLayout) view.findViewById(R.id.llVideo);
        llVideo.setOnClickListener(this);
        llActivities = (RelativeLayout) view.findViewById(R.id.llActivities);
        llActivities.setOnClickListener(this);
        llTest = (LinearLayout) view.findViewById(R.id.llTest);
        llTest.setOnClickListener(this);
        rlBanner = (RelativeLayout) view.findViewById(R.id.rlBanner);
        // The list and handler must exist before initBanner and before any banner response, which
        // both read them.
        bannerEntities = new ArrayList<>();
        mHandler = new Handler();
        tvDiscover = (TextView) view.findViewById(R.id.tvDiscover);
        tvSuccessContent = (TextView) view.findViewById(R.id.tvSuccessContent);
        tvShipin = (TextView) view.findViewById(R.id.tvShipin);
        tvActivity = (TextView) view.findViewById(R.id.tvActivity);
        tv_team = (TextView) view.findViewById(R.id.tv_team);

        imageLoader = ImageLoader.getInstance();//骑行团的头像
        imgHead = (ImageView) view.findViewById(R.id.imgHead);
        tvfaxianTip = view.findViewById(R.id.tvfaxianTip);
        tvSuccessTipRed = view.findViewById(R.id.tvSuccessTipRed);
        tvVideoTip = view.findViewById(R.id.tvVideoTip);
        new11 = view.findViewById(R.id.new11);


        //使用sharedPreferences保存这些信息，如果不同就代表该条数据发生了改变
        sharedPreferences = getActivity().getSharedPreferences("discoveSave4" + YetuApplication.getCurrentUserAccount().getUseId(), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Called last because the pager setup reads bannerEntities and the views found above.
        initBanner(view);
    }

    @Override
    public void onClick(View v) {
        // Each case logs an analytics event, then starts the section's screen.
        Intent intent;
        switch (v.getId()) {
            case R.id.llEvent://活动圈
                HashMap<String, String> paramEvent = new HashMap<>();
                // String concatenation turns a null section into the text null instead of
                // throwing.
                paramEvent.put("feeds", "" + new_dynamic);
                MobclickAgent.onEvent(context, "discovery_moment", paramEvent);// 发现--活动圈埋点
                intent = new Intent();
                // Can be null when the discover response has not arrived yet or lacked this
                // section.
                intent.putExtra("new_dynamic_v2", new_dynamic_v2);
                intent.setClass(getActivity(), ActivityMovingRound.class);
                startActivity(intent);
                break;
            case R.id.llInfo://农情动态
                MobclickAgent.onEvent(context, "discovery_news");// 发现--农情动态埋点
                if (new_news != null) {
                    // Saving the timestamp makes RefreshDiscover treat this news item as seen
                    // until the server sends a different timestamp; the markers are hidden at once
                    // without waiting for a refresh.
                    editor.putString("news_time", new_news.getTimestamp());
                    // commit writes synchronously, so the value is stored before the next screen
                    // starts.
                    editor.commit();
                    tvSuccessContent.setVisibility(View.GONE);
                    tvSuccessTipRed.setVisibility(View.GONE);
                    startActivity(new Intent(context, ActivityInfoMain.class));
                } else {
                    startActivity(new Intent(context, ActivityInfoMain.class));
                }
                break;
            case R.id.llLocationTeam://周边球队
                MobclickAgent.onEvent(context, "discovery_nearByTeam");// 发现--周边球队埋点
                startActivity(new Intent(context, ActivityLocalTeam.class));
                break;
            case R.id.llVideo://骑行视频
                MobclickAgent.onEvent(context, "discovery_vedio");// 发现--骑行视频埋点
                if (new_video != null) {
                    // Same seen-timestamp rule as news, under the video_time key.
                    editor.putString("video_time", new_video.getTimestamp());
                    editor.commit();
                    tvShipin.setVisibility(View.GONE);
                    tvVideoTip.setVisibility(View.GONE);
                    startActivity(new Intent(context, ActivityVideoListNineVersion.class));
                } else {
                    startActivity(new Intent(context, ActivityVideoListNineVersion.class));
                }
                break;
            case R.id.llActivities://最新活动
                MobclickAgent.onEvent(context, "discovery_activity");
                if (new_activity != null) {
                    // Same seen-timestamp rule, under activity_time; here the marker is new11
                    // beside the nearby-team row.
                    editor.putString("activity_time", new_activity.getTimestamp());
                    editor.commit();
                    tvActivity.setVisibility(View.GONE);
                    new11.setVisibility(View.GONE);
                    startActivity(new Intent(context, ActivityActivitiesDetail.class));
                } else {
                    startActivity(new Intent(context, ActivityActivitiesDetail.class));
                }
                break;
            case R.id.llTest://开发测试
                ClubAddActivity.enterActivity(context);
                break;
        }
    }

    /**
     * 初始化广告页面
     */
    private void initBanner(View view) {
        childViewPager = (ChildViewPager) view.findViewById(R.id.childViewPager);
        ImageView chang1 = (ImageView) view.findViewById(R.id.imgDot1);
        ImageView chang2 = (ImageView) view.findViewById(R.id.imgDot2);
        ImageView chang3 = (ImageView) view.findViewById(R.id.imgDot3);
        ImageView chang4 = (ImageView) view.findViewById(R.id.imgDot4);
        txtEvent = (TextView) view.findViewById(R.id.txtEvent);

        // The four dot views are added twice, so indexes 0 to 3 and 4 to 7 hold the same dots;
        // setBannerInfo addresses this list by banner index.
        dotArrayList = new ArrayList<>();
        dotArrayList.add(chang1);
        dotArrayList.add(chang2);
        dotArrayList.add(chang3);
        dotArrayList.add(chang4);
        dotArrayList.add(chang1);
        dotArrayList.add(chang2);
        dotArrayList.add(chang3);
        dotArrayList.add(chang4);

        childViewPager.setOnPageChangeListener(this);
        // Maps the pager's virtual position to a banner with getCurrentItem() modulo the banner
        // count; e.g. position 6667 with 3 banners gives 6667 % 3 = 1, the second banner.
        childViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                Intent intentURL = new Intent(getActivity(), ActivityUserRecommendedPrize.class);
                int bannerAcount = bannerEntities.size();
                HashMap<String, String> param = new HashMap<>();
                param.put("action", "" + childViewPager.getCurrentItem() % bannerAcount);
                MobclickAgent.onEvent(context, "discovery_banner", param);// 发现--banner埋点
                // With two or more banners, a non-null active_url opens the web prize screen with
                // title, url and type; otherwise the event detail screen gets event_id and status.
                if (bannerAcount > 1) {
                    String url = bannerEntities.get(childViewPager.getCurrentItem() % bannerAcount).getActive_url();
                    String event_id = bannerEntities.get(childViewPager.getCurrentItem() % bannerAcount).getEvent_id();
                    String type = bannerEntities.get(childViewPager.getCurrentItem() % bannerAcount).getType();
                    if (url != null) {
                        intentURL.putExtra("title", bannerEntities.get(childViewPager.getCurrentItem() % bannerAcount).getName());
                        intentURL.putExtra("url", url);
                        intentURL.putExtra("type", type);
                        startActivity(intentURL);
                    } else {
                        intent.putExtra("event_id", event_id);
                        intent.putExtra("status", status);
                        startActivity(intent);
                    }
                } else {
                    // With one banner the test differs: the url screen opens unless active_url
                    // equals the empty string, and the event screen also gets a src label.
                    String url = bannerEntities.get(0).getActive_url();
                    String event_id = bannerEntities.get(0).getEvent_id();
                    String type = bannerEntities.get(0).getType();
                    if (!"".equals(url)) {
                        intentURL.putExtra("title", bannerEntities.get(0).getName());
                        intentURL.putExtra("url", url);
                        intentURL.putExtra("type", type);
                        startActivity(intentURL);
                    } else {
                        intent.putExtra("event_id", event_id);
                        intent.putExtra("status", status);
                        intent.putExtra("src", "骑行圈");
                        startActivity(intent);
                    }
                }
            }
        });
        // Hidden until a banner response with at least one entry arrives.
        childViewPager.setVisibility(View.GONE);
        childViewPager.setOffscreenPageLimit(1);
        // The child fragment manager ties banner page fragments to this fragment's lifecycle.
        FragmentManager manager = getChildFragmentManager();
        childViewPager.setAdapter(null);
        pagerAdapter = new BannerAdapter(manager);
        childViewPager.setAdapter(pagerAdapter);
    }

    /**
     * 布置轮播图的展示信息
     */
    void setBannerInfo() {

        // Called after each banner response and on every scroll callback; returning early on an
        // empty list keeps the modulo below from dividing by zero.
        int count = bannerEntities.size();
        if (count == 0)
            return;
        // E.g. pager item 6668 with 3 banners gives 6668 % 3 = 2, so the third dot turns green and
        // the caption shows the third banner's name.
        int currentIndex = childViewPager.getCurrentItem() % count;
        // Dots are revealed only while the first is not visible, and only the first count entries
        // are touched.
        if (dotArrayList.get(0).getVisibility() != View.VISIBLE) {
            for (int i = 0; i < count; i++) {
                dotArrayList.get(i).setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                dotArrayList.get(i).setImageResource(R.drawable.dot_green);
            } else {
                dotArrayList.get(i).setImageResource(R.drawable.dot_white);
            }
        }

        if (count > 0) {
            txtEvent.setText(bannerEntities.get(currentIndex).getName());
        }
    }

    /**
     * Reposts itself every 3000 ms, so once started it runs until onDestroy removes it; each tick
     * with two or more banners and no drag moves to the next virtual page.
     */
    Runnable banneRunnable = new Runnable() {

        @Override
        public void run() {
            // Clearing the flag stops autoRun from posting a second copy until onResume sets it
            // again.
            isFirstRun = false;
            if (isDragging == false) { //滑动就不进行动画了~
                int cIndex = childViewPager.getCurrentItem();
                if (bannerEntities.size() == 1 || bannerEntities.size() == 0) {

                } else {
                    // E.g. 6666 becomes 6667; the modulo wraps 99998 to 0.
                    cIndex = (cIndex + 1) % 99999;
                    childViewPager.setCurrentItem(cIndex);
                }
            }
            mHandler.postDelayed(this, 3000);
        }
    };

    /**
     * Posts the runnable at once, and only while isFirstRun is true.
     */
    void autoRun() {
        if (isFirstRun) {
            mHandler.post(banneRunnable);
        }
    }

    /**
     * 得到banner的广告信息
     */
    void getBannerList(String status) {
        Map<Object, Object> params = new HashMap<>();
        params.put("type", "8");
        // Integer.valueOf throws NumberFormatException on a non-numeric status before any request
        // is made.
        params.put("status", Integer.valueOf(status));
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().getBannerList(getBannerListen, params);
    }

    /**
     * Parses the data array with Gson into EventBannerEntity objects, refills bannerEntities,
     * shows or hides the banner area, updates dots and caption, refreshes the adapter and starts
     * the carousel if it is not running.
     */
    BasicHttpListener getBannerListen = new BasicHttpListener() {
        private JSONArray jsonArray;

        @Override
        public void onHttpSuccess(String str) {
        }

        @Override
        public void onSuccess(JSONObject obj) {
            try {
                // On a JSONException the trace is printed and jsonArray keeps its previous value.
                jsonArray = obj.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            ArrayList<EventBannerEntity> entity = gson.fromJson(jsonArray.toString(), new TypeToken<List<EventBannerEntity>>() {
            }.getType());
            bannerEntities.clear();
            bannerEntities.addAll(entity);
            if (bannerEntities.size() > 0) {
                childViewPager.setVisibility(View.VISIBLE);
                rlBanner.setVisibility(View.VISIBLE);
                if (bannerEntities.size() > 1) {
                    // Starting near the middle lets the user swipe backward for thousands of
                    // pages; 6666 divides evenly by 2, 3 and 6, so those banner counts start on
                    // the first banner.
                    childViewPager.setCurrentItem(6666);
                }
            } else {
                childViewPager.setVisibility(View.GONE);
                rlBanner.setVisibility(View.GONE);
            }
            setBannerInfo();
            pagerAdapter.notifyDataSetChanged();
            // autoRun checks the same flag; the carousel starts only once per resume.
            if (isFirstRun) {
                autoRun();
            }
        }
    };

    /**
     * 发现页面的数据
     */
    private void getDisCover() {
        // Called from onResume, so section markers refresh every time the tab resumes.
        Map<Object, Object> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().getDiscover(getdiscover, params);
    }

    /**
     * Parses the data object with Gson into EntityDiscover, copies each section into fields, then
     * RefreshDiscover updates the views.
     */
    BasicHttpListener getdiscover = new BasicHttpListener() {

        private JSONObject data;

        @Override
        public void onHttpSuccess(String str) {

        }

        @Override
        public void onSuccess(JSONObject obj) {
            try {
                data = obj.getJSONObject("data");
            } catch (JSONException e) {
                // On a JSONException the error is logged and data keeps its previous value.
                YetuLog.e(e);
            }

            Gson gson = new Gson();
            entityDiscover = gson.fromJson(data.toString(), EntityDiscover.class);
            new_news = entityDiscover.getNew_news();
            new_activity = entityDiscover.getNew_activity();
            new_dynamic = entityDiscover.getNew_dynamic();
            new_dynamic_v2 = entityDiscover.getNew_dynamic_v2();
            new_video = entityDiscover.getNew_video();
            near_league = entityDiscover.getNear_league();
            RefreshDiscover();
        }
    };

    /**
     * 发现页面的数据
     */
    private void RefreshDiscover() {
        // A section is flagged as new when the server timestamp differs from the one saved on the
        // last click; the default "0" flags everything the first time. Sections missing from the
        // response are skipped.
        if (new_news != null && !sharedPreferences.getString("news_time", "0").equals(new_news.getTimestamp())) {
            tvSuccessContent.setVisibility(View.VISIBLE);
            tvSuccessTipRed.setVisibility(View.VISIBLE);
            // Titles are cut to at most six characters and an ellipsis is always appended; a
            // 4-character title keeps all 4, a 10-character title keeps its first 6.
            tvSuccessContent.setText(new_news.getTitle().substring(0, Math.min(6, new_news.getTitle().length())) + "...");
        }
        if (new_video != null && !sharedPreferences.getString("video_time", "0").equals(new_video.getTimestamp())) {
            tvShipin.setVisibility(View.VISIBLE);
            tvVideoTip.setVisibility(View.VISIBLE);
            tvShipin.setText(new_video.getTitle().substring(0, Math.min(6, new_video.getTitle().length())) + "...");
        }
        if (new_activity != null && !sharedPreferences.getString("activity_time", "0").equals(new_activity.getTimestamp())) {
            tvActivity.setText(new_activity.getTitle().substring(0, Math.min(6, new_activity.getTitle().length())) + "...");
            new11.setVisibility(View.VISIBLE);
            tvActivity.setVisibility(View.VISIBLE);
        }
        tv_team.setText(getString(R.string.nearby1) + near_league + getString(R.string.nearby2));

        if (new_dynamic != null && !sharedPreferences.getString("dynamic_time", "0").equals(new_dynamic.getTimestamp())) {
            String cur_num = new_dynamic.getCur_num();
            String cur_num_ago = sharedPreferences.getString("cur_num", "0");
            int cha = Integer.parseInt(cur_num) - Integer.parseInt(cur_num_ago);
        }
        // The count, avatar and red dot show only when the feed section has a non-empty user icon
        // URL; otherwise all three are hidden, including when the section is absent.
        if (new_dynamic_v2 != null) {
            if (new_dynamic_v2.getUser_icon().length() > 0) {
                tvDiscover.setVisibility(View.VISIBLE);
                imgHead.setVisibility(View.VISIBLE);
                tvfaxianTip.setVisibility(View.VISIBLE);
                tvDiscover.setText(new_dynamic_v2.getMsg_num());
                // Loads the avatar asynchronously with the application's shared person display
                // options.
                imageLoader.displayImage(new_dynamic_v2.getUser_icon(), imgHead, YetuApplication.optionsPerson);
            } else {
                tvDiscover.setVisibility(View.GONE);
                imgHead.setVisibility(View.GONE);
                tvfaxianTip.setVisibility(View.GONE);
            }
        } else {
            tvDiscover.setVisibility(View.GONE);
            imgHead.setVisibility(View.GONE);
            tvfaxianTip.setVisibility(View.GONE);
        }
    }

    /**
     * The scheduled runnable stays on the handler while paused; setting isDragging makes its ticks
     * skip page changes.
     */
    @Override
    public void onPause() {
        isDragging = true;
        MobclickAgent.onPageEnd("发现页面"); // 统计页面
        super.onPause();
    }

    /**
     * Clears the drag flag so the carousel advances again, re-arms isFirstRun and reloads discover
     * data.
     */
    @Override
    public void onResume() {
        isDragging = false;
        isFirstRun = true;
        getDisCover();
        MobclickAgent.onPageStart("发现页面");
        super.onResume();
    }

    /**
     * Removes pending carousel ticks so the handler stops touching the pager once the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(banneRunnable);
        super.onDestroy();
    }

    /**
     * Dragging pauses auto-advance and only IDLE resumes it; SETTLING leaves the flag unchanged.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isDragging = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                isDragging = false;
                break;
        }
    }

    /**
     * Runs on every scroll frame, so dots and caption follow the page during both swipes and
     * auto-advance.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setBannerInfo();
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Serves a virtual list: with two or more banners it reports 999999 pages and maps each page
     * to page modulo the banner count; with zero or one it reports the real size.
     */
    class BannerAdapter extends FragmentPagerAdapter {
        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int page) {
            int count = bannerEntities.size();
            if (count == 1) {
                FragmentEventBanner fr = new FragmentEventBanner();
                fr.setImgPath(bannerEntities.get(0).getImage_url());
                return fr;
            } else {
                FragmentEventBanner fr = new FragmentEventBanner();
                fr.setImgPath(bannerEntities.get(page % count).getImage_url());
                return fr;
            }
        }

        @Override
        public int getCount() {
            if (bannerEntities.size() > 1) {
                return 999999;
            }
            return bannerEntities.size();
        }

    }

}
