/*
 * Shows an event's score results. onCreate reads the event parameters from the launching intent,
 * picks the triathlon or the other request from event_type, and asks the server for scores. The
 * HTTP listener hands the JSON response to an AsyncTask, which parses "data" with Gson off the
 * main thread and stores the entity and cert status in fields. On the main thread it then picks a
 * title-only or tabbed layout and builds the pager adapter. The adapter and the search button read
 * these same fields, so showDate must run only after a task has stored a non-null entity.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntitiyTiesanTeamScore;
import com.renrebex.entity.EntityScoreTeamOrSingle;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 成绩查询详情
 */
public class ActivityScoreSearchDetail extends AppCompatActivity implements View.OnClickListener {
    private PagerSlidingTabStrip tabs;
    private ViewPagerListView mViewPager;
    private FragmentManager fm;
    private ArrayList<String> tabTitles;
    private String src; // 来源
    private ArrayList<String> tabTitleCh;
    private TextView  tvTitle;
    private TextView tvRightFirst;
    private String eventGroupId; // 比赛id
    private String event_type; // 比赛类型 1=自行车,3=跑步,2=铁三
    private String event_name; // 比赛名称
    private String event_level; // 比赛等级
    private String user_id; // 用户id
    /**
     * Starts as the intent's value, but SetResultBikeTask overwrites it from which result lists
     * are non-empty, so later readers see the server-derived type.
     */
    private String scoreType; // 成绩类型 0=个人赛,1=团队赛,2=个人和团队
    private TextView tvBack;
    /**
     * Set only by SetResultBikeTask. getItem dereferences it, so the adapter must not be created
     * before the bike task has stored it.
     */
    EntityScoreTeamOrSingle tempEntity;
    private MyPagerAdapter mNewsListAdapter;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    private RelativeLayout progress;
    private Button btSearch; // 查询
    /**
     * The initial true is always overwritten in initData before any request. It then selects the
     * listener and task, the page count, the fragment type and the search target.
     */
    private boolean isTiesan = true; // 是否是铁三
    /**
     * Set only by SetResultTiesanTask and passed whole to the triathlon fragment and the triathlon
     * search screen.
     */
    EntitiyTiesanTeamScore entitiyTiesanTeamScore;
    /**
     * Holds the activity so the anonymous listeners, where this means the listener, can start
     * activities and pass it to tracking.
     */
    private ActivityScoreSearchDetail context;
    /**
     * Stays -1 until a response's data carries cert_status. It is forwarded to every fragment and
     * search screen.
     */
    private int certStatus = -1; // 认证状态

