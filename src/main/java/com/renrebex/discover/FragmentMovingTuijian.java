/*
 * Shows the discover feed: a pull-to-refresh list of posts with a looping banner header, a
 * new-post notice bar, a recommended-users card inside the list, and a reply box with an emoji
 * panel. On creation, SaveAndGetCache reads the pages cached in the local database and SetCache
 * shows the first of them. The fragment then requests recommended users, the first page of posts
 * and the banners. Each page from the server goes back through the same task, which stores it
 * before SetCache appends it. Posts being published arrive as sticky EventBus events and sit at
 * the top of the list. Shared fields such as refresh, hasNext, cacheList, cachePostion and the
 * positions remembered on clicks tie together loading, detail-page results and the reply box.
 */
package com.renrebex.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.BaseDynamicAdapterListener;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.database.MyDatabase;
import com.renrebex.discover.adapter.PlazaUserCellAdapter;
import com.renrebex.discover.entity.AdapterEvent;
import com.renrebex.discover.entity.EventTrackFinish;
import com.renrebex.discover.entity.HasNewDymic;
import com.renrebex.discover.entity.NeedLoopMsg;
import com.renrebex.entity.EntityBanner;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.entity.EntityMyNewFriends;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.event.publish.EntityPublishInfo;
import com.renrebex.event.publish.PublishLocalEntityUtil;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.information.FragmentInfoBanner;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.renrebex.video.videolist.visibility.scroll.ListViewItemPositionGetter;
import com.renrebex.views.ChildViewPager;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.SelectPicPopupWindow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现，推荐
 */
public class FragmentMovingTuijian extends Fragment implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener, RadioBtnRefresh {
    /**
     * Access value that sends SaveAndGetCache down its read branch; any access other than save is
     * treated as a read.
     */
    private static final String LOAD_TYPE_LOAD = "load";
    /**
     * Also used as the cacheName under which pages are stored and looked up in the cache table, so
     * it must match the literal name passed to the EntityChche constructors.
     */
    private static final String TAG = "FragmentMovingTuijian";

    /**
     * The two message codes that handler accepts; both currently lead to the same
     * scroll-then-refresh sequence.
     */
    private static final int HANLDER_DELAY_SROLL_SUCCESS = 0;
    private static final int HANLDER_DELAY_SROLL_FAILED = 1;
    /**
     * Milliseconds the handler waits after scrolling before it starts the refresh animation.
     */
    private static final int DELAY_DELT = 50;

    /**
     * Request code for the post detail page; a 998 result under this code removes a post from the
     * list in onActivityResult.
     */
    private static final int REQUEST_ACTIVITY_EVENT_SHARE_ITEM_DETAIL_NEW = 55;

    private Context context;
    private LinearLayout llSend;
    private TextView tvSendReply;
    private ImageView imgFace;
    private EditText etReply;
    private RelativeLayout rlNetErrorContent;
    private TextView tvReloading;
    private InputMethodManager imm;
    private RelativeLayout ll_facechoose;
    private RelativeLayout rl_input;
    private FaceRelativeLayout FaceRelativeLayout;
    /**
     * 照片表情栏
     */
    private View llPic;

    private ChildViewPager childViewPager;
    private BannerAdapter pagerAdapter;
    /**
     * Holds the four dot views twice, so indexes 0 to 7 are valid and index i and i + 4 refer to
     * the same view; setBannerInfo indexes it by banner number.
     */
    private ArrayList<ImageView> dotArrayList;
    private ImageView img_head, imgBlack;
    private TextView tv_count;
    /**
     * Notice bar in the list header that announces new posts; myReceiver shows or hides it and
     * tapping it opens the message page.
     */
    public static RelativeLayout rlInfo;

    /**
     * 是否是第一次运行
     */
    private boolean isFirstRun;


    /**
     * 发布中的数据
     */
    private List<EventShareListEntity> publishingEntity;
    /**
     * 下啦刷新的footerView
     */
    private View footerView;
    /**
     * 假的下啦刷新的footerView
     */
    private View footerViewText;

    /**
     * 第一次是否获取到banner数据
     */
    private boolean hasSetAd;
    /**
     * Whether the feed is on screen; setShow changes it and onResume uses it to decide between
     * resume and pause of the active list item.
     */
    private boolean isShow;


    /**
     * 下拉刷新
     */
    private PullToRefreshListView mPullToRefreshListView;
    private View hearView;
    /**
     * 下拉刷新容器
     */
    private ListView actualListView;
    private DynamicAdapter mAdapter;

    private YetuProgressBar progressBar1;//圆形进度条
    /**
     * Adapter index of the post last liked from the list, or -1; onResume reads it when the praise
     * page reports state 1.
     */
    int thisPosition = -1;
    /**
     * Index of the current user inside that post's like_member list. It starts at 999, so the
     * range check in onResume skips removal until onPraiseClickListener finds the user.
     */
    int picPosition = 999;

    private ShowShare showShare;
    private String myIconUrl, myNickname;
    /**
     * Set when a recommended-users card has arrived and not yet been placed; SetCache inserts the
     * card and clears the flag.
     */
    private boolean isRefreshRecommend;

    /**
     * When true, the next page that is saved first clears the list and the stored cache rows, so
     * the page replaces the feed instead of being appended.
     */
    protected boolean refresh = false;
    /**
     * Cleared by SetCache when a page does not hold exactly 10 posts; while false, afterBindView
     * no longer loads more when the last row is bound.
     */
    private boolean hasNext = true;
    /**
     * Cached pages read from the database at start-up, in the order the query returned them.
     */
    private List<EntityChche> cacheList = new ArrayList<EntityChche>();
    /**
     * Index in cacheList of the last cached page shown; afterBindView advances it until the list
     * is used up and then switches to server paging.
     */
    private int cachePostion = 0;

    private RelativeLayout rlBanner, rlSmallLoading;
    /**
     * Access value that makes SaveAndGetCache store a page and then show it.
     */
    private String save = "save";
    private Dialog mDialog;
    /**
     * Adapter index of the post that the confirm-delete button acts on.
     */
    private int delePostion;

    private ImageLoader imageLoader;

    /**
     * Post whose share menu is open; onClick reads its first thumbnail and its share url for every
     * share target.
     */
    EventShareListEntity mShareOne;
    SelectPicPopupWindow menuWindow;

    /**
     * True while the user drags the banner, so banneRunnable does not advance the page under the
     * finger.
     */
    private boolean isDragging;

    private SharedPreferences sp;
    /**
     * Target of the reply box, filled by otherUserComment and sent by reply.
     */
    private String personDynamicId, replyUserId, replyNickname, pinglunDynamicId;
    /**
     * Container the view was inflated into, handed to the adapter through setViewPager.
     */
    private ViewGroup parent;
    /**
     * Position saved by item and comment clicks; onActivityResult reads the post at mPosition - 1
     * for result 666 and at mPosition for request 100.
     */
    private int mPosition;
    /**
     * Last scroll state reported by the list, passed to the item calculator on every onScroll
     * call.
     */
    private int mScrollState;
    /**
     * Decides which visible row is the active one; resume and pause act on the adapter's current
     * active item.
     */
    private SingleListViewItemActiveCalculator mItemCalculator;


