/*
 * Lists the fans of the user named by the "user_id" extra, one page at a time, in a
 * pull-to-refresh list backed by a FollowAdapter. Pull-down resets to page 1 and marks the list
 * for replacement, while the adapter's loadMore callback raises page_index and requests the next
 * page. Both paths go through getUserFans, whose success handler replaces or appends rows and sets
 * the footer, the end-of-list flag and the empty notice. A failure shows a retry panel that
 * repeats the same page. Tapping a row opens that user's home page, and the follow button is
 * handed to FollowUserUtil.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.entity.MyFansEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.Adapter.FollowAdapter;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能描述：我的粉丝
 */
public class ActivityMyFans extends ModelActivity {
    private PullToRefreshListView lv_my_fans;
    private ListView reallListView;               //PTRListview解包裹后的listview
    /**
     * Retry panel, shown by every failed request and hidden again when its reload button is
     * tapped.
     */
    private ViewGroup rlNetErrorContent;
    /**
     * Load-more footer; it sits inside a FrameLayout footer slot, so setting it to GONE collapses
     * the slot while the slot itself stays in the list.
     */
    private View footerView;

    private FollowAdapter adapter;
    /**
     * Page sent with each request, starting at 1; loadMore raises it before the request, and a
     * failure leaves it at that raised value.
     */
    private int page_index = 1;                 //默认刷新加载第一页
    /**
     * Pull-down, and reload of page 1, set this so the next successful response replaces the list instead of appending
     * to it. Both success and failure reset it, so it never carries over to a later load.
     */
    private boolean clear2refresh = false;
    /**
     * Cleared once a page after the first returns fewer than 20 items; only a pull-down sets it
     * back to true.
     */
    private boolean hasNext = true;
    /**
     * Set only by loadMore and cleared by both callbacks, so loadMore cannot start a second page
     * while one is pending; pull-down and reload do not check it.
     */
    private boolean isLoading = false;
    private Context context;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    //关注列表的用户的user_id
    private String user_id;
    /**
     * Equal to "me" for the user's own fans title; any other value picks the other-user title.
     */
    private String fromWhere = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        initUI();
        getUserFans();
    }


    private void initUI() {
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                clear2refresh = page_index == 1;
                getUserFans();
            }
        });
        fromWhere = getIntent().getStringExtra("fromWhere");
        user_id = getIntent().getStringExtra("user_id");
        context = this;
        if (fromWhere.equals("me")) {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_my_fans));
        } else {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_her_fans));
        }
        setFirstTitle(0, getString(R.string.back));

        ImageLoader.getInstance();
        lv_my_fans = (PullToRefreshListView) findViewById(R.id.lv_my_fans);
        // Only pull-down is enabled here; further pages are requested through the adapter's
        // loadMore callback rather than a pull-up gesture.
        lv_my_fans.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        reallListView = lv_my_fans.getRefreshableView();
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView)findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getResources().getString(R.string.str_activity_ofmy_my_fans_none));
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

        // Added as not selectable, so the footer slot does not act as a list item.
        reallListView.addFooterView(layoutFooter, null, false);
        footerView.setVisibility(View.GONE);

        reallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();
                map.put("src", "我的粉丝");
                Intent intent = new Intent(ActivityMyFans.this, ActivityHomePageOfMine.class);
                // The list position counts header rows, so the header count is taken off to get
                // the adapter index; with one header, position 1 is item 0.
                intent.putExtra("targetId", adapter.getItem(position - reallListView.getHeaderViewsCount()).getUser_id());
                intent.putExtra("from", "her");
                intent.putExtra("zgsrc", "我的粉丝");
                startActivity(intent);
            }
        });

        lv_my_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(ActivityMyFans.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_refresh_time) + label);
                // Pull-down starts over: page 1, replace on success, and allow paging again even
                // after an earlier short page ended it.
                page_index = 1;
                clear2refresh = true;
                hasNext = true;
                getUserFans();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(ActivityMyFans.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_load_time) + label);
                // Pull-up repeats the request for the current page_index without changing it or
                // the clear flag.
                getUserFans();
            }
        });

        adapter = new FollowAdapter(this);
        reallListView.setAdapter(adapter);
        adapter.setFollowAdapterListener(new FollowAdapter.FollowAdapterListener() {
            @Override
            public void loadMore() {
                if (hasNext && !isLoading) {
                    isLoading = true;
                    // page_index still holds the last loaded page, so the footer shows only when
                    // page 3 or later is requested; going from page 1 to 2 keeps it hidden.
                    if (page_index >= 2) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    page_index++;
                    getUserFans();
                }
            }

            @Override
            public void onFollowClick(FollowAdapter.FollowViewHolder views) {
                attentionUser(views.followEntity);
            }
        });
    }


    public void getUserFans() {
        HashMap<String, String> map = new HashMap<>();
        // target_id is the user whose fans are listed and user_id the signed-in account; fans_type
        // "2" is what this screen sends, while the follow list sends "1".
        map.put("type", "40");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", user_id);
        map.put("fans_type", "2");
        map.put("page_index", page_index + "");
        YetuClient client = new YetuClient();
        client.getUserFans(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                YetuLog.d("result==============!!", response.toString());
                lv_my_fans.onRefreshComplete();
                isLoading = false;
                // The whole response is mapped onto MyFansEntity, whose data list holds this
                // page's users.
                MyFansEntity myFansEntity = new Gson().fromJson(response.toString(), MyFansEntity.class);
                if (clear2refresh) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                clear2refresh = false;
                ArrayList<EntityFollowUser> followUsers = myFansEntity.getData();
                int count = followUsers.size();
                YetuLog.d("count", count + "dd");
                // A short later page marks the end: for example page 3 returning 7 users clears
                // hasNext, so loadMore stops asking.
                if (page_index > 1) {
                    if (count < 20) {
                        //当前加载的是第二页及以后
                        //隐藏加载更多
                        footerView.setVisibility(View.GONE);
                        hasNext = false;
                    }
                }
                // Final footer state: on page 1 it shows when the page holds at least 20 users, on
                // later pages only when it holds exactly 20.
                if (page_index > 1) {
                    if (count != 20) {
                        //隐藏加载更多
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (count < 20) {
                        //当前加载第一页，数据不满一页。隐藏加载更多
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
                // New users are added after any clear above, so a pull-down response replaces the
                // list and a later page extends it.
                adapter.addAll(followUsers);
                adapter.notifyDataSetChanged();
                // The empty notice is checked after appending, so it appears only when the whole
                // list is empty, not just the last page. It is hidden again once the list has items.
                if (adapter.getCount() == 0) {
                    rlNothingContent.setVisibility(View.VISIBLE);
                    rlNothingContent.setEnabled(false);
                } else {
                    rlNothingContent.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                // Failure shows the retry panel and keeps page_index as it is, so tapping reload
                // requests the same page again. The clear flag is dropped here; tapping reload on
                // page 1 sets it again so that success replaces the list.
                lv_my_fans.onRefreshComplete();
                isLoading = false;
                rlNetErrorContent.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                clear2refresh = false;
            }
        }, map);

    }

    /**
     * Follow handling is delegated to FollowUserUtil, passing the adapter together with the tapped
     * row's entity.
     */
    public void attentionUser(EntityFollowUser person) {
        HashMap<String, String> et_map = new HashMap<>();
        et_map.put("src", "我的粉丝");
        FollowUserUtil.attentionUser(this, person, adapter);
    }

}
