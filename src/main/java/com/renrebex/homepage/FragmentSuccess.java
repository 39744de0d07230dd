/*
 * Shows a user's race-achievement page and refreshes it whenever the year filter changes.
 * getNewsList sends targetId, the current user id and an optional year to YetuClient.
 * successListenter parses the reply with Gson into the shared personSuccessEntity field, then
 * shows or hides each section by whether its list is empty: achievement pager, rank line chart,
 * points pie chart, category and level lists, and the province map. The list adapters read the
 * fragment's list fields on every call, so onSuccess reassigns a field and then calls
 * notifyDataSetChanged. setArguments must run before onCreateView, because initView compares
 * targetId with the current user.
 */
package com.renrebex.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AchieveInfo;
import com.renrebex.entity.ActivityHomePageEntity;
import com.renrebex.entity.EventGoMatch;
import com.renrebex.entity.LevelInfo;
import com.renrebex.entity.MonthlyRank;
import com.renrebex.entity.PersonSuccessEntity;
import com.renrebex.entity.RankInfo;
import com.renrebex.entity.TypeSpeed;
import com.renrebex.entity.listIntegral;
import com.renrebex.entity.listMap;
import com.renrebex.entity.listTypeInfo;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityMyAchievement;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.PackageUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.mapsvg.ChinaMapView;
import com.renrebex.utils.mapsvg.HVScaleScrollView;
import com.renrebex.views.ChildViewPager;
import com.renrebex.widge.CorrectGridLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import xyz.selsaro.bannerview.CircleIndicator;

