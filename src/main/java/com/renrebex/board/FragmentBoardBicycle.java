package com.renrebex.board;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.adapter.BoardAdapter;
import com.renrebex.board.util.BoardUtil;
import com.renrebex.entity.YetuRankBoardEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.mainframe.FragmentBoard;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.spinnerwheel.AbstractWheel;
import com.renrebex.spinnerwheel.AbstractWheelTextAdapter;
import com.renrebex.spinnerwheel.ArrayWheelAdapter;
import com.renrebex.spinnerwheel.OnWheelScrollListener;
import com.renrebex.utils.PackageUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ：排行榜自行车版。顶部滚轮第 0 项；类型滚轮选积分榜（rank_type 1，按年）或里程榜
 * （rank_type 2，按月），分类滚轮选车队（category 3）、男（1）、女（2），日期滚轮选年或月。
 * 请求、分页、点赞和点击与铁三版（FragmentBoardTriathlon）相同。
 */
public class FragmentBoardBicycle extends Fragment implements RadioBtnRefresh, View.OnClickListener, AdapterView.OnItemClickListener {

    /** 每页条数；少于这个数说明是最后一页 */
    private static final int PAGE_SIZE = 20;

    private FragmentBoard fragmentBoard;

    private int rank_type = 1;
    private int category = 3;
    private int mPage_index = 1;
    /** 下一次成功的响应先清空列表 */
    private boolean isRefresh = false;
    /** 请求发出后到响应回来之前为 false，避免重复请求同一页；最后一页之后也为 false */
    private boolean hasNext = true;
    /** 每次 refresh 加一；响应只在与发出时的值相同时才处理 */
    private int mRequestSeq = 0;

    private String[] yearArray;
    private String[] yearMonthArray;
    private String[] dateArray;
    private String strTime;

    private View headView;
    private View footerView;
    private View heardViewMine;
    private AbstractWheel whvTop;
    private AbstractWheel wheel1;
    private AbstractWheel wheel2;
    private AbstractWheel wheel3;
    private AbstractWheelTextAdapter mWheelAdapterDate;

