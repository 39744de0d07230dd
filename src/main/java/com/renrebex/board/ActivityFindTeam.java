package com.renrebex.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.YetuRankBoardEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找车队：按名称搜索车队（排行榜的车队搜索，rank_type 1、category 3），点开车队主页；
 * 车队主页带回的加入/创建状态（结果码 1010）原样交给打开本页的页面。
 */
public class ActivityFindTeam extends ModelActivity implements AdapterView.OnItemClickListener {
    private ArrayList<YetuRankBoardEntity.RankItem> mArrData = new ArrayList<YetuRankBoardEntity.RankItem>();

    private EditText edtSearchBar;
    private LinearLayout llSearchOperation;
    private PullToRefreshListView pullListView;
    private ListView refreshableView;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    private SearchAdapter mAdapter;
    private int page_index = 1;
    // 最近一次发出的搜索序号，只处理最新请求的返回
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_team);
        initUI();
    }

    private void initUI() {
        hideHead();
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_search_about_team);
        llSearchOperation = (LinearLayout) findViewById(R.id.searchOperation);
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.clearAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearchBar.setText("");
            }
        });
        edtSearchBar = (EditText) findViewById(R.id.edtSearch);
        edtSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 清空关键字时清空结果；每次输入从第一页重新搜索
                page_index = 1;
                if (s.toString().trim().length() == 0) {
                    llSearchOperation.setVisibility(View.GONE);
                    mArrData.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    llSearchOperation.setVisibility(View.VISIBLE);
                    searchTeam();
                }
            }
        });

        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        // 只能上拉，加载下一页
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (edtSearchBar.getText().toString().trim().length() > 0) {
                    searchTeam();
                } else {
                    pullListView.onRefreshComplete();
                }
            }
        });
        refreshableView = pullListView.getRefreshableView();
        refreshableView.setOnItemClickListener(this);
        mAdapter = new SearchAdapter();
        refreshableView.setAdapter(mAdapter);
    }

    private void searchTeam() {
        String keyword = edtSearchBar.getText().toString().trim();
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "29");
        map.put("keyword", keyword);
        map.put("page_index", page_index);
        map.put("page_size", "20");
        map.put("rank_type", "1");
        map.put("category", "3");
        final int seq = ++searchSeq;
        new YetuClient().getRankBoardNew(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (seq == searchSeq) {
                    searchListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (seq == searchSeq) {
                    searchListener.onFailure(errorCode, msg);
                }
            }
        }, map, false);

        HashMap<String, String> mMapEvent = new HashMap<String, String>();
        mMapEvent.put("keyword", keyword);
        MobclickAgent.onEvent(this, "discovery_team_search", mMapEvent);
    }

    private BasicHttpListener searchListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            try {
                JSONArray array = response.getJSONArray("data");
                List<YetuRankBoardEntity.RankItem> resultList = new Gson().fromJson(array.toString(),
                        YetuUtils.getListTypeFromType(YetuRankBoardEntity.RankItem.class));
                // 第一页替换结果，之后的页追加
                if (page_index == 1) {
                    mArrData.clear();
                }
                mArrData.addAll(resultList);
                refreshableView.setEmptyView(rlNothingContent);
                mAdapter.notifyDataSetChanged();
                page_index++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pullListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            pullListView.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表的头部占第 0 行
        int index = position - refreshableView.getHeaderViewsCount();
        if (index < 0 || index >= mArrData.size()) {
            return;
        }
        HashMap<String, String> mMapEvent = new HashMap<String, String>();
        mMapEvent.put("src", "查找车队");
        MobclickAgent.onEvent(this, "discovery_team_profile", mMapEvent);

        YetuRankBoardEntity.RankItem item = mArrData.get(index);
        Intent intent = new Intent(this, ActivityClubHome.class);
        intent.putExtra("league_id", item.getLeague_id());
        intent.putExtra("team_name", item.getName());
        intent.putExtra("zgsrc", "查找车队");
        intent.putExtra("from", "查找车队");
        startActivityForResult(intent, 1010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 车队主页带回加入/创建状态时，交给打开本页的页面并关闭本页
        if (resultCode == 1010 && data != null) {
            Intent intent = new Intent();
            intent.putExtra("join_flag", data.getStringExtra("join_flag"));
            intent.putExtra("create_flag", data.getStringExtra("create_flag"));
            intent.putExtra("league_id", data.getStringExtra("league_id"));
            setResult(1010, intent);
            finish();
        }
    }

    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArrData.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeamViewHolder holder;
            if (convertView == null) {
                holder = new TeamViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_user_association, null);
                holder.imgAssociationIcon = (AvatarImageView) convertView.findViewById(R.id.imgAssociationIcon);
                holder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
                holder.tvClubCount = (TextView) convertView.findViewById(R.id.tvClubCount);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
                convertView.setTag(holder);
            } else {
                holder = (TeamViewHolder) convertView.getTag();
            }
            YetuRankBoardEntity.RankItem item = mArrData.get(position);
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.imgAssociationIcon, YetuApplication.optionsBoard);
            holder.tvAssociationName.setText(item.getName());
            holder.tvClubCount.setText(item.getMember_num() + getString(R.string.man_of_unit));
            holder.tvScore.setText(item.getGrade() + getString(R.string.count_unit));
            holder.tvDistance.setText(item.getCity());
            return convertView;
        }

        private class TeamViewHolder {
            AvatarImageView imgAssociationIcon;
            TextView tvAssociationName;
            TextView tvClubCount;
            TextView tvScore;
            TextView tvDistance;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("查找车队页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("查找车队页面");
    }
}
