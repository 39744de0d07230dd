/*
 * Searches teams by keyword and shows the matches in a paged list, opening a team's page when a
 * row is tapped. Each edit of the search bar resets page_index to 1 and calls searchTeam, while
 * pulling up at the end of the list asks for the next page of the same keyword. Both paths go
 * through searchTeam, whose reply wrapper passes only the newest request's answer to
 * searchListener. searchListener fills mArrData, which SearchAdapter renders, and advances
 * page_index. A result passed back from the team page is forwarded to this screen's caller, and
 * then this screen closes.
 */
package com.renrebex.ofmy.tiesan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.LocalTeamEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 查找铁三俱乐部
 */
public class ActivityFindTiesan extends ModelActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Rows shown by SearchAdapter, in server order. A page-1 reply replaces them and later pages
     * are appended.
     */
    private ArrayList<LocalTeamEntity> mArrData = new ArrayList<LocalTeamEntity>();
    private ArrayList<LocalTeamEntity> mArrRecommand = new ArrayList<LocalTeamEntity>();

    private TextView tvCancel;
    private EditText edtSearchBar;
    private ListView refreshableView;
    private SearchAdapter mAdapter;
    private TextView tvRecommendTeam;
    private LinearLayout llSearchOperation;
    private PullToRefreshListView pullListView;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    private ActivityFindTiesan context;
    private String mKeyWord;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Next page to request, starting at 1. searchListener raises it by one after each parsed
     * reply, so once page 1 has arrived a pull-up asks for page 2.
     */
    private int page_index = 1;
    /**
     * Counter of sent searches. Each request keeps its own number, and its reply is applied only
     * while that number is still the latest.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_team);
        context = ActivityFindTiesan.this;
        // initUI must run first, because initPullRefreshView opens the keyboard on edtSearchBar,
        // which initUI looks up.
        initUI();
        initPullRefreshView();
    }

    private void initPullRefreshView() {
        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        // Only a pull at the bottom of the list triggers onRefresh, which is used here to load the
        // next page.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新刷新视图的更新标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getString(R.string.the_last_load_time) + label);

                // With an empty bar there is no keyword, so no request is sent. With text,
                // searchTeam asks for the current page_index, which the last reply has already
                // advanced.
                if (!edtSearchBar.getText().toString().equals("")) {
                    searchTeam();
                }
            }
        });


        refreshableView = pullListView.getRefreshableView();
        refreshableView.setOnItemClickListener(this);
        // Rows are drawn without separators.
        refreshableView.setDivider(null);
        refreshableView.setDividerHeight(0);
        mAdapter = new SearchAdapter();
        refreshableView.setAdapter(mAdapter);
        YetuUtils.showKeyboard(context, edtSearchBar);
    }

    private void initUI() {
        hideHead();
        setCenterTitle(0, R.string.menu_search_tiesan);
        setFirstTitle(0, "");

        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);


        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_tiesan);

        llSearchOperation = (LinearLayout) findViewById(R.id.searchOperation);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edtSearchBar = (EditText) findViewById(R.id.edtSearch);
        edtSearchBar.setHint(getString(R.string.str_tiesan_name));
        tvRecommendTeam = (TextView) findViewById(R.id.tvRecommendTeam);

        edtSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override

            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty, since searchTeam trims the keyword and
                // would otherwise send an empty one.
                if (s.length() == 0 || s.toString().trim().length() == 0) {
                    llSearchOperation.setVisibility(View.GONE);
                    edtSearchBar.setGravity(Gravity.LEFT);
                    // Dropping the rows and resetting page_index means the next typed keyword
                    // starts a fresh result set.
                    mArrData.clear();
                    page_index = 1;
                    mAdapter.notifyDataSetChanged();

                } else {
                    llSearchOperation.setVisibility(View.VISIBLE);
                    edtSearchBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // Each edit starts again from page 1 and sends one request per keystroke.
                    // Only the reply to the most recent request is used, so a late reply for an
                    // older keyword is ignored.
                    page_index = 1;
                    searchTeam();
                }
            }
        });

        edtSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearAll:
                // Emptying the bar runs the empty branch of afterTextChanged, which clears the
                // list.
                edtSearchBar.setText("");
                break;
        }
    }

    /**
     * Applies one page of search results. It is reached only through the wrapper in searchTeam,
     * after that wrapper has checked that the reply belongs to the newest request.
     */
    private BasicHttpListener searchListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            try {
                // Gson maps the 'data' array to LocalTeamEntity objects. A missing array throws
                // JSONException, which skips the list update but still ends the refresh below.
                JSONArray array = response.getJSONArray("data");
                Gson gson = new Gson();
                ArrayList<LocalTeamEntity> resultList = gson.fromJson(array.toString(),
                        new TypeToken<ArrayList<LocalTeamEntity>>() {
                        }.getType());
                // Page 1 replaces the rows for a new keyword, and later pages append to them.
                if (1 == page_index) {
                    mArrData.clear();
                }
                // An empty page switches the notice to the no-match message and sets the empty
                // view that is shown when the list has no rows.
                if (resultList.size() == 0) {
                    String notice = getResources().getString(R.string.no_search_about_tiesan);
                    tvNothingNotice.setText(notice);
                    refreshableView.setEmptyView(rlNothingContent);
                }
                mArrData.addAll(resultList);
                mAdapter.notifyDataSetChanged();
                page_index++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Ends the pull-up spinner whether or not parsing succeeded.
            pullListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // page_index is left unchanged, so the next pull-up retries the same page.
            pullListView.onRefreshComplete();
        }

    };

    private void searchTeam() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        // The keyword is trimmed, so ' ab ' is sent as 'ab'.
        mKeyWord = edtSearchBar.getText().toString().trim();


        map.put("keyword", mKeyWord);
        // Pages hold 20 teams, and page_index picks which page is sent.
        map.put("page_size", 20);
        map.put("page_index", page_index);

        // Example: typing 'a' then 'ab' sends requests 1 and 2. searchSeq is then 2, so a reply to
        // request 1 that arrives afterwards is dropped and only the rows from request 2 are shown.
        final int requestSeq = ++searchSeq;
        YetuClient client = new YetuClient();
        client.searchTiesan(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the most recent search may change the list.
                if (requestSeq == searchSeq) {
                    searchListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (requestSeq == searchSeq) {
                    searchListener.onFailure(errorCode, msg);
                }
            }
        }, map);

        // Every call logs an analytics event with the keyword, so each keystroke and each pull-up
        // is counted.
        HashMap<String, String> mMapEvent = new HashMap<String, String>();
        mMapEvent.put("keyword", mKeyWord);
        MobclickAgent.onEvent(context, "discovery_team_search", mMapEvent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        HashMap<String, String> mMapEvent = new HashMap<String, String>();
        mMapEvent.put("src", "排行");
        MobclickAgent.onEvent(context, "discovery_team_profile", mMapEvent);

        Intent intent = new Intent(this, ActivityTiesanHome.class);
        // The click position is one ahead of the mArrData index, so tapping position 3 opens
        // mArrData.get(2).
        LocalTeamEntity entity = mArrData.get(position - 1);
        intent.putExtra("league_id", entity.getLeague_id());
        intent.putExtra("team_name", entity.getName());
        intent.putExtra("zgsrc", "查找铁三俱乐部");
        intent.putExtra("from", "查找车队");
        // The team page is opened for a result so that its outcome can be handled in
        // onActivityResult.
        startActivityForResult(intent, Constans.REFRESH_ASSO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here. Only the result code and a non-null data intent are
        // checked.
        if (resultCode == Constans.REFRESH_ASSO && data != null) {
            // Copies the three extras from the team page into a new intent and returns it as this
            // screen's own result before closing. The caller therefore receives the join, create
            // and league values.
            Intent intent = new Intent(context, ActivityFindTiesan.class);
            intent.putExtra("join_flag", data.getStringExtra("join_flag"));
            intent.putExtra("create_flag", data.getStringExtra("create_flag"));
            intent.putExtra("league_id", data.getStringExtra("league_id"));
            setResult(Constans.REFRESH_ASSO, intent);
            finish();
        }
    }

    private class SearchAdapter extends BaseAdapter {
        /**
         * One holder reference is shared by the whole adapter, and getView reassigns it for every
         * row before using it.
         */
        TeamViewHolder holder;

        @Override
        public int getCount() {
            return mArrData.size();

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views are looked up once, then stored in the tag.
            // Reused rows read them back from the tag.
            if (convertView == null) {
                holder = new TeamViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_user_association, null);
                holder.imgAssociationIcon = (AvatarImageView) convertView.findViewById(R.id.imgAssociationIcon);
                // Badge drawable 0 is set once, when the row is created.
                holder.imgAssociationIcon.setBadgeDrawable(0);
                holder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
                holder.tvClubCount = (TextView)convertView.findViewById(R.id.tvClubCount);
                holder.tvScore = (TextView)convertView.findViewById(R.id.tvScore);
                holder.tvTeamLeader = (TextView) convertView.findViewById(R.id.tvTeamLeader);
                holder.tvDistance = (TextView)convertView.findViewById(R.id.tvDistance);
                convertView.setTag(holder);
            } else {
                holder = (TeamViewHolder) convertView.getTag();
            }

            LocalTeamEntity entity = mArrData.get(position);
            holder.tvTeamLeader.setVisibility(View.GONE);
            String imageUri = entity.getImage();
            imageLoader.displayImage(imageUri, holder.imgAssociationIcon, YetuApplication.optionsBoard);
            // The name line combines the team name and the member count through the str_team_ren
            // format string.
            holder.tvAssociationName.setText(getString(R.string.str_team_ren, entity.getName(), entity.getMember_num() + ""));


            holder.tvClubCount.setText(entity.getMember_num() + "");
            // The score is shown as total_integral followed by the count_unit string.
            holder.tvScore.setText(entity.getTotal_integral() + getString(R.string.count_unit));
            holder.tvDistance.setText(entity.getTotal_distance()+"km");
            // The distance text is filled in but the view stays hidden, as does the leader line
            // set above.
            holder.tvDistance.setVisibility(View.GONE);
            return convertView;
        }

        private class TeamViewHolder {
            public AvatarImageView imgAssociationIcon;
            public TextView tvAssociationName;
            public TextView tvScore;
            public TextView tvClubCount;
            public TextView tvTeamLeader;
            public TextView tvDistance;
        }
    }


    private BasicHttpListener listener = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String result) {

        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                JSONArray array = response.getJSONArray("data");
                Gson gson = new Gson();
                ArrayList<LocalTeamEntity> resultList = gson.fromJson(array.toString(),
                        new TypeToken<ArrayList<LocalTeamEntity>>() {
                        }.getType());
                mArrData.addAll(resultList);
                mArrRecommand.addAll(resultList);
                mAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is matched by onPageEnd in onPause, so the analytics time
        // covers only the period while the screen is in front.
        MobclickAgent.onPageStart("查找车队页面"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("查找车队页面");
        MobclickAgent.onPause(this);
    }
}
