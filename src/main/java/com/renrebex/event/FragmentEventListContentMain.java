/*
 * Shows one tab of a paged event list: a banner header, events grouped by date with a horizontal
 * sponsor row inserted after the first date group, and a popup filter whose choices become request
 * parameters. newInstance stores the tab's settings as arguments, and onCreateView reads them,
 * wires the filter controls and then builds the list. The list fetches sponsors first and, once
 * that request ends either way, the first page of events. Paging state lives in page_index and
 * page_index_sponsor; filter state lives in holdFilterState, the shown label, a preference keyed
 * by cacheName and the static age bounds on FilterView. Refresh, load-more, keyword changes and
 * filter confirm or cancel all reset or advance page_index and call getEventDetail, whose response
 * replaces the list on page 1 and appends to it on later pages.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.BannerAdapter;
import com.renrebex.applications.LazyFragment;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.adapter.RecommendUserLayoutDecorator;
import com.renrebex.entity.EventBannerEntity;
import com.renrebex.entity.EventListEntity;
import com.renrebex.entity.SponsorBus;
import com.renrebex.entity.SponsorEntity;
import com.renrebex.mainframe.FragmentEventNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.FilterView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.HorizonlRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.selsaro.bannerview.BannerView;

public class FragmentEventListContentMain extends LazyFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView before either init method runs; setAD registers its
     * global layout listener on it.
     */
    private View view = null;

    private BannerView bannerView;
    private BannerAdapter mBannerAdapter;
    /**
     * Banner request type, overwritten from the arguments in onCreateView; a null value hides the
     * banner and makes getBannerList return without a request.
     */
    private String bannerType = "5";
    private String eventType = "1";
    /**
     * Sent as the event list's "type" parameter. Banner click tracking maps "0", "1" and "2" to
     * their labels and any other value to the last label.
     */
    private String type = "1";
    /**
     * A negative value keeps "status" out of the event list request, while banner requests always
     * send it. In ApplyAdapter, values 1, 2 and 3 pick the dot image.
     */
    private int status = -1;
    /**
     * Set to 0, 1 or 2 from eventType "1", "2" or "0"; any other eventType leaves the default 0.
     * Selects which tracking event names showFilter and ensureFilter send.
     */
    private int staticsType;
    /**
     * Preference key for the saved region label and the name passed to FilterView. It is also
     * compared against fixed fragment names to pick the sponsor list tab and to add the extra
     * event level parameters.
     */
    private String cacheName;

    private YetuProgressBar mProgressBar1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The six values go into the argument Bundle, and onCreateView reads them back with the same
     * keys. eventLevel is stored here, but onCreateView only reads it into a local.
     */
    public static FragmentEventListContentMain newInstance(int status, String bannerType, String type, String eventType, String eventLevel, String cacheName) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putString("bannerType", bannerType);
        args.putString("type", type);
        args.putString("eventType", eventType);
        args.putString("eventLevel", eventLevel);
        args.putString("cacheName", cacheName);
        FragmentEventListContentMain fragment = new FragmentEventListContentMain();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Search text. getEventDetail still runs while this is null as long as eventType is set, and
     * it sends "keyword" only when this is non-null.
     */
    private String keyword = null;
    private RecyclerView mMyApplyRv;
    private FrameLayout foot;
    /**
     * Latest sponsor page. getEventDetail reads its size to decide whether page 1 gets the sponsor
     * row, which is why initView requests sponsors before the first event page.
     */
    private ArrayList<SponsorEntity> sponsorEntities = new ArrayList<>();
    private LinearLayout containerFilter;
    private View btnFilter;
    private View filterIcon;
    private FilterView filterView;
    private PopupWindow filterWindow;
    private RelativeLayout containerCurrentFilter;
    private TextView tvCurrentFilter;
    private Button btnCancelFilter;
    /**
     * Confirmed selections per filter paramsName. ensureFilter writes them, cancelFilter clears
     * them, and showFilter puts them back into the filter list each time the popup opens.
     */
    private HashMap<String, ArrayList<FilterView.FilterElement>> holdFilterState = new HashMap<>();
    private boolean isClickCancelFilter;
    private boolean isCancelShowFilter;
    private boolean isNonageCheck;
    private FilterViewListener mFilterViewListener;
    /**
     * True after a confirmed filter and false after a cancel; while it is set, item clicks report
     * the filter result list as their source.
     */
    private boolean isFilter;
    /**
     * Horizontal sponsor adapter. It stays null until ApplyAdapter binds the first sponsor row,
     * which also creates recyclerView, foot and footChangeView.
     */
    private SponsorAdapter adapter;
    private HorizonlRecyclerView recyclerView;
    private View footerView;
    private View footChangeView;
    /**
     * 1-based event page. It is reset to 1 before every fresh load and incremented for load-more;
     * page 1 responses replace the data and later pages append.
     */
    private int page_index = 1;
    /**
     * Page length for both the event and sponsor requests, and the threshold that openLoadMore and
     * lastSize are compared against.
     */
    private int page_size = 10;
    /**
     * Number of rows the last event response produced, sponsor row included. A value of page_size
     * or more tells the adapter more pages may follow.
     */
    private int lastSize = 0;
    private Button mResetBtn;
    private Button mBtnGoMatch;
    private RelativeLayout mRlNothingContent;
    private TextView mTvReloading;
    private RelativeLayout mRlNetErrorContent;

    private LinearLayout mLinner;
    private RelativeLayout rlEventDateStay;
    private TextView tvDateTimeStay;
    private ApplyAdapter applyAdapter;
    private TextView mTvNothingNotice;
    /**
     * Reused buffer for getLocationOnScreen in ApplyAdapter.convert; index 0 receives the x
     * coordinate.
     */
    private int[] location = new int[2];
    private ImageView mLogoIv;
    /**
     * 1-based sponsor page; only a tap on the sponsor row footer advances it.
     */
    private int page_index_sponsor =1 ;
    int isVisible = View.VISIBLE;// 筛选Visble


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the arguments set by newInstance. "status" is read through an unboxing cast, so
        // the Bundle must contain it.
        status = (int) getArguments().get("status");
        bannerType = (String) getArguments().get("bannerType");
        type = (String) getArguments().get("type");
        eventType = (String) getArguments().get("eventType");
        String eventLevel = (String) getArguments().get("eventLevel");
        cacheName = (String) getArguments().get("cacheName");
        // Maps eventType to the tracking index: "1" gives 0, "2" gives 1 and "0" gives 2; any
        // other value keeps the field's current value.
        if ("1".equals(eventType)) {
            staticsType = 0;
        } else if ("2".equals(eventType)) {
            staticsType = 1;
        } else if ("0".equals(eventType)) {
            staticsType = 2;
        }

        // Inflated without a parent, so the XML root's layout params are not applied here.
        view = inflater.inflate(R.layout.fragment_event, null);

        // Must run first, because initView uses tvCurrentFilter and containerCurrentFilter,
        // assigned there, when it restores a saved filter label.
        initFilterView(view);
        initView(view);

        return view;
    }
    @SuppressLint("SetTextI18n")
    private void initView(@NonNull View view) {
        mProgressBar1 = view.findViewById(R.id.progressBar1);
        mLogoIv = view.findViewById(R.id.iv_logo);
        mTvNothingNotice = view.findViewById(R.id.tvNothingNotice);
        mTvNothingNotice.setText("暂时没有找到相关赛事");
        mResetBtn = view.findViewById(R.id.btn_reset);

        mBtnGoMatch = view.findViewById(R.id.btnGoMatch);
        mBtnGoMatch.setOnClickListener(this);

        mRlNothingContent = view.findViewById(R.id.rlNothingContent);
        // initAdapter later replaces the listener on mRlNetErrorContent with one that reloads page
        // 1.
        mRlNothingContent.setOnClickListener(this);

        mTvReloading = view.findViewById(R.id.tvReloading);
        mLinner = view.findViewById(R.id.linner);
        rlEventDateStay = view.findViewById(R.id.rlEventDateStay);
        tvDateTimeStay = view.findViewById(R.id.tvDateTimeStay);

        mRlNetErrorContent = view.findViewById(R.id.rlNetErrorContent);
        mRlNetErrorContent.setOnClickListener(this);

        mMyApplyRv = view.findViewById(R.id.rv_my_apply);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f);
        // initAdapter builds the header through getHeadView, so bannerView exists once this call
        // returns and the label restore below can hide it.
        initAdapter();
        // Called with no adapter and isLoad true. The sponsor response only refreshes
        // sponsorEntities, and it then triggers the first getEventDetail whether the request
        // succeeds or fails.
        getSponsorList(null, true);
        // A stored value means a filter with region choices was confirmed earlier under this
        // cacheName. ensureFilter saves only the region names, so the restored label is those
        // names joined by '、'.
        String text = PreferencesUtils.getString(YetuApplication.getInstance(), cacheName);
        if (text != null) {
            tvCurrentFilter.setText(text);
            containerCurrentFilter.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        }
    }


    /**
     * Event-bus handler. When the posted position lies inside the current sponsor data, it
     * refetches the current sponsor page without an adapter, so only sponsorEntities and the
     * footer visibility change here.
     */
    @Subscribe
    public void refresh(SponsorBus sponsorBus) {
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > sponsorBus.getPosition()) {
            getSponsorList(null, false);
        }
    }

    /**
     * Sets up the event list: the pull-down loading footer, the banner header, load-more at
     * page_size, a sticky date bar driven by scrolling, and the refresh, load-more, retry and
     * click handlers. The network callbacks write into applyAdapter, so it must exist before any
     * event response arrives.
     */
    private void initAdapter() {
        applyAdapter = new ApplyAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mMyApplyRv.setLayoutManager(layoutManager);

        footerView = View.inflate(getActivity(), R.layout.item_pull_down, null);
        applyAdapter.setLoadingView(footerView);
        // The header takes adapter position 0, which the scroll listener relies on when it
        // subtracts one to reach a data index.
        applyAdapter.addHeaderView(getHeadView());
        mMyApplyRv.setAdapter(applyAdapter);
        // Enables load-more with page_size as the page length; each getEventDetail response then
        // reports through notifyDataChangedAfterLoadMore whether another page is expected.
        applyAdapter.openLoadMore(page_size, true);
        mMyApplyRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (applyAdapter.getData() == null) {
                    return;
                }
                // Position 0 is the header, so a first visible position p of 1 or more shows data
                // item p - 1. Only group-leading items carry a day, so scrolling onto a later item
                // of the same date keeps the last label that was set.
                int firstItemNum = layoutManager.findFirstVisibleItemPosition();
                if (applyAdapter.getData().size() > 0) {
                    // With the header still visible, the inline date headers are on screen, so the
                    // sticky bar is hidden.
                    if (firstItemNum == 0) {
                        rlEventDateStay.setVisibility(View.GONE);
                        tvDateTimeStay.setVisibility(View.GONE);
                    } else if (firstItemNum >= 1) {
                        if (applyAdapter.getData().size() > 0) {
                            if (applyAdapter.getData().size() > firstItemNum - 1) {
                                EventListEntity.EventContent eventContent = applyAdapter.getData().get(firstItemNum - 1);
                                if (eventContent.getDay() != null) {
                                    tvDateTimeStay.setText(DataUtils.getMDWnew(eventContent.getDay()));
                                }
                            }
                        }
                        rlEventDateStay.setVisibility(View.VISIBLE);
                        tvDateTimeStay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts events at page 1 and re-requests the current sponsor
                // page into the horizontal adapter; page_index_sponsor keeps its value.
                page_index = 1;
                getEventDetail();
                getSponsorList(adapter, false);
            }
        });
        applyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request, so the response's page_index > 1 check appends the
                // page instead of replacing the list.
                page_index++;
                getEventDetail();
            }
        });
        // Replaces the listener set on this view in initView; the retry shows the spinner and
        // reloads page 1.
        mRlNetErrorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page_index = 1;
                mProgressBar1.setVisibility(View.VISIBLE);
                getEventDetail();
            }
        });

        // In this adapter, only the sponsor row registers a child click (its llMore view), so this
        // opens the sponsor list. "pos" comes from cacheName: 2, 1, 3 and 4 for the four known
        // names and 0 for anything else.
        applyAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ActivitySponsorList.class);
                if (cacheName.equals("FragmentPaobu")) {
                    intent.putExtra("pos", 2);
                } else if (cacheName.equals("FragmentEventListNew")) {
                    intent.putExtra("pos", 1);
                } else if (cacheName.equals("FragmentEventListNewTiesan")) {
                    intent.putExtra("pos", 3);
                } else if (cacheName.equals("FragmentEventListNewHua")) {
                    intent.putExtra("pos", 4);
                } else {
                    intent.putExtra("pos", 0);
                }
                startActivity(intent);
            }
        });

        applyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < applyAdapter.getData().size() + 2) {
                    Intent intent;
                    EventListEntity.EventContent eventContent = applyAdapter.getData().get(position);
                    // Routes by event_type and event_level. Type "1" with a level other than "9"
                    // or "10", types "2" and "3" with a level other than "10", and every type "4"
                    // event open the detail screen. For example, type "2" with level "9" opens the
                    // detail, while type "1" with level "9" falls through to the next branch.
                    if (("1".equals(eventContent.getEvent_type()) && !"9".equals(eventContent.getEvent_level()) && !"10".equals(eventContent.getEvent_level())) || ("2".equals(eventContent.getEvent_type()) && !"10".equals(eventContent.getEvent_level())) || ("3".equals(eventContent.getEvent_type()) && !"10".equals(eventContent.getEvent_level())) || "4".equals(eventContent.getEvent_type())) {
                        // 赛事详情
                        intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                        intent.putExtra("event_id", eventContent.getEvent_id());
                        intent.putExtra("alert", eventContent.getAlert());
                        intent.putExtra("alertflag", eventContent.getAlert_flag());
                        intent.putExtra("type", eventContent.getEvent_type());
                        intent.putExtra("eventLevel", eventContent.getEvent_level());
                        // The "src" extra and the tracking source depend on whether a filter is
                        // confirmed. Online events (online_flag "1") also send the online-detail
                        // tracking events.
                        if (isFilter) {
                            intent.putExtra("src", "筛选结果列表");

                            if ("1".equals(eventContent.getOnline_flag())) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("来源", "筛选结果列表");
                                StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", map);
                                StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", map);
                            }
                        } else {
                            intent.putExtra("src", "首页列表");

                            if ("1".equals(eventContent.getOnline_flag())) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("来源", "赛事列表");
                                StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", map);
                                StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", map);
                            }
                        }
                        if ("1".equals(eventContent.getEvent_type())) {
                            intent.putExtra("zgsrc", "自行车-活动详情");
                        } else {
                            intent.putExtra("zgsrc", "铁三-赛事详情");
                        }
                        startActivity(intent);
                        // After the screen starts, an activity_detail analytics event is sent
                        // carrying the event name.
                        HashMap<String, String> umMap = new HashMap<>();
                        umMap.put("src", getString(R.string.event_notice));
                        umMap.put("type", getString(R.string.str_bike));
                        umMap.put("event", eventContent.getName());
                        MobclickAgent.onEvent(getActivity(), "activity_detail", umMap);

                    } else if ("9".equals(eventContent.getEvent_level())) {

                        // Reached only for level "9" events that missed the first branch, that is
                        // types other than "2", "3" and "4"; these open the activity detail
                        // screen.
                        intent = new Intent(getActivity(), ActivityEventActivitiesDetail.class);
                        intent.putExtra("event_id", eventContent.getEvent_id());
                        intent.putExtra("alert", eventContent.getAlert());
                        intent.putExtra("type", eventContent.getEvent_type());
                        intent.putExtra("alertflag", eventContent.getAlert_flag());
                        intent.putExtra("eventLevel", eventContent.getEvent_level());
                        intent.putExtra("src", "首页列表");
                        intent.putExtra("zgsrc", "活动-活动详情");
                        startActivity(intent);
                    } else if ("10".equals(eventContent.getEvent_level()) && !TextUtils.isEmpty(eventContent.getOnline_url())) {
                        intent = new Intent(getActivity(), ActivityOnlineEventWeb.class);
                        intent.putExtra("url", eventContent.getOnline_url());
                        intent.putExtra("eventDetailUrl", eventContent.getOnline_url());
                        intent.putExtra("eventTitle", eventContent.getName());
                        intent.putExtra("imageUrl", eventContent.getImage_url());
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                        intent.putExtra("event_id", eventContent.getEvent_id());
                        intent.putExtra("alert", eventContent.getAlert());
                        intent.putExtra("alertflag", eventContent.getAlert_flag());
                        intent.putExtra("type", eventContent.getEvent_type());
                        intent.putExtra("eventLevel", eventContent.getEvent_level());
                        if (isFilter) {
                            intent.putExtra("src", "筛选结果列表");

                            if ("1".equals(eventContent.getOnline_flag())) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("来源", "筛选结果列表");
                                StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", map);
                                StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", map);
                            }
                        } else {
                            intent.putExtra("src", "首页列表");

                            if ("1".equals(eventContent.getOnline_flag())) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("来源", "赛事列表");
                                StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", map);
                                StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", map);
                            }
                        }
                        if ("1".equals(eventContent.getEvent_type())) {
                            intent.putExtra("zgsrc", "自行车-活动详情");
                        } else {
                            intent.putExtra("zgsrc", "铁三-赛事详情");
                        }
                        startActivity(intent);
                        HashMap<String, String> umMap = new HashMap<>();
                        umMap.put("src", getString(R.string.event_notice));
                        umMap.put("type", getString(R.string.str_bike));
                        umMap.put("event", eventContent.getName());
                        MobclickAgent.onEvent(getActivity(), "activity_detail", umMap);
                    }
                }
            }
        });
    }


    /**
     * Builds the list header: the banner, inflated once and wrapped in a new FrameLayout, with a
     * click handler that tracks the tapped page and routes it. Returns null when the fragment has
     * no activity. Otherwise it starts getBannerList when bannerType is set and hides the banner
     * when it is not.
     */
    protected View getHeadView() {
        if (getActivity() == null) {
            return null;
        }
        if (bannerView == null) {
            bannerView = (BannerView) getActivity().getLayoutInflater().inflate(R.layout.layout_bannerview, null, false);
        }

        bannerView.setShowIndicator(false);
        bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
            @Override
            public void onClick(BannerView view, int position) {
                // Reduced modulo the page count: with 3 pages, position 7 gives index 1.
                final int index = position % mBannerAdapter.bannerEntities.size();
                HashMap<String, String> map = new HashMap<>();
                JSONObject ifa = new JSONObject();
                // Only the first four indexes get a frame number; taps on later pages are tracked
                // without the "帧" and "action" entries.
                if (index == 0) {
                    try {
                        ifa.put("帧", "1");
                        map.put("帧", "1");
                        map.put("action", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (index == 1) {
                    try {
                        ifa.put("帧", "2");
                        map.put("帧", "2");
                        map.put("action", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (index == 2) {
                    try {
                        ifa.put("帧", "3");
                        map.put("帧", "3");
                        map.put("action", "3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (index == 3) {
                    try {
                        ifa.put("帧", "4");
                        map.put("帧", "4");
                        map.put("action", "4");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The type label comes from type, except that the FragmentEventListNewHua tab
                // always reports the last label.
                if (type.equals("0")) {
                    map.put("type", "跑步");
                } else if (type.equals("1")) {
                    map.put("type", "自行车");
                } else if (type.equals("2")) {
                    map.put("type", "铁三");
                } else {
                    map.put("type", "滑步车");
                }
                if (cacheName.equals("FragmentEventListNewHua")) {
                    map.put("type", "滑步车");
                }
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "running_banner", map);
                // This check comes after tracking, so an index outside the entity list is still
                // tracked but returns without navigating.
                if (mBannerAdapter.bannerEntities.size() - 1 < index || index < 0) {
                    return;
                }
                EventBannerEntity bannerEntity = mBannerAdapter.bannerEntities.get(index);
                String url = bannerEntity.getActive_url();
                String event_id = bannerEntity.getEvent_id();
                String url_type = bannerEntity.getType();

                // For any eventType other than "0", a banner with an active URL opens the web page
                // screen and one without opens the event detail. Integer.valueOf needs a numeric
                // eventType; for example "2" sends type "1".
                if (!eventType.equals("0")) {
                    if (url != null) {
                        Intent detailIntent = new Intent(getActivity(), ActivityUserRecommendedPrize.class);
                        detailIntent.putExtra("title", bannerEntity.getName());
                        detailIntent.putExtra("url", url);
                        detailIntent.putExtra("type", url_type);
                        startActivity(detailIntent);
                    } else {
                        Intent detailIntent = new Intent(getActivity(), ActivityEventDetailMain.class);
                        detailIntent.putExtra("event_id", event_id);
                        detailIntent.putExtra("status", status);
                        detailIntent.putExtra("alert", bannerEntity.getAlert());
                        detailIntent.putExtra("type", "" + (Integer.valueOf(eventType) - 1));
                        detailIntent.putExtra("alertflag", bannerEntity.getAlert_flag());

                        startActivity(detailIntent);
                    }
                } else {
                    // eventType "0" opens the activity detail, and the same arithmetic sends type
                    // "-1".
                    Intent detailIntent = new Intent(getActivity(), ActivityEventActivitiesDetail.class);
                    detailIntent.putExtra("event_id", event_id);
                    detailIntent.putExtra("status", status);
                    detailIntent.putExtra("alert", bannerEntity.getAlert());
                    detailIntent.putExtra("alertflag", bannerEntity.getAlert_flag());
                    detailIntent.putExtra("src", "首页列表");
                    detailIntent.putExtra("type", "" + (Integer.valueOf(eventType) - 1));
                    startActivity(detailIntent);
                }
            }
        });
        // Created after the click listener is attached; the listener reads mBannerAdapter only at
        // tap time, and setAD recreates the adapter only if it is still null.
        mBannerAdapter = new BannerAdapter(getActivity().getLayoutInflater());
        bannerView.setAdapter(mBannerAdapter);

        // Wrapping the banner lets setVisibility on bannerView collapse the header without
        // removing the header from the adapter.
        FrameLayout layout = new FrameLayout(getActivity());
        layout.addView(bannerView);
        if (bannerType == null) {
            bannerView.setVisibility(View.GONE);
        } else {
            getBannerList();
        }
        return layout;
    }

    /**
     * Restarts auto-scroll when banner pages are already loaded; onPause stops it while the
     * fragment is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null && mBannerAdapter != null && mBannerAdapter.getCount() > 0) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null && bannerView.isAutoScrolling()) {
            bannerView.stopAutoScroll();
        }
    }

    /**
     * Looks up the filter bar views and wires their buttons. The container appears only if
     * setFilterViewListener was called before the view was created, and btnFilter takes the
     * visibility given to setFilterVisible before that point.
     */
    private void initFilterView(View view) {
        filterView = new FilterView(getContext(), cacheName);
        containerFilter = (LinearLayout) view.findViewById(R.id.container_filter);
        containerCurrentFilter = (RelativeLayout) view.findViewById(R.id.container_current_filter);
        tvCurrentFilter = (TextView) view.findViewById(R.id.tv_current_filter);
        btnCancelFilter = (Button) view.findViewById(R.id.btn_cancel_filter);
        btnFilter = view.findViewById(R.id.rl_filter_label);
        btnFilter.setVisibility(isVisible);

        filterIcon = view.findViewById(R.id.iv_arrow);

        if (mFilterViewListener != null) {
            containerFilter.setVisibility(View.VISIBLE);
        }

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles the popup: an open window is dismissed, otherwise showFilter
                // opens it, and showFilter does nothing when no listener is set.
                boolean isShowing = (filterWindow == null || !filterWindow.isShowing()) ? false : true;
                if (isShowing) {
                    cancelShowFilter();
                } else {
                    showFilter();
                }
            }
        });
        btnCancelFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the cancel as coming from the user and passes true, so the listener's
                // cancelFilter is notified too.
                isClickCancelFilter = true;
                cancelFilter(true);
            }
        });
        // btn_reset clears the filter as well.
        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickCancelFilter = true;
                cancelFilter(true);
            }
        });
    }

    /**
     * Requests banners for this tab and passes the JSON to setAD. On success the raw response is
     * stored in the "event_bike_new" preferences; on failure the stored response is shown, unless
     * the "nothing" default comes back. The key includes neither cacheName nor eventType, so all
     * instances read and write one entry.
     */
    void getBannerList() {
        Map<Object, Object> args = new HashMap<Object, Object>();
        if (bannerType == null) {
            return;
        }
        args.put("type", bannerType);
        args.put("status", status);
        args.put("event_type", eventType);
        if (cacheName.equals("FragmentEventListNewHua")) {
            args.put("event_level", "19");
        }
        // Needs a current user account; its id goes into this request, as it does into the sponsor
        // and follow requests.
        args.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

        YetuClient client = new YetuClient();
        client.getBannerList(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Skips caching and display once the fragment is detached, like onFailure.
                if (getActivity() == null) {
                    return;
                }
                SharedPreferences sp = getActivity().getSharedPreferences("event_bike_new", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("result", response.toString());
                // commit writes synchronously, before setAD parses the same string.
                editor.commit();
                setAD(response.toString());
            }

            @Override
            public void onFailure(int errFlag, String strMsg) {
                if (getContext() == null) {
                    return;
                }
                SharedPreferences sp = getContext().getSharedPreferences("event_bike_new", Context.MODE_PRIVATE);
                // "nothing" is the default returned when no response has been stored yet.
                String result = sp.getString("result", "nothing");
                if (!result.equals("nothing")) {
                    setAD(result);
                }
            }
        }, args);
    }

    /**
     * Fetches page page_index_sponsor of sponsors for this event type, with the last known
     * location when one exists. The result replaces sponsorEntities; when an adapter is passed it
     * also replaces the adapter data and shows the load-next footer only for a full page of 10.
     * isLoad chains the first event request onto this one on both success and failure.
     */
    private void getSponsorList(SponsorAdapter mSponsorAdapter, boolean isLoad) {
        Map<Object, Object> args = new HashMap<Object, Object>();
        args.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        args.put("event_type", eventType);
        args.put("page_index", page_index_sponsor);
        args.put("page_size", page_size);
        if (cacheName.equals("FragmentEventListNewHua")) {
            args.put("event_level", "19");
        }
        // A missing location, or a longitude of exactly 0, counts as no location, and lng and lat
        // are then left out.
        if (PersistentUtil.getLastLocation() == null || PersistentUtil.getLastLocation().getLongitude() == 0) {

        } else {
            args.put("lng", PersistentUtil.getLastLocation().getLongitude());
            args.put("lat", PersistentUtil.getLastLocation().getLatitude());
        }
        args.put("flag", "1");
        YetuClient client = new YetuClient();
        client.getSponsorList(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Issued before parsing, so a response without "data" still loads the events.
                if (isLoad) {
                    getEventDetail();
                }
                final JSONObject result = response;
                JSONArray jsonArray = null;
                try {
                    jsonArray = result.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // A response without "data" has already returned above.
                sponsorEntities = new Gson().fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(SponsorEntity.class));
                // Normalised to an empty list so the size checks below and in getEventDetail have
                // a list to read.
                if (sponsorEntities == null) {
                    sponsorEntities = new ArrayList<SponsorEntity>();
                }
                // An empty page keeps the adapter's old data and hides the footer, while a
                // non-empty page with no adapter only updates the field.
                if (sponsorEntities.size() > 0) {
                    if (mSponsorAdapter != null) {
                        mSponsorAdapter.setNewData(sponsorEntities);
                        // Ten items is a full page, so the footer stays visible for fetching the
                        // next one; for example, 7 items hide it.
                        if (sponsorEntities.size() >= 10) {
                            foot.setVisibility(View.VISIBLE);
                            footChangeView.setVisibility(View.VISIBLE);
                        } else {
                            foot.setVisibility(View.GONE);
                            footChangeView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (foot != null && footChangeView != null) {
                        foot.setVisibility(View.GONE);
                        footChangeView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int errFlag, String strMsg) {
                super.onFailure(errFlag, strMsg);
                if (isLoad) {
                    getEventDetail();
                }
            }
        }, args);
    }

    /**
     * Parses the banner JSON and shows its pages. A parse failure or an empty "data" hides the
     * banner. Otherwise the entities go to mBannerAdapter, which is set on the banner again so it
     * redraws. Each call adds a global layout listener on the root that starts auto-scroll
     * whenever the banner is visible and has pages.
     */
    private void setAD(String result) {
        JSONArray data = null;
        try {
            JSONObject jall = new JSONObject(result);
            data = jall.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            bannerView.setVisibility(View.GONE);
            return;
        }
        ArrayList<EventBannerEntity> bannerEntities = new Gson().fromJson(data.toString(), YetuUtils.getListTypeFromType(EventBannerEntity.class));
        // Recreated here when getHeadView has not created it; this needs an attached activity.
        if (mBannerAdapter == null) {
            mBannerAdapter = new BannerAdapter(getActivity().getLayoutInflater());
        }
        if (bannerEntities == null || bannerEntities.size() == 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        mBannerAdapter.setBannerEntities(bannerEntities);
        bannerView.setAdapter(mBannerAdapter);

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        if (bannerView.getVisibility() == View.VISIBLE && mBannerAdapter != null && mBannerAdapter.getCount() > 0) {
                            bannerView.startAutoScroll();
                        }
                    }
                });
    }

    /**
     * Shows the banner again after a filter is cleared, but only when no filter label is displayed
     * and the banner adapter has pages; otherwise the banner keeps its current visibility.
     */
    private void tryBannerViewShow() {
        if (containerCurrentFilter.getVisibility() == View.VISIBLE) {
            return;
        }
        if (bannerView != null && bannerView.getAdapter() != null && bannerView.getAdapter().getCount() > 0) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the event list request from type, eventType, keyword, status, the page, the confirmed
     * filter and the static age bounds, then merges the response into applyAdapter. Each element
     * of "data" is a date with its events. The groups are flattened into one list in which the
     * first item of each group carries the date, and on page 1 the sponsor row follows the first
     * group.
     */
    public void getEventDetail() {
        // Returns without a request only when both keyword and eventType are null.
        if (keyword == null && eventType == null) {
            return;
        }
        Map<Object, Object> args = new HashMap<Object, Object>();
        if (type != null) {
            args.put("type", type);
        }

        if (eventType != null) {
            args.put("event_type", eventType);
        }
        if (keyword != null) {
            args.put("keyword", keyword);
        }
        if (status >= 0) {
            args.put("status", status);
        }
        args.put("page_index", page_index);
        args.put("page_size", page_size);

        // Filter parameters are sent only while a listener is set and a filter label is shown; the
        // values come from filterView's current selections.
        if (mFilterViewListener != null && filterView != null && filterView.getFilterList() != null) {
            if (tvCurrentFilter == null || tvCurrentFilter.getText().length() == 0) {
            } else {
                for (int i = 0; i < filterView.getFilterList().size(); i++) {
                    FilterView.FilterInfo filterInfo = filterView.getFilterList().get(i);
                    if (filterInfo.paramsName != null && filterInfo.selectedFilterElements.size() > 0) {
                        // "state" and "time" take only the first selected value. Other filters
                        // send all selected values as a JSON array; for example, values "3" and
                        // "5" become ["3","5"].
                        if ("state".equals(filterInfo.paramsName) || "time".equals(filterInfo.paramsName)) {
                            if (filterInfo.selectedFilterElements.get(0).paramValue != null) {
                                args.put(filterInfo.paramsName, filterInfo.selectedFilterElements.get(0).paramValue);
                            }
                        } else {
                            ArrayList<String> paramValues = new ArrayList<>();
                            for (int itemPos = 0; itemPos < filterInfo.selectedFilterElements.size(); itemPos++) {
                                paramValues.add(filterInfo.selectedFilterElements.get(itemPos).paramValue);
                            }
                            if (paramValues.size() > 0) {
                                args.put(filterInfo.paramsName, new Gson().toJson(paramValues));
                            }
                        }
                    }
                }
            }
        }
        // This tab always adds an event level list holding "19".
        if (cacheName.equals("FragmentEventListNewHua")) {
            ArrayList<String> event_levels = new ArrayList<>();
            event_levels.add("19");
            args.put("event_level_json", new Gson().toJson(event_levels));
        }
        // The static age bounds are sent in order, whichever field holds the larger one: minage 12
        // with maxage 6 gives min_age "6" and max_age "12", and only maxage 8 gives "0" and "8".
        if ((FilterView.maxage != 0 || FilterView.minage != 0)) {
            args.put("min_age", Math.min(FilterView.maxage, FilterView.minage) + "");
            args.put("max_age", Math.max(FilterView.maxage, FilterView.minage) + "");
        }
        YetuClient client = new YetuClient();
        client.getEventList(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                // The empty view is hidden first and shown again below only for an empty page 1.
                mRlNothingContent.setVisibility(View.GONE);
                JSONArray jsonArray = null;
                try {
                    jsonArray = response.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // A response without "data" has already returned above.
                ArrayList<EventListEntity> entityArrayList = new Gson().fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(EventListEntity.class));
                ArrayList<EventListEntity.EventContent> tempList = new ArrayList<>();
                if (entityArrayList == null || entityArrayList.size() == 0) {
                    if (page_index == 1) {
                        mRlNothingContent.setVisibility(View.VISIBLE);
                        // Disabled so the empty view does not react to taps.
                        mRlNothingContent.setEnabled(false);
                        mRlNetErrorContent.setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < entityArrayList.size(); i++) {
                        ArrayList<EventListEntity.EventContent> contents = new ArrayList<>();
                        // contents.get(0) expects every date group to hold at least one event.
                        // That item gets the group date, which drives both the inline date header
                        // and the sticky bar.
                        contents.addAll(entityArrayList.get(i).getData());
                        contents.get(0).setDay(entityArrayList.get(i).getDate());
                        // The sponsor placeholder (item type 2) goes after the first group, on
                        // page 1 only, and only when sponsorEntities is non-empty when the
                        // response arrives. For example, groups of 3 and 2 events with sponsors
                        // present give 6 rows: 3 events, the sponsor row, then 2 events.
                        if (i == 0 && page_index == 1 && sponsorEntities.size() > 0) {
                            EventListEntity.EventContent eventContent = new EventListEntity.EventContent();
                            eventContent.setItemType(2);
                            contents.add(eventContent);
                        }
                        tempList.addAll(contents);
                    }
                }
                if (tempList.size() == 0) {
                    if (page_index == 1) {
                        mRlNothingContent.setVisibility(View.VISIBLE);
                        mRlNothingContent.setEnabled(false);
                        mRlNetErrorContent.setVisibility(View.GONE);
                    }
                    // An empty later page leaves the list unchanged, and lastSize 0 ends
                    // load-more.
                    lastSize = 0;
                } else {
                    // Counts flattened rows, including the sponsor placeholder.
                    lastSize = tempList.size();

                    if (page_index > 1) {
                        applyAdapter.addData(tempList);
                    } else {
                        applyAdapter.setNewData(tempList);
                    }
                }
                // A page that produced at least page_size rows keeps load-more open. With
                // page_size 10, 10 rows allow another request and 7 rows end it.
                if (lastSize >= page_size) {
                    applyAdapter.notifyDataChangedAfterLoadMore(true);
                } else {
                    applyAdapter.notifyDataChangedAfterLoadMore(false);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errFlag, String strMsg) {
                // A failure only clears the spinners; the list, the empty view and the error view
                // keep their current state.
                super.onFailure(errFlag, strMsg);
                mProgressBar1.setVisibility(View.GONE);

                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, args);
    }

    /**
     * Dismissing fires the popup's dismiss listener, which rotates the arrow back and restores the
     * label bar.
     */
    private void cancelShowFilter() {
        if (filterWindow != null) {
            filterWindow.dismiss();
        }
    }

    /**
     * Applies the choices confirmed in the popup. It saves each filter's selected elements in
     * holdFilterState and stores the region names under cacheName. It then builds the label from
     * R.string.already_select_filter_ with every selected name plus the age range, sends tracking
     * and reloads page 1. It returns early without reloading when the label is unchanged, and when
     * nothing is selected and no label was shown.
     */
    private void ensureFilter() {
        StringBuilder sb = new StringBuilder();

        HashMap<String, Object> paramsMap = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();
        StringBuilder jbuilder = new StringBuilder();

        ArrayList<FilterView.FilterInfo> filterInfos = filterView.getFilterList();
        if (filterInfos != null && filterInfos.size() > 0) {
            for (FilterView.FilterInfo filterInfo : filterInfos) {
                StringBuilder sb2 = new StringBuilder();
                if (filterInfo.selectedFilterElements.size() > 0) {
                    // The element list object itself is stored, and showFilter later puts it back
                    // as the filter's selection.
                    holdFilterState.put(filterInfo.paramsName, filterInfo.selectedFilterElements);
                    for (int i = 0; i < filterInfo.selectedFilterElements.size(); i++) {
                        jbuilder.append(filterInfo.selectedFilterElements.get(i).elementName);
                        jbuilder.append("、");
                        // Only the "地区" filter's names go into sb, which becomes the saved
                        // cacheName preference that initView restores.
                        if (filterInfo.filterName.equals("地区")) {
                            sb.append(filterInfo.selectedFilterElements.get(i).elementName);
                            sb.append("、");
                        }
                        sb2.append(filterInfo.selectedFilterElements.get(i).elementName);
                        sb2.append("、");
                    }
                    // Drops the trailing '、', so names A and B give "A、B" in the tracking maps.
                    sb2.deleteCharAt(sb2.length() - 1);
                    map.put(filterInfo.filterName, sb2.toString());
                    paramsMap.put(filterInfo.paramsName, sb2.toString());
                }
            }
            // Cleared first, so a confirm without region choices removes any older saved label.
            PreferencesUtils.putString(YetuApplication.getInstance(), cacheName, null);
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                PreferencesUtils.putString(YetuApplication.getInstance(), cacheName, sb.toString());
            }
        }
        // Age text: minage 0 with maxage 8 appends "0-8岁", maxage 0 with minage 10 appends
        // "10岁及以上", and bounds 6 and 12 append "6-12岁".
        if ((FilterView.maxage != 0 || FilterView.minage != 0)) {
            if (FilterView.minage == 0) {
                jbuilder.append("0" + "-" + Math.max(FilterView.maxage, FilterView.minage) + "岁");
            }
            if (FilterView.maxage == 0) {
                jbuilder.append(Math.max(FilterView.maxage, FilterView.minage) + "岁及以上");
            }
            if (FilterView.maxage != 0 && FilterView.minage != 0) {
                jbuilder.append(Math.min(FilterView.maxage, FilterView.minage) + "-" + Math.max(FilterView.maxage, FilterView.minage) + "岁");
            }
        }
        if (jbuilder.length() > 0) {
            // Removes the last character of the combined text; for example, "A、B、" becomes "A、B".
            jbuilder.deleteCharAt(jbuilder.length() - 1);
            String labelFilter = getString(R.string.already_select_filter_, jbuilder.toString());
            // A label identical to the one shown means nothing changed, so no tracking is sent and
            // nothing reloads.
            if (tvCurrentFilter.getText().toString().equals(labelFilter)) {
                return;
            }
            tvCurrentFilter.setText(labelFilter);
            containerCurrentFilter.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            // staticsType 0, 1 and 2 pick the bike, triathlon and running event names; any other
            // value uses the last pair.
            if (staticsType >= 0) {
                String mobEvent;
                String umEvent;
                if (staticsType == 0) {
                    mobEvent = "home_bike_filter_confirm";
                    umEvent = "首页-自行车筛选-确定";
                } else if (staticsType == 1) {
                    mobEvent = "home_triathlon_filter_confirm";
                    umEvent = "首页-铁三筛选-确定";
                } else if (staticsType == 2) {
                    mobEvent = "home_running_filter_confirm";
                    umEvent = "首页-活动筛选-确定";
                } else {
                    mobEvent = "home_pushbike_filter_confirm";
                    umEvent = "首页-滑步车筛选-确定";
                }
                StatisticsTrackUtil.trackMob(getContext(), mobEvent, paramsMap);
                StatisticsTrackUtil.track(getContext(), umEvent, map);
            }
        } else {
            // With no selection and no label there is nothing to clear, so nothing reloads.
            if (tvCurrentFilter.getText().length() == 0) {
                return;
            }
            tvCurrentFilter.setText(null);
            containerCurrentFilter.setVisibility(View.GONE);
            tryBannerViewShow();
        }
        // Reached only when the label changed. The nonage checkbox state is saved so the next
        // showFilter can restore it.
        isNonageCheck = filterView.getNonageCheck();
        page_index = 1;
        getEventDetail();
        isFilter = true;
    }

    /**
     * Clears the filter: the saved label, the static age bounds on FilterView, the label bar and
     * holdFilterState. The listener is told only when fromClickBtnRight is true, and page 1
     * reloads only if a label had been showing.
     */
    private void cancelFilter(boolean fromClickBtnRight) {
        PreferencesUtils.putString(YetuApplication.getInstance(), cacheName, null);
        // Read before the label is cleared below; it decides whether a reload is needed.
        boolean hasFilter = tvCurrentFilter.getText().length() > 0;
        // These are static fields, so this resets the age bounds for every instance.
        FilterView.minage = 0;
        FilterView.maxage = 0;
        tvCurrentFilter.setText(null);
        containerCurrentFilter.setVisibility(View.GONE);
        holdFilterState.clear();
        if (fromClickBtnRight && filterView.getFilterList() != null && mFilterViewListener != null) {
            mFilterViewListener.cancelFilter(filterView, fromClickBtnRight);
        }
        isNonageCheck = false;
        if (hasFilter) {
            page_index = 1;
            getEventDetail();
        }
        tryBannerViewShow();
        isFilter = false;
    }

    public FilterView getFilterView() {
        return filterView;
    }

    /**
     * Creates the popup on the first showFilter. Confirm and reset in the filter view dismiss the
     * popup before applying or clearing. Element clicks go to mFilterViewListener as it is at this
     * moment, so a listener set later is not seen by the filter view.
     */
    private void initFilterWindow() {
        filterWindow = new PopupWindow();
        filterView.setBackgroundColor(Color.WHITE);
        filterView.setOnFilterListener(new FilterView.OnFilterListener() {
            @Override
            public void onEnsureFilter(ArrayList<FilterView.FilterInfo> filterInfos) {
                cancelShowFilter();
                ensureFilter();
            }

            @Override
            public void onResetFilter(ArrayList<FilterView.FilterInfo> filterInfos) {
                cancelShowFilter();
                cancelFilter(true);
            }
        });
        filterView.setOnFilterElementClickListener(mFilterViewListener);
        filterWindow.setContentView(filterView);
        filterWindow.setFocusable(true);
        // A transparent background, combined with focus and outside-touch, lets a tap outside the
        // popup dismiss it.
        filterWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        filterWindow.setOutsideTouchable(true);
        filterWindow.setAnimationStyle(R.style.AniFadeStyle);

        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow from 180 to 360 degrees around its centre, mirroring the
                // 0-to-180 turn in showFilter; fill-after keeps the end angle.
                RotateAnimation mRotateAnim = new RotateAnimation(180f, 360f, filterIcon.getWidth() / 2,
                        filterIcon.getHeight() / 2);
                mRotateAnim.setDuration(500);
                mRotateAnim.setFillAfter(true);
                filterIcon.startAnimation(mRotateAnim);
                // showFilter hides the label bar while the popup is open; it comes back here only
                // if a label is set.
                if (tvCurrentFilter.getText().length() != 0) {
                    containerCurrentFilter.setVisibility(View.VISIBLE);
                } else {
                    containerCurrentFilter.setVisibility(View.GONE);
                }
                filterView.dismissHistoryEventTip();
                isCancelShowFilter = false;
            }
        });
        filterWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be called before onCreateView for the filter bar to appear, and before the first
     * showFilter, which returns early without it.
     */
    public void setFilterViewListener(FilterViewListener filterViewListener) {
        this.mFilterViewListener = filterViewListener;
    }

    public void setSearchItemClickListener(SearchItemClick searchItemClickListener) {
    }

    /**
     * Opens the filter popup under the filter label. Each filter's selection is reset to what was
     * last confirmed, or emptied, the nonage flag is restored, and the listener fills the list
     * before it is shown. The label bar is hidden while the popup is open, tracking is sent
     * according to staticsType, and a one-time tip appears 500 ms later.
     */
    private void showFilter() {
        if (mFilterViewListener == null) {
            return;
        }
        if (filterWindow == null) {
            initFilterWindow();
        }
        if (filterView.getFilterList() != null) {
            for (FilterView.FilterInfo filterInfo : filterView.getFilterList()) {
                if (holdFilterState.get(filterInfo.paramsName) == null) {
                    filterInfo.selectedFilterElements.clear();
                } else {
                    // Assigns the stored list object itself, so picks made in this popup also
                    // change the entry in holdFilterState until the next confirm or cancel.
                    filterInfo.selectedFilterElements = holdFilterState.get(filterInfo.paramsName);
                }
            }
        }
        filterView.setNonageCheck(isNonageCheck);
        mFilterViewListener.wrapFilterList(filterView);
        int[] location = new int[2];
        btnFilter.getLocationInWindow(location);
        // Window y of the label plus its height plus 8 pixels; for example, y 300 and height 120
        // give 428.
        int windowPos = location[1] + btnFilter.getHeight() + 8;
        // When the device brand contains the checked name, the popup is placed at that absolute y
        // over the content root; on other devices it drops 5 dp below the label.
        if (Build.BRAND.toLowerCase().contains("huawei")) {
            ViewGroup contentView = (ViewGroup) getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View view = contentView.getChildAt(0);
            filterWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, windowPos);
        } else {
            filterWindow.showAsDropDown(btnFilter, 0, UIHelper.dip2px(getContext(), 5));
        }
        FilterView filterView = (FilterView) filterWindow.getContentView();
        // Redraws the filter list so the restored selections show.
        filterView.getAdapter().notifyDataSetChanged();
        RotateAnimation mRotateAnim = new RotateAnimation(0f, 180f, filterIcon.getWidth() / 2,
                filterIcon.getHeight() / 2);
        mRotateAnim.setDuration(500);
        mRotateAnim.setFillAfter(true);
        filterIcon.startAnimation(mRotateAnim);
        containerCurrentFilter.setVisibility(View.GONE);
        long startTime = System.currentTimeMillis();
        if (staticsType >= 0) {
            if (staticsType == 0) {
                StatisticsTrackUtil.simpleTrackMob(getContext(), "home_bike_filter");
            } else if (staticsType == 1) {
                StatisticsTrackUtil.simpleTrackMob(getContext(), "home_triathlon_filter");
            } else if (staticsType == 2) {
                StatisticsTrackUtil.simpleTrackMob(getContext(), "home_running_filter");
            } else {
                StatisticsTrackUtil.simpleTrackMob(getContext(), "home_pushbike_filter");
            }
        }
        // The tip is shown once: a flag in the app settings is set right after the first display,
        // and that flag is checked on every later opening.
        filterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = PersistentUtil.getAppSettingsSP();
                boolean isShown = sp.getBoolean("isHistoryEventMove2.4Show", false);
                if (!isShown) {
                    filterView.showHistoryEventTip(getActivity());
                    sp.edit().putBoolean("isHistoryEventMove2.4Show", true).apply();
                }
            }
        }, 500);
    }

    /**
     * Sets the search text and reloads from page 1; the views must already exist, because the
     * response callback updates them.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        page_index = 1;
        getEventDetail();
    }

    /**
     * Only stored; initFilterView applies it, so the value takes effect when set before the view
     * is created.
     */
    public void setFilterVisible(int visibility) {
        isVisible = visibility;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Supplied by the host. wrapFilterList fills the filter view before each opening, and
     * cancelFilter is told when the user clears the filter. Element clicks inside the popup also
     * reach it through the inherited listener.
     */
    public interface FilterViewListener extends FilterView.OnFilterElementClickListener {
        void wrapFilterList(FilterView filterView);

        void cancelFilter(FilterView filterView, boolean fromClickBtnRight);
    }

    /**
     * Binds one sponsor card in the horizontal row: logo or default picture, name, and a follow
     * button whose clicks go to the child listener set in ApplyAdapter. The constructor ignores
     * its argument, and data arrives through setNewData.
     */
    public class SponsorAdapter extends BaseQuickAdapter<SponsorEntity> {
        public SponsorAdapter(List<SponsorEntity> mData) {
            super(R.layout.item_selection_recommend_user_cell, null);
        }

        @Override
        protected void convert(BaseViewHolder sposorHolder, SponsorEntity sponsorEntity) {
            // Registers child clicks for the delete and follow views, and hides the delete view.
            sposorHolder
                    .setOnClickListener(R.id.btn_delete, new BaseQuickAdapter.OnItemChildClickListener())
                    .setOnClickListener(R.id.tvAttention, new BaseQuickAdapter.OnItemChildClickListener())
                    .setVisible(R.id.btn_delete, false);
            AvatarImageView avatar = (AvatarImageView) sposorHolder.getView(R.id.iv_avatar);
            TextView userName = (TextView) sposorHolder.getView(R.id.tv_user_name);
            TextView tvAttention = (TextView) sposorHolder.getView(R.id.tvAttention);
            avatar.setShowBadge(false);
            if (!TextUtils.isEmpty(sponsorEntity.getLogo())) {
                ImageLoader.getInstance().displayImage(sponsorEntity.getLogo(), avatar, YetuApplication.optionsPersonNew);
            } else {
                // With no logo, the bundled default picture is loaded through the image loader's
                // drawable scheme, so the same display options apply.
                String drawableUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.pic_sponsorprofile));
                ImageLoader.getInstance().displayImage(drawableUrl, avatar, YetuApplication.optionsPersonNew);
            }
            userName.setText(sponsorEntity.getSponsor_name());
            sposorHolder.setOnClickListener(R.id.tvAttention, new BaseQuickAdapter.OnItemChildClickListener());
            // "0" means not followed and shows the follow style; any other value shows the
            // followed style. is_attention must be non-null.
            if (sponsorEntity.getIs_attention().equals("0")) {
                tvAttention.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                tvAttention.setText(getString(R.string.follow));
                tvAttention.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvAttention.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                tvAttention.setText(getString(R.string.followd));
                tvAttention.setTextColor(getResources().getColor(R.color.greenolder));
            }

        }
    }

    /**
     * Binds the flattened event list. Type 0 rows show one event; type 2 is the placeholder
     * getEventDetail inserts after the first date group, and it hosts the horizontal sponsor list.
     */
    public class ApplyAdapter extends BaseMultiItemQuickAdapter<EventListEntity.EventContent> {

        public ApplyAdapter(List<EventListEntity.EventContent> data) {
            super(data);
            addItemType(0, R.layout.item_event_main);
            addItemType(2, R.layout.item_event_main_sponsor);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, EventListEntity.EventContent item) {
            switch (helper.getItemViewType()) {
                case 0:
                    // A type 0 row is bound only when the item itself also reports type 0.
                    if (item != null && item.getItemType() == 0) {
                        TextView eventHost = (TextView) helper.getView(R.id.eventHost);
                        LinearLayout eventDate = (LinearLayout) helper.getView(R.id.eventDate);
                        eventDate.setVisibility(View.GONE);
                        TextView dateTime = (TextView) helper.getView(R.id.dateTime);
                        TextView dateTimeWeek = (TextView) helper.getView(R.id.dateTimeWeek);
                        TextView eventName = (TextView) helper.getView(R.id.eventName);
                        TextView eventSE = (TextView) helper.getView(R.id.eventSE);
                        TextView startTime = (TextView) helper.getView(R.id.startTime);
                        TextView viewNum = (TextView) helper.getView(R.id.viewNum);
                        TextView eventLocal = (TextView) helper.getView(R.id.eventLocal);
                        ImageView imgDot = (ImageView) helper.getView(R.id.imgDot);
                        ImageView imgEventPoster = (ImageView) helper.getView(R.id.imgEventPoster);
                        TextView tvState = (TextView) helper.getView(R.id.tvState);
                        View divider = helper.getView(R.id.divider);
                        View declareDivider = helper.getView(R.id.declareDivider);
                        LinearLayout llNonage = (LinearLayout) helper.getView(R.id.llNonage);
                        TextView tvNonageInfo = (TextView) helper.getView(R.id.tvNonageInfo);
                        LinearLayout llStateStop = (LinearLayout) helper.getView(R.id.llStateStop);
                        TextView tvStateStop = (TextView) helper.getView(R.id.tvStateStop);
                        TextView tvStateStopInfo = (TextView) helper.getView(R.id.tvStateStopInfo);
                        LinearLayout llStateHint = (LinearLayout) helper.getView(R.id.llStateHint);
                        TextView tvStateHintInfo = (TextView) helper.getView(R.id.tvStateHintInfo);
                        LinearLayout llDeclare = (LinearLayout) helper.getView(R.id.llDeclare);
                        LinearLayout llEventContent = (LinearLayout) helper.getView(R.id.llEventContent);
                        TextView tvOnline = (TextView) helper.getView(R.id.tvOnline);
                        LinearLayout linearLayout2 = (LinearLayout) helper.getView(R.id.linearLayout2);
                        LinearLayout llTags = (LinearLayout) helper.getView(R.id.llTags);

                        // Picks the dot image for list status 1, 2 or 3; other values leave the
                        // image as the layout or a previous bind set it.
                        switch (status) {
                            case 1:
                                imgDot.setImageResource(R.drawable.icon_dot_orange);
                                eventLocal.setBackgroundResource(R.color.pure_gray);
                                break;
                            case 2:
                                imgDot.setImageResource(R.drawable.icon_dot_green);
                                eventLocal.setBackgroundResource(R.color.pure_gray);
                                break;
                            case 3:
                                imgDot.setImageResource(R.drawable.icon_dot_blue);
                                eventLocal.setBackgroundResource(R.color.pure_gray);
                                break;
                        }

                        eventDate.setVisibility(View.GONE);
                        // The day is set only on the first event of a date group, so only that row
                        // shows the inline date.
                        if (item.getDay() != null) {
                            eventDate.setVisibility(View.VISIBLE);
                            dateTime.setText(DataUtils.getMD(item.getDay()));
                            dateTimeWeek.setText(DataUtils.getDay(item.getDay()));
                        } else {
                            divider.setVisibility(View.VISIBLE);
                            eventDate.setVisibility(View.GONE);
                        }
                        // The row at adapter position 0 never shows the date or the divider.
                        if (helper.getAdapterPosition() == 0){
                            divider.setVisibility(View.GONE);
                            eventDate.setVisibility(View.GONE);
                        }else {
                            divider.setVisibility(View.VISIBLE);
                        }
                        eventName.setText(item.getName());
                        String level = item.getEvent_level();
                        // Event type "3" uses its own table of level labels. A level missing from
                        // the table in use keeps the text left by a previous bind of the view.
                        if ("3".equals(item.getEvent_type())) {
                            if ("0".equals(level)) {
                                eventHost.setText("");
                            } else if ("1".equals(level)) {
                                eventHost.setText(getString(R.string.just_run));
                            } else if ("2".equals(level)) {
                                eventHost.setText(getString(R.string.marathon));
                            } else if ("3".equals(level)) {
                                eventHost.setText(getString(R.string.cross_country));
                            } else if ("4".equals(level)) {
                                eventHost.setText(getString(R.string.on_foot));
                            } else if ("10".equals(level)) {
                                eventHost.setText(getString(R.string.item_online));
                            }
                        } else {
                            if ("0".equals(level)) {
                                eventHost.setText("");
                            } else if ("1".equals(level)) {
                                eventHost.setText(getString(R.string.A_Level));
                            } else if ("2".equals(level)) {
                                eventHost.setText(getString(R.string.B_Level));
                            } else if ("3".equals(level)) {
                                eventHost.setText(getString(R.string.C_Level));
                            } else if ("4".equals(level)) {
                                eventHost.setText(getString(R.string.D_Level));
                            } else if ("5".equals(level)) {
                                eventHost.setText(getString(R.string.str_board_sj));
                            } else if ("6".equals(level)) {
                                eventHost.setText(getString(R.string.str_board_xl));
                            } else if ("7".equals(level)) {
                                eventHost.setText(getString(R.string.chuyou2));
                            } else if ("8".equals(level)) {
                                eventHost.setText(getString(R.string.qipao));
                            } else if ("9".equals(level)) {
                                eventHost.setText(getString(R.string.chuyou));
                            } else if ("10".equals(level)) {
                                eventHost.setText(getString(R.string.item_online));
                            } else if ("11".equals(level)) {
                                eventHost.setText(getString(R.string.challenge));
                            } else if ("19".equals(level)) {
                                eventHost.setText(getString(R.string.balance_car));
                            } else if ("22".equals(level)) {
                                eventHost.setText(getString(R.string.event_activity));
                            } else if ("23".equals(level)) {
                                eventHost.setText(getString(R.string.type_other));
                            } else if ("24".equals(level)) {
                                eventHost.setText(getString(R.string.type_round));
                            }
                        }
                        if (item.getPending_flag() == 1) {
                            eventSE.setText(getResources().getString(R.string.label_for_event_time) + "时间待定");
                        } else {
                            eventSE.setText(getResources().getString(R.string.label_for_event_time) + DataUtils.getEventTime(item.getEvent_begin_time(), item.getEvent_end_time()));
                        }
                        // Type "0" always shows the level label; other types hide it for level
                        // "0".
                        if (item.getEvent_type().equals("0")) {
                            eventHost.setVisibility(View.VISIBLE);
                        } else {
                            if ("0".equals(level)) {
                                eventHost.setVisibility(View.GONE);
                            } else {
                                eventHost.setVisibility(View.VISIBLE);
                            }
                        }
                        viewNum.setText(item.getWatch_num());
                        startTime.setText(DataUtils.getMS(item.getEvent_begin_time()));
                        // Spacing applies only when the app language code contains "zh".
                        if (item.getProvince() != null && item.getProvince().length() > 0 && YetuApplication.LGE.contains("zh")) {
                            // put a space between the characters of the province name
                            StringBuffer s = new StringBuffer(item.getProvince().substring(0, 1));
                            // Each pass appends a space, then the update step appends the
                            // character at i and advances i, so "ABC" becomes "A B C".
                            for (int i = 1; i < item.getProvince().toString().length(); s.append(item.getProvince().substring(i, ++i))) {
                                s.append(" ");
                            }
                            eventLocal.setText(s);
                        } else {
                            eventLocal.setText(item.getProvince());
                        }

                        Glide.with(getActivity()).load(item.getImage_url()).centerCrop().placeholder(R.drawable.bg_dadada).error(R.drawable.bg_dadada).into(imgEventPoster);

                        // Phases "0" to "4" pick the status text and colour. Level "0" uses the
                        // fully rounded shapes and other levels the half-rounded ones, while any
                        // other phase leaves tvState as a previous bind set it. event_phase must
                        // be non-null.
                        boolean register_state = item.getEvent_phase().equals("0");
                        if (register_state) {
                            tvState.setVisibility(View.VISIBLE);
                            tvState.setText(getResources().getString(R.string.event_no_start));
                            tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                            tvState.setBackgroundResource("0".equals(level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                        } else {
                            boolean register_ing = item.getEvent_phase().equals("1");
                            if (register_ing) {
                                tvState.setVisibility(View.VISIBLE);
                                tvState.setText(getResources().getString(R.string.event_register_ing));
                                tvState.setTextColor(getResources().getColor(R.color.greenolder));
                                tvState.setBackgroundResource( ("0".equals(level)) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
                            } else {
                                boolean register_end = item.getEvent_phase().equals("2");
                                if (register_end) {
                                    tvState.setVisibility(View.VISIBLE);
                                    tvState.setText(getResources().getString(R.string.event_register_end));
                                    tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                                    tvState.setBackgroundResource("0".equals(level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                                } else {
                                    boolean is_going = item.getEvent_phase().equals("3");
                                    if (is_going) {
                                        tvState.setVisibility(View.VISIBLE);
                                        if ("0".equals(item.getEvent_type())) {
                                            tvState.setText(R.string.active_doing);
                                        } else {
                                            tvState.setText(R.string.event_doing);
                                        }
                                        tvState.setTextColor(getResources().getColor(R.color.greenolder));
                                        tvState.setBackgroundResource(("0".equals(level)) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
                                    } else {
                                        boolean is_end = item.getEvent_phase().equals("4");
                                        if (is_end) {
                                            tvState.setVisibility(View.VISIBLE);
                                            if ("0".equals(item.getEvent_type())) {
                                                tvState.setText(R.string.activity_over);
                                            } else {
                                                tvState.setText(R.string.event_over);
                                            }
                                            tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                                            tvState.setBackgroundResource("0".equals(level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                                        }
                                    }
                                }
                            }
                        }

                        // Runs after the phase block, so alert_flag "2" overrides tvState with the
                        // cancelled text and shows the stop note, while "1" shows the date-change
                        // note.
                        if ("0".equals(item.getAlert_flag())) {
                            llStateStop.setVisibility(View.GONE);
                        } else if ("1".equals(item.getAlert_flag())) {
                            llStateStop.setVisibility(View.VISIBLE);
                            tvStateStop.setText(R.string.str_change_date_single);
                            tvStateStopInfo.setText(item.getAlert());
                        } else if ("2".equals(item.getAlert_flag())) {
                            tvState.setVisibility(View.VISIBLE);
                            tvState.setText(getResources().getString(R.string.event_cancel));
                            tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                            tvState.setBackgroundResource("0".equals(level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                            llStateStop.setVisibility(View.VISIBLE);
                            tvStateStop.setText(R.string.str_stop_event_single);
                            tvStateStopInfo.setText(item.getAlert());
                        }

                        if ("0".equals(item.getYoung_flag())) {
                            llNonage.setVisibility(View.GONE);
                        } else if ("1".equals(item.getYoung_flag())) {
                            llNonage.setVisibility(View.GONE);
                            tvNonageInfo.setText(item.getYoung());
                        }

                        //报名提醒
                        if (!TextUtils.isEmpty(item.getRemind_alert())) {
                            llStateHint.setVisibility(View.VISIBLE);
                            tvStateHintInfo.setText(item.getRemind_alert());
                        } else {
                            llStateHint.setVisibility(View.GONE);
                        }

                        // The declaration area shows when any of its three notes is visible, and
                        // the event body's bottom padding then shrinks from 15 to 10 dp.
                        if (llNonage.getVisibility() == View.GONE && llStateStop.getVisibility() == View.GONE && llStateHint.getVisibility() == View.GONE) {
                            llDeclare.setVisibility(View.GONE);
                            declareDivider.setVisibility(View.GONE);
                        } else {
                            llDeclare.setVisibility(View.VISIBLE);
                            declareDivider.setVisibility(View.VISIBLE);
                        }

                        int padding = UIHelper.dip2px(getContext(), 15);
                        if (llDeclare.getVisibility() == View.GONE) {
                            llEventContent.setPadding(padding, padding, padding, padding);
                        } else {
                            llEventContent.setPadding(padding, padding, padding, UIHelper.dip2px(getContext(), 10));
                        }
                        if ("0".equals(item.getOnline_flag())) {
                            tvOnline.setVisibility(View.GONE);
                        } else if ("1".equals(item.getOnline_flag())) {
                            tvOnline.setVisibility(View.VISIBLE);
                        }
                        // Tag layout depends on the row already being on screen: the gap between
                        // tvState's right edge and linearLayout2's left edge is the free width.
                        if (item.getEvent_label() != null && item.getEvent_label().size() > 0) {
                            tvState.getLocationOnScreen(location);
                            int x = location[0];
                            int tvStateWidth = tvState.getWidth();
                            x += tvStateWidth;

                            linearLayout2.getLocationOnScreen(location);
                            int x1 = location[0];
                            llTags.removeAllViews();

                            // Non-zero x values mean both views are laid out. All tags are then
                            // added and measured, and UIHelper.filterTag trims them to the free
                            // width minus 10 dp, or minus 30 dp and the badge width for online
                            // events.
                            if (x != 0 && x1 != 0) {
                                int farDisPlay = Math.abs(x1 - x);
                                for (int i = 0; i < item.getEvent_label().size(); i++) {
                                    View tagView = UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), item.getEvent_label().get(i)));
                                    llTags.addView(tagView);
                                }
                                llTags.measure(0, 0);
                                tvOnline.measure(0, 0);
                                int tvOnlineWidth = "0".equals(item.getOnline_flag()) ? 0 : tvOnline.getMeasuredWidth();
                                int tdis = UIHelper.dip2px(getActivity(),"0".equals(item.getOnline_flag())?10:30);
                                int llTagsWidth = llTags.getMeasuredWidth();
                                UIHelper.filterTag(llTagsWidth, (farDisPlay - tdis), llTags, tvOnlineWidth);
                            } else {
                                // When the views are not laid out yet, a fixed number of tags is
                                // added instead. Offline rows with more than 2 labels get the
                                // first two; offline rows with 1 or 2 labels, and all online rows,
                                // get only the first.
                                if ("0".equals(item.getOnline_flag())) {
                                    if (item.getEvent_label().size() > 2) {
                                        llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), item.getEvent_label().get(0))));
                                        llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), item.getEvent_label().get(1))));
                                    } else {
                                        llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), item.getEvent_label().get(0))));
                                    }
                                } else {
                                    llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), item.getEvent_label().get(0))));
                                }
                            }
                        } else {
                            llTags.removeAllViews();
                        }

                    }
                    break;
                case 2:
                    // The sponsor row is set up once: later binds of a type 2 holder skip this
                    // block, and the horizontal list stays in the holder that was bound first.
                    if (recyclerView == null || adapter == null) {
                        recyclerView = (HorizonlRecyclerView) helper.getView(R.id.rv_sponsor);
                        LinearLayout lay_two = (LinearLayout) helper.getView(R.id.lay_two);
                        View space = helper.getView(R.id.space);
                        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                        tvTitle.setText(getString(R.string.sponsor));
                        tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
                        tvTitle.setTextSize(16);
                        space.setVisibility(View.GONE);
                        helper.setOnClickListener(R.id.llMore, new BaseQuickAdapter.OnItemChildClickListener());
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        adapter = new SponsorAdapter(null);
                        footChangeView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_change, null);
                        foot = new FrameLayout(getActivity());
                        // The footer is 45 by 165 dp. Tapping it requests the next sponsor page,
                        // which replaces the row's data.
                        foot.addView(footChangeView, 0, new FrameLayout.LayoutParams(UIHelper.dip2px(getActivity(), 45), UIHelper.dip2px(getActivity(), 165)));
                        adapter.addFooterView(foot);
                        foot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                page_index_sponsor++;
                                getSponsorList(adapter, false);
                            }
                        });

                        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent i = new Intent();
                                i.setClass(getActivity(), ActivitySponsor.class);
                                // Opens the sponsor screen with the tapped entity and its position
                                // in the row.
                                SponsorEntity sponsorEntity = adapter.getData().get(position);
                                i.putExtra("position", position);
                                i.putExtra("SponsorEntity", sponsorEntity);
                                startActivity(i);
                            }
                        });

                        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                            @Override
                            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                                switch (view.getId()) {
                                    case R.id.tvAttention:
                                        Map<Object, Object> params = new HashMap<Object, Object>();
                                        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                        SponsorEntity sponsorEntity = (SponsorEntity) adapter.getData().get(position);
                                        params.put("organizers_id", sponsorEntity.getOrganizers_id());
                                        // Toggles the follow state: "0" sends flag "1", anything
                                        // else sends "0". On success the same flag is stored on
                                        // the entity and the card is rebound.
                                        String flag = "1";
                                        if (sponsorEntity.getIs_attention().equals("0")) {
                                            flag = "1";
                                        } else {
                                            flag = "0";
                                        }
                                        params.put("flag", flag);
                                        final String attentionFlag = flag;
                                        YetuClient client = new YetuClient();
                                        client.setAttention(params, new BasicHttpListener() {
                                            @Override
                                            public void onSuccess(JSONObject response) {
                                                ((SponsorEntity) adapter.getData().get(position)).setIs_attention(attentionFlag);
                                                adapter.notifyItemChanged(position);
                                            }

                                            @Override
                                            public void onFailure(int errFlag, String strMsg) {
                                                super.onFailure(errFlag, strMsg);
                                                YetuUtils.showCustomTip("请求失败，请检查网络连接");
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                        recyclerView.setNestedScrollingEnabled(true);
                        // The parent fragment must be a FragmentEventNew, because its mViewPager
                        // is handed to the horizontal list.
                        FragmentEventNew fragmentEventNew = (FragmentEventNew) getParentFragment();
                        recyclerView.setViewPager(fragmentEventNew.mViewPager);
                        recyclerView.addItemDecoration(new RecommendUserLayoutDecorator());
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(adapter);
                        // Starts with the sponsors already fetched, and hides the footer when
                        // fewer than 10 are present.
                        adapter.setNewData(sponsorEntities);
                        if (adapter.getData() == null || adapter.getData().size() < 10) {
                            foot.setVisibility(View.GONE);
                            footChangeView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

        }
    }

}