    private RelativeLayout rlNoThing;
    private ViewGroup rlNetErrorContent;
    private TextView tvReloading;
    private BoardAdapter mAdapter;
    private ListView lvBoard;
    private int mposition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_board_content, container, false);
        initUI(rootView);
        refresh();
        return rootView;
    }

    public void setFragmentBoard(FragmentBoard fragmentBoard) {
        this.fragmentBoard = fragmentBoard;
    }

    private void initUI(View rootView) {
        rlNoThing = (RelativeLayout) rootView.findViewById(R.id.rlNoThing);
        rlNetErrorContent = (ViewGroup) rootView.findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) rlNetErrorContent.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        lvBoard = (ListView) rootView.findViewById(R.id.plvBoard);

        // 头部：滚轮；其次：个人成绩；底部：加载更多
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_board_heard, lvBoard, false);
        FrameLayout heardLayoutHolder = new FrameLayout(getContext());
        heardLayoutHolder.addView(headView);
        lvBoard.addHeaderView(heardLayoutHolder);
        heardViewMine = LayoutInflater.from(getContext()).inflate(R.layout.item_board_mine, lvBoard, false);
        LinearLayout heardLayoutHolderMine = new LinearLayout(getContext());
        heardLayoutHolderMine.addView(heardViewMine, 0,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lvBoard.addHeaderView(heardLayoutHolderMine);
        heardViewMine.setVisibility(View.GONE);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_pull_down, lvBoard, false);
        FrameLayout footerHolder = new FrameLayout(getContext());
        footerHolder.addView(footerView);
        lvBoard.addFooterView(footerHolder);

        mAdapter = new BoardAdapter(getContext(), rank_type, category);
        mAdapter.setItemType(BoardAdapter.TYPE_BICYCLE);
        mAdapter.setShowSeiral(true);
        mAdapter.setBoardAdapterListener(new BoardAdapter.BoardAdapterListener() {
            @Override
            public void onZanClick(BoardAdapter.BoardViewHolder holder) {
                mposition = holder.position;
                praise(holder.item.getCan_like(), holder.item.getUser_id(), holder.item.getLeague_id());
                if (!"0".equals(holder.item.getCan_like())) {
                    holder.item.setLike_flag("1");
                    holder.item.setCan_like("0");
                    holder.item.setLike_num(String.valueOf(Integer.parseInt(holder.item.getLike_num()) + 1));
                    holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
                    holder.tvZan.setTextColor(getResources().getColor(R.color.greendeep));
                    holder.tvZan.setText(holder.item.getLike_num());
                }
            }

            @Override
            public void onBind(int position, BoardAdapter.BoardViewHolder holder) {
                // 显示到倒数第二行时取下一页
                if (hasNext && position == mAdapter.getCount() - 2) {
                    mPage_index++;
                    hasNext = false;
                    getRankBoardNew();
                }
            }
        });
        lvBoard.setAdapter(mAdapter);
        lvBoard.setOnItemClickListener(this);
        initWheel(headView);
    }

    /**
     * 可以点赞时点赞（type 89）；已赞过则打开点赞的人的列表，在那里可以取消
     */
    private void praise(String canLike, String userId, String leagueId) {
        if ("0".equals(canLike)) {
            Intent obj = new Intent(getContext(), ActivityPraiseUser.class);
            obj.putExtra("target_user_id", userId);
            obj.putExtra("target_league_id", leagueId);
            obj.putExtra("from", "board");
            obj.putExtra("rank_type", String.valueOf(rank_type));
            startActivityForResult(obj, 1);
        } else {
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("type", "89");
            map.put("target_user_id", userId);
            map.put("target_league_id", leagueId);
            map.put("status", 1);
            map.put("rank_type", rank_type);
            new YetuClient().zanBoard(null, map, true);
        }
    }

    private void initWheel(View view) {
        whvTop = (AbstractWheel) view.findViewById(R.id.whvTop);
        ArrayWheelAdapter<String> topAdapter = new ArrayWheelAdapter<String>(getActivity(),
                new String[]{getString(R.string.str_bike), getString(R.string.str_tiesan)});
        topAdapter.setItemResource(R.layout.wheel_text_first);
        topAdapter.setItemTextResource(R.id.tvFirst);
        topAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        whvTop.setViewAdapter(topAdapter);
        whvTop.setCurrentItem(0);
        whvTop.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // 让 FragmentBoard 显示选中的榜单，本页的滚轮回到自行车
                fragmentBoard.showFragment(wheel.getCurrentItem());
                whvTop.setCurrentItem(0);
            }
        });

        initDateArray();
        dateArray = yearArray;
        strTime = dateArray[dateArray.length - 1];

        wheel1 = (AbstractWheel) view.findViewById(R.id.whvFirst);
        wheel2 = (AbstractWheel) view.findViewById(R.id.whvSecend);
        wheel3 = (AbstractWheel) view.findViewById(R.id.whvThird);
        // 只用三个滚轮
        ViewGroup parent = (ViewGroup) wheel1.getParent();
        parent.removeView(view.findViewById(R.id.whvFourth));
        parent.removeView(view.findViewById(R.id.whvFith));
        parent.removeView(view.findViewById(R.id.whvSixth));

        ArrayWheelAdapter<String> typeAdapter = new ArrayWheelAdapter<String>(getContext(),
                new String[]{getString(R.string.jifen), getString(R.string.licheng)});
        typeAdapter.setItemResource(R.layout.wheel_text_first);
        typeAdapter.setItemTextResource(R.id.tvFirst);
        typeAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        wheel1.setViewAdapter(typeAdapter);

        ArrayWheelAdapter<String> categoryAdapter = new ArrayWheelAdapter<String>(getContext(),
                new String[]{getString(R.string.the_team), getString(R.string.the_man), getString(R.string.the_woman)});
        categoryAdapter.setItemResource(R.layout.wheel_text_secend);
        categoryAdapter.setItemTextResource(R.id.text);
        categoryAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        wheel2.setViewAdapter(categoryAdapter);

        mWheelAdapterDate = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text_third, R.id.text) {
            @Override
            public int getItemsCount() {
                return dateArray.length;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return dateArray[index];
            }
        };
        mWheelAdapterDate.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        wheel3.setViewAdapter(mWheelAdapterDate);
        wheel3.setCurrentItem(dateArray.length - 1);

        wheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // 积分榜按年，里程榜按月；换类型时日期回到最近的一项
                rank_type = wheel.getCurrentItem() == 1 ? 2 : 1;
                mAdapter.setRankType(rank_type);
                dateArray = rank_type == 2 ? yearMonthArray : yearArray;
                wheel3.setViewAdapter(mWheelAdapterDate);
                wheel3.setCurrentItem(dateArray.length - 1);
                strTime = dateArray[dateArray.length - 1];
                refresh();
            }
        });
        wheel2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // 第 0 项车队为 category 3，男、女与下标相同
                category = wheel.getCurrentItem() == 0 ? 3 : wheel.getCurrentItem();
                mAdapter.setCategory(category);
                refresh();
            }
        });
        wheel3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                strTime = dateArray[wheel.getCurrentItem()];
                refresh();
            }
        });
    }

    /**
     * 年份从 2014 到今年，月份为“年/两位月”，到今年的本月为止（与铁三版相同）
     */
    private void initDateArray() {
        Calendar calendar = Calendar.getInstance();
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH) + 1;
        if (maxYear < 2017) {
            long lastBuildTime = PackageUtil.getBuildTime();
            if (lastBuildTime != -1) {
                calendar.setTimeInMillis(lastBuildTime);
                maxYear = calendar.get(Calendar.YEAR);
            } else {
                maxYear = 2017;
            }
        }
        List<String> years = new ArrayList<String>();
        List<String> months = new ArrayList<String>();
        for (int i = 2014; i <= maxYear; i++) {
            years.add(String.valueOf(i));
            int maxM = i == maxYear ? maxMonth : 12;
            for (int m = 1; m <= maxM; m++) {
                months.add(String.format("%1$d/%2$02d", i, m));
            }
        }
        yearArray = years.toArray(new String[0]);
        yearMonthArray = months.toArray(new String[0]);
    }

    /** 回到第一页，清空列表再取 */
    private void refresh() {
        mPage_index = 1;
        isRefresh = true;
        mRequestSeq++;
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        getRankBoardNew();
    }

    private void getRankBoardNew() {
        rlNetErrorContent.setVisibility(View.GONE);
        rlNoThing.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "128");
        map.put("page_size", String.valueOf(PAGE_SIZE));
        map.put("page_index", String.valueOf(mPage_index));
        map.put("category", String.valueOf(category));
        map.put("rank_type", String.valueOf(rank_type));
        map.put("time_range", strTime);
        final int seq = mRequestSeq;
        new YetuClient().getRankBoardNew(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (seq != mRequestSeq) {
                    return;
                }
                hasNext = true;
                try {
                    JSONObject jsonObject = result.getJSONObject("data");
                    JSONArray dataArray = jsonObject.getJSONArray("all_rank");
                    JSONArray myRanks = jsonObject.getJSONArray("my_rank");
                    Gson gson = new Gson();
                    List<YetuRankBoardEntity.RankItem> list = gson.fromJson(dataArray.toString(),
                            YetuUtils.getListTypeFromType(YetuRankBoardEntity.RankItem.class));
                    List<YetuRankBoardEntity.MyRank> myRankList = gson.fromJson(myRanks.toString(),
                            YetuUtils.getListTypeFromType(YetuRankBoardEntity.MyRank.class));
                    // 个人成绩只在第一页填入
                    if (mPage_index == 1) {
                        if (myRankList.size() == 0) {
                            heardViewMine.setVisibility(View.GONE);
                        } else {
                            heardViewMine.setVisibility(View.VISIBLE);
                            setMyDataUI(myRankList.get(0));
                        }
                    }
                    // 不足一页说明是最后一页
                    if (list.size() < PAGE_SIZE) {
                        footerView.setVisibility(View.GONE);
                        hasNext = false;
                    }
                    if (isRefresh) {
                        mAdapter.clear();
                    }
                    isRefresh = false;
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    rlNoThing.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (seq != mRequestSeq) {
                    return;
                }
                // 列表为空时显示整页的错误，否则只提示
                if (mAdapter.getCount() == 0) {
                    rlNetErrorContent.setVisibility(View.VISIBLE);
                } else {
                    YetuUtils.showTip(R.string.net_error_photo);
                }
                footerView.setVisibility(View.GONE);
                isRefresh = false;
            }
        }, map, true);
    }

    /**
     * 个人成绩行：排名、头像、名称、成绩和单位、点赞数；点击与列表行相同
     */
    private void setMyDataUI(final YetuRankBoardEntity.MyRank myRank) {
        TextView tvRank = (TextView) heardViewMine.findViewById(R.id.tvRank);
        TextView tvName = (TextView) heardViewMine.findViewById(R.id.tvName);
        TextView tvNotice = (TextView) heardViewMine.findViewById(R.id.tvNotice);
        TextView tvScore = (TextView) heardViewMine.findViewById(R.id.tvScore);
        TextView tvUnit = (TextView) heardViewMine.findViewById(R.id.tvUnit);
        final TextView tvZan = (TextView) heardViewMine.findViewById(R.id.tvZan);
        final ImageView imgZan = (ImageView) heardViewMine.findViewById(R.id.imgZan);
        AvatarImageView imgMine = (AvatarImageView) heardViewMine.findViewById(R.id.imgMine);
        imgMine.setShowStrocker(true);
        ImageLoader.getInstance().displayImage(myRank.getIcon(), imgMine, YetuApplication.optionsBoard);
        tvRank.setText(myRank.getRank());
        tvName.setText(myRank.getName());
        if (category == 3) {
            tvNotice.setText(myRank.getMember_num() + getString(R.string.people_of_counts));
        } else if (rank_type == 1) {
            tvNotice.setText(getString(R.string.join_the_event) + myRank.getEvent_num() + getString(R.string.count_unit_time));
        } else {
            tvNotice.setText(getString(R.string.join_the_match) + myRank.getRoute_num() + getString(R.string.count_unit_time2));
        }
        tvScore.setText(myRank.getGrade());
        tvUnit.setText(getString(rank_type == 1 ? R.string.str_board_point : R.string.str_board_km));
        tvZan.setText(myRank.getLike_num());
        imgZan.setImageResource("1".equals(myRank.getLike_flag()) ? R.drawable.icon_fabulous_p : R.drawable.icon_fabulous);
        imgZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(myRank.getCan_like(), myRank.getUser_id(), myRank.getLeague_id());
                if (!"0".equals(myRank.getCan_like())) {
                    myRank.setLike_flag("1");
                    myRank.setCan_like("0");
                    myRank.setLike_num(String.valueOf(Integer.parseInt(myRank.getLike_num()) + 1));
                    imgZan.setImageResource(R.drawable.icon_fabulous_p);
                    tvZan.setText(myRank.getLike_num());
                }
            }
        });
        heardViewMine.findViewById(R.id.llContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category != 3 && "1".equals(myRank.getCeil_flag())) {
                    new BoardUtil().setZgsrcForAuth("成绩查询").scoreClaim(0, myRank, getActivity());
                } else {
                    openRank(myRank.getUser_id(), myRank.getLeague_id(), myRank.getName(), myRank.getCeil_flag(), null, 0);
                }
            }
        });
    }

    /**
     * 车队打开车队主页；个人已认领的打开其主页，未认领的（ceil_flag 1）去认领成绩
     */
    private void openRank(String userId, String leagueId, String name, String ceilFlag, YetuRankBoardEntity.RankItem item, int position) {
        if (category == 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("src", "排行");
            MobclickAgent.onEvent(getContext(), "discovery_team_profile", map);
            Intent intentClub = new Intent(getContext(), ActivityClubHome.class);
            intentClub.putExtra("league_id", leagueId);
            intentClub.putExtra("team_name", name);
            intentClub.putExtra("from", "车队排行主页");
            intentClub.putExtra("zgsrc", rank_type == 1 ? "积分排行" : "里程排行");
            startActivity(intentClub);
        } else if (ceilFlag == null || "0".equals(ceilFlag)) {
            HashMap<String, String> maph = new HashMap<>();
            maph.put("src", "排行");
            MobclickAgent.onEvent(getActivity(), "my_otherUserProfile", maph);
            Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
            intent.putExtra("targetId", userId);
            intent.putExtra("from", "排行榜");
            intent.putExtra("zgsrc", "排行");
            startActivity(intent);
        } else if ("1".equals(ceilFlag) && item != null) {
            new BoardUtil().setZgsrcForAuth("成绩查询").scoreClaim(position, item, getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 头部和底部的 id 为负
        if (id >= 0) {
            YetuRankBoardEntity.RankItem item = (YetuRankBoardEntity.RankItem) lvBoard.getAdapter().getItem(position);
            openRank(item.getUser_id(), item.getLeague_id(), item.getName(), item.getCeil_flag(), item, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在点赞的人的列表里取消了赞
        if (requestCode == 1 && resultCode == 2 && mAdapter.getCount() > mposition) {
            YetuRankBoardEntity.RankItem obj = mAdapter.getItem(mposition);
            if (obj != null) {
                obj.setLike_flag("0");
                obj.setCan_like("1");
                obj.setLike_num(String.valueOf(Integer.parseInt(obj.getLike_num()) - 1));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvReloading) {
            refresh();
        }
    }

    @Override
    public void onRefresh(String message) {
        // 回到顶部
        if ("1".equals(message)) {
            lvBoard.setSelection(0);
        }
    }
}