    /**
     * Starts with banner autoplay not yet running, no banner applied yet and the feed treated as
     * visible.
     */
    public FragmentMovingTuijian() {
        isFirstRun = true;
        hasSetAd = false;
        isShow = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Activity is stored as context and later cast to Activity to get its layout inflater.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_fragment_event, container, false);
        parent = container;
        // initData must run first: sp and imageLoader are used by the later steps and by the
        // receiver.
        initData();
        // Views and the adapter must exist before the cache task starts, because its onPostExecute
        // touches rlSmallLoading and mAdapter.
        initView(view);
        // Reads the cached pages off the main thread; when the task finishes it shows the first
        // page and then asks the server for fresh data.
        new SaveAndGetCache().execute(new EntityChche("FragmentMovingTuijian", "", LOAD_TYPE_LOAD));
        registerReceiver();
        sp.getString("banner", "");
        getBanner();
        // Registration comes last because the sticky publish event is delivered during register
        // and calls mAdapter straight away.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Tracks posts being published. State 0 adds a placeholder row at the top, 3 removes it again,
     * and 2 gives it the dynamic id and share url returned by the server. Placeholders are matched
     * by local id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishStateChanged(EntityPublishInfo info) {
        switch (info.state) {
            case 0://开始发布
                // Created lazily because SaveAndGetCache may also replace this list with the
                // entries loaded from local storage.
                if (publishingEntity == null) {
                    publishingEntity = new LinkedList<EventShareListEntity>();
                }
                // The converted entity is kept both in publishingEntity and in the adapter, so a
                // later failure event can find the same object and remove it from both.
                EventShareListEntity publishEntityTemp = info.publishContent.convertToEventShareListEntity();
                publishingEntity.add(publishEntityTemp);
                mAdapter.add(0, publishEntityTemp);
                break;
            case 3://发布失败
                EventShareListEntity publishEntity = null;
                for (EventShareListEntity entity : publishingEntity) {
                    if (entity.getLocalId() == info.id) {
                        publishEntity = entity;
                        break;
                    }
                }
                if (publishEntity != null) {
                    mAdapter.remove(publishEntity);
                    publishingEntity.remove(publishEntity);
                }
                break;
            // On success the placeholder stays in the list and in publishingEntity; only its ids
            // are filled in, which lets comment clicks open it once published.
            case 2://发布成功
                if (publishingEntity != null && publishingEntity.size() > 0) {
                    for (EventShareListEntity entity : publishingEntity) {
                        if (entity.getLocalId() == info.id) {
                            entity.setDynamic_id(info.getDynamicId());
                            entity.setShare_url(info.getShareUrl());
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every state, including unknown ones, so the list always redraws after an event.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One receiver serves both the new-post notice and the external refresh request; onDestroy
     * unregisters it.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("HasDiscoverMsg");
        getActivity().registerReceiver(myReceiver, filter);
        IntentFilter refreshFilter = new IntentFilter("Refresh");
        getActivity().registerReceiver(myReceiver, refreshFilter);
    }

    /**
     * Async task that either stores a page of posts or loads the stored ones, depending on the
     * access value of its only parameter. In save mode with refresh set, it first clears the list
     * and the stored rows. Either way onPostExecute ends by feeding a page to SetCache.
     */
    class SaveAndGetCache extends AsyncTask<EntityChche, String, EntityChche> {

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected EntityChche doInBackground(EntityChche... params) {
            // Only params[0] is read, so each execute call handles exactly one page.
            if (params[0].getAccess().equals(save)) {
                if (refresh) {
                    // Clears the list before the fresh page is appended by onPostExecute.
                    publishProgress();
                    // Reloads the posts still being published, so SetCache can put them back at
                    // the top of the now empty list.
                    publishingEntity = PublishLocalEntityUtil.loadAll();

                    DeleteBuilder<EntityChche, Integer> deletebuilder2;
                    try {
                        // Removes every earlier page stored under this name, so after a refresh
                        // the cache starts again with the first page.
                        deletebuilder2 = MyDatabase.getCacheDao().deleteBuilder();
                        deletebuilder2.where().eq("cacheName", TAG);
                        deletebuilder2.delete();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Reset so that later pages, such as older ones loaded on scroll, are appended
                // instead of clearing the list.
                refresh = false;
                try {
                    // Each page becomes a separate row, which is what lets the read branch rebuild
                    // several pages for afterBindView to show one at a time.
                    MyDatabase.getCacheDao().create(new EntityChche(TAG, params[0].getJsonObject().toString(), save));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Local publishing entries are loaded before the cache query, so they are at
                    // hand when the first cached page is shown.
                    publishingEntity = PublishLocalEntityUtil.loadAll();
                    List<EntityChche> list = MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName", TAG).query();
                    if (list != null)
                        cacheList.addAll(list);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // The parameter is returned unchanged; onPostExecute uses its access value to tell a
            // save from a load.
            return params[0];
        }

        @Override
        protected void onPostExecute(EntityChche result) {
            super.onPostExecute(result);
            // After a save, the page just written is shown from its own JSON.
            if (save.equals(result.getAccess())) {
                SetCache(result.getJsonObject());
            } else {
                // Read mode with cached pages: the first one is shown at once and, if the network
                // is up, a full reload follows.
                if (cacheList.size() != 0) {
                    rlSmallLoading.setVisibility(View.GONE);
                    // cachePostion is 0 on start-up, so this is the first stored page.
                    SetCache(cacheList.get(cachePostion).getJsonObject());
                    // refresh is set so that the first server page clears both the cached rows and
                    // the list it is about to replace.
                    if (YetuUtils.networkAvailable()) {
                        refresh = true;
                        loadIndex = 1;
                        getRecommendUserList();
                        getShareList("", "");
                        getBanner();
                    }
                } else {
                    // With nothing cached, the requests go out without a network check; on failure
                    // the empty list makes downLoadShareList show the full-screen error view.
                    rlSmallLoading.setVisibility(View.GONE);
                    refresh = true;
                    loadIndex = 1;
                    getRecommendUserList();
                    getShareList("", "");
                    getBanner();
                }
            }
        }
    }

    /**
     * Turns one page of JSON into feed rows. It reads data.list, appends the posts, decides from
     * the page size whether more pages exist, and inserts the publishing placeholders and the
     * recommended-users card when due. It then records the top post id and posts two EventBus
     * events that reset the new-post flag and start polling.
     */
    private void SetCache(String jsonObject) {
        JSONObject obj = null;
        try {
            // On bad JSON the exception is only printed and obj stays null.
            obj = new JSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        actualListView.setVisibility(View.VISIBLE);
        JSONArray jsonObj1; // 注意赋值
        try {
            // Posts sit under data.list in both cached and server responses.
            jsonObj1 = obj.getJSONObject("data").getJSONArray("list");
        } catch (JSONException e1) {
            jsonObj1 = null;
            e1.printStackTrace();
        }

        // Gson builds the post list from the array through a TypeToken of ArrayList of
        // EventShareListEntity.
        ArrayList<EventShareListEntity> shareList = new Gson().fromJson(jsonObj1
                .toString(), new TypeToken<ArrayList<EventShareListEntity>>() {
        }.getType());
        // 10 matches the page_size sent by getShareList. A page of 7 posts sets hasNext to false
        // and hides the loading footer, so afterBindView stops fetching. A page of exactly 10
        // keeps the footer visible.
        if (shareList.size() != 10) {
            hasNext = false;
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        // Placeholders are only added to an empty list, that is, on first display or right after a
        // refresh cleared it, so they do not repeat with every older page.
        if (mAdapter.getCount() == 0 && publishingEntity != null && publishingEntity.size() > 0) {
            mAdapter.addAll(publishingEntity);
        }
        // Older pages are appended after whatever is already in the list.
        mAdapter.addAll(shareList);
        // The card goes in at adapter index 4, the fifth row, counted after any placeholders. With
        // one placeholder and ten posts it follows the placeholder and three posts. If the
        // recommended users arrive after the page, the card waits for the next call.
        if (recommendUsers != null && isRefreshRecommend) {
            mAdapter.add(4, recommendUsers);
            isRefreshRecommend = false;
        }
        mAdapter.notifyDataSetChanged();
        mPullToRefreshListView.onRefreshComplete();

        //记录当前列表最顶部的那条的dynamic id -->sp
        if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
            // Row 0 may be a placeholder without a dynamic id; only a non-null id is stored as
            // last_dynamic_id_ck.
            final String dynamicIdOnTop = mAdapter.getItem(0).getDynamic_id();
            if (dynamicIdOnTop != null) {
                AppSettings.getInstance().putString(getContext(), "last_dynamic_id_ck",
                        dynamicIdOnTop);
            }
            // Both events are posted only when the list has rows after the page was added.
            EventBus.getDefault().post(new HasNewDymic(false, 1));
            //开始轮询
            EventBus.getDefault().post(new NeedLoopMsg(true, 1));
        }
        // Lets the item calculator choose an active row among the newly bound rows.
        performActiveItem();
    }

    /**
     * Builds the list first through initPullToRefresn, then wires the reply box, the error view
     * and the emoji panel.
     */
    private void initView(View view) {
        initPullToRefresn(view);
        progressBar1 = (YetuProgressBar) view.findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        // mHandler drives banner autoplay and must exist before setAd calls autoRun.
        mHandler = new Handler();

        rlSmallLoading = (RelativeLayout) view.findViewById(R.id.rlSmallLoading);
        llSend = (LinearLayout) view.findViewById(R.id.llSend);
        tvSendReply = (TextView) view.findViewById(R.id.tvSendReply);
        tvSendReply.setOnClickListener(this);
        imgFace = (ImageView) view.findViewById(R.id.imgFace);
        etReply = (EditText) view.findViewById(R.id.etReply);

        rlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        imgFace.setOnClickListener(this);//点击表情

        //初始化表情的FaceRelateLayout
        FaceRelativeLayout = (FaceRelativeLayout) view.findViewById(R.id.faceBottom);
        FaceRelativeLayout.setEditText(etReply);
        FaceRelativeLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {
            @Override
            public void onCorpusSelected(ChatEmoji emoji) {
                //TODO:表情选中的回调
            }

            @Override
            public void onCorpusDeleted() {
            }
        });

        rl_input = (RelativeLayout) view.findViewById(R.id.rl_input);
        // The input bar, the picture bar and the emoji panel start hidden; llSend, the reply box,
        // is shown later by otherUserComment.
        rl_input.setVisibility(View.GONE);
        llPic = view.findViewById(R.id.llPic);
        llPic.setVisibility(View.GONE);
        ll_facechoose = (RelativeLayout) view.findViewById(R.id.ll_facechoose);//面板容器
        ll_facechoose.setVisibility(View.GONE);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tapping the text field closes the emoji panel, so the keyboard and the panel do not show
        // together.
        etReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_facechoose.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Prepares the image loader, the share helper and the "wildToId" preferences, which also keep
     * the last banner JSON under "banner".
     */
    private void initData() {
        imageLoader = ImageLoader.getInstance();
        sp = getActivity().getSharedPreferences("wildToId", Context.MODE_PRIVATE);
        sp.getString("WILDTOID", "d");
        ArrayList<String> mPaths= new ArrayList<>();
        final EntityDiscover.New_dynamic_v2 serializableExtra = (EntityDiscover.New_dynamic_v2) getActivity().getIntent().getSerializableExtra("new_dynamic_v2");
        showShare = new ShowShare();
    }

    /**
     * Sets up the list: two footer views, the banner header with its dots and notice bar, the
     * adapter, pull-to-refresh, touch and scroll handling. The header and footers are added before
     * setAdapter, as ListView expects on older platform versions.
     */
    private void initPullToRefresn(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview_share_pre);
        actualListView = mPullToRefreshListView.getRefreshableView();
        // footerView is the loading indicator; footerViewText is the tap-to-retry row shown after
        // a failed page load.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_pull_down, actualListView, false);
        footerViewText = ((Activity) context).getLayoutInflater().inflate(R.layout.item_pull_down_text, actualListView, false);

        // footerViewText is added to this same FrameLayout ahead of footerView, and footerToo is
        // added as a second footer with no children.
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actualListView.addFooterView(footer);

        // Created here because the banner touch listener and banneRunnable both read recommend.
        recommend = new ArrayList<EntityBanner>();

        FrameLayout footerToo = new FrameLayout(context);
        footer.addView(footerViewText, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actualListView.addFooterView(footerToo);

        // The retry row stays hidden until downLoadShareList.onFailure shows it.
        footerViewText.setVisibility(View.GONE);

        // Retry swaps the retry row for the loading footer and, after 100 ms, asks for the page
        // that follows the last post in the list.
        footerViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerViewText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadIndex++;
                        //改变时间
                        getShareList("", mAdapter.getItem(mAdapter.getCount() - 1).getCreate_time() + "");

                    }
                }, 100);
            }
        });
        // Row taps go to onItemClick, which allows for the header rows.
        actualListView.setOnItemClickListener(this);


        // Header layout holding the banner pager, its dots and the new-post notice bar.
        hearView = (getActivity()).getLayoutInflater().inflate(R.layout.layout_discover_info, actualListView, false);
        childViewPager = (ChildViewPager) hearView.findViewById(R.id.childViewPager);
        imgBlack = (ImageView) hearView.findViewById(R.id.imgBlack);

        ImageView imgDot1 = (ImageView) hearView.findViewById(R.id.imgDot1);//轮播条目圆点
        ImageView imgDot2 = (ImageView) hearView.findViewById(R.id.imgDot2);
        ImageView imgDot3 = (ImageView) hearView.findViewById(R.id.imgDot3);
        ImageView imgDot4 = (ImageView) hearView.findViewById(R.id.imgDot4);
        imgDot1.setVisibility(View.GONE);
        imgDot2.setVisibility(View.GONE);
        imgDot3.setVisibility(View.GONE);
        imgDot4.setVisibility(View.GONE);
        // The dots start hidden; setBannerInfo shows as many as there are banners.
        dotArrayList = new ArrayList<ImageView>();
        dotArrayList.add(imgDot1);
        dotArrayList.add(imgDot2);
        dotArrayList.add(imgDot3);
        dotArrayList.add(imgDot4);
        dotArrayList.add(imgDot1);
        dotArrayList.add(imgDot2);
        dotArrayList.add(imgDot3);
        dotArrayList.add(imgDot4);

        childViewPager.setOnPageChangeListener(this);
        // A tap on the banner opens the page for its target type. Type "0" opens the prize page
        // with the jump url, "4" opens the event detail, "3" the news detail and "5" the
        // activities detail. Any other type opens nothing.
        childViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                int size = recommend.size();
                Intent intentRec = new Intent(getActivity(), ActivityUserRecommendedPrize.class);
                intentRec.putExtra("type", "5");
                if (size >= 1) {
                    // The pager index runs far past the banner count, so it is reduced modulo
                    // size. With 3 banners and current item 149, 149 % 3 = 2, which opens the
                    // third banner and tracks frame "3".
                    int positionTemp = (childViewPager.getCurrentItem()) % size;
                    HashMap<String, String> human = new HashMap<>();
                    human.put("帧", String.valueOf(positionTemp + 1));
                    StatisticsTrackUtil.trackMob(getContext(), "news_banner", human);

                    if (recommend.get(positionTemp).getTarget_type().equals("0")) {
                        intentRec.putExtra("news_id", recommend.get(childViewPager.getCurrentItem() % size).getJump() + "");
                        final String news_url = recommend.get(childViewPager.getCurrentItem() % size).getJump();

                        intentRec.putExtra("title", recommend.get(childViewPager.getCurrentItem() % size).getTitle());
                        intentRec.putExtra("image", recommend.get(childViewPager.getCurrentItem() % size).getImage());

                        intentRec.putExtra("url", news_url);
                        startActivity(intentRec);
                    } else if (recommend.get(positionTemp).getTarget_type().equals("4")) {
                        Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                        intent.putExtra("event_id", recommend.get(childViewPager.getCurrentItem() % size).getTarget_id());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else if (recommend.get(positionTemp).getTarget_type().equals("3")) {
                        Intent intentNews = new Intent(getActivity(), ActivityNewsInfoDetail.class);
                        intentNews.putExtra("news_id", recommend.get(childViewPager.getCurrentItem() % size).getTarget_id());
                        startActivity(intentNews);
                    } else if (recommend.get(positionTemp).getTarget_type().equals("5")) {
                        Intent intentTemp = new Intent(getActivity(), ActivityEventActivitiesDetail.class);
                        intentTemp.putExtra("event_id", recommend.get(positionTemp).getTarget_id());
                        intentTemp.putExtra("alert", "");
                        intentTemp.putExtra("type", "0");
                        intentTemp.putExtra("alertflag", "");
                        intentTemp.putExtra("src", "期行圈");
                        startActivity(intentTemp);
                    }

                } else {

                    int positionTemp = (childViewPager.getCurrentItem()) % size;
                    HashMap<String, String> human = new HashMap<>();
                    human.put("帧", String.valueOf(positionTemp + 1));
                    StatisticsTrackUtil.trackMob(getContext(), "news_banner", human);

                    if (recommend.get(0).getTarget_type().equals("0")) {
                        intentRec.putExtra("news_id", recommend.get(0).getJump() + "");
                        final String news_url = recommend.get(0).getJump();

                        intentRec.putExtra("title", recommend.get(0).getTitle());
                        intentRec.putExtra("image", recommend.get(0).getImage());

                        intentRec.putExtra("url", news_url);
                        startActivity(intentRec);
                    } else if (recommend.get(0).getTarget_type().equals("4")) {
                        Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                        intent.putExtra("event_id", recommend.get(0).getTarget_id());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else if (recommend.get(0).getTarget_type().equals("3")) {
                        Intent intentNews = new Intent(getActivity(), ActivityNewsInfoDetail.class);
                        intentNews.putExtra("news_id", recommend.get(0).getTarget_id());
                        startActivity(intentNews);
                    } else if (recommend.get(0).getTarget_type().equals("5")) {
                        Intent intentTemp = new Intent(getActivity(), ActivityEventActivitiesDetail.class);
                        intentTemp.putExtra("event_id", recommend.get(0).getTarget_id());
                        intentTemp.putExtra("alert", "");
                        intentTemp.putExtra("type", "0");
                        intentTemp.putExtra("alertflag", "");
                        intentTemp.putExtra("src", "首页列表");
                        startActivity(intentTemp);
                    }
                }
            }
        });

        // The pager stays hidden until setAd receives at least one banner; up to three pages are
        // kept alive on each side.
        childViewPager.setVisibility(View.GONE);
        childViewPager.setOffscreenPageLimit(3);
        FragmentManager fm = getChildFragmentManager();
        // Banner pages are fragments nested in this one, so they use the child fragment manager.
        pagerAdapter = new BannerAdapter(fm);
        childViewPager.setAdapter(pagerAdapter);
        img_head = (ImageView) hearView.findViewById(R.id.img_head);
        rlBanner = (RelativeLayout) hearView.findViewById(R.id.rlBanner);
        tv_count = (TextView) hearView.findViewById(R.id.tv_count);
        // Stored in the static rlInfo so that myReceiver can reach it.
        rlInfo = (RelativeLayout) hearView.findViewById(R.id.rlInfo);
        rlInfo.setVisibility(View.GONE);
        // Opening the message page also broadcasts a count of "0", which makes myReceiver, and any
        // other receiver of that action, hide the notice.
        rlInfo.setOnClickListener(new View.OnClickListener() {
            //跳转至通知消息页面
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityAllMessage.class));
                rlInfo.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction("HasDiscoverMsg");
                intent.putExtra("dynamicCount", "0");//提示新动态条数
                intent.putExtra("dynamicUrl", "");
                getActivity().sendBroadcast(intent);
            }
        });
        // The banner header becomes a list row, so list positions are offset by the header count
        // before they index the adapter.
        actualListView.addHeaderView(hearView);

