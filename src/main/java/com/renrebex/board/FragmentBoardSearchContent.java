/*
 * Shows leaderboard search results for a keyword, one page at a time, in a list run by
 * YetuListFragment. getController lazily builds the controller around createCallback. The callback
 * sends loads to loadData, which posts the search request with keyword, page, rankType and
 * category. parseData turns the response's "data" array into RankItems, which BoardAdapter builds
 * and binds. rankType and category must be set before the view is created, because init builds the
 * adapter from them. Likes are applied to the item at once, while an unlike goes through another
 * screen and is applied in onActivityResult via clickPosition.
 */
package com.renrebex.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.board.adapter.BoardAdapter;
import com.renrebex.board.util.BoardUtil;
import com.renrebex.entity.YetuRankBoardEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜查询结果页Fragment
 */
public class FragmentBoardSearchContent extends YetuListFragment<YetuRankBoardEntity.RankItem> {
    private YetuListFragment.YetuListFragmentController<YetuRankBoardEntity.RankItem> mController;
    private int rankType;// 骑行：1,铁三：3
    private int category;// 0、1、2为个人，3为车队
    private BoardAdapter mBoardAdapter;
    private View hintSearch;
    /**
     * Position of the item whose screen was last opened for a result; onActivityResult uses it to
     * find the item to revert.
     */
    private int clickPosition;
    /**
     * Stays null until setSearchKey is called; onViewCreated then keeps the search hint visible.
     */
    private String searchKey;