@SuppressLint("ValidFragment")
public class FragmentSuccess extends Fragment implements  View.OnClickListener{
    /**
     * Paired rank/month lists, one pair per race type, filled in step so that entry i of a Rank
     * list and entry i of its Month list describe the same month; setChatSort takes a pair as its
     * y values and x labels.
     */
    private List<String> rankSortRoadMonth;
    private List<String> rankSortRoadRank;
    private List<String> rankSortMontainMonth;
    private List<String> rankSortMontainRank;
    private List<String> rankSortGodownMonth;
    private List<String> rankSortGodownRank;
    private ImageView imgRoad,imgGodown;
    private LinearLayout llFilter;
    private InnerListView lvGameCategory;
    private InnerListView lvLevel;
    private ListView lvMap;
    private InnerListView lvGameHistory;
    private List<TypeSpeed> typeSpeed;
    private List<LevelInfo> levelList;
    private List<listMap> listMap;
    private List<AchieveInfo> listAchieve;
    private MapAdapter mMapAdapter;
    private GameCategoryAdapter mGameCategoryAdapter;
    private levelAdapter mLevelAdapter;
    private historyAdapter mAchieveAdapter;
    private PieChart pieChatRank;
    private PieChart pieChatGameCategory;
    private LinearLayout rlLevel,llRank;
    private LinearLayout llRoadRank,llRoadMontain,llRoadGodown,llRoadRank2,llRoadMontain2,llRoadGodown2;
    private Button btnGoMatch;
    private View view;
    private LineChart chartSort;
    private LinearLayout llScreenings,llChart,llHeardContent;
    private LinearLayout progess;
    private TextView tvRankTip;
    private TextView tvRoadRank,tvMontainRank,tvGodownRank,tvRankContentContent,tvLevelCount,
            tvRoadName,tvMontainName,tvGodownName,tvScreeningsCount;
    private TextView tvRoadScreenings,tvMontainScreenings,tvGodownScreenings,tvSortRoad,tvSortMontain,tvSortGodown,tvMonthTip,tvSortTip;
    /**
     * Fill colours for the provinces in map_info order: the first listed province gets grayOne,
     * the fifth gets grayFive, and later entries are not coloured.
     */
    private int grayOne = 0xFF32C36F;
    private int grayTwo = 0xFF70E582;
    private int grayThree = 0xFF6AF57F;
    private int grayfour = 0xFF84F896;
    private int grayFive = 0xFFBCFFC5;
    /**
     * 能力进步排列数据
     */
    private LinearLayout llLineTip;
    private ImageView imgFilter,ivLogo;
    private TextView tvFilter,tvSuccessYear,tvTriathlonScore,tvTriathlonDistance,tvTriathlonCount,
    tvTriathlon,tvBicycleScore,tvBicycleDistance,tvBicycleCount,tvBike,tvNothingNotice,
    tvFilterTip;
    private RecyclerView recyclerView;
    private FrameLayout rlAll;
    private ElementAdapter elementAdapter;
    /**
     * Only setArguments reads this: "1" selects the all-years filter entry and "0" selects the
     * latest year.
     */
    private String year = "1";
    /**
     * Labels for the year filter grid; index 0 is the all-years entry and later indexes are years
     * in descending order, so a position here is also a yearCheckIndex value.
     */
    private ArrayList<String> yearList = new ArrayList<>();
    private RelativeLayout rlNetErrorContent,rlGameCategory,rlMap,rlRank,rlNothing,rlGameHistory;
    RelativeLayout rl_map;
    /**
     * Selected filter position, shared by the grid, the title text and getNewsList; 0 means no
     * year limit and no s_time parameter is sent.
     */
    private int yearCheckIndex = 1;
    /**
     * Id of the profile owner; wherever it equals the logged-in user's id, the "own profile" texts
     * and extras are used.
     */
    private String targetId;
    /**
     * Computed in onSuccess when map data arrives and read later by scaleAndScroll.
     */
    float scale;
    int screenWidth;
    HVScaleScrollView scaleScrollView;
    ChinaMapView chinaMapView;
    /**
     * Holds the most recently created instance; initView assigns it each time a view is built.
     */
    public static FragmentSuccess fragmentSuccess;
    private TextView tvReloading,tvGameHistoryAll;
    private LinearLayout llGameCategoryTwo;
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        targetId = args.getString("targetId");
        year = args.getString("year");
        if("1".equals(year)){
            yearCheckIndex = 0;
        }else if("0".equals(year)){
            yearCheckIndex = 1;
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run first because it creates the empty personSuccessEntity that the pager
        // adapter in initAchievementView reads; getNewsList runs last because it needs the
        // progress and content views to exist.
        view = inflater.inflate(R.layout.fragment_homepage_success, container,
                false);
        initView();
        initAchievementView(view);
        getNewsList();
        return view;
    }
    @SuppressLint("NewApi")
    private void initView() {
        fragmentSuccess = this;
        rlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);//点击重新加载
        tvReloading = (TextView) view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        rlNothing = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
        llHeardContent = (LinearLayout) view.findViewById(R.id.llHeardContent);
        progess = (LinearLayout) view.findViewById(R.id.progess);
        // The progress view stays visible until the listener's onSuccess or onFailure hides it.
        progess.setVisibility(View.VISIBLE);
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        btnGoMatch = (Button) view.findViewById(R.id.btnGoMatch);
        llChart = (LinearLayout) view.findViewById(R.id.llChart);
        btnGoMatch.setOnClickListener(this);
        // On the user's own page the empty-state text invites them to race and the go-match button
        // is shown; on another user's page that button is hidden.
        if(YetuApplication.getCurrentUserAccount().getUseId().equals(targetId)){
            tvNothingNotice.setText(R.string.the_success_empty);
            ivLogo.setVisibility(View.GONE);
            btnGoMatch.setVisibility(View.VISIBLE);
        }else {
            tvNothingNotice.setText(R.string.the_success_empty_TA);
            ivLogo.setVisibility(View.GONE);
            btnGoMatch.setVisibility(View.GONE);
        }
        tvSuccessYear = (TextView) view.findViewById(R.id.tvSuccessYear);
        tvFilter = (TextView) view.findViewById(R.id.tvFilter);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Year options are laid out four per row.
        recyclerView.setLayoutManager(new CorrectGridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Every cell except the last in each row gets an 11dp right gap. Example:
                // positions 3 and 7 have (position + 1) % 4 == 0, so their right offset is 0.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        11, view.getResources().getDisplayMetrics());
                if ((parent.getChildLayoutPosition(view) + 1) % 4 != 0) {
                    outRect.right = px;
                } else {
                    outRect.right = 0;
                }
            }
        });
        elementAdapter = new ElementAdapter();
        recyclerView.setAdapter(elementAdapter);
        elementAdapter.setOnFilterElementClickListener(new FilterElementClickListener() {
            @Override
            public void onFilterElementClick(FilterElementViewHolder holder) {
                // Tapping the already-checked year only closes the grid through tvFilter's click.
                // A new year updates the index and title, rebinds the check marks, closes the grid
                // through imgFilter's click, and reloads the data.
                if (yearCheckIndex != holder.getPosition()) {
                    yearCheckIndex = holder.getPosition();
                    if(yearCheckIndex !=0){
                        // For year entries the formatted title is used as is. For index 0 the "年"
                        // character is removed, because that entry is the all-years label rather
                        // than a year.
                        tvSuccessYear.setText(String.format(getString(R.string.str_success_year),  yearList.get(yearCheckIndex)));
                    }else {
                        tvSuccessYear.setText(String.format(getString(R.string.str_success_year),  yearList.get(yearCheckIndex)).replace("年",""));
                    }
                    elementAdapter.notifyDataSetChanged();
                    imgFilter.performClick();
                    getNewsList();
                } else {
                    tvFilter.performClick();
                }
            }
        });
        imgFilter = (ImageView) view.findViewById(R.id.imgFilter);
        llFilter = (LinearLayout) view.findViewById(R.id.llFilter);
        llFilter.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        rlRank = (RelativeLayout) view.findViewById(R.id.rlRank);
        rlGameCategory = (RelativeLayout) view.findViewById(R.id.rlGameCategory);
        rlMap = (RelativeLayout) view.findViewById(R.id.rlMap);
        llRank = (LinearLayout) view.findViewById(R.id.llRank);
        llGameCategoryTwo = (LinearLayout) view.findViewById(R.id.llGameCategoryTwo);
        rlLevel = (LinearLayout) view.findViewById(R.id.rlLevel);
        llRoadRank = (LinearLayout) view.findViewById(R.id.llRoadRank);
        llRoadMontain = (LinearLayout) view.findViewById(R.id.llRoadMontain);
        llRoadGodown = (LinearLayout) view.findViewById(R.id.llRoadGodown);
        llRoadRank2 = (LinearLayout) view.findViewById(R.id.llRoadRank2);
        llRoadMontain2 = (LinearLayout) view.findViewById(R.id.llRoadMontain2);
        llRoadGodown2 = (LinearLayout) view.findViewById(R.id.llRoadGodown2);
        llScreenings = (LinearLayout) view.findViewById(R.id.llScreenings);
        tvRankTip = (TextView) view.findViewById(R.id.tvRankTip);
        //曲线图
        chartSort = (LineChart) view.findViewById(R.id.chartSort);
        tvSortRoad = (TextView) view.findViewById(R.id.tvSortRoad);
        tvGameHistoryAll  = (TextView) view.findViewById(R.id.tvGameHistoryAll);
        tvGameHistoryAll.setOnClickListener(this);
        tvSortRoad.setOnClickListener(this);
        imgRoad = (ImageView) view.findViewById(R.id.imgRoad);
        imgGodown = (ImageView) view.findViewById(R.id.imgGodown);
        tvSortMontain = (TextView) view.findViewById(R.id.tvSortMontain);
        tvSortGodown = (TextView) view.findViewById(R.id.tvSortGodown);
        tvSortMontain.setOnClickListener(this);
        tvSortGodown.setOnClickListener(this);
        //总览页面
        tvRankContentContent = (TextView) view.findViewById(R.id.tvRankContentContent);
        pieChatRank = (PieChart) view.findViewById(R.id.pieChatRank);
        pieChatGameCategory = (PieChart) view.findViewById(R.id.pieChatGameCategory);
        tvRoadRank = (TextView) view.findViewById(R.id.tvRoadRank);
        tvMontainRank = (TextView) view.findViewById(R.id.tvMontainRank);
        tvGodownRank = (TextView) view.findViewById(R.id.tvGodownRank);
        tvRoadName = (TextView) view.findViewById(R.id.tvRoadName);
        tvMontainName = (TextView) view.findViewById(R.id.tvMontainName);
        tvGodownName = (TextView) view.findViewById(R.id.tvGodownName);
        tvScreeningsCount = (TextView) view.findViewById(R.id.tvScreeningsCount);
        tvLevelCount = (TextView) view.findViewById(R.id.tvLevelCount);
        tvRoadScreenings = (TextView) view.findViewById(R.id.tvRoadScreenings);
        tvMontainScreenings = (TextView) view.findViewById(R.id.tvMontainScreenings);
        tvGodownScreenings = (TextView) view.findViewById(R.id.tvGodownScreenings);
        tvMonthTip = (TextView) view.findViewById(R.id.tvMonthTip);
        tvSortTip = (TextView) view.findViewById(R.id.tvSortTip);
        llLineTip = (LinearLayout) view.findViewById(R.id.llLineTip);
        rlAll = (FrameLayout) view.findViewById(R.id.rlAll);
        lvGameCategory = (InnerListView) view.findViewById(R.id.lvGameCategory);
        lvLevel = (InnerListView) view.findViewById(R.id.lvLevel);
        lvMap = (ListView) view.findViewById(R.id.lvMap);
        lvGameHistory = (InnerListView) view.findViewById(R.id.lvGameHistory);
        lvGameCategory.setFocusable(false);
        lvMap.setFocusable(false);
        lvLevel.setFocusable(false);
        lvGameHistory.setFocusable(false);
        chinaMapView = (ChinaMapView) view.findViewById(R.id.mapView);
        rl_map = (RelativeLayout) view.findViewById(R.id.rl_map);
        scaleScrollView = (HVScaleScrollView) view.findViewById(R.id.scrollView);
        tvFilterTip = (TextView) view.findViewById(R.id.tvFilterTip);
        // The tip is hidden at once if the preference already has a non-empty value. The delayed
        // task below hides it after 10 seconds either way and stores the value, so the tip shows
        // on at most one visit that lasts that long.
        if(!"".equals(AppSettings.getInstance().getString(getActivity(),
                "success_filter_tip"))){
            tvFilterTip.setVisibility(View.GONE);
        }
        // Kept in a field so that onDestroy can drop the pending 10-second task.
        tipHandler =new Handler();
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvFilterTip.setVisibility(View.GONE);
                if(getActivity()!= null){
                    AppSettings.getInstance().putString(getActivity(),
                            "success_filter_tip",
                            "no_success_filter_tip");
                }

            }
        },10000);
        // Recolours part of the tip's own text; setTipColor also writes the result back into
        // tvFilterTip.
        setTipColor(getActivity(),tvFilterTip.getText().toString());
        tvFilterTip.setOnClickListener(this);
        rlGameHistory = (RelativeLayout) view.findViewById(R.id.rlGameHistory);
        rlGameHistory.setOnClickListener(this);
        // An entity with no data makes the pager's getCount return 0 until the first response
        // arrives.
        personSuccessEntity = new PersonSuccessEntity();
        rankSortRoadMonth = new ArrayList<>();
        rankSortRoadRank = new ArrayList<>();
        rankSortMontainMonth = new ArrayList<>();
        rankSortMontainRank = new ArrayList<>();
        rankSortGodownMonth = new ArrayList<>();
        rankSortGodownRank = new ArrayList<>();
        typeSpeed = new ArrayList<>();
        levelList = new ArrayList<>();
        listMap = new ArrayList<>();
        listAchieve = new ArrayList<>();
        mGameCategoryAdapter = new GameCategoryAdapter();
        mLevelAdapter = new levelAdapter();
        mMapAdapter = new MapAdapter();
        mAchieveAdapter = new historyAdapter();
        lvGameCategory.setAdapter(mGameCategoryAdapter);
        lvMap.setAdapter(mMapAdapter);
        lvLevel.setAdapter(mLevelAdapter);
        lvGameHistory.setAdapter(mAchieveAdapter);//历史记录
        // Opens the full race history for targetId; the fromWhere extra is added only when the
        // user views their own page.
        lvGameHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityMyAchievement.class);
                String userId = targetId;
                if(userId.equals(YetuApplication.getCurrentUserAccount().getUseId())){
                    intent.putExtra("fromWhere", "我的");
                }
                intent.putExtra("user_id", userId);
                startActivity(intent);
            }
        });
        // Builds the labels as years, newest first, with the all-years label inserted at the
        // front. Example: in 2020 this gives 全部, 2020, 2019 … 2014, which is 8 entries.
        yearList.clear();
        yearList.addAll(initYearArray());
        yearList.add(0,"全部");
        // The initial title always has "年" removed, whichever index setArguments chose.
        tvSuccessYear.setText(String.format(getString(R.string.str_success_year), yearList.get(yearCheckIndex)).replace("年",""));
    }
    private Handler tipHandler;
    /**
     * Colours the characters at indexes 4 and 5 (the end index 6 is exclusive), so the string
     * needs at least 6 characters or setSpan throws. Returns the styled text and also sets it on
     * tvFilterTip.
     */
    public CharSequence setTipColor(Context context, String string) {
        SpannableStringBuilder builder  = new SpannableStringBuilder(string);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan( context.getResources().getColor(R.color.greendeep));
        builder.setSpan(foregroundColorSpan, 4,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFilterTip.setText(builder);
        return builder;
    }
    /**
     * Scales the map container and scrolls so that the map sits roughly centred. Example: with
     * rl_map 1200 px wide and a 1080 px screen, x = 60. setScaleX/Y do not change getWidth or
     * getHeight, so the offsets use the unscaled layout size.
     */
    private void scaleAndScroll() {
        rl_map.setScaleX(scale);
        rl_map.setScaleY(scale);
        if(getActivity()!= null){
            scaleScrollView.smoothScrollTo(
                    (rl_map.getWidth() - screenWidth) / 2,
                    (int) (rl_map.getHeight() - scale * UIHelper.dip2px(getActivity(), 200))/2 - 200);
        }
    }
    //成就部分
    private ChildViewPager vpRaceInfo;
    private CircleIndicator indicatorRaceInfo;
    private View containerBicycle;
    private View containerTriathlon;
    /**
     * 成就部分
     *
     * @param view  页面根布局
     */
    private void initAchievementView(View view) {
        vpRaceInfo = (ChildViewPager) view.findViewById(R.id.vp_race_info);
        indicatorRaceInfo = (CircleIndicator) view.findViewById(R.id.indicator_race_info);
        //自行车
        containerBicycle = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_achievement, vpRaceInfo, false);
        //铁三
        containerTriathlon = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_achievement, vpRaceInfo, false);
        vpRaceInfo.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page count equals the number of achievement tags, or 0 while data or the tag
                // list is null.
                return personSuccessEntity.getData() != null && personSuccessEntity.getData().getAchieve_tag() != null ? personSuccessEntity.getData().getAchieve_tag().size() : 0;
            }
            //自行车   铁三
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                // With two tags, position 0 is always the bicycle page and position 1 the
                // triathlon page. With one tag, its type decides: "1" gives bicycle and anything
                // else gives triathlon.
                if (getCount() == 2) {
                    if (position == 0) {
                        view = containerBicycle;
                    } else {
                        view = containerTriathlon;
                    }
                } else {
                    //1 自行车  2铁三
                    if ("1".equals(personSuccessEntity.getData().getAchieve_tag().get(position).getAchieve_type())) {
                        view = containerBicycle;
                    } else {
                        view = containerTriathlon;
                    }
                }
                container.addView(view);
                return view;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    View view = (View) object;
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Binds the dots to the pager; onSuccess binds them again after the page count changes.
        indicatorRaceInfo.setViewPager(vpRaceInfo);
        vpRaceInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                // The line chart block is shown only while the bicycle page is selected, using the
                // same position-to-type mapping as instantiateItem.
                public void onPageSelected(int position) {
                    StatisticsTrackUtil.simpleTrack(getActivity(),"个人主页-铁三成就");
                    StatisticsTrackUtil.simpleTrackMob(getActivity(),"my_profile_triathlon_achivement");
                    if(vpRaceInfo.getAdapter().getCount()== 2){
                        if(position ==0){
                            setChartVisibility(true);
                        }else {
                            setChartVisibility(false);
                        }
                    }else {
                        //1 自行车  2铁三
                        if ("1".equals(personSuccessEntity.getData().getAchieve_tag().get(position).getAchieve_type())) {
                            setChartVisibility(true);
                        } else {
                            setChartVisibility(false);
                        }
                    }
                }
                public void onPageScrollStateChanged(int state) {
                }
            }
        );
        tvBike = (TextView) containerBicycle.findViewById(R.id.tvBike);
        tvBicycleScore = (TextView) containerBicycle.findViewById(R.id.tv_score);
        tvBicycleDistance = (TextView) containerBicycle.findViewById(R.id.tv_distance);
        tvBicycleCount = (TextView) containerBicycle.findViewById(R.id.tv_count);
        tvTriathlon = (TextView) containerTriathlon.findViewById(R.id.tvBike);
        tvTriathlonScore = (TextView) containerTriathlon.findViewById(R.id.tv_score);
        tvTriathlonDistance = (TextView) containerTriathlon.findViewById(R.id.tv_distance);
        tvTriathlonCount = (TextView) containerTriathlon.findViewById(R.id.tv_count);
        // A single tap on the pager and a click on the indicator both go to onAchieveClick.
        vpRaceInfo.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                onAchieveClick();
            }
        });
        indicatorRaceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAchieveClick();
            }
        });
        // If the font asset cannot be loaded, the error is logged and the six number views keep
        // their default typeface.
        try {
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
            tvBicycleScore.setTypeface(typeFace);
            tvBicycleDistance.setTypeface(typeFace);
            tvBicycleCount.setTypeface(typeFace);
            tvTriathlonScore.setTypeface(typeFace);
            tvTriathlonDistance.setTypeface(typeFace);
            tvTriathlonCount.setTypeface(typeFace);
        } catch (Exception e) {
            YetuLog.d(e);
        }
    }
    /**
     * Opens the achievement detail screen only when the pager is on its first page; taps on the
     * second page only log the tracking events.
     */
    private void onAchieveClick() {
        StatisticsTrackUtil.simpleTrack(getActivity(),"TA的主页-参赛历史");
        StatisticsTrackUtil.simpleTrackMob(getActivity(),"ta_profile_eventHis");
        if (vpRaceInfo.getCurrentItem() == 0) {
            if (personSuccessEntity != null) {
                Intent intent = new Intent(getActivity(), ActivitySuccess.class);
                intent.putExtra("targetId",targetId);
                if(targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())){
                    intent.putExtra("fromWhere", "我的");
                }
                startActivity(intent);
            }
        }
    }
    /**
     * Uses the device's current year, but a clock reading before 2017 falls back to the year of
     * the build time, or to 2017 when that time is -1. Then it counts down to 2014. Example: a
     * clock year of 2016 and no build time gives 2017, 2016, 2015, 2014.
     */
    private ArrayList<String> initYearArray() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        ArrayList<String> list = new ArrayList<>();
        if (year < 2017) {
            long buildTime = PackageUtil.getBuildTime();
            if (buildTime == -1) {
                year = 2017;
            } else {
                calendar.setTimeInMillis(buildTime);
                year = calendar.get(Calendar.YEAR);
            }

        }
        for (int i = year; i >= 2014; i--) {
            list.add(String.valueOf(i));
        }
        return list;
    }
    /**
     * Logs the filter choice, then requests the data. The tracking value is chosen by index;
     * indexes above 5 put no year key in the map.
     */
    private void getNewsList() {
        HashMap<String, Object> params = new HashMap<>();
        switch (yearCheckIndex){
            case 0:
                params.put("年份", "全部");
                break;
            case 1:
                params.put("年份", "2018");
                break;
            case 2:
                params.put("年份", "2017");
                break;
            case 3:
                params.put("年份", "2016");
                break;
            case 4:
                params.put("年份", "2015");
                break;
            case 5:
                params.put("年份", "2014");
                break;
        }

        StatisticsTrackUtil.track(getContext(),"Ta的主页-成就-筛选",params);
        StatisticsTrackUtil.trackMob(getContext(), "ta_profile_achivement_filter",params);
        // Shows only the progress view while the request is in flight; the listener decides which
        // view appears next.
        progess.setVisibility(View.VISIBLE);
        rlNetErrorContent.setVisibility(View.GONE);
        llHeardContent.setVisibility(View.GONE);
        // Request parameters: type "43", the viewer's id as user_id, and the profile owner as
        // target_id. s_time is the selected year label and is left out for the all-years entry.
        HashMap<Object,Object> params2 = new HashMap<>();
        params2.put("type","43");//成就
        params2.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());//我的
        params2.put("target_id",targetId);
        if (yearCheckIndex != 0){
            params2.put("s_time", yearList.get(yearCheckIndex));
        }

        YetuClient client = new YetuClient();
        // The reply arrives in successListenter, which rebuilds every section from the new entity.
        client.getMySuccess(successListenter, params2);
    }
    BasicHttpListener successListenter = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject body) {
            llHeardContent.setVisibility(View.VISIBLE);
            // Replaces the whole entity, then notifies the pager so that getCount and
            // instantiateItem read the new achievement tags.
            personSuccessEntity = new Gson().fromJson(body.toString(), PersonSuccessEntity.class);
            //竞赛成就
            vpRaceInfo.getAdapter().notifyDataSetChanged();
            // Binding the indicator again redraws the dots for the new page count.
            indicatorRaceInfo.setViewPager(vpRaceInfo);
            if(personSuccessEntity.getData().getAchieve_tag()== null ||
                    personSuccessEntity.getData().getAchieve_tag().size() ==0){
                vpRaceInfo.setVisibility(View.GONE);
                indicatorRaceInfo.setVisibility(View.GONE);
            }else {
            //成就板块 如果为空 隐藏不显示（没参赛）
                vpRaceInfo.setVisibility(View.VISIBLE);
                // Fills each achievement page from its tag. The chart block then follows the first
                // tag's type: "1" shows it, "2" hides it, and any other type leaves it unchanged.
                for (ActivityHomePageEntity.Success success : personSuccessEntity.getData().getAchieve_tag()) {
                    bindAchieve(success);
                }
                if ("1".equals(personSuccessEntity.getData().getAchieve_tag().get(0).getAchieve_type())) {
                    setChartVisibility(true);
                } else if ("2".equals(personSuccessEntity.getData().getAchieve_tag().get(0).getAchieve_type())) {
                    setChartVisibility(false);
                }
                //如果只有一项不显示圆点
                if(personSuccessEntity.getData().getAchieve_tag().size()<= 1){
                    indicatorRaceInfo.setVisibility(View.GONE);
                }else {
                    indicatorRaceInfo.setVisibility(View.VISIBLE);
                }
            }
            //全部参赛为空  与 部分 参赛为空
            if ("0".equals(personSuccessEntity.getData().getAll_empty())){//有数据
                llHeardContent.setVisibility(View.VISIBLE);
                rlNothing.setVisibility(View.GONE);
                //排名情况
                int count = 0;
                List<RankInfo> rankInfoList = personSuccessEntity.getData().getRank_info();
                for (RankInfo rankInfo: rankInfoList){
                    if(rankInfo.getMonthly_rank().size() >0){
                        count ++;
                    }
                }
                if(count ==0){  //没有排名
                    view.findViewById(R.id.tvDivider1).setVisibility(View.GONE);
                    view.findViewById(R.id.tvRankTip).setVisibility(View.GONE);
                    view.findViewById(R.id.rlLineChart).setVisibility(View.GONE);
                }else {
                    view.findViewById(R.id.tvDivider1).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tvRankTip).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rlLineChart).setVisibility(View.VISIBLE);
                    String yearType;
                    if(yearCheckIndex ==0){
                        yearType = "年份(年)";
                    }else {
                        yearType = "月份(月)";
                    }
                    setLineSortData(yearType);
                }
                //竞赛积分 为0 不显示
                int count2 = 0;
                List<listIntegral> listIntegrals = personSuccessEntity.getData().getIntegral_info().getList();
                for (listIntegral integral: listIntegrals){
                    if(!"0".equals(integral.getIntegral())){
                        count2 ++;
                    }
                }
                if(count2 ==0){
                    tvRankContentContent.setText("0");
                    rlRank.setVisibility(View.GONE);
                    llRank.setVisibility(View.GONE);
                    view.findViewById(R.id.tvDivider2).setVisibility(View.GONE);
                }else {
                    rlRank.setVisibility(View.VISIBLE);
                    llRank.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tvDivider2).setVisibility(View.VISIBLE);
                    tvRankContentContent.setText(personSuccessEntity.getData().getIntegral_info().getTotal());
                    // Argument 0 makes pieChatRankData fill the points breakdown.
                    setPieChart(pieChatRank,0);
                }
                //自运动类型为0  不显示
                int count3 = 0;
                List<listTypeInfo> typeInfos = personSuccessEntity.getData().getType_info().getList();
                for (listTypeInfo typeInfo: typeInfos){
                    if(!"0".equals(typeInfo.getTimes())){
                        count3 ++;
                    }
                }
                if(count3 ==0){
                    rlGameCategory.setVisibility(View.GONE);
                    llGameCategoryTwo.setVisibility(View.GONE);
                    view.findViewById(R.id.tvDivider3).setVisibility(View.GONE);
                }else {
                    rlGameCategory.setVisibility(View.VISIBLE);
                    llGameCategoryTwo.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tvDivider3).setVisibility(View.VISIBLE);
                    tvScreeningsCount.setText(personSuccessEntity.getData().getType_info().getTotal());
                }
                // The category list follows type_speed on its own: the field is reassigned to the
                // response list and the adapter refreshed. This can hide llGameCategoryTwo again
                // after the block above showed it.
                if(personSuccessEntity.getData().getType_speed().size() != 0){
                    llGameCategoryTwo.setVisibility(View.VISIBLE);
                    lvGameCategory.setVisibility(View.VISIBLE);
                    typeSpeed = personSuccessEntity.getData().getType_speed();
                    mGameCategoryAdapter.notifyDataSetChanged();
                }else {
                    llGameCategoryTwo.setVisibility(View.GONE);
                    lvGameCategory.setVisibility(View.GONE);
                }
                //能力等级
                int levelCount = personSuccessEntity.getData().getLevel_info().size();
                if(levelCount == 0){
                    rlLevel.setVisibility(View.GONE);
                    lvLevel.setVisibility(View.GONE);
                    view.findViewById(R.id.rlLevelTip).setVisibility(View.GONE);
                    view.findViewById(R.id.tvDivider4).setVisibility(View.GONE);
                }else {
                    rlLevel.setVisibility(View.VISIBLE);
                    lvLevel.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rlLevelTip).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tvDivider4).setVisibility(View.VISIBLE);
                    // clear() empties the list object the field held before (the previous
                    // response's list or the initial empty one), and then the field is pointed at
                    // the new list.
                    levelList.clear();
                    levelList =    personSuccessEntity.getData().getLevel_info();
                    mLevelAdapter.notifyDataSetChanged();
                    int allTime = 0;
                    for(int i = 0;i< levelCount;i++){
                        allTime = allTime+Integer.valueOf(personSuccessEntity.getData().getLevel_info().get(i).getTimes());
                    }
                    tvLevelCount.setText(""+allTime);
                }

                //地图上榜
                int mapCount = personSuccessEntity.getData().getMap_info().getList().size();
                if(mapCount == 0){
                    rlMap.setVisibility(View.GONE);
                    view.findViewById(R.id.tvDivider5).setVisibility(View.GONE);
                }else {
                    rlMap.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tvDivider5).setVisibility(View.VISIBLE);
                    listMap.clear();
                    listMap = personSuccessEntity.getData().getMap_info().getList();
                    mMapAdapter.notifyDataSetChanged();
                    //按上榜顺序给省份着色
                    for(int i = 0; i < mapCount; i++){
                        for(int j = 0; j < ChinaMapView.provinceNames.length; j++){
                            if(ChinaMapView.provinceNames[j].equals(listMap.get(i).getName())){
                                switch (i){
                                    case 0:
                                        chinaMapView.setPaintColor(j,grayOne,true);
                                        break;
                                    case 1:
                                        chinaMapView.setPaintColor(j,grayTwo,true);

                                        break;
                                    case 2:
                                        chinaMapView.setPaintColor(j,grayThree,true);

                                        break;
                                    case 3:
                                        chinaMapView.setPaintColor(j,grayfour,true);

                                        break;
                                    case 4:
                                        chinaMapView.setPaintColor(j,grayFive,true);

                                        break;
                                }
                            }
                        }
                    }
                    // Zoom factor is the screen width divided by 200dp in pixels.
                    screenWidth = UIHelper.getScreenWidth(getContext());
                    scale = screenWidth / UIHelper.dip2px(getContext(), 200);
                    // Zooming is deferred 800 ms so that scaleAndScroll reads rl_map's size after
                    // the new content has been laid out.
                    scaleScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scaleAndScroll();
                        }
                    }, 800);
                }

            }else {
                // Empty period: the content is replaced by the empty view. The go-match button is
                // hidden unless the latest-year entry is selected; on that entry it keeps the
                // visibility set in initView.
                rlNothing.setVisibility(View.VISIBLE);
                llHeardContent.setVisibility(View.GONE);
                if(yearCheckIndex != 1){
                    btnGoMatch.setVisibility(View.GONE);
                }
            }
            progess.setVisibility(View.GONE);
        }
        @Override
        public void onHttpSuccess(String jsonStr)
        {
        }
        @Override
        public void onFailure(int code, String msg) {
            progess.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
            llHeardContent.setVisibility(View.GONE);
            System.out.print(msg);
        }
    };
    /**
     * Type "1" fills the bicycle page and "2" the triathlon page; a null tag or any other type
     * changes nothing.
     */
    private void bindAchieve(ActivityHomePageEntity.Success achieve) {
        if (achieve == null) {
            return;
        }
        if ("1".equals(achieve.getAchieve_type())) {
            tvBike.setText("自行车");
            tvBicycleCount.setText(achieve.getAchieve_times());
            tvBicycleScore.setText(achieve.getAchieve_integral());
            tvBicycleDistance.setText(achieve.getAchieve_mileage());
            tvBicycleDistance.setText(achieve.getAchieve_mileage());
        } else if ("2".equals(achieve.getAchieve_type())) {
            tvTriathlon.setText("铁三");
            tvTriathlonCount.setText(achieve.getAchieve_times());
            tvTriathlonScore.setText(achieve.getAchieve_integral());
            tvTriathlonDistance.setText(achieve.getAchieve_mileage());
        }
    }