        mAdapter = new DynamicAdapter(getActivity());
        mAdapter.setFromPlaza(true);
        mAdapter.setViewPager(parent);
        mAdapter.setIsMe(false);
        mAdapter.setShowFooterView(false);
        // The listener is set while the adapter is still empty, before the list is attached.
        mAdapter.setDynamicListener(createDynamicListener());  //没有data的adapter 此时设置
        actualListView.setAdapter(mAdapter);
        // A pull restarts paging: refresh makes the next saved page replace the list and cache,
        // hasNext re-enables loading on scroll, and recommended users and banners are requested
        // again.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                String lastTime = getResources().getString(R.string.the_last_refresh_time);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime + label);
                // Do work to refresh the list here.
                refresh = true;
                hasNext = true;
                // Only the analytics page number changes here, so it keeps counting up instead of
                // restarting at 1.
                loadIndex++;

                getRecommendUserList();
                getShareList("", "");
                getBanner();

                mAdapter.showFollowYes = false;
            }
        });

        // Any touch on the list closes the reply box, the emoji panel and the keyboard; returning
        // false lets the list still scroll and handle taps.
        actualListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (llSend.getVisibility() == View.VISIBLE) {
                    llSend.setVisibility(View.GONE);
                    ll_facechoose.setVisibility(View.GONE);
                    hideKeyBoard();
                }
                return false;
            }
        });


        // Called after addHeaderView, so the adapter sees the final header count.
        mAdapter.setHeadViewCount(actualListView.getHeaderViewsCount());
        // The calculator measures the inner ListView's rows to pick the active one.
        mItemCalculator = new SingleListViewItemActiveCalculator(mAdapter, new ListViewItemPositionGetter(
                mPullToRefreshListView.getRefreshableView()));

        // When scrolling settles, the calculator picks the active row; during scrolling it
        // receives the last known state.
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int mScrollState) {
                FragmentMovingTuijian.this.mScrollState = mScrollState;
                // Skipped while the adapter is empty, since there is no row to activate.
                if (mAdapter != null && mAdapter.getCount() > 0 && mScrollState == SCROLL_STATE_IDLE) {
                    mItemCalculator.onScrollStateIdle();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mItemCalculator.onScrolled(mScrollState);

            }
        });

    }

    /**
     * The 10 ms delay lets the list lay out rows just added. A touch-scroll followed by idle then
     * makes the calculator choose an active row as if the user had scrolled.
     */
    private void performActiveItem() {
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mItemCalculator.onScrolled(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                mItemCalculator.onScrollStateIdle();
            }
        }, 10);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has two header rows (the refresh frame and the banner); counted from the first
        // of them as from one header, the row is read and its detail page opened with position - 1.
        // Recommendation-card rows are excluded.
        position -= mAdapter.getHeadViewCount() - 1;
        // Kept as the adapter index plus one; onActivityResult subtracts 1 when the detail page
        // returns result 666.
        mPosition = position;
        // position - 1 must be a valid adapter index. With 5 posts, a footer tap at position 6
        // fails 6 < 6. A row holding the recommended-users card is also skipped.
        if (position < mAdapter.getCount() + 1 && mAdapter.getItem(position - 1).getRecommendUser() == null) {
            HashMap<String, String> human = new HashMap<>();
            human.put("src", "骑行圈");
            MobclickAgent.onEvent(getActivity(), "discovery_moment_feedDetail", human);
            // Remembered as an adapter index so that a deleted post can be removed when the detail
            // page returns result 998.
            clickPosition = position - 1;
            // The detail page may return 666 with like, forward and comment changes, or 998 for a
            // deleted post.
            Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
            intent.putExtra("dynamic_id", mAdapter.getItem(position - 1).getDynamic_id() + "");
            intent.putExtra("zgsrc", "发现广场");

            startActivityForResult(intent, REQUEST_ACTIVITY_EVENT_SHARE_ITEM_DETAIL_NEW);
        }

    }

    /**
     * Page counter sent with each list request for analytics; it has no effect on which posts are
     * fetched.
     */
    private int loadIndex = 1;
    //刷新时用
    EventShareListEntity recommendUsers;

    /**
     * 按创建时间分页请求广场动态列表
     */
    public void getShareList(String sinceCreateTime, String maxCreateTime) {
        // Requests one page of 10 posts, list type "1". Empty strings for both times ask for the
        // newest page; callers set max_create_time to the last post's create time to go further
        // down. The response goes to downLoadShareList.
        HashMap<String, Object> human = new HashMap<>();
        human.put("页数", loadIndex);
        StatisticsTrackUtil.track(getContext(), "发现-广场", human);
        StatisticsTrackUtil.trackMob(getContext(), "dis_all", human);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("page_size", "10");
        params.put("list_type", "1");
        params.put("since_create_time", sinceCreateTime);
        params.put("max_create_time", maxCreateTime);
        // Both successes and failures come back through downLoadShareList.
        new YetuClient().getEventAllShare(downLoadShareList, params);
    }

    /**
     * Handles a page of posts. On success the page is stored through SaveAndGetCache and only then
     * shown. On failure the view switches to the error screen or the retry footer.
     */
    BasicHttpListener downLoadShareList = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
            progressBar1.setVisibility(View.GONE);// 隐藏动画

            rlSmallLoading.setVisibility(View.GONE);
            actualListView.setVisibility(View.VISIBLE);
            EntityChche entityChche = new EntityChche("FragmentMovingTuijian", response.toString(), "save");
            // Showing the page waits for the database write in doInBackground; refresh decides
            // whether the write clears the old rows first.
            new SaveAndGetCache().execute(entityChche);


        }

        @Override
        public void onFailure(int flag, String strMsg) {
            try {
                if (mAdapter.getCount() == 0) {
                    if (rlNetErrorContent != null)
                        rlNetErrorContent.setVisibility(View.VISIBLE);
                } else {
                    if (rlNetErrorContent != null)
                        rlNetErrorContent.setVisibility(View.GONE);
                    if (footerViewText != null)
                        footerViewText.setVisibility(View.VISIBLE);
                    if (footerView != null)
                        footerView.setVisibility(View.GONE);
                    YetuUtils.showCustomTip(getString(R.string.code_net_error));
                }

                progressBar1.setVisibility(View.GONE);//隐藏动画

                // The pull-to-refresh header is closed after 500 ms; the whole block drops any
                // exception, such as getString on a fragment that is no longer attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 500);
            } catch (Exception e) {
            }
        }

    };


    /**
     * Applies changes made on pages opened from the feed. The checks are separate ifs, so one
     * result can pass more than one of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 666 carries the detail page's like flag: 0 lowers the like count by one and any
        // other flag raises it. A forward extra marks the post forwarded, and the comment count is
        // taken from the "commentNum" string.
        if (666 == resultCode && data != null) {//点赞
            int flag = data.getIntExtra("flag", -1);
            EventShareListEntity entity = mAdapter.getItem(mPosition - 1);
            if (flag != -1) {
                entity.setLike_flag(flag);
                //需要更新点赞图像
                int num = entity.getLike_num();
                if (flag == 0) {
                    entity.setLike_num(num - 1);
                } else {
                    entity.setLike_num(num + 1);
                }
            }
            int forWard = data.getIntExtra("forWard", -1);
            if (forWard != -1) {//有转发

                entity.setForward_flag(1);//改变转发
            }
            entity.setComment_num(Integer.valueOf(data.getStringExtra("commentNum")));

            mAdapter.notifyDataSetChanged();

        }
        // Request 100 with result 1 adds one comment. Result 3 adds one comment and marks the post
        // forwarded; both use mPosition as the adapter index.
        if (requestCode == 100) {
            if (1 == resultCode) {
                //评论后
                EventShareListEntity temp2 = mAdapter.getItem(mPosition);
                temp2.setComment_num(temp2.getComment_num() + 1);

            } else if (3 == resultCode) {
                //转发
                EventShareListEntity temp2 = mAdapter.getItem(mPosition);
                temp2.setComment_num(temp2.getComment_num() + 1);

                temp2.setForward_flag(1);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Results 900 and 901 carry the follow state for the post of the last clicked holder; the
        // list is redrawn only when that state changed.
        if ((900 == resultCode || 901 == resultCode) && data != null && selectHodler != null) {
            EventShareListEntity shareEntity = mAdapter.getItem(selectHodler.position);
            String isCare = data.getStringExtra("isAttent");//是否关注
            if (!isCare.equals(shareEntity.getAttent_flag())) {
                shareEntity.setAttent_flag(isCare);
                //notify
                mAdapter.notifyDataSetChanged();
            }
        }
        // Result 998 means the post was deleted. The saved clickPosition is used, or the
        // "position" extra when no position was saved, and 10000 marks no position.
        if (requestCode == REQUEST_ACTIVITY_EVENT_SHARE_ITEM_DETAIL_NEW && resultCode == 998) {

            if (clickPosition == 10000 && data != null)
                clickPosition = data.getIntExtra("position", 10000);
            if (clickPosition != 10000) {
                mAdapter.remove(clickPosition);
                mAdapter.notifyDataSetChanged();
                clickPosition = 10000;
            }
        }

    }

    private void delDongtaiOrPinglun(String type, String Id) {
        progressBar1.setVisibility(View.VISIBLE);
        Map<Object, Object> map = new HashMap<Object, Object>();
        // Request type "47" asks for deletion of the target; on success only a tip is shown and
        // the list is left as it is.
        map.put("type", "47");
        //删除类型，1为动态
        map.put("target_type", type);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", Id);
        new YetuClient().delMovingOrPinglun(delDongtaiOrPinglunListen, map);

    }

    /**
     * Both outcomes hide the progress bar and show a tip.
     */
    BasicHttpListener delDongtaiOrPinglunListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject result) {

            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip("删除成功！", false);
        }

        @Override
        public void onFailure(int i, String s) {

            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip("删除失败！", false);

        }

        @Override
        public void onHttpSuccess(String s) {

        }
    };

    /**
     * 获取关注用户推荐列表
     */
    public void getRecommendUserList() {
        // Asks for recommended users. The data.recommend_user array is wrapped in one card entity
        // and isRefreshRecommend is set, and the next SetCache call inserts the card. Parse errors
        // are only logged.
        YetuClient client = new YetuClient();
        client.getSelection(1, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONArray jsonArray = result.getJSONObject("data").getJSONArray("recommend_user");
                    List<EntityMyNewFriends> data = new Gson().fromJson(jsonArray.toString(),
                            YetuUtils.getListTypeFromType(EntityMyNewFriends.class));
                    recommendUsers = new EventShareListEntity();
                    recommendUsers.setRecommendUser(data);
                    isRefreshRecommend = true;

                } catch (Exception e) {
                    YetuLog.e(e);
                }
            }
        });

    }

    //----------------------------------------评论点赞-----------------------------------------------------------
    private BasicHttpListener praiseListener = new BasicHttpListener() {
        // Logs success and ignores failures.
        @Override
        public void onSuccess(JSONObject result) {
            Log.d("点赞成功", "success");
        }

        @Override
        public void onFailure(int i, String s) {
        }

        @Override
        public void onHttpSuccess(String s) {
        }
    };

    /**
     * Handles the answer to reply. The returned comment is put first in the matching post's
     * comment list, with personDynamicId as the key, the count goes up by one and the input is
     * cleared. On failure the box, the panel and the keyboard are closed.
     */
    BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject response) {
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_success));
            try {
                data = response.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            EventShareListEntity.Comments commentsEntity = gson.fromJson(data.toString(), EventShareListEntity.Comments.class);
            // Only the first post with that dynamic id is updated.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                final EventShareListEntity shareEntity = mAdapter.getItem(i);
                if (personDynamicId.equals(shareEntity.getDynamic_id())) {
                    shareEntity.getNews_comment_arr().add(0, commentsEntity);
                    shareEntity.setComment_num(shareEntity.getComment_num() + 1);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            etReply.setText("");

        }

        @Override
        public void onHttpSuccess(String response) {
        }

        @Override
        public void onFailure(int statusCode, String errorMsg) {
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_faild) + errorMsg);
            llSend.setVisibility(View.GONE);
            ll_facechoose.setVisibility(View.GONE);
            hideKeyBoard();
        }
    };

    /**
     * 获取当前用户的头像和昵称
     */
    private BasicHttpListener getTaaLisenter = new BasicHttpListener() {
        // Keeps the current user's icon url and nickname from a user info response.
        @Override
        public void onSuccess(JSONObject result) {
            UserInfoEntity mEntity = new Gson().fromJson(result.toString(), UserInfoEntity.class);
            myIconUrl = mEntity.getData().getIcon_url();
            myNickname = mEntity.getData().getNickname();
        }
    };

    /**
     * Sends a reply to the comment chosen in otherUserComment: type "0", not forwarded, with the
     * text currently in etReply. The result goes to upDataUserInfoListen.
     */
    public void reply(String personDynamicId, String pinglunDynamicId) {
        progressBar1.setVisibility(View.VISIBLE);
        HashMap<Object, Object> mypair = new HashMap<>();
        mypair.put("type", "0");
        mypair.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        mypair.put("dynamic_comment_id", pinglunDynamicId);
        mypair.put("dynamic_id", personDynamicId);
        mypair.put("forwards_flag", "0");
        mypair.put("content", etReply.getText().toString());
        new YetuClient().eventNewsComment(upDataUserInfoListen, mypair);
    }


    /**
     * One handler for the delete confirm, the reload button, the share menu and the reply box.
     * logo_url is the post's first thumbnail, or null when it has none, and both values stay empty
     * while mShareOne is null.
     */
    @Override
    public void onClick(View v) {
        String logo_url = "";
        String shareUrl = "";
        if (mShareOne != null) {
            logo_url = (mShareOne.getFile_url_thumb().size() == 0) ? null : mShareOne.getFile_url_thumb().get(0);
            shareUrl = mShareOne.getShare_url();
        }
        switch (v.getId()) {
            // Deletes the post at delePostion with target type "1" after closing the dialog.
            case R.id.confirmOk://删除动态
                mDialog.cancel();
                delDongtaiOrPinglun("1", mAdapter.getItem(delePostion).getDynamic_id());
                break;
            // Reload hides the error view and, after 100 ms, requests users, the first page and
            // the banners, with refresh set so the page replaces the list.
            case R.id.tvReloading:
                rlNetErrorContent.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecommendUserList();
                        getShareList("", "");
                        refresh = true;
                        getBanner();

                    }
                }, 100);
                break;
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            // Each share button closes the menu before handing the post's content, url and
            // thumbnail to the share helper.
            case R.id.share_sina://新浪微博
                menuWindow.dismiss();

                showShare.showShareXinlangWeibo(getActivity(), false, mShareOne.getContent(), logo_url, false);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();

                showShare.showShareWeiXinFriendAround(context, false, mShareOne.getContent(), mShareOne.getContent(),
                        shareUrl, logo_url, false);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend:
                menuWindow.dismiss();

                showShare.showShareWeiXinFriend(context, false, mShareOne.getContent(), mShareOne.getContent(),
                        shareUrl, logo_url, false);
                shareGZEvent();
                break;
            case R.id.share_qq:
                menuWindow.dismiss();

                showShare.showShareQQ(context, true, mShareOne.getContent(), mShareOne.getContent(),
                        mShareOne.getShare_url(), logo_url, false);
                shareGZEvent();
                break;
            case R.id.share_qzone:
                menuWindow.dismiss();

                showShare.showShareQQZone(context, true, mShareOne.getContent(), mShareOne.getContent(),
                        shareUrl, logo_url, false);
                shareGZEvent();
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();

                showShare.showShareFacebook(context, true, mShareOne.getContent(), mShareOne.getContent(),
                        mShareOne.getShare_url(), logo_url, false);
                shareGZEvent();
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();

                showShare.showShareTwitter(context, true, mShareOne.getContent(), mShareOne.getContent(),
                        mShareOne.getShare_url(), logo_url, false);
                shareGZEvent();
                break;
            case R.id.tvSendReply:
                // Empty input only shows a tip. Otherwise the box and keyboard close before reply
                // reads etReply, which is cleared later, on success.
                if (etReply.getText().toString().equals("")) {
                    YetuUtils.showCustomTip(getResources().getString(R.string.input_content), false);
                } else {
                    llSend.setVisibility(View.GONE);
                    ll_facechoose.setVisibility(View.GONE);
                    hideKeyBoard();
                    reply(personDynamicId, pinglunDynamicId);
                }
                break;

            case R.id.imgFace://表情按钮
                // Toggles between the emoji panel and the keyboard, so only one of them is on
                // screen.
                if (ll_facechoose.getVisibility() == View.GONE) {
                    hideKeyBoard();
                    ll_facechoose.setVisibility(View.VISIBLE);

                } else {// 隐藏表情显示
                    ll_facechoose.setVisibility(View.GONE);
                    showKeyBoard();
                }
                break;
        }

    }

    private void shareGZEvent() {

        HashMap<String, String> human = new HashMap<>();
        human.put("来源", "动态");
    }

    /*
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        // Uses the reply field's window token, so it works whichever view has focus.
        imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public void showKeyBoard() {
        /*
         * 显示或者隐藏输入法
         */
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Both message codes bring the list to position 1 and, DELAY_DELT ms later, put the
     * pull-to-refresh view into its refreshing state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANLDER_DELAY_SROLL_SUCCESS:
                    if (mAdapter != null && (mAdapter.getCount() != 0)) {
                        actualListView.setSelection(1);
                    }
                    if (actualListView != null) {
                        actualListView.smoothScrollToPosition(1);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPullToRefreshListView != null) {
                                mPullToRefreshListView.setRefreshing(true);
                            }
                        }
                    }, DELAY_DELT);
                    break;
                case HANLDER_DELAY_SROLL_FAILED:
                    if (mAdapter != null && (mAdapter.getCount() != 0)) {
                        actualListView.setSelection(1);
                    }
                    if (actualListView != null) {
                        actualListView.smoothScrollToPosition(1);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPullToRefreshListView != null) {
                                mPullToRefreshListView.setRefreshing(true);
                            }
                        }
                    }, DELAY_DELT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The flag is ignored; every call posts the FAILED code, which the handler treats the same as
     * SUCCESS.
     */
    @Override
    public void onRefresh(String flag) {
        Message msg = new Message();
        msg.what = HANLDER_DELAY_SROLL_FAILED;
        handler.sendMessage(msg);

    }