    /**
     * Stores the key and picks the empty-result notice from rankType and category. For rankType 3,
     * category 3 gets the triathlon-club text and any other category the triathlon-player text.
     * For other rank types, categories 0–2 get the player text, 3 the team text, and any other
     * category leaves the notice unchanged. Needs the fragment attached, since it calls getString
     * and getView.
     */
    @SuppressLint("StringFormatInvalid")
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        if(rankType == 3){
            if(category==3){
                super.setNothingNotice(getString(R.string.no_search_about_tiesan), getView());
            }else{
                super.setNothingNotice(getString(R.string.no_search_about_triathlon_player), getView());
            }
        }else {
            switch (category) {
                case 0:case 1:case 2:
                    super.setNothingNotice(getString(R.string.no_search_about_player), getView());
                    break;
                case 3:
                    super.setNothingNotice(getString(R.string.no_search_about_team), getView());
                    break;
            }
        }
    }


    public String getSearchKey() {
        return searchKey;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }
    /*================点赞逻辑 begin====================*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 for request 10011 undoes a like: like_flag becomes "0", can_like becomes
        // "1", and like_num drops by one, e.g. "5" becomes "4". The profile screen opened from
        // itemClick uses the same request code, so its result 2 reverts the item at clickPosition
        // too. like_num must parse as an integer or parseInt throws.
        if (requestCode == 10011 && resultCode == 2) {
            // 取消赞
            YetuRankBoardEntity.RankItem rankItem = getController().getItem(clickPosition);
            rankItem.setLike_flag("0");
            rankItem.setCan_like("1");
            rankItem.setLike_num(String.valueOf(Integer.parseInt(rankItem.getLike_num()) - 1));
            getController().notifyDataSetChanged();
        }
    }
    /*================点赞逻辑 over====================*/

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintSearch = view.findViewById(R.id.rlNothingContent2);
        // With no key yet, the hint is shown; loadData later hides it or shows it again depending
        // on whether the key is empty.
        if (searchKey == null) {
            hintSearch.setVisibility(View.VISIBLE);
        }
        init();
        view.setBackgroundResource(R.color.white);
    }

    /**
     * Builds the adapter from the current rankType and category, so setBaseParams or the setters
     * must run before onViewCreated. Triathlon boards (rankType 3) use item type 1.
     */
    private void init() {
        mBoardAdapter = new BoardAdapter(getActivity(), rankType, category);
        if (rankType == 3) {
            mBoardAdapter.setItemType(1);
        }
        mBoardAdapter.setBoardAdapterListener(new BoardAdapter.BoardAdapterListener() {
            @Override
            public void onZanClick(BoardAdapter.BoardViewHolder holder) {
                /*== 点赞　begin ==*/
                if (holder.item.getCan_like().equals("0")) {
                    // 先跳转到己经点赞人的列表，再取消
                    Intent intent = new Intent(getContext(), ActivityPraiseUser.class);
                    intent.putExtra("target_user_id", holder.item.getUser_id());
                    intent.putExtra("target_league_id", holder.item.getLeague_id());
                    intent.putExtra("rank_type", "" + rankType);
                    intent.putExtra("from", "board");
                    // Saved so onActivityResult can find this item when the praise-user screen
                    // returns.
                    clickPosition = holder.position;
                    startActivityForResult(intent, 10011);
                } else {
                    // 需要先对这个item的对象进行赋值
                    holder.item.setLike_flag("1");
                    holder.item.setCan_like("0");
                    holder.item.setLike_num(String.valueOf(Integer.parseInt(holder.item.getLike_num()) + 1));
                    // 网络请求的参数
                    Map<Object, Object> map = new HashMap<Object, Object>();
                    map.put("type", "89");
                    map.put("target_user_id", holder.item.getUser_id());// 点赞对象的id
                    map.put("target_league_id", holder.item.getLeague_id());// 点赞对象的league_id
                    map.put("status", 1);// 赞或取消类型,即赞此or不点赞
                    // Sent as the string "1" (cycling) or "3" (triathlon) from
                    // getBicycleOrTriathlon.
                    map.put("rank_type", getBicycleOrTriathlon());// 器材和比赛的类型
                    // 请求数据
                    new YetuClient().zanBoard(null, map, true);
                    // 修改界面
                    holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
                    holder.tvZan.setText(holder.item.getLike_num());
                }
                /*== 点赞　over ==*/
            }

            @Override
            public void onBind(int position, BoardAdapter.BoardViewHolder vh) {
            }
        });
    }

    /**
     * Sets both values that init and setSearchKey read; call it before the view is created.
     */
    public void setBaseParams(int rankType, int category) {
        this.rankType = rankType;
        this.category = category;
    }

    /**
     * 返回器材（骑行）或比赛（铁三） 1为骑行, 3为铁三
     */
    private String getBicycleOrTriathlon() {
        return rankType + "";
    }

    /* 网络请求 */
    private void loadData(boolean isRefresh, int pageIndex, YetuRankBoardEntity.RankItem lastItem, IHttpListener listener) {
        if (isRefresh) {
            HashMap<String, String> map = new HashMap<String, String>();
            if (category == 3) {
                map.put("type", "车队");
            } else {
                map.put("type", "个人");
            }

            map.put("keyword", searchKey);
            MobclickAgent.onEvent(getActivity(), "rank_search", map);
        }
        if (!StringUtils.isEmpty(searchKey)) {
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("type", "29");
            map.put("keyword", searchKey);
            map.put("page_index", pageIndex);
            map.put("page_size", "20");
            map.put("rank_type", String.valueOf(rankType));
            map.put("category", String.valueOf(category));
            new YetuClient().getRankBoardNew(listener, map, true);
            if (hintSearch != null) {
                hintSearch.setVisibility(View.GONE);
            }
        } else {
            if (hintSearch != null) {
                hintSearch.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Rows with a negative id are ignored. Categories 0–2 are personal rows handled by ceil_flag.
     * Category 3 opens the club home for rankType 1 or the triathlon home, under request 1010, for
     * rankType 3. Any other category or rankType does nothing.
     */
    private void itemClick(final YetuListFragmentController<YetuRankBoardEntity.RankItem> controller, final View currentItem, int position, long id) {
        if (id < 0) {
            return;
        }
        switch (category) {
            case 0:
            case 1:
            case 2:
                YetuRankBoardEntity.RankItem item = controller.getItem(position);
                // ceil_flag "0" or none opens the user's home page and "1" opens score claiming.
                // Any other value does nothing.
                if (null == item.getCeil_flag() || "0".equals(item.getCeil_flag())) { // 跳转用户主页
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("src", "排行");
                    MobclickAgent.onEvent(getActivity(), "my_otherUserProfile", map);// 点击其他用户的icon
                    // Saved because the profile is opened with request 10011, so a result 2 from
                    // it runs the unlike path in onActivityResult.
                    clickPosition = position;
                    Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
                    intent.putExtra("targetId", item.getUser_id());
                    intent.putExtra("from", "排行榜搜索");
                    startActivityForResult(intent, 10011);
                } else if (item.getCeil_flag().equals("1")) { // 积分领取页
                    scoreClaim(position, item);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "排行榜搜索结果"); // 其他->具体的来源
                    MobclickAgent.onEvent(getContext(), "point_claim", map);
                }
                break;
            case 3: // 车队
                switch (rankType) {
                    case 1:// 骑行
                        item = controller.getItem(position);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("src", "排行");
                        MobclickAgent.onEvent(getActivity(), "discovery_team_profile", map);
                        Intent intent = new Intent(getContext(), ActivityClubHome.class);
                        intent.putExtra("league_id", item.getLeague_id());
                        intent.putExtra("team_name", item.getName());
                        intent.putExtra("from", "车队排行主页");
                        intent.putExtra("zgsrc", "车队搜索");
                        startActivity(intent);
                        break;
                    case 3:// 铁三
                        item = controller.getItem(position);
                        intent = new Intent(getContext(), ActivityTiesanHome.class);
                        intent.putExtra("league_id", item.getLeague_id());
                        intent.putExtra("team_name", item.getName());
                        intent.putExtra("zgsrc", "查找铁三俱乐部");
                        intent.putExtra("from", "查找车队");
                        startActivityForResult(intent, 1010);
                        break;
                }
                break;
        }
    }

    /**
     * 积分领取逻辑
     */
    private void scoreClaim(int clickPosition, YetuRankBoardEntity.RankItem item) {
        // Delegates to BoardUtil, tagging the source as the search-result page, with the row
        // position and item.
        new BoardUtil().setZgsrcForAuth("排行榜搜索结果").scoreClaim(clickPosition, item, getActivity());
    }

    @Override
    protected YetuListFragmentCallback<YetuRankBoardEntity.RankItem> createCallback() {
        return new BaseCallback<YetuRankBoardEntity.RankItem>() {
            @Override
            public List parseData(final boolean isRefresh, String result) throws Exception {
                hintSearch.setVisibility(View.GONE);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<YetuRankBoardEntity.RankItem> list = null;
                if (jsonArray != null) {
                    list = new Gson().fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(YetuRankBoardEntity.RankItem.class));
                }
                return list;
            }

            @Override
            public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                // The layout is inflated twice. The view returned comes from the second inflate in
                // the try block. If that throws InflateException, the first inflated view is
                // returned instead.
                View view = inflater.inflate(R.layout.fragment_board_search_content, container, false);
                if (view != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }
                try {
                    view = inflater.inflate(R.layout.fragment_board_search_content, container, false);
                } catch (InflateException e) {

                }
                return view;
            }

            @Override
            public void onLoadData(boolean isRefresh, int pageIndex, YetuRankBoardEntity.RankItem lastItem, IHttpListener listener) {
                loadData(isRefresh, pageIndex, lastItem, listener);
            }

            @Override
            public View onCreateItemView(YetuListFragmentController<YetuRankBoardEntity.RankItem> controller, ViewGroup parent, YetuRankBoardEntity.RankItem mItem, int position) {
                // Every row uses view type 0, with its content filled in later by bindView.
                return mBoardAdapter.onCreateView(0, parent, position);
            }

            @Override
            public void onBindItemView(YetuListFragmentController<YetuRankBoardEntity.RankItem> controller, View currentItem, YetuRankBoardEntity.RankItem mItem, int position) {
                mBoardAdapter.bindView(controller.getItem(position), position, currentItem);
            }

            @Override
            public void onItemClick(YetuListFragmentController<YetuRankBoardEntity.RankItem> controller, View currentItem, int position, long id) {
                itemClick(controller, currentItem, position, id);
            }

            @Override
            public String getCacheName() {
                return null;
            }
        };
    }

    @Override
    public YetuListFragmentController<YetuRankBoardEntity.RankItem> getController() {
        // Built once and reused. Its refreshData also shows the loading indicator after the base
        // refresh starts.
        if (mController == null) {
            mController = new YetuListFragmentController<YetuRankBoardEntity.RankItem>(this, createCallback()) {
                @Override
                public void refreshData() {
                    super.refreshData();
                    showLoading();
                }
            };
        }
        return mController;
    }

}
