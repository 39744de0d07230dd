/*
 * Lists the users that the user named by the "user_id" extra follows, page by page, in a
 * pull-to-refresh list backed by a FollowAdapter. Pull-down resets to page 1 with the clear flag
 * set, and the adapter's loadMore callback advances page_index. Every request goes through
 * getUserFans, whose replies all arrive at the shared downLoadFansList listener. That listener
 * reads the "data" array, replaces or appends rows, updates the footer and end-of-list state, and
 * shows an empty notice when nothing is listed. A failure shows a retry panel, and a result for
 * request code 11 reloads the current page.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.Adapter.FollowAdapter;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：我关注的人
 */
public class ActivityMyFollow extends ModelActivity implements View.OnClickListener {
    private PullToRefreshListView lv_my_follows;
    private FollowAdapter adapter;
    private ListView reallListView;               //PTRListview解包裹后的listview
    private ViewGroup rlNetErrorContent;
    private View footerView;
    /**
     * Page sent with each request; loadMore raises it before calling getUserFans, and neither
     * callback changes it afterwards.
     */
    private int page_index = 1;                 //默认刷新加载第一页
    /**
     * When true, the next successful reply clears the adapter first; pull-down sets it, each
     * success clears it, and a failure leaves it set only while on page 1.
     */
    private boolean clear2refresh = false;
    /**
     * Becomes false when a page after the first returns fewer than 20 rows; only pull-down
     * restores it.
     */
    private boolean hasNext = true;
    /**
     * Guards loadMore against stacking requests; set there and cleared in both callbacks.
     */
    private boolean isLoading = false;
    private RelativeLayout rlNothingContent;//暂无数据
    private TextView tvNothingNotice;//没有数据提示

    //关注列表的用户的user_id
    private String user_id;
    /**
     * "me" chooses the own-follows title; any other value picks the other-user title.
     */
    private String fromWhere = "";
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initUI();
        getUserFans();
    }

    private void initUI() {
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                getUserFans();
            }
        });
        fromWhere = getIntent().getStringExtra("fromWhere");
        user_id = getIntent().getStringExtra("user_id");
        if (fromWhere.equals("me")) {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_my_focus));
        } else {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_her_focus));
        }
        setFirstTitle(0, getString(R.string.back));

        ImageLoader.getInstance();
        lv_my_follows = (PullToRefreshListView) findViewById(R.id.lv_my_follows);
        // Pull-down is the only enabled gesture; more pages come from the adapter's loadMore
        // callback.
        lv_my_follows.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        reallListView = lv_my_follows.getRefreshableView();


        reallListView = lv_my_follows.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        /**
         * 添加ListView的脚item
         */
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);
        /** 创建一个FrameLayout，保存刷新脚 */
        FrameLayout layoutFooter = new FrameLayout(this);
        /** 添加刷新脚到FrameLayout中 */
        layoutFooter.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // This single-argument form adds the footer as a selectable row, so taps on it reach the
        // item listener below, which must filter them out.
        reallListView.addFooterView(layoutFooter);


        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        mContentView = findViewById(android.R.id.content);//content的ID是设置在android.R.id中

        lv_my_follows.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(ActivityMyFollow.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_refresh_time) + label);
                // Pull-down restarts at page 1, marks the list for replacement and reopens paging
                // after an earlier short page.
                page_index = 1;
                clear2refresh = true;
                hasNext = true;
                getUserFans();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(ActivityMyFollow.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_load_time) + label);
                // Pull-up resends the current page_index unchanged.
                getUserFans();
            }
        });

        reallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps past the adapter's rows are the footer: with one header and 10 rows the
                // footer sits at position 11, and 11 - 1 = 10 is not below 10, so it returns.
                if (position - reallListView.getHeaderViewsCount() >= adapter.getCount()) return;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("src", "我的关注");
                //友盟统计
                MobclickAgent.onEvent(ActivityMyFollow.this, "my_otherUserProfile", map);
                Intent intent = new Intent(ActivityMyFollow.this, ActivityHomePageOfMine.class);
                // The header count is taken off the list position to get the adapter index of the
                // tapped user.
                intent.putExtra("targetId", adapter.getItem(position - reallListView.getHeaderViewsCount()).getUser_id());
                intent.putExtra("from", "her");
                intent.putExtra("gzsrc", "我的关注");
                startActivity(intent);
            }
        });

        adapter = new FollowAdapter(this);
        reallListView.setAdapter(adapter);
        adapter.setFollowAdapterListener(new FollowAdapter.FollowAdapterListener() {
            @Override
            public void loadMore() {
                if (hasNext && !isLoading) {
                    isLoading = true;
                    // Since page_index still holds the last loaded page, the footer is shown early
                    // only for requests of page 3 or later.
                    if (page_index > 1) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    page_index++;
                    getUserFans();
                }
            }

            @Override
            public void onFollowClick(FollowAdapter.FollowViewHolder views) {
                FollowUserUtil.attentionUser(ActivityMyFollow.this, views.followEntity, adapter);
            }
        });
    }

    public void getUserFans() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "40");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", user_id);
        // fans_type "1" selects this list; the fans screen sends "2" with the same type "40".
        map.put("fans_type", "1");
        map.put("page_index", page_index + "");
        YetuClient client = new YetuClient();
        // All requests share the downLoadFansList field as callback, so page handling lives there
        // and not per call.
        client.getUserFans(downLoadFansList, map);
    }

    Handler handler = new Handler();

    /**
     * 关注列表加载回调
     */
    BasicHttpListener downLoadFansList = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject reponse) {
            JSONArray dataArray = null;
            YetuLog.d("result=", reponse.toString());
            lv_my_follows.onRefreshComplete();
            isLoading = false;
            try {
                // A reply without a "data" array is logged and leaves dataArray null, so the rows
                // stay as they are while the empty check below still runs.
                dataArray = reponse.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (dataArray != null) {
                // A TypeToken carries the generic List type, which Gson needs to build
                // EntityFollowUser elements rather than plain maps.
                Type type = new TypeToken<List<EntityFollowUser>>() {
                }.getType();
                ArrayList<EntityFollowUser> followUsers = new Gson().fromJson(dataArray.toString(), type);
                if (clear2refresh) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                clear2refresh = false;
                int count = followUsers.size();
                if (count == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
                // A short later page ends paging: page 2 returning 12 rows clears hasNext.
                if (page_index > 1) {
                    if (count < 20) {
                        footerView.setVisibility(View.GONE);
                        hasNext = false;
                    }
                }
                // This check decides the footer's final state: visible only when the page holds at
                // least 20 rows, whatever was set above.
                if (count < 20) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
                // Rows are added after any clear, so a page-1 refresh replaces the list while
                // later pages extend it.
                adapter.addAll(followUsers);
                adapter.notifyDataSetChanged();
            }
            // The empty notice reflects the whole list after this reply; its text is set here
            // rather than in initUI.
            if (adapter.getCount() == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
                rlNothingContent.setEnabled(false);
                tvNothingNotice.setText(getString(R.string.str_activity_ofmy_my_focus_null_data));
            } else {
                rlNothingContent.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int statusCode, String errorResponse) {
            // page_index is kept, so the reload button requests the same page again. The clear
            // flag is kept only for page 1, so a later success of a further page appends.
            lv_my_follows.onRefreshComplete();
            isLoading = false;
            rlNetErrorContent.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
            clear2refresh = page_index == 1;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 requests the current page_index again without setting the clear flag, so
        // its rows are appended unless a failed page-1 load left the flag set.
        switch (requestCode) {
            case 11:
                getUserFans();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