//-------------------------------------banner代码---------------------------------------------

    private Handler mHandler;

    // 循环滚动任务
    Runnable banneRunnable = new Runnable() {
        // Advances the banner one page every 5000 ms and reschedules itself whether or not it
        // moved. It stands still while the user drags or when there are fewer than two banners. An
        // index of 99998 wraps to 0.
        public void run() {
            // Cleared on the first run, so a later autoRun does not post a second loop.
            isFirstRun = false;
            if (!isDragging) {
                int index = childViewPager.getCurrentItem();
                int size = recommend.size();
                if (size != 1 && size != 0)
                    childViewPager.setCurrentItem((index + 1) % 99999);
            }
            mHandler.postDelayed(this, 5000);
        }
    };


    private ArrayList<EntityBanner> recommend;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Each page change, by hand or from autoplay, moves the highlighted dot.
     */
    @Override
    public void onPageSelected(int position) {
        setBannerInfo();
    }

    /**
     * Dragging pauses autoplay until the pager is idle again; settling keeps the current flag.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isDragging = true;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                break;

            case ViewPager.SCROLL_STATE_IDLE:
                isDragging = false;
                break;
        }
    }

    /**
     * Highlights the dot of the current banner. With 3 banners and item 149, index is 149 % 3 = 2,
     * so the third dot is lit. Nothing happens while there are no banners.
     */
    void setBannerInfo() {
        int size = recommend.size();
        if (size <= 0)
            return;
        int index = childViewPager.getCurrentItem() % size;
        // Only the first call shows the dots, once dot 0 is still hidden; the number shown is the
        // banner count at that time.
        if (dotArrayList.get(0).getVisibility() != View.VISIBLE)
            for (int j = 0; j < size; j++) {
                dotArrayList.get(j).setVisibility(View.VISIBLE);
            }

        for (int i = 0; i < size; i++) {
            if (i == index) {
                dotArrayList.get(i).setImageResource(R.drawable.icon_loading_switch_p);
            } else {
                dotArrayList.get(i).setImageResource(R.drawable.icon_loading_switch_b);
            }
        }
    }

    /**
     * Starts autoplay only once, because banneRunnable clears isFirstRun on its first run.
     */
    void autoRun() {
        if (isFirstRun)
            mHandler.post(banneRunnable);
    }

    /**
     * Shows banners from a response whose data field is a JSON array. With two or more banners the
     * pager starts at size * 50 - 1; with 3 banners that is item 149, the third banner. hasSetAd
     * is then set so later responses are not applied.
     */
    private void setAd(String strJson) {
        JSONObject home;
        try {
            home = new JSONObject(strJson);
        } catch (JSONException e) {
            home = null;
            e.printStackTrace();
        }
        JSONArray obj;
        try {
            obj = home.getJSONArray("data");
        } catch (JSONException e) {
            obj = null;
            e.printStackTrace();
        }
        if (obj == null)
            return;

        // Gson builds the banners from the array through a TypeToken of List of EntityBanner.
        ArrayList<EntityBanner> list = new Gson().fromJson(obj.toString(),
                new TypeToken<List<EntityBanner>>() {
                }.getType());

        if (list.size() > 0)
            childViewPager.setVisibility(View.VISIBLE);
        recommend.clear();
        recommend.addAll(list);
        if (recommend.size() > 0) {
            childViewPager.setVisibility(View.VISIBLE);
            if (recommend.size() > 1) {
                // Starting at a large index leaves many pages to the left, so swiping back also
                // appears endless.
                childViewPager.setCurrentItem((recommend.size()) * 50 - 1);
            }
        }
        setBannerInfo();
        pagerAdapter.notifyDataSetChanged();
        //开始轮询
        rlSmallLoading.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        hasSetAd = true;
        // Autoplay starts only after the banners are in place.
        autoRun();
    }

    /**
     * Builds one FragmentInfoBanner per pager position, showing the image of banner position %
     * size; with one banner every position shows banner 0.
     */
    class BannerAdapter extends FragmentPagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int size = recommend.size();
            if (size == 1) {
                FragmentInfoBanner fragment = new FragmentInfoBanner();
                fragment.setImaPath(recommend.get(0).getImage());
                return fragment;
            } else {
                FragmentInfoBanner fragment = new FragmentInfoBanner();
                fragment.setImaPath(recommend.get(position % size).getImage());
                return fragment;
            }

        }

        @Override
        public int getCount() {
            // With two or more banners the pager reports 999999 pages so that swiping appears
            // endless. getItem maps each page back with position % size. With zero or one banner
            // the real size is returned and nothing loops.
            return recommend.size() > 1 ? 999999 : recommend.size();
        }

    }

    /**
     * Undoes the receiver and EventBus registrations made in onCreateView.
     */
    @Override
    public void onDestroy() {
        // 释放资源
        getActivity().unregisterReceiver(myReceiver);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Static, so it is shared by all instances of this fragment; it stops the like sync in
     * onResume from running on the first resume.
     */
    public static boolean firstTime = true;

    /**
     * After the praise-user page reports state 1, the post at thisPosition gets one like fewer and
     * its like flag cleared. The user is dropped from like_member at picPosition when that index
     * is in range. Both positions and the state are then reset. The active list item is resumed or
     * paused to match isShow.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("赛事动态详情页面");
        if (!firstTime)
            if (ActivityPraiseUser.state == 1) {
                if (thisPosition >= 0 && thisPosition < mAdapter.getCount()) {
                    EventShareListEntity temp2 = mAdapter.getItem(thisPosition);
                    temp2.setLike_num(temp2.getLike_num() - 1);
                    temp2.setLike_flag(0);
                    // picPosition only applies when onPraiseClickListener found the user among the
                    // first 15 likers.
                    if (picPosition >= 0 && picPosition < temp2.getLike_member().size()) {
                        temp2.getLike_member().remove(picPosition);
                    }
                    mAdapter.notifyDataSetChanged();
                    ActivityPraiseUser.state = 0;
                    picPosition = -1;
                    thisPosition = -1;
                }
            }
        firstTime = false;
        if (isShow)
            resume();
        else
            pause();
        super.onResume();
    }

    /**
     * Always pauses the active list item, whatever isShow holds.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("赛事动态详情页面");
        super.onPause();
        pause();
    }

    /**
     * Called by the host to mark the feed as shown or hidden; the flag is passed to the adapter
     * and the active item is resumed or paused at once.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        if (mAdapter != null)
            mAdapter.setIsShow(isShow);
        if (isShow)
            resume();
        else
            pause();
    }

    /**
     * Re-activates the adapter's current active item with its own content and position.
     */
    public void resume() {
        if (mAdapter != null)
            if (mAdapter.getCurrentActive() != null)
                mAdapter.getCurrentActive().setActive(mAdapter.getCurrentActive().content, mAdapter.getCurrentActive().position);
    }

    public void pause() {
        if (mAdapter != null)
            if (mAdapter.getCurrentActive() != null)
                mAdapter.getCurrentActive().doDeactivate();
    }

    /**
     * Adapter index of the post whose detail page is open; 10000 means none, and onActivityResult
     * resets it after removing a post.
     */
    private int clickPosition = 10000;
    /**
     * 获取banner数据
     */
    private void getBanner() {
        // Banner request of type "11" with ad_type "1"; the answer goes to getBannersListener.
        Map<Object, Object> paramsTemp = new HashMap<>();
        paramsTemp.put("type", "11");
        paramsTemp.put("ad_type", "1");
        new YetuClient().loginInit(getBannersListener, paramsTemp);
    }

    /**
     * 新动态监听
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // Handles two actions: the new-post notice and a request to reload the feed from its first
        // page.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new-post broadcast hides the banner when the count is "0" or the image url is
            // empty. Otherwise it shows the banner with the text and the avatar.
            if (intent.getAction().equals("HasDiscoverMsg")) {
                // Both extras are strings; a count of "0" is what the notice bar's own click
                // broadcasts.
                final String dynamicCount = intent.getStringExtra("dynamicCount");//提示新动态条数
                final String dynamicImagePath = intent.getStringExtra("dynamicUrl");

                if (dynamicImagePath.length() > 0 && !dynamicCount.equals("0")) {
                    rlInfo.setVisibility(View.VISIBLE);
                    tv_count.setText(dynamicCount + getString(R.string.discover_new_info));
                    imageLoader.displayImage(dynamicImagePath, img_head, YetuApplication.optionsPerson);
                } else {
                    rlInfo.setVisibility(View.GONE);

                }
            } else if (intent.getAction().equals("Refresh")) {
                //从第一页开始刷新
                refresh = true;
                hasNext = true;
                // Only the list is reloaded here, not the banner or the recommended users;
                // downLoadShareList hides the progress bar on success or failure.
                progressBar1.setVisibility(View.VISIBLE);
                loadIndex = 1;
                getShareList("", "");
            }
        }
    };

    /**
     * Finishing a track triggers the same scroll-to-top refresh as the refresh tab button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackFinish(EventTrackFinish eventTrackFinish) {
        onRefresh("");
    }

    /**
     * 得到banner数据
     */
    BasicHttpListener getBannersListener = new BasicHttpListener() {

        // The JSON is always saved under "banner" in sp, but it is shown only the first time.
        // After that hasSetAd stays true and refreshes do not change the banners on screen.
        @Override
        public void onSuccess(JSONObject response) {
            //起始页轮播存在本sp
            sp.edit().putString("banner", response.toString()).commit();
            if (!hasSetAd)
                setAd(response.toString());
        }
    };




    /**
     * Builds the adapter's callbacks on top of BaseDynamicAdapterListener. Most of them first
     * store the holder in selectHodler through onCallBackViewHodler, so onActivityResult knows
     * which post a result is for.
     */
    private DynamicAdapter.DynamicListener createDynamicListener() {
        return new BaseDynamicAdapterListener(mAdapter,this) {
            // Same retry step as the footerViewText click: swap footers and, after 100 ms, ask for
            // the page after the last post.
            @Override
            public void onFooterClickListener(DynamicAdapter.DynamicViewHolder holder1) {
                onCallBackViewHodler(holder1);
                footerViewText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadIndex++;
                        getShareList("", mAdapter.getItem(mAdapter.getCount() - 1).getCreate_time() + "");
                    }
                }, 100);
            }

            // Binding the last row loads more while hasNext holds. Cached pages come first, one
            // per bind, after a 1000 ms delay; after that the server is asked.
            @Override
            public void afterBindView(DynamicAdapter.DynamicViewHolder holder1, int position) {
                onCallBackViewHodler(holder1);
                if (true == hasNext && position == mAdapter.getCount() - 1) {//scrolled down
                    // With 3 cached pages and cachePostion 0, the next page shown is index 1, then
                    // index 2, and after that the server is asked for posts older than the last
                    // row.
                    if (cachePostion < cacheList.size() - 1) {
                        cachePostion++;
                        footerView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SetCache(cacheList.get(cachePostion).getJsonObject());
                            }
                        }, 1000);

                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        loadIndex++;
                        getShareList("", mAdapter.getItem(mAdapter.getCount() - 1).getCreate_time() + "");
                    }
                }
            }
            // Opens the reply box for a comment: the ids kept here are what reply sends, and the
            // hint names the user being answered.
            @Override
            public void otherUserComment(EventShareListEntity.Comments comments) {
                etReply.requestFocus();
                llSend.setVisibility(View.VISIBLE);
                personDynamicId = comments.getDynamic_id();
                pinglunDynamicId = comments.getDynamic_comment_id();
                replyNickname = comments.getNickname();
                replyUserId = comments.getUser_id();
                etReply.setHint(getString(R.string.reply_, replyNickname));
                showKeyBoard();
            }
            // Comments are only opened once the post is published; isPublishSuccess comes from the
            // base listener. The holder position is kept in mPosition and clickPosition so a
            // result from the detail page finds this post.
            @Override
            public void onCommentClickListener(DynamicAdapter.DynamicViewHolder holder1) {
                onCallBackViewHodler(holder1);
                if (!isPublishSuccess(holder1.entity)) {
                    YetuUtils.showTip(R.string.dynamic_publishing_wait);
                    return;
                }
                mPosition = holder1.position;
                clickPosition = mPosition;
                etReply.setHint(R.string.pinglun);
                Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                intent.putExtra("dynamic_id", holder1.entity.getDynamic_id() + "");
                startActivityForResult(intent, REQUEST_ACTIVITY_EVENT_SHARE_ITEM_DETAIL_NEW);
                HashMap<String, String> human = new HashMap<>();
                human.put("src", "骑行圈");
                MobclickAgent.onEvent(getActivity(), "discovery_moment_feedDetail", human);
            }

            // Opens the post detail without the publishing check and keeps the holder position for
            // a 998 delete result.
            @Override
            public void onCommentNewClickListener(DynamicAdapter.DynamicViewHolder holder1) {
                onCallBackViewHodler(holder1);
                clickPosition = holder1.position;
                Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                intent.putExtra("dynamic_id", holder1.entity.getDynamic_id() + "");
                startActivityForResult(intent, REQUEST_ACTIVITY_EVENT_SHARE_ITEM_DETAIL_NEW);
            }

            // Keeps the last holder that was acted on; the follow results 900 and 901 read its
            // position.
            @Override
            public void onCallBackViewHodler(DynamicAdapter.DynamicViewHolder holder1) {
                selectHodler = holder1;
            }

            // The base listener performs the like. Here the post's adapter index and the user's
            // place among the first 15 likers are kept, so onResume can undo it. picPosition keeps
            // its previous value when the user is not found.
            @Override
            public void onPraiseClickListener(DynamicAdapter.DynamicViewHolder selectHodler) {
                onCallBackViewHodler(selectHodler);
                //有人点赞，
                super.onPraiseClickListener(selectHodler);

                //点赞
                thisPosition = selectHodler.position;

                String userId = YetuApplication.getCurrentUserAccount().getUseId();
                if (userId != null && selectHodler.entity.getLike_member() != null) {
                    for (int i = 0; i < selectHodler.entity.getLike_member().size() && i < 15; i++) {
                        EventShareListEntity.likeEntity likeEntity = selectHodler.entity.getLike_member().get(i);
                        if (userId.equals(likeEntity.getUsre_id())) {
                            picPosition = i;
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Last holder that received a callback, set through onCallBackViewHodler.
     */
    DynamicAdapter.DynamicViewHolder selectHodler;
    /**
     * Handles events from the recommended-users card. Action 12 drops a user from the card. Action
     * 13 marks a user followed and sends the follow request. Actions 14 and 15 open that user's
     * profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterEvent(AdapterEvent adapterEvent) {
        switch (adapterEvent.action) {
            case 12://推荐界：移除推荐
                // The card's inner adapter and its list are taken from the event; once the list is
                // empty, the whole card row is removed from the feed.
                PlazaUserCellAdapter adpter=(PlazaUserCellAdapter)adapterEvent.adapter;
                List<EntityMyNewFriends> data = adpter.getData();
                int removeIndex = data.indexOf(adapterEvent.obj);
                adpter.notifyItemRemoved(removeIndex);
                data.remove(adapterEvent.obj);
                if(data.size()==0){
                    if (recommendUsers != null) {
                        mAdapter.remove(recommendUsers);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // The cell is redrawn as followed at once; the user is taken off the card only after
            // the server confirms, in guanZhu.
            case 13://推荐页：关注推荐
                adpter = (PlazaUserCellAdapter)adapterEvent.adapter;
                data = adpter.getData();
                EntityMyNewFriends mEntityMyNewFriends = (EntityMyNewFriends) adapterEvent.obj;
                mEntityMyNewFriends.setAttent_flag(1);
                int codeAdapterIndex = data.indexOf(adapterEvent.obj);
                adpter.notifyItemChanged(codeAdapterIndex);
                guanZhu(adapterEvent);

                break;
            // Both actions cast the event object to EntityMyNewFriends and open its user's home
            // page.
            case 14://推荐页：点击头像，跳转到个人主页
            case 15:
                EntityFollowUser  followUserEntity = (EntityMyNewFriends) adapterEvent.obj;
                Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
                intent.putExtra("targetId", followUserEntity.getUser_id());
                intent.putExtra("from", "赛事主动态");
                intent.putExtra("zgsrc", "发现精选");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a follow request with attent_flag 1 for the user in the event. On success that user is
     * removed from the card's list, and the card row is dropped from the feed once no users
     * remain.
     */
    public void guanZhu(final AdapterEvent adapterEvent) {
        final EntityFollowUser followUserEntity = (EntityMyNewFriends) adapterEvent.obj;
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        maps.put("target_id", followUserEntity.getUser_id());
        maps.put("attent_flag", 1);
        YetuClient client = new YetuClient();

        client.UserAttention(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                PlazaUserCellAdapter adpter=(PlazaUserCellAdapter) adapterEvent.adapter;
                List<EntityMyNewFriends> data = adpter.getData();
                int removeIndex = data.indexOf(adapterEvent.obj);
                adpter.notifyItemRemoved(removeIndex);
                data.remove(adapterEvent.obj);
                // Same clean-up as action 12, so the feed does not keep an empty card.
                if(data.size()==0){
                    if (recommendUsers != null) {
                        mAdapter.remove(recommendUsers);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                HashMap<String, String> human = new HashMap<>();
                human.put("来源", "发现推荐用户");
            }
        }, maps);
    }

}
