/*
 * Searches, within a score list handed over by the previous screen, for rows whose number, name or
 * team contains a typed keyword, and lets the user claim a result, invite others to claim it, or
 * open a claimed athlete's page. initData reads the intent extras and sets the mode flags
 * (isTiesan, isRun, isDuathlon) and scoreType. initUI reads those flags to set up the header, so
 * initData must run first. Each text change restarts a 500 ms timer on searchHandler. When it
 * fires, doSearch filters the source list on a worker thread and copies the matches into the
 * filtered list on the UI thread. ScoreAdapter draws groups only from the filtered lists
 * tempTeamScoreList and mTempEntity, and claim actions go through a certification check and
 * YetuClient requests.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntitiyTiesanTeamScore;
import com.renrebex.entity.EntityScoreTeamOrSingle;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.ActivityAuthenticationNoSuccess;
import com.renrebex.ofmy.ActivityAuthenticationSuccess;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 成绩查询详情搜索
 */
public class ActivityScoreSearchDetailSearch extends ModelActivity {

    /**
     * Expandable list of matches: one group row per matching result, plus one detail child row in
     * the Tiesan and duathlon modes.
     */
    private ExpandableListView listScore;
    /**
     * Self reference so that anonymous listeners and the adapter can reach the activity as a
     * Context.
     */
    private ActivityScoreSearchDetailSearch context;
    private ScoreAdapter mAdapter;
    /**
     * mScoreEntity is the full list received from the intent in non-Tiesan mode. mTempEntity holds
     * the current matches and is the list the adapter shows.
     */
    private ArrayList<EntityScoreTeamOrSingle.Single> mScoreEntity, mTempEntity;
    private EditText edtSearch;
    private RelativeLayout progress;
    private RelativeLayout rlAll, rlWarm, rlNothingContent;
    private TextView tvNothingNotice, tvBack, tvName, textView, tvRank;
    /**
     * teamScoreList is the full Tiesan source list. tempTeamScoreList holds the current Tiesan
     * matches that the adapter reads.
     */
    private ArrayList<EntitiyTiesanTeamScore.TeamScore> teamScoreList, tempTeamScoreList;
    /**
     * All three flags are recomputed from event_type and event_level in initData, so the initial
     * true on isTiesan never reaches the UI.
     */
    private boolean isTiesan = true, isRun, isDuathlon;
    private String event_type, event_level;
    /**
     * -1 means "not yet known". The claim paths then read the stored auth_state setting once and
     * cache the parsed number here.
     */
    private int certStatus = -1;
    private EntitiyTiesanTeamScore entitiyTiesanTeamScore;
    /**
     * Header and row layouts are chosen by this value: "0" individual rows with claim states, "1"
     * team rows, "2" team-member rows. initData replaces it with the score_type extra.
     */
    private String scoreType = "0";
    /**
     * titleAll is the column header row, hidden while there are no matches. llCancel is a larger
     * tap target that forwards to tvBack.
     */
    private LinearLayout titleAll ,llCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_search_detail_search);
        // Stored before initData and initUI because listeners created there capture this field.
        this.context = this;
        // Must run before initUI: initUI and the adapter read isTiesan, isDuathlon, isRun and
        // scoreType, which are set here.
        initData();
        initUI();
    }

    private void initData() {
        // All four lists start empty so the adapter and text watcher can call size() and clear()
        // even when the intent supplies nothing for one mode.
        mScoreEntity = new ArrayList<>();
        mTempEntity = new ArrayList<>();
        teamScoreList = new ArrayList<>();
        tempTeamScoreList = new ArrayList<>();
        getIntent().getStringExtra("group_id");
        event_type = getIntent().getStringExtra("event_type");
        getIntent().getStringExtra("event_name");
        event_level = getIntent().getStringExtra("event_level");
        // Defaults to -1 when the extra is absent, which makes the claim paths fall back to the
        // stored auth_state setting.
        certStatus = getIntent().getIntExtra("cert_status", -1);
        scoreType = getIntent().getStringExtra("score_type");
        // Mode selection by example: event_type "2" gives the Tiesan team-score path; "3" gives
        // run mode; "1" with event_level "8" gives duathlon mode; any other type uses the plain
        // single-score path with claim states.
        isTiesan = "2".equals(event_type);
        isRun = "3".equals(event_type);
        isDuathlon = "1".equals(event_type) && "8".equals(event_level);
        if (isTiesan) {
            // The same extra key carries a different serialized type per mode, so the cast here
            // must match what the sender put in for event_type "2".
            entitiyTiesanTeamScore = (EntitiyTiesanTeamScore) getIntent().getSerializableExtra("mScoreEntity");
            // Team scores are preferred. If the entity has no team_score list, the plain score
            // list is searched instead.
            teamScoreList = entitiyTiesanTeamScore.getTeam_score();
            if (teamScoreList == null) {
                teamScoreList = entitiyTiesanTeamScore.getScore();
            }
        } else {
            // Unchecked cast: the sender must put an ArrayList of Single under "mScoreEntity" for
            // every non-Tiesan event type.
            mScoreEntity = (ArrayList<EntityScoreTeamOrSingle.Single>) getIntent().getSerializableExtra("mScoreEntity");
        }
    }

    private void initUI() {
        // Hides the shared activity header from ModelActivity, since this screen supplies its own
        // search bar and cancel control.
        hideHead();
        rlAll = (RelativeLayout) findViewById(R.id.rlAll);
        findViewById(R.id.iv_logo).setVisibility(View.GONE);
        edtSearch = (EditText) findViewById(R.id.searchBar);
        titleAll = (LinearLayout) findViewById(R.id.titleAll);
        rlWarm = (RelativeLayout) findViewById(R.id.rlWarm);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvName = (TextView) findViewById(R.id.tvName);
        textView = (TextView) findViewById(R.id.textView);
        tvRank = (TextView) findViewById(R.id.tvRank);
        tvBack = (TextView) findViewById(R.id.tvCencel);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);

        // Default hint. The Tiesan branch below may replace it depending on scoreType.
        edtSearch.setFocusable(true);
        edtSearch.setHint(R.string.str_activity_event_comptition_number_or_name);
        // The keyboard action does not start a search, because the text watcher already schedules
        // one. On non-empty text it only hides the keyboard and consumes the event. On empty text
        // it returns false so the default handling applies.
        edtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (textView.getText().toString().length() == 0) {
                    return false;
                } else {
                    YetuUtils.hideKeyboard(context);
                    return true;
                }
            }
        });
        // Created on the main thread, so searchRunnable runs on the UI thread. doSearch then moves
        // the filtering itself to a worker thread.
        searchHandler = new Handler();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides whether the box counts as empty and is logged to
                // analytics. doSearch re-reads the untrimmed text for matching.
                String str = edtSearch.getText().toString().trim();
                if (!isTiesan) {
                    // Clearing the box empties the displayed matches, hides the result panel and
                    // header, and cancels any search still waiting, so a stale result cannot
                    // reappear.
                    if (str.equals("")) {
                        mTempEntity.clear();
                        teamScoreList.clear();
                        rlWarm.setVisibility(View.GONE);
                        titleAll.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        if (searchRunnable != null) {
                            searchHandler.removeCallbacks(searchRunnable);
                        }
                    } else {
                        // Debounce: every change cancels the pending search and schedules a new
                        // one 500 ms later. Typing "1", "2", "3" within half a second gives one
                        // search for "123".
                        if (searchRunnable != null) {
                            searchHandler.removeCallbacks(searchRunnable);
                        }
                        searchHandler.postDelayed(searchRunnable, 500);
                    }
                    // Logged on every text change, including clears, with the trimmed keyword as
                    // the attribute.
                    HashMap<String, String> eventAttributes = new HashMap<>();
                    eventAttributes.put("keyword", str);
                    MobclickAgent.onEvent(context,"event_bike_scoreQuery_search",eventAttributes);

                } else {
                    // Same clear-and-cancel handling for the Tiesan list, with its own analytics
                    // event id below.
                    if (str.equals("")) {
                        tempTeamScoreList.clear();
                        mScoreEntity.clear();
                        rlWarm.setVisibility(View.GONE);
                        titleAll.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        if (searchRunnable != null) {
                            searchHandler.removeCallbacks(searchRunnable);
                        }
                    } else {
                        // Same 500 ms debounce as the non-Tiesan branch.
                        if (searchRunnable != null) {
                            searchHandler.removeCallbacks(searchRunnable);
                        }
                        searchHandler.postDelayed(searchRunnable, 500);
                    }
                    HashMap<String, String> eventAttributes = new HashMap<>();
                    eventAttributes.put("keyword", str);
                    MobclickAgent.onEvent(context,"event_iron_scoreQuery_search",eventAttributes);
                }
            }
        });
        listScore = (ExpandableListView) findViewById(R.id.listScore);
        progress = (RelativeLayout) findViewById(R.id.progress);
        // The adapter is attached before any search runs, so the first notifyDataSetChanged finds
        // it in place and shows an empty list.
        mAdapter = new ScoreAdapter();
        listScore.setAdapter(mAdapter);
        // Removes the default expand arrow. Rows draw their own up/down icon on the score cell in
        // getGroupView.
        listScore.setGroupIndicator(null);

        // Tiesan header setup: the total-score column is relabelled, then the name column, the
        // visible columns and the hint follow scoreType.
        if (isTiesan) {
            titleAll.setVisibility(View.VISIBLE);
            TextView tvToalScore = (TextView) findViewById(R.id.tvToalScore);
            tvToalScore.setText("总成绩");
            if (scoreType.equals("0")) {
                tvName.setText(getString(R.string.str_activity_event_comptition_name));
                edtSearch.setHint(getString(R.string.str_activity_event_comptition_number_or_name));
            } else if (scoreType.equals("1")) {
                tvName.setText(getString(R.string.tuanti));
                textView.setVisibility(View.GONE);
                edtSearch.setHint(getString(R.string.str_tuanti_name));
            } else if (scoreType.equals("2")) {
                tvName.setText(getString(R.string.str_activity_event_comptition_name));
                tvRank.setVisibility(View.GONE);
                edtSearch.setHint(getString(R.string.str_tuanti_names));
            }
        } else {
            // Duathlon rows show a total score with expandable splits. Other non-Tiesan modes show
            // a single score column.
            if (isDuathlon) {
                TextView tvToalScore = (TextView) findViewById(R.id.tvToalScore);
                tvToalScore.setText("总成绩");
            } else {
                TextView tvToalScore = (TextView) findViewById(R.id.tvToalScore);
                tvToalScore.setText("成绩");
            }
        }


        // Closing the screen uses a fade in place of the default slide.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The exit animation is the same as the one used in onBackPressed.
                overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });


        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to tvBack so both controls share one exit path and animation.
                tvBack.performClick();
            }
        });

        // Run and duathlon rows carry no claim area, so the column header above it is hidden too.
        if (isRun) {
            tvRank.setVisibility(View.GONE);
        }
        if (isDuathlon) {
            tvRank.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in initUI. The text watcher and onDestroy use it to post and cancel searchRunnable.
     */
    Handler searchHandler;
    /**
     * Created with the instance, before onCreate, so it is never null and the null checks around
     * removeCallbacks always pass.
     */
    Runnable searchRunnable = new Runnable() {
        public void run() {
            doSearch();
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a search still waiting on the handler. A worker thread already started by doSearch
        // can still post its result afterwards.
        super.onDestroy();
        if (searchRunnable != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
    }

    /**
     * Reads the box, logs the kind of keyword, then filters the full source list on a new thread.
     * Matches are collected into local lists, and only the UI-thread runnable copies them into the
     * lists the adapter reads, so those lists change only on the main thread.
     */
    private void doSearch() {
        final String strSearch = edtSearch.getText().toString();
        // An empty box does nothing here. Clearing the display is handled by the text watcher.
        if (!strSearch.equals("")) {
            HashMap<String, String> params = new HashMap<>();
            // Analytics classifies the keyword only. Matching below treats digits and names the
            // same way, as substrings.
            if (isInteger(strSearch)) {
                params.put("类型", "数字");
            } else {
                params.put("类型", "名称");
            }
            // Chooses the analytics event id by event type. Types "1" and "2" send the same id.
            if ("1".equals(event_type)) {
                StatisticsTrackUtil.trackMob(context, "bike_detail_score_search", params);
            } else if ("2".equals(event_type)) {
                StatisticsTrackUtil.trackMob(context, "bike_detail_score_search", params);
            } else if ("3".equals(event_type)) {
                StatisticsTrackUtil.trackMob(context, "running_detail_score_search", params);
            } else {
                StatisticsTrackUtil.trackMob(context, "pushbike_detail_score_search", params);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Fresh lists per search, so a slower earlier thread cannot add to the lists
                    // of a later one.
                    final ArrayList<EntityScoreTeamOrSingle.Single> resultList = new ArrayList<>();
                    final ArrayList<EntitiyTiesanTeamScore.TeamScore> resultListTiesan = new ArrayList<>();
                    if (isTiesan) {
                        if (teamScoreList != null) {
                            for (int i = 0; i < teamScoreList.size(); i++) {
                                EntitiyTiesanTeamScore.TeamScore entity = teamScoreList.get(i);
                                // A row with num and name but no member scores is an individual
                                // result and matches on number or name. Any other row matches on
                                // its team name. Example: keyword "ab" matches a name "Abby" after
                                // lowercasing both sides.
                                if(entity.getNum() != null && entity.getName() != null && entity.getMember_scores()==null) {
                                    //第一种类型 存在num name，根据搜索搜索
                                    if (entity.getNum().toLowerCase().contains(strSearch.toLowerCase())
                                            || entity.getName().toLowerCase().contains(strSearch.toLowerCase())) {
                                        resultListTiesan.add(entity);
                                    }
                                }
                                else{
                                    //第二种类型，根据名字搜索
                                    if(entity.getTeam().toLowerCase().contains(strSearch.toLowerCase())){
                                        resultListTiesan.add(entity);
                                    }
                                }
                            }
                        }
                    } else {
                        if (mScoreEntity != null) {
                            for (int i = 0; i < mScoreEntity.size(); i++) {
                                EntityScoreTeamOrSingle.Single entity = mScoreEntity.get(i);
                                // Case-insensitive substring match on start number or name. For
                                // example "07" matches num "1078" and num "207".
                                if (entity.getNum().toLowerCase().contains(strSearch.toLowerCase())
                                        || entity.getName().toLowerCase()
                                        .contains(strSearch.toLowerCase())) {
                                    resultList.add(entity);
                                }
                            }
                        }
                    }
                    // Results are applied on the UI thread because view visibility and adapter
                    // data may only change there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isTiesan) {
                                // With no matches the list and header are hidden and the no-result
                                // notice shows. Otherwise the notice is hidden and the list panel
                                // shown.
                                if (resultListTiesan.size() == 0) {
                                    rlWarm.setVisibility(View.GONE);
                                    titleAll.setVisibility(View.GONE);
                                    tvNothingNotice.setText(R.string.no_result);
                                    rlNothingContent.setVisibility(View.VISIBLE);
                                } else {
                                    rlNothingContent.setVisibility(View.GONE);
                                    rlWarm.setVisibility(View.VISIBLE);
                                    if (!isTiesan) {
                                        titleAll.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Replaces the displayed matches wholesale with this search's
                                // result before asking the list to redraw.
                                tempTeamScoreList.clear();
                                tempTeamScoreList.addAll(resultListTiesan);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (resultList.size() == 0) {
                                    rlWarm.setVisibility(View.GONE);
                                    titleAll.setVisibility(View.GONE);
                                    tvNothingNotice.setText(R.string.no_result);
                                    rlNothingContent.setVisibility(View.VISIBLE);
                                } else {
                                    rlNothingContent.setVisibility(View.GONE);
                                    rlWarm.setVisibility(View.VISIBLE);
                                    if (!isTiesan) {
                                        titleAll.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Same wholesale replacement for the non-Tiesan filtered list.
                                mTempEntity.clear();
                                mTempEntity.addAll(resultList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * True only when the whole string parses as an int. "007" and "-5" give true; "12a", "" and
     * "3000000000" (beyond int range) give false through NumberFormatException.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause so the analytics agent measures time
        // on this page.
        MobclickAgent.onPageStart("成绩查询详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("成绩查询详情页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Exits with the same fade transition as the cancel controls.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }

    /**
     * Groups are the filtered matches of the current mode. Each group gets at most one child: the
     * detail row in Tiesan and duathlon modes. Positions index the filtered lists directly, so
     * getGroup, getChild and the ids are not used for data.
     */
    class ScoreAdapter extends BaseExpandableListAdapter {

        /**
         * Kept as a field and reassigned on every getGroupView call, so it refers to the holder of
         * the group row bound most recently.
         */
        ViewHolder holder = null;

        @Override
        public int getGroupCount() {
            if (isTiesan) {
                // Counts the filtered Tiesan matches, or zero while none have been set.
                return tempTeamScoreList != null ? tempTeamScoreList.size() : 0;
            } else {
                return mTempEntity != null ? mTempEntity.size() : 0;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Exactly one detail row per group in the modes that have split scores. Other modes
            // cannot expand.
            if (isTiesan || isDuathlon) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns null because the views read the filtered lists by position. Callers must not
            // rely on this for data.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every id is 0, consistent with hasStableIds returning false.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Binds one result row: a rank badge, mode-specific text and claim state, click handlers,
         * and the expand arrow. Because rows are reused, each branch resets the visibility,
         * enabled state and listeners it depends on.
         */
        @Override
        public View getGroupView(final int position, final boolean isExpanded, View convertView, final ViewGroup parent) {
            View v;
            if (convertView == null) {
                holder = new ViewHolder();
                // First use of a recycled slot: inflate the row and cache its child views in a
                // holder stored as the view tag.
                v = context.getLayoutInflater().inflate(R.layout.item_event_score_detail,null);
                holder.rank = (TextView) v.findViewById(R.id.rank);
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.num = (TextView) v.findViewById(R.id.num);
                holder.score = (TextView) v.findViewById(R.id.score);
                holder.claim = (TextView) v.findViewById(R.id.claim);
                holder.jifen = (TextView) v.findViewById(R.id.jifen);
                holder.teamName = (TextView) v.findViewById(R.id.teamName);
                holder.imgRestore = (ImageView) v.findViewById(R.id.imgRestore);
                holder.llAll = (LinearLayout) v.findViewById(R.id.llAll);
                holder.llRenLing = (LinearLayout) v.findViewById(R.id.llRenLing);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // The rank width is reset to 22dp on every bind because ranks past three switch it to
            // WRAP_CONTENT. Without the reset, a reused row would keep the wider cell when it
            // later shows a top-three badge.
            ViewGroup.LayoutParams params = holder.rank.getLayoutParams();
            params.width = UIHelper.dip2px(context, 22);
            holder.rank.setLayoutParams(params);
            if (isTiesan) {
                final EntitiyTiesanTeamScore.TeamScore single = tempTeamScoreList.get(position);
                String rank = single.getRank();
                // Ranks "1" to "3" get badge drawables with white text. Any other rank string,
                // such as "15", is shown as plain dark text on white.
                if (rank.equals("1")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank1);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("1");
                } else if (rank.equals("2")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank2);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("2");
                } else if (rank.equals("3")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank3);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("3");
                } else {
                    ViewGroup.LayoutParams layoutParams = holder.rank.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.rank.setLayoutParams(layoutParams);
                    holder.rank.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.rank.setTextColor(getResources().getColor(R.color.gray_333333));
                    holder.rank.setText(rank);
                }
                // Individual rows: number, name and score, then the claim_flag selects one of the
                // claim presentations.
                if (scoreType.equals("0")) {
                    holder.num.setText(single.getNum());
                    holder.name.setText(single.getName());
                    holder.score.setText(single.getScore());
                    final String name = single.getName();
                    String claim_flag = single.getClaim_flag();
                    int sta = -1;
                    // Maps the flag string to a state number. Strings outside "0"..."5" leave -1
                    // and reach the default case. A string switch needs a non-null flag.
                    switch (claim_flag) {
                        case "0":
                            sta = 0;
                            break;
                        case "1":
                            sta = 1;
                            break;
                        case "2":
                            sta = 2;
                            break;
                        case "3":
                            sta = 3;
                            break;
                        case "4":
                            sta = 4;
                            break;
                        case "5":
                            sta = 5;
                            break;
                    }
                    switch (sta) {
                        // Unclaimed: tapping the row opens the three-option invite dialog, whose
                        // first option is claiming it yourself.
                        case 0: // 0 认领按钮可见，任领或邀请
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.llAll.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClamTiesan(3, single, holder.claim);
                                }
                            });
                            break;
                        // Under review: the claim label reads "under review", and the row is
                        // disabled with its listener removed so taps do nothing.
                        case 1: // 1 审核中
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.claim.setText("审核中");
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.llAll.setEnabled(false);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(null);
                            break;
                        // Same presentation and three-option dialog as state 0.
                        case 2: // 2 邀请好友
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.llAll.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClamTiesan(3, single, holder.claim);
                                }
                            });
                            break;
                        // The claim label is visible, but the row opens the two-option dialog
                        // (share and SMS only), so claiming it yourself is not offered.
                        case 3: // 3邀请好友
                            holder.name.setText(name);
                            holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.llAll.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClamTiesan(2, single, holder.claim);
                                }
                            });
                            break;
                        // Claimed: the name is recoloured and enabled, the claim label hidden, and
                        // the team line shows the league, or "free athlete" when the league is
                        // empty. Tapping opens that user's homepage by user_id.
                        case 4:
                            SpannableString spannableString = new SpannableString(name);
                            ForegroundColorSpan foregroundColorSpan =
                                    new ForegroundColorSpan(getResources().getColor(R.color.black_333333));
                            spannableString.setSpan(foregroundColorSpan, 0, name.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.name.setText(spannableString);
                            holder.claim.setVisibility(View.GONE);
                            holder.name.setEnabled(true);
                            holder.claim.setEnabled(false);
                            holder.llAll.setEnabled(true);
                            if ((single.getLeague()).length() == 0) {
                                holder.teamName.setText("自由运动员");
                            } else {
                                holder.teamName.setText(single.getLeague());
                            }
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("src", "车队成员积分列表");
                                    MobclickAgent.onEvent(ActivityScoreSearchDetailSearch.this,
                                            "my_otherUserProfile", params);
                                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                                    intent.putExtra("targetId", single.getUser_id());
                                    intent.putExtra("from", "成绩界面");
                                    intent.putExtra("zgsrc", "车队成员积分列表");
                                    startActivity(intent);
                                }
                            });
                            break;
                        // No claim label, but the row still offers the two-option invite dialog.
                        case 5:
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.GONE);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(false);
                            holder.llAll.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClamTiesan(2, single, holder.claim);
                                }
                            });
                            break;
                        // Unknown state: the row is disabled, its listener removed and the claim
                        // label hidden, so a reused row keeps no earlier action.
                        default:
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.GONE);
                            holder.claim.setText("审核中");
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(false);
                            holder.llAll.setEnabled(false);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(null);
                            break;
                    }
                } else if (scoreType.equals("1")) {
                    holder.llAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!"".equals(tempTeamScoreList.get(position).getLeague_id())
                                    && null != tempTeamScoreList.get(position).getLeague_id()) {
                                Intent intent = new Intent(context, ActivityTiesanHome.class);
                                intent.putExtra("league_id", tempTeamScoreList.get(position).getLeague_id());
                                intent.putExtra("zgsrc", "asso");
                                startActivityForResult(intent, 1010);
                            }
                        }
                    });
                    holder.teamName.setVisibility(View.GONE);
                    holder.num.setVisibility(View.GONE);
                    holder.name.setText(single.getTeam());
                    holder.score.setText(single.getScore());
                    // Points are shown with a plus sign: integral "5" shows "+5"; an empty
                    // integral clears the cell.
                    if ((single.getIntegral()).length() == 0) {
                        holder.jifen.setText("");
                    } else {
                        holder.jifen.setText("+"+ single.getIntegral());
                    }
                    holder.claim.setVisibility(View.VISIBLE);
                    final String team = single.getTeam();
                    String claim_flag_teams = single.getClaim_flag();
                    int sta = -1;
                    // The team flag maps "0" to 0, "1" to 2, "2" to 1 and "3" to 3. Flags "0" and
                    // "2" therefore show the claim button; "1" and "3" show the claimed style.
                    // Other values match no case and leave the row as last bound.
                    switch (claim_flag_teams) {
                        case "0":
                            sta = 0;
                            break;
                        case "1":
                            sta = 2;
                            break;
                        case "2":
                            sta = 1;
                            break;
                        case "3":
                            sta = 3;
                            break;
                    }
                    switch (sta) {
                        case 0:
                        case 1:
                            holder.name.setText(team);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.teamName.setText("未认领");
                            // Tapping claim on a team row sends the team claim request directly,
                            // with no certification check or confirmation dialog.
                            holder.claim.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doTeisanTemClaim(single,view);
                                }
                            });
                            break;
                        case 2:
                        // Claimed team: the name is recoloured and enabled and the claim button
                        // hidden.
                        case 3:
                            SpannableString spannableString = new SpannableString(team);
                            ForegroundColorSpan foregroundColorSpan =
                                    new ForegroundColorSpan(getResources().getColor(R.color.black_333333));
                            spannableString.setSpan(foregroundColorSpan, 0, team.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.name.setText(spannableString);
                            holder.claim.setVisibility(View.GONE);
                            holder.name.setEnabled(true);
                            holder.claim.setEnabled(false);
                            holder.llAll.setEnabled(true);
                            break;
                    }
                } else if (scoreType.equals("2")) {
                    holder.llRenLing.setVisibility(View.GONE);
                    holder.teamName.setText(single.getName());
                    holder.num.setText(single.getNum());
                    holder.name.setText(single.getTeam());
                    holder.score.setText(single.getScore());
                }
            } else {
                // Non-Tiesan rows use the same rank badge rules, without switching the width to
                // WRAP_CONTENT for ranks beyond three.
                final EntityScoreTeamOrSingle.Single single = mTempEntity.get(position);
                String rank = single.getRank();
                if (rank.equals("1")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank1);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("1");
                } else if (rank.equals("2")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank2);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("2");
                } else if (rank.equals("3")) {
                    holder.rank.setBackgroundResource(R.drawable.icon_board_rank3);
                    holder.rank.setTextColor(getResources().getColor(R.color.white));
                    holder.rank.setText("3");
                } else {
                    holder.rank.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.rank.setTextColor(getResources().getColor(R.color.gray_333333));
                    holder.rank.setText(rank);
                }
                holder.num.setText(single.getNum());
                holder.score.setText(single.getScore());
                // Same "+" prefix rule for points as team rows: "12" shows "+12", empty clears.
                if (single.getIntegral().length() == 0) {
                    holder.jifen.setText("");
                } else {
                    holder.jifen.setText("+" + single.getIntegral());
                }
                holder.claim.setVisibility(View.VISIBLE);
                holder.name.setEnabled(false);
                // The claim label checks the certification status first through onClaimClick
                // before any request is sent.
                holder.claim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClaimClick(single, view);
                    }
                });
                String name = single.getName();
                // Non-Tiesan rows read new_claim_flag, not claim_flag, for their claim state.
                String new_claim_flag = single.getNew_claim_flag();
                // Run rows have no claim area, no team line and no row action.
                if (isRun) {
                    holder.llRenLing.setVisibility(View.GONE);
                    holder.llAll.setEnabled(false);
                    holder.name.setText(name);
                    holder.teamName.setVisibility(View.GONE);
                } else if (isDuathlon) {
                    holder.llRenLing.setVisibility(View.GONE);
                    holder.llAll.setEnabled(false);
                    holder.name.setText(name);
                    if ((single.getLeague()).length() == 0) {
                        holder.teamName.setText("自由运动员");
                    } else {
                        holder.teamName.setText(single.getLeague());
                    }
                } else {
                    // Same flag-to-state mapping and presentations as Tiesan individual rows, but
                    // routed to showInviteFriendClam with Single entities.
                    int sta = -1;
                    switch (new_claim_flag) {
                        case "0":
                            sta = 0;
                            break;
                        case "1":
                            sta = 1;
                            break;
                        case "2":
                            sta = 2;
                            break;
                        case "3":
                            sta = 3;
                            break;
                        case "4":
                            sta = 4;
                            break;
                        case "5":
                            sta = 5;
                            break;
                    }
                    switch (sta) {
                        case 0: // 0 认领按钮可见，任领或邀请
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.llAll.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClam(3, single, holder.claim);
                                }
                            });
                            break;
                        case 1: // 1 审核中
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.claim.setText("审核中");
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.llAll.setEnabled(false);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(null);
                            break;
                        case 2: // 2 邀请好友
                            holder.name.setText(name);
                            holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.llAll.setEnabled(true);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClam(3, single, holder.claim);
                                }
                            });
                            break;
                        case 3: // 3邀请好友
                            holder.name.setText(name);
                            holder.claim.setText(R.string.str_activity_ofmy_rsults_to_claim2);
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(true);
                            holder.llAll.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClam(2, single, holder.claim);
                                }
                            });
                            break;
                        // Claimed: tapping opens the athlete's homepage, with the same analytics
                        // event and extras as the Tiesan claimed row.
                        case 4: // 4 认领成功,跳转到个人中心
                            SpannableString spannableString = new SpannableString(name);
                            ForegroundColorSpan foregroundColorSpan =
                                    new ForegroundColorSpan(getResources().getColor(R.color.black_333333));
                            spannableString.setSpan(foregroundColorSpan, 0, name.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.name.setText(spannableString);
                            holder.claim.setVisibility(View.GONE);
                            holder.name.setEnabled(true);
                            holder.claim.setEnabled(false);
                            holder.llAll.setEnabled(true);
                            if ((single.getLeague()).length() == 0) {
                                holder.teamName.setText("自由运动员");
                            } else {
                                holder.teamName.setText(single.getLeague());
                            }
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("src", "车队成员积分列表");
                                    MobclickAgent.onEvent(context, "my_otherUserProfile", params);
                                    Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                                    intent.putExtra("targetId", single.getUser_id());
                                    intent.putExtra("from", "成绩界面");
                                    intent.putExtra("zgsrc", "车队成员积分列表");
                                    startActivity(intent);
                                }
                            });
                            break;
                        case 5:
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.GONE);
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(false);
                            holder.llAll.setEnabled(true);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showInviteFriendClam(2, single, holder.claim);
                                }
                            });
                            break;
                        default:
                            holder.name.setText(name);
                            holder.claim.setVisibility(View.GONE);
                            holder.claim.setText("审核中");
                            holder.name.setEnabled(false);
                            holder.claim.setEnabled(false);
                            holder.llAll.setEnabled(false);
                            holder.teamName.setText("未认领");
                            holder.llAll.setOnClickListener(null);
                            break;
                    }
                }
            }
            // Tapping the score toggles this group using the isExpanded value passed in at bind
            // time.
            holder.score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isExpanded) {
                        listScore.expandGroup(position);
                    } else {
                        listScore.collapseGroup(position);
                    }
                }
            });
            // Expandable modes show an up or down arrow on the score. setCompoundDrawables draws
            // nothing unless bounds are set, hence setBounds with the drawable's minimum size.
            if (isTiesan || isDuathlon) {
                if (isExpanded) {
                    Drawable right = getResources().getDrawable(R.drawable.icon_board_inner_up);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    holder.score.setCompoundDrawables(null, null, right, null);
                } else {
                    Drawable right = getResources().getDrawable(R.drawable.icon_board_inner_down);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    holder.score.setCompoundDrawables(null, null, right, null);
                }
            } else {
                // Clears any arrow so a row in a non-expandable mode never shows one.
                holder.score.setCompoundDrawables(null, null, null, null);
            }
            // The extra image is shown only on expanded rows and hidden with INVISIBLE, so the row
            // keeps its layout space.
            if (isTiesan || isDuathlon) {
                if (isExpanded) {
                    holder.imgRestore.setVisibility(View.VISIBLE);
                } else {
                    holder.imgRestore.setVisibility(View.INVISIBLE);
                }
            }
            return v;
        }

        /**
         * Binds the detail row under a group. Non-Tiesan and Tiesan scoreType "0"/"2" use a five
         * name/value layout; Tiesan scoreType "1" uses a three-member team layout. A recycled view
         * is reused with its stored holder.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v;
            detailHolder holder;
            if (convertView == null) {
                holder = new detailHolder();
                if (!isTiesan) {
                    v = getLayoutInflater().inflate(
                            R.layout.item_tiesan_detail, null);
                    holder.tvName1 = (TextView) v.findViewById(R.id.tvName1);
                    holder.tvName2 = (TextView) v.findViewById(R.id.tvName2);
                    holder.tvName3 = (TextView) v.findViewById(R.id.tvName3);
                    holder.tvName4 = (TextView) v.findViewById(R.id.tvName4);
                    holder.tvName5 = (TextView) v.findViewById(R.id.tvName5);

                    holder.tvValue1 = (TextView) v.findViewById(R.id.tvValue1);
                    holder.tvValue2 = (TextView) v.findViewById(R.id.tvValue2);
                    holder.tvValue3 = (TextView) v.findViewById(R.id.tvValue3);
                    holder.tvValue4 = (TextView) v.findViewById(R.id.tvValue4);
                    holder.tvValue5 = (TextView) v.findViewById(R.id.tvValue5);
                }else{
                    if(scoreType.equals("1")){
                        v = getLayoutInflater().inflate(
                                R.layout.item_tiesan_team_detail, null);
                        holder.llOne = (LinearLayout) v.findViewById(R.id.llOne);
                        holder.llTwo = (LinearLayout) v.findViewById(R.id.llTwo);
                        holder.llThree = (LinearLayout) v.findViewById(R.id.llThree);
                        holder.tvName1 = (TextView) v.findViewById(R.id.tvName1);
                        holder.tvName2 = (TextView) v.findViewById(R.id.tvName2);
                        holder.tvName3 = (TextView) v.findViewById(R.id.tvName3);
                        holder.tvValue1 = (TextView) v.findViewById(R.id.tvValue1);
                        holder.tvValue2 = (TextView) v.findViewById(R.id.tvValue2);
                        holder.tvValue3 = (TextView) v.findViewById(R.id.tvValue3);
                    }else if(scoreType.equals("2") || scoreType.equals("0")){
                        v = getLayoutInflater().inflate(
                                R.layout.item_tiesan_detail, null);
                        holder.tvName1 = (TextView) v.findViewById(R.id.tvName1);
                        holder.tvName2 = (TextView) v.findViewById(R.id.tvName2);
                        holder.tvName3 = (TextView) v.findViewById(R.id.tvName3);
                        holder.tvName4 = (TextView) v.findViewById(R.id.tvName4);
                        holder.tvName5 = (TextView) v.findViewById(R.id.tvName5);
                        holder.tvValue1 = (TextView) v.findViewById(R.id.tvValue1);
                        holder.tvValue2 = (TextView) v.findViewById(R.id.tvValue2);
                        holder.tvValue3 = (TextView) v.findViewById(R.id.tvValue3);
                        holder.tvValue4 = (TextView) v.findViewById(R.id.tvValue4);
                        holder.tvValue5 = (TextView) v.findViewById(R.id.tvValue5);
                    }else{
                        v = convertView;
                    }
                }
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (detailHolder) v.getTag();
            }
            // Tiesan scoreType "0" reads sub_scores; the other types read member_scores.
            if (isTiesan) {
                EntitiyTiesanTeamScore.TeamScore teamScore = tempTeamScoreList.get(groupPosition);
                List<EntitiyTiesanTeamScore.MemberScores> member_scores;
                if(scoreType.equals("0")){
                    member_scores = teamScore.getSub_scores();
                }else{
                    member_scores = teamScore.getMember_scores();
                }
                if (member_scores.size() > 0) {
                    if(scoreType.equals("1")){
                        // Team details show members as "number/name". With two members the third
                        // line is hidden, with three all lines show, and any other count hides all
                        // three lines.
                        if(member_scores.size() == 2){
                            holder.tvName1.setText(member_scores.get(0).getNum()+"/" +member_scores.get(0).getName());
                            holder.tvName2.setText(member_scores.get(1).getNum()+"/" +member_scores.get(1).getName());
                            holder.tvValue1.setText(member_scores.get(0).getValue());
                            holder.tvValue2.setText(member_scores.get(1).getValue());
                            holder.llOne.setVisibility(View.VISIBLE);
                            holder.llTwo.setVisibility(View.VISIBLE);
                            holder.llThree.setVisibility(View.GONE);
                        }else if(member_scores.size() == 3){
                            holder.tvName1.setText(member_scores.get(0).getNum()+"/"+member_scores.get(0).getName());
                            holder.tvName2.setText(member_scores.get(1).getNum()+"/"+member_scores.get(1).getName());
                            holder.tvName3.setText(member_scores.get(2).getNum()+"/"+member_scores.get(2).getName());
                            holder.tvValue1.setText(member_scores.get(0).getValue());
                            holder.tvValue2.setText(member_scores.get(1).getValue());
                            holder.tvValue3.setText(member_scores.get(2).getValue());
                            holder.llOne.setVisibility(View.VISIBLE);
                            holder.llTwo.setVisibility(View.VISIBLE);
                            holder.llThree.setVisibility(View.VISIBLE);
                        }else{
                            holder.llOne.setVisibility(View.GONE);
                            holder.llTwo.setVisibility(View.GONE);
                            holder.llThree.setVisibility(View.GONE);
                        }
                    }else if(scoreType.equals("2") || scoreType.equals("0")) {
                        // Reads entries 0 to 4 without a size check, so any non-empty list
                        // reaching this branch is expected to hold at least five entries.
                        holder.tvName1.setText(member_scores.get(0).getName());
                        holder.tvName2.setText(member_scores.get(1).getName());
                        holder.tvName3.setText(member_scores.get(2).getName());
                        holder.tvName4.setText(member_scores.get(3).getName());
                        holder.tvName5.setText(member_scores.get(4).getName());

                        holder.tvValue1.setText(member_scores.get(0).getValue());
                        holder.tvValue2.setText(member_scores.get(1).getValue());
                        holder.tvValue3.setText(member_scores.get(2).getValue());
                        holder.tvValue4.setText(member_scores.get(3).getValue());
                        holder.tvValue5.setText(member_scores.get(4).getValue());

                    }
                }
            } else {
                EntityScoreTeamOrSingle.Single teamScore = mTempEntity.get(groupPosition);
                List<EntityScoreTeamOrSingle.Sub_scores> sub_scores = teamScore.getSub_scores();
                // Same five-entry expectation for non-Tiesan sub_scores: entries 0 to 4 are read
                // once the list is non-empty.
                if (sub_scores.size() > 0) {
                    EntityScoreTeamOrSingle.Sub_scores sub_scores1 = sub_scores.get(0);
                    EntityScoreTeamOrSingle.Sub_scores sub_scores2 = sub_scores.get(1);
                    EntityScoreTeamOrSingle.Sub_scores sub_scores3 = sub_scores.get(2);
                    EntityScoreTeamOrSingle.Sub_scores sub_scores4 = sub_scores.get(3);
                    EntityScoreTeamOrSingle.Sub_scores sub_scores5 = sub_scores.get(4);

                    // An empty value clears the value cell, so a reused cell never keeps an
                    // earlier row's text.
                    if (!sub_scores1.getValue().isEmpty()) {
                        holder.tvValue1.setText(sub_scores1.getValue());
                    } else {
                        holder.tvValue1.setText("");
                    }
                    if (!sub_scores2.getValue().isEmpty()) {
                        holder.tvValue2.setText(sub_scores2.getValue());
                    } else {
                        holder.tvValue2.setText("");
                    }
                    if (!sub_scores3.getValue().isEmpty()) {
                        holder.tvValue3.setText(sub_scores3.getValue());
                    } else {
                        holder.tvValue3.setText("");
                    }
                    if (!sub_scores4.getValue().isEmpty()) {
                        holder.tvValue4.setText(sub_scores4.getValue());
                    } else {
                        holder.tvValue4.setText("");
                    }
                    if (!sub_scores5.getValue().isEmpty()) {
                        holder.tvValue5.setText(sub_scores5.getValue());
                    } else {
                        holder.tvValue5.setText("");
                    }

                    // Split labels are set unconditionally, unlike values, so each name cell
                    // always shows its own row's label.
                    holder.tvName1.setText(sub_scores1.getName());
                    holder.tvName2.setText(sub_scores2.getName());
                    holder.tvName3.setText(sub_scores3.getName());
                    holder.tvName4.setText(sub_scores4.getName());
                    holder.tvName5.setText(sub_scores5.getName());
                }
            }
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report selectable, though no child click listener is set on listScore.
            return true;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Only delegates to the base class. There is no extra handling on collapse or expand.
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }
    }

    /**
     * Caches the group row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView rank, name, num, claim, score, jifen, teamName;
        ImageView imgRestore;
        LinearLayout llAll,llRenLing;
    }

    /**
     * Resolves the certification status on first use: a stored "3" leads to the claim confirmation
     * dialog, while "abc" is treated as "0" and opens the authentication screen. The parsed value
     * is cached in certStatus for later taps.
     */
    private void onClaimClick(EntityScoreTeamOrSingle.Single event, View v) {
        if (certStatus < 0) {
            String s = AppSettings.getInstance().getString(context, "auth_state");
            if (!s.matches("\\d+")) {
                s = "0";//认证状态为不是正确数字时，置为未认证
            }
            certStatus = Integer.parseInt(s);
        }
        // Only status 3 may claim. Every other status is routed to the matching certification
        // screen.
        if (certStatus == 3) {
            claim(event, v);
        } else {
            authenticationRealName(certStatus);
        }
    }

    /**
     * Chooses a screen per status: 0 starts authentication, 1 and 2 use the intent built by
     * ActivityAuthenticationNoSuccess, and 3 shows the success screen. Other values start nothing.
     */
    private void authenticationRealName(int status) {
        Intent intent = null;
        switch (status) {
            case 0:
                intent = new Intent(context, ActivityAuthentication.class);
                break;
            case 1:
            case 2:
                intent = ActivityAuthenticationNoSuccess.createIntent(status);
                break;
            case 3: // 已认证
                intent = new Intent(context, ActivityAuthenticationSuccess.class);
                break;
        }
        if (intent != null) {
            intent.putExtra("zgsrc", "成绩查询");
            startActivity(intent);
        }
    }

    /**
     * Asks the user to confirm the result is theirs. Only the positive button sends the claim; the
     * negative button just closes the dialog.
     */
    private void claim(final EntityScoreTeamOrSingle.Single event, final View v) {
        new YetuDialog.Builder(context)
                .setTitle(R.string.confirm_is_your_grade)
                .setPositiveText(R.string.is_mine)
                .setNegativeText(R.string.not_mine)
                .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doClaim(event, v);
                    }
                })
                .show();
    }

    /**
     * Tiesan counterpart of claim, sending the team-score entity on confirmation.
     */
    private void claimTiesan(final EntitiyTiesanTeamScore.TeamScore event, final View v) {
        new YetuDialog.Builder(context)
                .setTitle(R.string.confirm_is_your_grade)
                .setPositiveText(R.string.is_mine)
                .setNegativeText(R.string.not_mine)
                .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doClaimTisan(event, v);
                    }
                })
                .show();
    }

    /**
     * Claims a team result by its team score id. On success the tapped claim view is hidden and
     * claim_flag "1" is set on every row in the filtered list, which the team mapping shows as
     * claimed. Failures show the server description as a toast.
     */
    private void doTeisanTemClaim(final EntitiyTiesanTeamScore.TeamScore score,  final View v) {
        String event_group_team_score_id = score.getEvent_group_team_score_id();
        HashMap<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("event_group_team_score_id", event_group_team_score_id);
        YetuClient client = new YetuClient();
        client.claimTiesanTeam(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                v.setVisibility(View.GONE);
                for(int i =0;i<tempTeamScoreList.size();i++){
                    EntitiyTiesanTeamScore.TeamScore teamScore = tempTeamScoreList.get(i);
                    teamScore.setClaim_flag("1");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                Tools.toast(context, desc);
                super.onFailure(errorCode, desc);
            }
        }, paramsMap);
    }

    /**
     * Claims an individual result. On success only the tapped claim view is hidden; the row's flag
     * is unchanged. Failures go to the base listener without a toast.
     */
    private void doClaim(final EntityScoreTeamOrSingle.Single event, final View v) {
        String event_group_score_id = event.getEvent_group_score_id();
        HashMap<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("event_group_score_id", event_group_score_id);
        YetuClient client = new YetuClient();
        client.claimResult(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                super.onFailure(errorCode, desc);
            }
        }, paramsMap);
    }

    /**
     * Sends the team score id under the key event_group_score_id through the same claimResult call
     * as individual claims. On success the tapped view is hidden; on failure the description is
     * shown as a toast.
     */
    private void doClaimTisan(final EntitiyTiesanTeamScore.TeamScore event, final View v) {
        String event_group_team_score_id = event.getEvent_group_team_score_id();
        HashMap<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("event_group_score_id", event_group_team_score_id);
        YetuClient client = new YetuClient();
        client.claimResult(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                Tools.toast(context, desc);
                super.onFailure(errorCode, desc);
            }
        }, paramsMap);
    }

    /**
     * 邀请朋友请求认领成绩
     */
    private void showInviteFriendClam(final int type, final EntityScoreTeamOrSingle.Single event,
                                      final View v) {
        // Type 2 lists two options (share, SMS). Any other type adds a leading "claim it yourself"
        // option for three in total.
        String[] items;
        if (type == 2) {
            items = new String[] {
                    context.getResources().getString(
                            R.string.str_activity_board_invient_wechat),
                    context.getResources().getString(
                            R.string.str_activity_board_invient_sms)};
        } else {
            items = new String[] {
                    context.getResources().getString(
                            R.string.str_activity_board_invient2),
                    context.getResources().getString(
                            R.string.str_activity_board_invient_wechat),
                    context.getResources().getString(
                            R.string.str_activity_board_invient_sms)};
        }
        YetuDialog.showListDialog(context, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                    text) {
                // Shifts the tapped index so options keep fixed meanings: with type 2, tapping the
                // first item (which 0) gives index 1, the share option.
                int index = type == 2 ? which + 1 : which;
                switch (index) {
                    case 0:
                        // Same lazy certification lookup as onClaimClick: a non-numeric stored
                        // state counts as 0.
                        if (certStatus < 0) {
                            String s = AppSettings.getInstance().getString(
                                    context.getApplicationContext(),
                                    "auth_state");
                            if (!s.matches("\\d+")) {
                                s = "0";//认证状态为不是正确数字时，置为未认证
                            }
                            certStatus = Integer.parseInt(s);
                        }
                        if (certStatus == 3) {
                            claim(event, v);
                        } else {
                            authenticationRealName(certStatus);
                        }
                        break;
                    case 1:
                        // Shares an invitation through the share helper with the download page and
                        // no image.
                        new ShowShare().showShareWeiXinFriend(context, false, context.getString(
                                R.string.str_activity_ofmy_rsults_to_invite), context.getString(
                                R.string.boardinvient_invite_friends),
                                "www.sports-app.example/appdownload.php", null, false);
                        break;
                    case 2:
                        // Opens the SMS composer with the invitation text as the message body.
                        sendSmsMessage(context, context.getString(
                                R.string.boardinvient_invite_friends));
                        break;
                }
            }
        });
    }

    /**
     * 邀请朋友请求认领成绩
     */
    private void showInviteFriendClamTiesan(final int type, final EntitiyTiesanTeamScore.TeamScore
            event, final View v) {
        // Same option layout and index shift as showInviteFriendClam, but for team-score entities,
        // confirming through claimTiesan.
        String[] items;
        if (type == 2) {
            items = new String[] {
                    getResources().getString(
                            R.string.str_activity_board_invient_wechat),
                    getResources().getString(
                            R.string.str_activity_board_invient_sms)};
        } else {
            items = new String[] {
                    getResources().getString(
                            R.string.str_activity_board_invient2),
                    getResources().getString(
                            R.string.str_activity_board_invient_wechat),
                    getResources().getString(
                            R.string.str_activity_board_invient_sms)};
        }
        YetuDialog.showListDialog(context, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                    text) {
                // For type 2, which 0 becomes index 1 (share) and which 1 becomes index 2 (SMS).
                int index = type == 2 ? which + 1 : which;
                switch (index) {
                    case 0:
                        if (certStatus < 0) {
                            String s = AppSettings.getInstance().getString(
                                    getApplicationContext(),
                                    "auth_state");
                            if (!s.matches("\\d+")) {
                                s = "0";//认证状态为不是正确数字时，置为未认证
                            }
                            certStatus = Integer.parseInt(s);
                        }
                        if (certStatus == 3) {
                            claimTiesan(event, v);
                        } else {
                            authenticationRealName(certStatus);
                        }
                        break;
                    case 1:
                        new ShowShare().showShareWeiXinFriend(context, false, getString(
                                R.string.str_activity_ofmy_rsults_to_invite), getString(
                                R.string.boardinvient_invite_friends),
                                "www.sports-app.example/appdownload.php", null, false);
                        break;
                    case 2:
                        sendSmsMessage(context, getString(
                                R.string.boardinvient_invite_friends));
                        break;
                }
            }
        });
    }

    private void sendSmsMessage(Context context, String content) {
        //使用系统自带的短信应用
        Uri smsToUri = Uri.parse("smsto:");
        // SENDTO with an empty "smsto:" address opens the messaging app with no recipient, so the
        // user picks one. The text is passed in the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    /**
     * Holds the detail row views. llOne, llTwo and llThree are set only for the three-member team
     * layout.
     */
    class detailHolder {
        TextView tvName1, tvName2, tvName3, tvName4, tvName5;
        TextView tvValue1, tvValue2, tvValue3, tvValue4, tvValue5;
        LinearLayout llTwo, llThree, llOne;
    }
}