    /**
     * 创建intent
     */
    public final static Intent createIntent(@NonNull String id, String user_id,String event_type,String event_name,String scoreType,String event_level){
        // Builds an explicit intent for this screen with the keys initData reads. No "src" extra
        // is added here, so a caller that wants the source tracked must put one itself; otherwise
        // initData records null.
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityScoreSearchDetail.class);
        intent.putExtra("group_id", id);
        intent.putExtra("user_id", user_id);
        intent.putExtra("event_type", event_type);
        intent.putExtra("event_name", event_name);
        intent.putExtra("score_type", scoreType);
        intent.putExtra("event_level", event_level);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the slide-in animation for entering this screen.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(R.layout.activity_score_search_detail);
        context = this;
        // initUI must run before initData, because initData starts the request whose callbacks
        // write into the views found here.
        initUI();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        eventGroupId = getIntent().getStringExtra("group_id");
        event_type = getIntent().getStringExtra("event_type");
        event_name = getIntent().getStringExtra("event_name");
        event_level = getIntent().getStringExtra("event_level");
        scoreType = getIntent().getStringExtra("score_type");
        user_id = getIntent().getStringExtra("user_id");
        // "src" is read although createIntent never sets it, so it may be null. HashMap accepts a
        // null value, so tracking still receives the map.
        src = getIntent().getStringExtra("src");
        // The tracking map carries the launch source under the key "来源".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("来源",src);
        // Only "2" takes the triathlon path. Any other value, including null, takes the bike
        // request; an unrecognised or null type falls through to the pushbike tracking event.
        if ("2".equals(event_type)) {
            isTiesan = true;
            getTiesanScore();
            StatisticsTrackUtil.trackMob(this,"trianthlon_detail_resultList",map);
        } else {
            isTiesan = false;
            getBikeScore();
            if("1".equals(event_type)){
                StatisticsTrackUtil.trackMob(this,"bike_detail_resultList",map);
            }else if("3".equals(event_type)){
                StatisticsTrackUtil.trackMob(this,"running_detail_resultList",map);
            }else{
                StatisticsTrackUtil.trackMob(this,"pushbike_detail_resultList",map);
            }

        }


    }

    /**
     * 初始化UI
     */
    private void initUI() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPagerListView) findViewById(R.id.viewPage);
        tvTitle = (TextView) findViewById(R.id.txtCenterTitle);
        tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);
        tvBack = (TextView) findViewById(R.id.tvModelBack);
        btSearch = (Button) findViewById(R.id.btSearch);
        btSearch.setOnClickListener(this);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        progress = (RelativeLayout) findViewById(R.id.progress);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        // The appeal button reads eventGroupId when clicked, so it forwards the id set by
        // initData. The "where" extra tells the appeal screen where it was opened from.
        tvRightFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ActivityAppeal.class);
                intent.putExtra("where", "score"); // 标识  申诉页面传递跳转来源
                intent.putExtra("eventGroupId", eventGroupId); // 赛事id
                // The pair of tracking event names is chosen by isTiesan at click time.
                if(isTiesan){
                    StatisticsTrackUtil.simpleTrack(context,"自行车-赛事详情-成绩-申诉-点击");
                    StatisticsTrackUtil.simpleTrackMob(context,"bike_detail_score_appeal_click");
                }else {
                    StatisticsTrackUtil.simpleTrack(context,"自行车-赛事详情-成绩-申诉-点击");
                    StatisticsTrackUtil.simpleTrackMob(context,"triathlon_detail_score_appeal_click");
                }
                startActivity(intent);
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mViewPager.setNestedpParent((ViewGroup) (mViewPager.getParent()));
        // A limit of 5 exceeds the at most two pages this adapter ever returns, so each fragment
        // created stays alive rather than being destroyed and rebuilt when the user swipes.
        mViewPager.setOffscreenPageLimit(5);
    }

    /**
     * 绑定数据
     */
    private void showDate() {
        // Called only from the tasks' onPostExecute once an entity is stored. Two tab titles are
        // always prepared, but getCount decides how many pages exist, so the titles matter only
        // when scoreType is "2".
        fm = getSupportFragmentManager();
        tabTitles = new ArrayList<>();
        tabTitleCh = new ArrayList<>();
        tabTitles.add("1");
        tabTitles.add("2");
        tabTitleCh.add("个人");
        tabTitleCh.add("团队");
        mNewsListAdapter = new MyPagerAdapter(fm);
        mViewPager.setAdapter(mNewsListAdapter);
        // Unselected tabs use a grey text colour. updateTextColor is given index 0 at setup and
        // the selected index on each page change, so the highlight follows the visible page.
        tabs.setTextColor(0xFF999999);
        tabs.setViewPager(mViewPager);
        tabs.updateTextColor(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabs.updateTextColor(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 获取自行车成绩
     */
    void getBikeScore() {
        // The bike request sends the event group id but no score type. The individual and team
        // lists in the response decide the layout later. The result arrives in listen.
        YetuClient client = new YetuClient();
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "76");
        map.put("event_group_id", eventGroupId);
        client.getEventScore(listen, map);
    }

    /**
     * 获取铁三成绩
     */
    void getTiesanScore() {
        // Unlike the bike request, this one also sends the intent's score_type, and the result
        // goes to tiesanListen.
        YetuClient client = new YetuClient();
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "3");
        map.put("event_group_id", eventGroupId);
        map.put("score_type", scoreType);
        client.getTiesanScore(tiesanListen, map);
    }

    /**
     * Handles the bike score request.
     */
    BasicHttpListener listen = new BasicHttpListener() {

        @Override
        public void onFailure(int code, String msg) {
            progress.setVisibility(View.GONE);
            tvNothingNotice.setText(R.string.no_complite_grade);
            rlNothingContent.setEnabled(false);
            rlNothingContent.setVisibility(View.VISIBLE);
            YetuUtils.showTip(msg);

        }

        @Override
        public void onSuccess(JSONObject response) {

            // Parsing runs in a new AsyncTask so Gson work stays off the main thread. A fresh task
            // is made per response because an AsyncTask instance can be executed only once.
            SetResultBikeTask task = new SetResultBikeTask();
            task.execute(response);

        }
    };
    /**
     * Same handling as listen, but for the triathlon request, which is parsed by
     * SetResultTiesanTask.
     */
    BasicHttpListener tiesanListen = new BasicHttpListener() {

        @Override
        public void onFailure(int code, String msg) {
            progress.setVisibility(View.GONE);
            tvNothingNotice.setText(R.string.no_complite_grade);
            rlNothingContent.setEnabled(false);
            rlNothingContent.setVisibility(View.VISIBLE);
            YetuUtils.showTip(msg);
        }

        @Override
        public void onSuccess(JSONObject response) {
            SetResultTiesanTask task = new SetResultTiesanTask();
            task.execute(response);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * viewPage适配器对象
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Backs the pager with fragments held by the given FragmentManager. Each position's
         * fragment is built once in getItem from the activity's fields.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the fixed list, so only positions 0 ("个人") and 1 ("团队") are valid. getCount
            // never exceeds 2.
            return tabTitleCh.get(position);
        }

        @Override
        public int getCount() {
            // Triathlon always gives one page. Otherwise "2" gives two pages, "0" or "1" give one,
            // and anything else gives none. Example: a bike response with 4 individual and 2 team
            // rows sets scoreType to "2", so the count is tabTitles.size() = 2.
            if (isTiesan) {
                return 1;
            } else {
                if(scoreType.equals("2")){
                    return tabTitles.size();
                }else if(scoreType.equals("0")||scoreType.equals("1")){
                    return 1;
                }else{
                    return 0;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Triathlon builds a single team fragment with the whole parsed entity, whatever
            // scoreType is. entitiyTiesanTeamScore is non-null here because showDate runs only
            // after a non-null result.
            if (isTiesan) {
                FragmentTieSanTeam team = new FragmentTieSanTeam();
                Intent intent = new Intent();
                intent.putExtra("group_id", eventGroupId);
                intent.putExtra("event_type", event_type);
                intent.putExtra("event_name", event_name);
                intent.putExtra("event_level", event_level);
                intent.putExtra("mScoreEntity", entitiyTiesanTeamScore);
                intent.putExtra("mScoreTip", entitiyTiesanTeamScore.getScore_state()); // 成绩是否存在
                intent.putExtra("cert_status", certStatus);
                intent.putExtra("score_type", scoreType); // 添加类别
                team.setData(intent);
                return team;
            } else {
                // For "2", position 0 is the individual list and position 1 the team list,
                // matching the order of tabTitleCh.
                if(scoreType.equals("2")){
                    if(position==0){
                        FragmentSingleScore fragment = new FragmentSingleScore();
                        Intent intent = new Intent();
                        intent.putExtra("group_id", eventGroupId);
                        intent.putExtra("event_type", event_type);
                        intent.putExtra("event_name", event_name);
                        intent.putExtra("event_level", event_level);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("mScoreEntity", tempEntity.getSingle()); // 个人成绩
                        intent.putExtra("mScoreTip", tempEntity.getScore_state()); // 成绩是否存在
                        intent.putExtra("cert_status", certStatus);
                        intent.putExtra("score_type", scoreType); // 添加类别
                        fragment.setData(intent);
                        return fragment;
                    }else if(position==1){
                        FragmentTeamScore fragment = new FragmentTeamScore();
                        Intent intent = new Intent();
                        intent.putExtra("group_id", eventGroupId);
                        intent.putExtra("event_type", event_type);
                        intent.putExtra("event_name", event_name);
                        intent.putExtra("event_level", event_level);
                        intent.putExtra("cert_status", certStatus);
                        intent.putExtra("mScoreEntity", tempEntity.getTeam()); // 团队成绩
                        intent.putExtra("mScoreTip", tempEntity.getScore_state()); // 成绩是否存在
                        fragment.setData(intent);
                        return fragment;
                    }else{
                        // Not reached while getCount caps the "2" case at two pages.
                        return null;
                    }

                }else if(scoreType.equals("0")){
                    FragmentSingleScore fragment = new FragmentSingleScore();
                    Intent intent = new Intent();
                    intent.putExtra("group_id", eventGroupId);
                    intent.putExtra("event_type", event_type);
                    intent.putExtra("event_name", event_name);
                    intent.putExtra("event_level", event_level);
                    intent.putExtra("mScoreEntity", tempEntity.getSingle()); // 个人成绩
                    intent.putExtra("mScoreTip", tempEntity.getScore_state()); // 成绩是否存在
                    intent.putExtra("cert_status", certStatus);
                    intent.putExtra("score_type", scoreType); // 添加类别
                    fragment.setData(intent);
                    return fragment;
                }else if(scoreType.equals("1")){
                    FragmentTeamScore fragment = new FragmentTeamScore();
                    Intent intent = new Intent();
                    intent.putExtra("group_id", eventGroupId);
                    intent.putExtra("event_type", event_type);
                    intent.putExtra("event_name", event_name);
                    intent.putExtra("event_level", event_level);
                    intent.putExtra("mScoreEntity", tempEntity.getTeam()); // 团队成绩
                    intent.putExtra("mScoreTip", tempEntity.getScore_state()); // 成绩是否存在
                    intent.putExtra("cert_status", certStatus);
                    fragment.setData(intent);
                    return fragment;
                }else{
                    // Not reached: any other scoreType makes getCount return 0, so no page is
                    // requested.
                    return null;
                }

            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Parses a triathlon response off the main thread and picks the layout on the main thread.
     */
    class SetResultTiesanTask extends AsyncTask<JSONObject, Void, EntitiyTiesanTeamScore> {

        @Override
        protected EntitiyTiesanTeamScore doInBackground(JSONObject... params) {
            JSONObject responsea = params[0];
            JSONObject content = null;
            try {
                // getJSONObject throws if "data" is missing or not an object. The catch then
                // leaves content null.
                content = responsea.getJSONObject("data");
                // cert_status is written to AppSettings under "auth_state" only when non-negative.
                // If getInt throws, content is already set, so parsing still goes on with
                // certStatus unchanged.
                if (content.has("cert_status")) {
                    certStatus = content.getInt("cert_status");
                    if (certStatus >= 0) {
                        AppSettings.getInstance().putString(getApplicationContext(), "auth_state", String.valueOf(certStatus));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // content stays null if data is missing; the task then returns null.
            if (content == null) {
                return null;
            }
            // Stored in the field as well as returned, so getItem and onClick can read it later.
            entitiyTiesanTeamScore = new Gson().fromJson(content.toString(), EntitiyTiesanTeamScore.class);
            return entitiyTiesanTeamScore;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(EntitiyTiesanTeamScore entity) {
            // A null result hides the appeal and search buttons and shows the default empty
            // notice.
            if (entity == null) {
                tvRightFirst.setVisibility(View.GONE);
                btSearch.setVisibility(View.GONE);
                showNothing(null);
                progress.setVisibility(View.GONE);
                return;
            }
            // "0" needs a non-empty individual score list, while "1" and "2" both need team
            // scores. Both of those call showTeam, so even "2" shows one titled page with no tabs.
            // Example: "2" with 3 team rows gives one FragmentTieSanTeam page.
            if (scoreType.equals("0")&&entity.getScore()!=null&&entity.getScore().size()>0) {
                showSinge();
                showDate();
            }else if(scoreType.equals("1")&&entity.getTeam_score()!=null&&entity.getTeam_score().size()>0){
                showTeam();
                showDate();
            }else if(scoreType.equals("2")&&entity.getTeam_score()!=null&&entity.getTeam_score().size()>0){
                showTeam();
                showDate();
            }else {
                // Otherwise the server's score_state text, or the default when it is empty,
                // explains why nothing is shown.
                tvRightFirst.setVisibility(View.GONE);
                btSearch.setVisibility(View.GONE);
                showNothing(entity.getScore_state());
            }
            // The progress view is hidden on every non-null path as well.
            progress.setVisibility(View.GONE);
        }
    }
    /**
     * Parses a bike or other non-triathlon response the same way, storing tempEntity and rewriting
     * scoreType from the result.
     */
    class SetResultBikeTask extends AsyncTask<JSONObject, Void, EntityScoreTeamOrSingle> {

        @Override
        protected EntityScoreTeamOrSingle doInBackground(JSONObject... params) {
            JSONObject responsea = params[0];
            JSONObject content = null;
            try {
                content = responsea.getJSONObject("data");
                if (content.has("cert_status")) {
                    certStatus = content.getInt("cert_status");
                    if (certStatus >= 0) {
                        AppSettings.getInstance().putString(getApplicationContext(), "auth_state", String.valueOf(certStatus));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (content == null) {
                return null;
            }
            // The field is kept so the adapter and the search button use the same parsed data.
            tempEntity = new Gson().fromJson(content.toString(), EntityScoreTeamOrSingle.class);
            return tempEntity;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(EntityScoreTeamOrSingle entity) {
            if (entity == null) {
                tvRightFirst.setVisibility(View.GONE);
                btSearch.setVisibility(View.GONE);
                showNothing(null);
                progress.setVisibility(View.GONE);
                return;
            }
            // Both getters are dereferenced directly, so the parsed entity must give non-null
            // lists for both. scoreType is rewritten here before showDate, so getCount and getItem
            // never see a null or stale value on this path.
            if (entity.getTeam().size()>0&&entity.getSingle().size()>0) {
                if(isTiesan){
                    scoreType = "0";
                    showSinge();
                    showDate();
                }else{
                    scoreType = "2";
                    showTeamAndSingle();
                    showDate();
                }
            }else if(entity.getSingle().size()>0&&entity.getTeam().size() == 0){
                scoreType = "0";
                showSinge();
                showDate();
            }else if(entity.getTeam().size()>0&&entity.getSingle().size() == 0){
                scoreType = "1";
                showTeam();
                showDate();
            } else{
                // Both lists empty: the buttons are hidden and score_state, or the default text,
                // is shown.
                tvRightFirst.setVisibility(View.GONE);
                btSearch.setVisibility(View.GONE);
                showNothing(entity.getScore_state());
            }
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSearch) {
            // 查询成绩
            if (isTiesan) {
                // Triathlon search gets the whole parsed entity and the current scoreType.
                Intent intent = new Intent(context, ActivityScoreSearchDetailSearch.class);
                intent.putExtra("group_id", eventGroupId);
                intent.putExtra("event_type", event_type);
                intent.putExtra("event_name", event_name);
                intent.putExtra("event_level", event_level);
                intent.putExtra("mScoreEntity", entitiyTiesanTeamScore); // 团队成绩
                intent.putExtra("cert_status", certStatus);
                intent.putExtra("score_type", scoreType); // 添加类别
                startActivity(intent);
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            } else {
                if(scoreType.equals("2")){
                    // With two tabs, page 0 opens the individual search with the individual list,
                    // and page 1 opens the team search with the team list.
                    if(mViewPager.getCurrentItem()==0){
                        Intent intent = new Intent(context, ActivityScoreSearchDetailSearch.class);
                        intent.putExtra("group_id", eventGroupId);
                        intent.putExtra("event_type", event_type);
                        intent.putExtra("event_name", event_name);
                        intent.putExtra("event_level", event_level);
                        // Before the bike response is parsed, tempEntity is null and the list
                        // extra is left out. scoreType is then still the intent's value.
                        if(tempEntity!=null){
                            intent.putExtra("mScoreEntity", tempEntity.getSingle()); // 个人成绩
                        }
                        intent.putExtra("cert_status", certStatus);
                        intent.putExtra("score_type", scoreType); // 添加类别
                        startActivity(intent);
                        this.context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }else if(mViewPager.getCurrentItem()==1){

                        Intent intent = new Intent(context, ActivityScoreSearchDetailSearchTeam.class);
                        intent.putExtra("group_id", eventGroupId);
                        intent.putExtra("event_type", event_type);
                        intent.putExtra("event_name", event_name);
                        intent.putExtra("event_level", event_level);
                        if(tempEntity!=null){
                            intent.putExtra("mScoreEntity", tempEntity.getTeam()); // 团队成绩
                        }
                        intent.putExtra("cert_status", certStatus);
                        startActivity(intent);
                        this.context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }
                }else if(scoreType.equals("0")) {
                    Intent intent = new Intent(context, ActivityScoreSearchDetailSearch.class);
                    intent.putExtra("group_id", eventGroupId);
                    intent.putExtra("event_type", event_type);
                    intent.putExtra("event_name", event_name);
                    intent.putExtra("event_level", event_level);
                    if(tempEntity!=null){
                        intent.putExtra("mScoreEntity", tempEntity.getSingle()); // 个人成绩
                    }
                    intent.putExtra("cert_status", certStatus);
                    intent.putExtra("score_type", scoreType); // 添加类别
                    startActivity(intent);
                    this.context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }else if(scoreType.equals("1")){

                    // The team search screen gets the team list but no score_type extra.
                    Intent intent = new Intent(context, ActivityScoreSearchDetailSearchTeam.class);
                    intent.putExtra("group_id", eventGroupId);
                    intent.putExtra("event_type", event_type);
                    intent.putExtra("event_name", event_name);
                    intent.putExtra("event_level", event_level);
                    if(tempEntity!=null){
                        intent.putExtra("mScoreEntity", tempEntity.getTeam()); // 团队成绩
                    }
                    intent.putExtra("cert_status", certStatus);
                    startActivity(intent);
                    this.context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
        }
    }
    /**
     * 显示个人和团队成绩
     */
    private void showTeamAndSingle() {
        // Only this layout shows the tab strip, in place of the centre title.
        tvTitle.setVisibility(View.GONE);
        tabs.setVisibility(View.VISIBLE);
    }
    /**
     * 显示个人成绩
     */
    private void showSinge() {
        // Shows the fixed title and hides the tabs, because single-type results have one page.
        tvTitle.setText("成绩查询");
        tabs.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 显示团队成绩
     */
    private void showTeam() {
        // Same layout as showSinge. Team-only results also have a single page.
        tvTitle.setText("成绩查询");
        tabs.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
    }
    /**
     * 显示无
     */
    private void showNothing(String scoreTip) {
        // scoreTip is the server's score_state, or null when parsing failed. A null or empty value
        // falls back to the default string resource.
        tvTitle.setText("成绩查询");
        tvTitle.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(scoreTip)) {
            tvNothingNotice.setText(R.string.no_complite_grade);
        } else {
            tvNothingNotice.setText(scoreTip);
        }
        tabs.setVisibility(View.GONE);
        rlNothingContent.setEnabled(false);
        rlNothingContent.setVisibility(View.VISIBLE);
    }



}