//    排名情况
    /**
     * 实体类
     */
    private  PersonSuccessEntity personSuccessEntity;
    /**
     * Draws the first rank type in rank_info order that has monthly data, selects its tab, and
     * then stops. Every tab is shown first, then tabs for empty types are hidden.
     */
    private void setLineSortData(String type) {
        // Clearing every list stops values from an earlier response being added to the new series.
        rankSortRoadRank.clear();
        rankSortGodownRank.clear();
        rankSortMontainRank.clear();
        rankSortRoadMonth.clear();
        rankSortGodownMonth.clear();
        rankSortMontainMonth.clear();
        // Every tab is reset to visible before the loops below hide the ones with no data.
        tvSortRoad.setVisibility(View.VISIBLE);
        imgRoad.setVisibility(View.VISIBLE);
        tvSortMontain.setVisibility(View.VISIBLE);
        imgGodown.setVisibility(View.VISIBLE);
        tvSortGodown.setVisibility(View.VISIBLE);

        int sortCount = personSuccessEntity.getData().getRank_info().size();
        if(sortCount == 0){
            tvRankTip.setVisibility(View.GONE);
        }else {
            // Counts empty types seen before the loop breaks; isAllEmpty becomes true only when a
            // third empty type is reached.
            int  zeroEmptyCount = 0;
            boolean isAllEmpty = false;
            for(int i = 0;i< sortCount;i++){
                String typeId = personSuccessEntity.getData().getRank_info().get(i).getType();
                List<MonthlyRank> rankList =  personSuccessEntity.getData().getRank_info().get(i).getMonthly_rank();
                if(rankList.size() == 0){
                    zeroEmptyCount ++;
                    if(zeroEmptyCount ==3){
                        isAllEmpty = true;
                    }
                }
                if (typeId.equals("3")) {
                    if(rankList.size() != 0){
                        setRankSelect(3);
                        for(MonthlyRank rank:rankList ){
                            rankSortGodownRank.add(rank.getRank());
                            rankSortGodownMonth.add(rank.getMouth());
                        }
                        setChatSort(rankSortGodownRank,rankSortGodownMonth,type);
                        break;
                    }else {
                        tvSortGodown.setVisibility(View.GONE);
                        imgGodown.setVisibility(View.GONE);
                    }
                } else if (typeId.equals("2")) {
                    if(rankList.size() != 0){
                        setRankSelect(2);
                        for(MonthlyRank rank:rankList ){
                            rankSortMontainRank.add(rank.getRank());
                            rankSortMontainMonth.add(rank.getMouth());
                        }
                        setChatSort(rankSortMontainRank,rankSortMontainMonth,type);
                        break;
                    }else {
                        tvSortMontain.setVisibility(View.GONE);
                        imgGodown.setVisibility(View.GONE);
                    }
                } else if (typeId.equals("1")) {
                    if(rankList.size() != 0) {
                        setRankSelect(1);
                        for (MonthlyRank rank : rankList) {
                            rankSortRoadRank.add(rank.getRank());
                            rankSortRoadMonth.add(rank.getMouth());
                        }
                        setChatSort(rankSortRoadRank,rankSortRoadMonth,type);
                        break;
                    }else {
                        tvSortRoad.setVisibility(View.GONE);
                        imgRoad.setVisibility(View.GONE);
                    }
                }
            }
            //三个都为空时隐藏折线图
            if(isAllEmpty){
                chartSort.setVisibility(View.GONE);
                tvSortTip.setVisibility(View.GONE);
                tvMonthTip.setVisibility(View.GONE);
                llLineTip.setVisibility(View.GONE);
            }else {
                chartSort.setVisibility(View.VISIBLE);
                tvSortTip.setVisibility(View.VISIBLE);
                tvMonthTip.setVisibility(View.VISIBLE);
                llLineTip.setVisibility(View.VISIBLE);
            }
            //隐藏没有排名数据的类型
            for(int i = 0;i< sortCount;i++){
                String typeId = personSuccessEntity.getData().getRank_info().get(i).getType();
                List<MonthlyRank> rankList =  personSuccessEntity.getData().getRank_info().get(i).getMonthly_rank();
                if (typeId.equals("3")) {
                    if(rankList.size() == 0){

                        tvSortGodown.setVisibility(View.GONE);
                        imgGodown.setVisibility(View.GONE);
                    }
                } else if (typeId.equals("2")) {
                    if(rankList.size() == 0){

                        tvSortMontain.setVisibility(View.GONE);
                        imgGodown.setVisibility(View.GONE);
                    }
                } else if (typeId.equals("1")) {
                    if(rankList.size() == 0){
                        tvSortRoad.setVisibility(View.GONE);
                        imgRoad.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * 设置排名类型 rankType 1路赛，2山赛，3坡赛
     * @param rankType
     */
    private void setSortData(String rankType,String type) {
        int sortCount = personSuccessEntity.getData().getRank_info().size();
        if(sortCount == 0){
            tvRankTip.setVisibility(View.GONE);
        }else {
            for(int i = 0;i< sortCount;i++){
                String typeId = personSuccessEntity.getData().getRank_info().get(i).getType();
                List<MonthlyRank> rankList =  personSuccessEntity.getData().getRank_info().get(i).getMonthly_rank();
                if (rankType.equals("3") &&  typeId.equals(rankType)) {
                    if(rankList.size() != 0){
                        rankSortGodownRank.clear();
                        rankSortGodownMonth.clear();
                        for(MonthlyRank rank:rankList ){
                            rankSortGodownRank.add(rank.getRank());
                            rankSortGodownMonth.add(rank.getMouth());
                        }
                        setChatSort(rankSortGodownRank,rankSortGodownMonth,type);
                        break;
                    }else {
                        tvSortGodown.setVisibility(View.GONE);
                        imgGodown.setVisibility(View.GONE);
                    }
                } else if (rankType.equals("2") &&  typeId.equals(rankType)) {
                    if(rankList.size() != 0){
                        rankSortMontainRank.clear();
                        rankSortMontainMonth.clear();
                        for(MonthlyRank rank:rankList ){
                            rankSortMontainRank.add(rank.getRank());
                            rankSortMontainMonth.add(rank.getMouth());
                        }
                        setChatSort(rankSortMontainRank,rankSortMontainMonth,type);
                        break;
                    }else {
                        tvSortMontain.setVisibility(View.GONE);
                        imgGodown.setVisibility(View.GONE);
                    }
                } else if (rankType.equals("1") &&  typeId.equals(rankType)) {
                    if(rankList.size() != 0) {
                        rankSortRoadRank.clear();
                        rankSortRoadMonth.clear();
                        for (MonthlyRank rank : rankList) {
                            rankSortRoadRank.add(rank.getRank());
                            rankSortRoadMonth.add(rank.getMouth());
                        }
                        setChatSort(rankSortRoadRank,rankSortRoadMonth,type);
                        break;
                    }else {
                        tvSortRoad.setVisibility(View.GONE);
                        imgRoad.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Sets up the rank line chart. The left axis is inverted, so rank 1 is drawn at the top. Its
     * range runs from 0 to the largest rank plus 10. Example: ranks 3, 12 and 7 give a maximum of
     * 22.
     */
    private void setChatSort(List<String> rankSort,List<String> rankSort2,String type) {
        chartSort.clear();
        //x折线图
        chartSort.setDrawGridBackground(false);
        chartSort.setDescription("");
        chartSort.setTouchEnabled(false);
        chartSort.setDragEnabled(false);
        chartSort.setScaleEnabled(false);
        chartSort.setPadding(UIHelper.dip2px(getContext(), 20), 40, UIHelper.dip2px(getContext(), 15), 20);
        // if disabled, scaling can be done on x- and y-axis separately
        chartSort.setPinchZoom(false);
        //横线flagView
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.chart_mark);
        //flagView指标线,已自定义
        chartSort.setMarkerView(mv);
        chartSort.setDescription("");
        chartSort.setNoDataTextDescription(getString(R.string.you_no_have_rank_info));
        LimitLine llXAxis = new LimitLine(12f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 0f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        llXAxis.setTextSize(10f);
        //x\y轴
        XAxis xAxis = chartSort.getXAxis();
        xAxis.setTextSize(10f);
        YAxis leftAxis = chartSort.getAxisLeft();
        leftAxis.removeAllLimitLines();
        //y轴坐标value  rank  最大值得出
        int axisRankMax = 0;
        for (String rankNum : rankSort){
            if(axisRankMax <= Integer.valueOf(rankNum)){
                axisRankMax = Integer.valueOf(rankNum);
            }
        }
        leftAxis.setDrawLabels(false); //不显示左侧值
        leftAxis.setDrawAxisLine(true); //y轴
        leftAxis.setAxisMaxValue(axisRankMax + 10);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setStartAtZero(true);
        leftAxis.setTextSize(0);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawGridLines(false); //不画y轴上方X轴 背景虚线
        leftAxis.setXOffset(2f);
        leftAxis.setSpaceTop(60f);
        leftAxis.setInverted(true);
        leftAxis.setDrawLimitLinesBehindData(true);
        chartSort.getAxisRight().setEnabled(false); //不显示右侧轴
        //折线 显示数据  rank 排名
        setData(rankSort,rankSort2,type);
        chartSort.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        Legend l = chartSort.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(getResources().getColor(R.color.gray_999999));
        l.setTextSize(10);

        chartSort.getAxisRight().setEnabled(false);//不显示右侧值
        chartSort.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM); //显示下侧值
        chartSort.getXAxis().setGridColor(getResources().getColor(R.color.transparent));//无网格线
        LineData data = chartSort.getData();
        for (DataSet<?> set : data.getDataSets()) {
            set.setDrawValues(true);
            set.setValueTextSize(10);
            set.setColor(getResources().getColor(R.color.green_32c36f));
            set.setHighlightEnabled(true);
            set.setValueTextColor(getResources().getColor(R.color.green_32c36f));
        }
        chartSort.invalidate();
    }
    /**
     * Builds one line series: the x labels are the month strings and each y entry is a rank at its
     * index. Example: months 1, 2 with ranks 5, 3 give Entry(5, 0) and Entry(3, 1). The callers
     * fill both lists together, so they have the same length.
     */
    private void setData(List<String> rankSort,List<String> rankSort2,String type) {
        //月
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < rankSort2.size(); i++) {
            xVals.add(""+rankSort2.get(i));
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < rankSort.size(); i++) {
            int val = Integer.valueOf(rankSort.get(i));
            yVals.add(new Entry(val, i)
            );
        }
        LineDataSet set1;
        // create a dataset and give it a type
        set1 = new LineDataSet(yVals, type);
        set1.setHighlightEnabled(false); //长按 不显示
        set1.setDrawCubic(false);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        set1.setFillAlpha(150);
        set1.setFillColor(getResources().getColor(R.color.green_32c36f));
        set1.setDrawFillMiddleValueEnable(true);
        set1.setDrawFillMiddleValue(Float.MIN_VALUE);
        set1.setFillColorGradualChange(true);
        int[] colors = {0x00FFFFFF, 0x5532C36F, 0xA532C36F, 0xA532C36F};
        set1.setFillGradualColors(colors);
        set1.setDrawCircles(true);//圆形点
        set1.setLineWidth(2f);
        set1.setCircleSize(5f);
        set1.setCircleColor(getResources().getColor(R.color.white));
        set1.setCircleColorHole(getResources().getColor(R.color.green_32c36f));
        set1.setHighLightColor(getResources().getColor(R.color.red));
        set1.setColor(getResources().getColor(R.color.green_32c36f));
        set1.setDrawHighlightIndicators(false); //不显示line各种小线
        // The later setDrawCubic(true) call wins over the earlier false, so the line is drawn
        // curved.
        set1.setDrawCubic(true);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // Rank labels are shown without decimals, e.g. 5.0 shows as "5".
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });
        // set data
        chartSort.setData(data);
    }
    //总览页面
    private void setPieChart(PieChart pieChart,int num) {
        //饼状图
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setDrawHoleEnabled(true); //中间有洞
        pieChart.setTransparentCircleRadius(53);
        //饼图中间洞的颜色
        pieChart.setHoleColor(getResources().getColor(R.color.white)); //设置饼图中心是空白的
        pieChart.setHoleRadius(53);
        //饼图内部是否显示文字
        pieChart.setDrawCenterText(false);
        pieChart.setDrawSliceText(false);
        pieChart.setRotationEnabled(true);//可以旋转
        pieChatRankData(pieChart,num);
        pieChart.animateY(2000); //动画
        //图例说明 小图标
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
    }
    /**
     * With num 0, reads the first three point entries by fixed index, so fewer than three entries
     * throws IndexOutOfBoundsException. Slices come from each entry's percent parsed as a float,
     * and each integral value in the entity is rewritten with "赛" removed. With any other num,
     * only the rows for missing types are hidden and the chart gets no slices.
     */
    private void pieChatRankData(PieChart pieChart,int num) {
        List<listIntegral> intergrals = personSuccessEntity.getData().getIntegral_info().getList();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>(); //百分比
        ArrayList<String> xVals = new ArrayList<String>(); //文字说明
        if(num == 0){
            tvRoadName.setText(intergrals.get(0).getName()+"赛");
            tvRoadRank.setText(intergrals.get(0).getIntegral());
            tvMontainName.setText(intergrals.get(1).getName()+"赛");
            tvMontainRank.setText(intergrals.get(1).getIntegral());
            tvGodownName.setText(intergrals.get(2).getName()+"赛");
            tvGodownRank.setText(intergrals.get(2).getIntegral());
            String typeTag = "";
            for (int i = 0; i < intergrals.size(); i++) {
                typeTag = typeTag+ intergrals.get(i).getType();
                //竞赛积分 去赛
                intergrals.get(i).setIntegral(intergrals.get(i).getIntegral().replace("赛",""));
                yVals1.add(new Entry(Float.valueOf(intergrals.get(i).getPercent()), i));
                xVals.add("");
            }
        }else {
            List<listTypeInfo> intergrals2 = personSuccessEntity.getData().getType_info().getList();
            String typeTag = "";
            for (int i = 0; i < intergrals2.size(); i++) {
                typeTag = typeTag+ intergrals2.get(i).getType();
            }
            if(!typeTag.contains("1")){
                llRoadRank2.setVisibility(View.GONE);
            }
            if(!typeTag.contains("2")){
                llRoadMontain2.setVisibility(View.GONE);
            }
            if(!typeTag.contains("3")){
                llRoadGodown2.setVisibility(View.GONE);
            }

        }
        //饼状图
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        // Three greens for the slices; the chart library cycles the colours if there are more
        // slices.
        ArrayList<Integer> colors = new ArrayList<Integer>();//绿3
        colors.add(getActivity().getResources().getColor(R.color.green_32c36f));
        colors.add(getActivity().getResources().getColor(R.color.green_5bde91));
        colors.add(getActivity().getResources().getColor(R.color.green_62f39e));
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A value text size of 0 keeps percent labels off the slices; the values appear in the
        // text views instead.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
    /**
     * Highlights the chosen tab green with white text and resets the other two to the inverse
     * colours; values other than 1–3 change nothing.
     */
    private void setRankSelect(int type){
        switch (type){
            case 1:
                tvSortRoad.setBackgroundColor(getResources().getColor(R.color.green_32c36f));
                tvSortRoad.setTextColor(getResources().getColor(R.color.white));
                tvSortMontain.setBackgroundColor(getResources().getColor(R.color.white));
                tvSortMontain.setTextColor(getResources().getColor(R.color.green_32c36f));
                tvSortGodown.setBackgroundColor(getResources().getColor(R.color.white));
                tvSortGodown.setTextColor(getResources().getColor(R.color.green_32c36f));
                break;
            case 2:
                tvSortRoad.setBackgroundColor(getResources().getColor(R.color.white));
                tvSortRoad.setTextColor(getResources().getColor(R.color.green_32c36f));
                tvSortMontain.setBackgroundColor(getResources().getColor(R.color.green_32c36f));
                tvSortMontain.setTextColor(getResources().getColor(R.color.white));
                tvSortGodown.setBackgroundColor(getResources().getColor(R.color.white));
                tvSortGodown.setTextColor(getResources().getColor(R.color.green_32c36f));
                break;
            case 3:
                tvSortRoad.setBackgroundColor(getResources().getColor(R.color.white));
                tvSortRoad.setTextColor(getResources().getColor(R.color.green_32c36f));
                tvSortMontain.setBackgroundColor(getResources().getColor(R.color.white));
                tvSortMontain.setTextColor(getResources().getColor(R.color.green_32c36f));
                tvSortGodown.setBackgroundColor(getResources().getColor(R.color.green_32c36f));
                tvSortGodown.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws the chart when the fragment becomes visible again, e.g. inside a pager; the null
        // check covers calls made before onCreateView.
        if (isVisibleToUser) {
            if(chartSort != null){
                chartSort.invalidate();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume started.
        MobclickAgent.onPageEnd(" 个人主页的  成就段");
    }
    @Override
    public void onResume() {
        MobclickAgent.onPageStart(" 个人主页的  成就片段");
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Removes the pending 10-second tip task so it cannot run after the fragment is destroyed.
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    private void setChartVisibility(boolean isVisible) {
        if(isVisible){
            llChart.setVisibility(View.VISIBLE);
        }else {
            llChart.setVisibility(View.GONE);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onClick(View v) {
        // The unit label for tab redraws is computed from the filter on every click, but only the
        // rank-tab cases use it.
        String yearType;
        if(yearCheckIndex == 0){
            yearType = "年份";
        }else {
            yearType = "月份";
        }
        switch (v.getId()) {
            case R.id.btnGoMatch:
                // Posts a go-match event on EventBus, then returns to MainActivity; CLEAR_TOP
                // removes the activities above it.
                EventGoMatch event = new EventGoMatch();
                event.setGoMainMatch("gomatch");
                EventBus.getDefault().post(event);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.tvReloading:
                //重新加载
                getNewsList();
                break;
            case R.id.tvFilter:
            case R.id.imgFilter:
            case R.id.llFilter:
                // Any use of the filter dismisses the tip for good, then toggles the year grid.
                // The arrow turns from 0 to 180 degrees when the grid opens and from 180 to 360
                // when it closes.
                tvFilterTip.setVisibility(View.GONE);
                AppSettings.getInstance().putString(getActivity(),"success_filter_tip","no_success_filter_tip");
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    startRotateAnimation(imgFilter, 180f, 360f);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    startRotateAnimation(imgFilter, 0f, 180f);
                }
                break;
            case R.id.tvSortGodown:
                setRankSelect(3);
                setSortData("3",yearType);
                break;
            case R.id.tvSortMontain:
                setRankSelect(2);
                setSortData("2",yearType);
                break;
            case R.id.rlGameHistory:
                Intent intentSuccess = new Intent(getActivity(), ActivityMyAchievement.class);
                String userId = targetId;
                if(userId.equals(YetuApplication.getCurrentUserAccount().getUseId())){
                    intentSuccess.putExtra("fromWhere", "我的");
                }
                intentSuccess.putExtra("user_id", userId);
                startActivity(intentSuccess);
                break;
            case R.id.tvSortRoad:
                setRankSelect(1);
                setSortData("1",yearType);
                break;

        }
    }
    /**
     * Lists yearList and checks the row whose position equals yearCheckIndex. The click listener
     * is passed in when each holder is created, so it must be set before the first layout builds
     * holders.
     */
    class ElementAdapter extends RecyclerView.Adapter<FilterElementViewHolder> {
        FilterElementClickListener mFilterElementClickListener;
        @Override
        public FilterElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterElementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_element_success, parent, false), mFilterElementClickListener);
        }
        @Override
        public void onBindViewHolder(FilterElementViewHolder holder, int position) {
            holder.tv.setText(yearList.get(position));
            if (yearCheckIndex == position) {
                holder.tv.setChecked(true);
            } else {
                holder.tv.setChecked(false);
            }
        }
        @Override
        public int getItemCount() {
            return yearList.size();
        }
        public void setOnFilterElementClickListener(FilterElementClickListener listener) {
            mFilterElementClickListener = listener;
        }
    }
    //动画
    private void startRotateAnimation(View view, float fromDegrees, float toDegrees) {
        // Rotates about the view's centre; setFillAfter keeps the final angle after the 500 ms run
        // ends.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Inflates an item layout per entry and binds nothing to it; the item count is the size of the
     * list given to the constructor.
     */
    public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.ViewHolder> {
        private List<String> mWeiBoList;
        private Context mContext;

        public HomeRecyclerViewAdapter(Context context,List<String> weiBoList) {
            mWeiBoList = weiBoList;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_club_intero, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
        }


        @Override
        public int getItemCount() {

            return mWeiBoList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            public ViewHolder(View itemView) {
                super(itemView);
            }


        }
    }

    /**
     * 过滤中的数据显示
     */
    public static class FilterElementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FilterElementClickListener listener;
        CheckedTextView tv;

        public FilterElementViewHolder(View itemView, FilterElementClickListener listener) {
            super(itemView);
            this.listener = listener;
            tv = (CheckedTextView) itemView.findViewById(R.id.tv_filter_element_name);
            tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onFilterElementClick(this);
            }
        }
    }

    /**
     * Callback from a filter row to the fragment, which receives the tapped holder.
     */
    interface FilterElementClickListener {
        void onFilterElementClick(FilterElementViewHolder holder);
    }
    /**
     * 地图上榜列表
     */
    public class MapAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listMap.size();
        }
        @Override
        public Object getItem(int position) {
            return listMap.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                // Reuses convertView through the tagged holder, so findViewById runs only once per
                // created row.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_success_map, null);
                vh.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
                vh.tvTimes = (TextView) convertView.findViewById(R.id.tvTimes);
                vh.imgSort = (ImageView) convertView.findViewById(R.id.imgSort);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvAddress.setText(listMap.get(position).getName());
            // Shows the visit count followed by the localized count unit.
            vh.tvTimes.setText(listMap.get(position).getTimes()+getResources().getString(R.string.str_ci));
            switch (position){
                case 0:
                    vh.imgSort.setBackgroundResource(R.drawable.shape_rect_road);
                    break;
                case 1:
                    vh.imgSort.setBackgroundResource(R.drawable.shape_rect_montain);
                    break;
                case 2:
                    vh.imgSort.setBackgroundResource(R.drawable.shape_rect_three);
                    break;
                case 3:
                    vh.imgSort.setBackgroundResource(R.drawable.shape_rect_four);
                    break;
                case 4:
                    vh.imgSort.setBackgroundResource(R.drawable.shape_rect_five);
                    break;
                case 5:
                    vh.imgSort.setBackgroundResource(R.drawable.shape_rect_six);
                    break;
            }
            return convertView;
        }
        private class ViewHolder {
            TextView tvAddress, tvTimes;
            ImageView imgSort;
        }
    }
    /**
     * 竞赛历史
     */
    public class historyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listAchieve.size();
        }
        @Override
        public Object getItem(int position) {
            return listAchieve.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            historyAdapter.ViewHolder vh = null;
            if (convertView == null) {
                vh = new historyAdapter.ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_main_success, null);
                vh.imgEventIcon = (ImageView) convertView.findViewById(R.id.imgEventIcon);
                vh.tvEventName = (TextView) convertView.findViewById(R.id.tvEventName);
                vh.tvEventLocation = (TextView) convertView.findViewById(R.id.tvEventLocation);
                vh.tvEventTime = (TextView) convertView.findViewById(R.id.tvEventTime);
                vh.tvEventScore = (TextView) convertView.findViewById(R.id.tvEventScore);
                convertView.setTag(vh);
            } else {
                vh = (historyAdapter.ViewHolder) convertView.getTag();
            }
            AchieveInfo level = listAchieve.get(position);
            YetuApplication.imageLoader.displayImage(level.getEvent_icon(), vh.imgEventIcon);
            vh.tvEventName.setText(level.getEvent_name());
            vh.tvEventLocation.setText(level.getAddress());
            vh.tvEventTime.setText(level.getEvent_begin_time() + "--" + level.getEvent_end_time());
            // The score is followed by the localized points unit.
            vh.tvEventScore.setText(level.getIntegral()+ getResources().getString(R.string.str_unit));
            return convertView;
        }
        private class ViewHolder {
            ImageView imgEventIcon;
            TextView tvEventName, tvEventLocation, tvEventTime,
                    tvEventScore;
        }
    }
    /**
     * 能力等级
     * */
    public class levelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return levelList.size();
        }
        @Override
        public Object getItem(int position) {
            return levelList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            levelAdapter.ViewHolder vh = null;
            if (convertView == null) {
                vh = new levelAdapter.ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_success_level, null);
                vh.tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
                vh.tvScreenings = (TextView) convertView.findViewById(R.id.tvScreenings);
                vh.tvPercent = (TextView) convertView.findViewById(R.id.tvPercent);
                vh.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
                vh.tvAvgRank = (TextView) convertView.findViewById(R.id.tvAvgRank);
                vh.tvAvgSort = (TextView) convertView.findViewById(R.id.tvAvgSort);
                vh.viewLine = convertView.findViewById(R.id.viewLine);
                convertView.setTag(vh);
            } else {
                vh = (levelAdapter.ViewHolder) convertView.getTag();
            }
            vh.tvLevel.setText(levelList.get(position).getName());
            // The columns show name, times, integral sum, percent, average integral and average
            // rank, in the order the item layout's views are looked up.
            vh.tvScreenings.setText((levelList.get(position).getTimes()));
            vh.tvPercent.setText(levelList.get(position).getIntegral_sum());
            vh.tvRank.setText(levelList.get(position).getPercent());
            vh.tvAvgRank.setText(levelList.get(position).getAverage_integral());
            vh.tvAvgSort.setText(levelList.get(position).getAverage_rank());
            if(position == levelList.size()-1){
                vh.viewLine.setVisibility(View.GONE);
            }else {
                vh.viewLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {

            TextView tvLevel, tvScreenings, tvPercent,tvRank,tvAvgRank,tvAvgSort;
            View viewLine;
        }
    }
  /**
     * 比赛类型
     */
    public class GameCategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeSpeed.size();
        }
        @Override
        public Object getItem(int position) {
            return typeSpeed.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_success_category, null);
                vh.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
                vh.tvScreenings = (TextView) convertView.findViewById(R.id.tvScreenings);
                vh.tvPercent = (TextView) convertView.findViewById(R.id.tvPercent);
                vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                vh.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
                vh.tvAvgSpeed = (TextView) convertView.findViewById(R.id.tvAvgSpeed);
                vh.viewLine = convertView.findViewById(R.id.viewLine);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if(position == typeSpeed.size()-1){
                vh.viewLine.setVisibility(View.GONE);
            }else {
                vh.viewLine.setVisibility(View.VISIBLE);
            }
            vh.tvCategory.setText(typeSpeed.get(position).getName());
            vh.tvScreenings.setText((typeSpeed.get(position).getTimes()));
            vh.tvPercent.setText(typeSpeed.get(position).getPercent());
            vh.tvTime.setText(typeSpeed.get(position).getTime_sum());
            vh.tvDistance.setText(typeSpeed.get(position).getDistance_sum());
            vh.tvAvgSpeed.setText(typeSpeed.get(position).getAverage_speed());
            return convertView;
        }

        private class ViewHolder {
            TextView tvCategory, tvScreenings, tvPercent,tvTime,tvDistance,tvAvgSpeed;
            View viewLine;
        }
    }
}
