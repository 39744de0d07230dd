/*
 * Shows a paged list of dynamic entries, fetched with list_type "2" and ten per page, in a
 * pull-to-refresh list whose header carries a new-message banner. Every server page passes through
 * SaveAndGetCache, which stores it in the cache table under this class's name and then hands it to
 * SetCache, which parses it and appends it to the adapter. At start-up the same task replays the
 * stored pages first. Binding the last row pages forward, through cached pages first and then by
 * asking the server for entries older than the last create_time. Sticky publish events, broadcasts
 * and detail-screen results change adapter entries in place.
 */
package com.renrebex.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.BaseDynamicAdapterListener;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.discover.entity.HasNewDymic;
import com.renrebex.discover.entity.NeedLoopMsg;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.event.publish.EntityPublishInfo;
import com.renrebex.event.publish.PublishLocalEntityUtil;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.renrebex.video.videolist.visibility.scroll.ListViewItemPositionGetter;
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
 * As RadioBtnRefresh, a host can call onRefresh to scroll this list to the top and start a pull
 * refresh. The fragment is also its own click listener for the share menu, the delete
 * confirmation, the reload button, the emoji button and the reply send button.
 */
public class FragmentMovingGuanzhu extends Fragment implements AdapterView.OnItemClickListener, OnClickListener, RadioBtnRefresh {
    /**
     * 消息红点显示 布局
     */
    public static RelativeLayout rlInfo;
    public static boolean firstTime = true;
    /**
     * The entry whose content, first thumbnail and share URL onClick passes to the share calls.
     */
    EventShareListEntity mShareOne;
    SelectPicPopupWindow menuWindow;
    /**
     * When true, the next page that is saved replaces the list. SaveAndGetCache clears the adapter
     * and deletes this fragment's cached rows before storing the page, and then resets the flag. A
     * pull refresh, the reload button, the Refresh broadcast and the start-up fetch set it.
     */
    protected boolean refresh = false;
    /**
     * The holder last reported through onCallBackViewHodler. When the like result arrives,
     * onActivityResult uses its position to index the adapter.
     */
    DynamicAdapter.DynamicViewHolder selectHodler;
    /**
     * 消息红点
     */
    private ImageView img_head;
    private TextView tv_count;
    /**
     * Index into cacheList of the cached page shown last. The start-up replay shows index 0, and
     * each bind of the last row moves it forward while cached pages remain.
     */
    private int cachePostion = 0;
    /**
     * Access tag marking an EntityChche as a page to store. Any other tag, such as "load", makes
     * SaveAndGetCache read the cache instead.
     */
    private String save = "save";
    /**
     * 内容列表
     */
    private DynamicAdapter mAdapter;
    private Context context;
    private ShowShare showShare;
    private Dialog mDialog;
    /**
     * One more than the adapter index of the entry opened last. The click handlers set it, and the
     * result handler subtracts one for the like and comment update.
     */
    private int mPosition;
    /**
     * Adapter index whose dynamic id the delete confirmation sends to the server.
     */
    private int delePostion;
    /**
     * ListView重要属性
     */
    private PullToRefreshListView mPullToRefreshListView;
    private ListView actualListView;
    /**
     * footerView is the loading-spinner row shown while a page is expected. footerViewText is the
     * tap-to-retry row shown after a failed page request while entries exist.
     */
    private View footerView;
    private View footerViewText;
    /**
     * Cached pages read at start-up. The list is filled on the background thread in doInBackground
     * and read on the main thread afterwards, starting at index 0.
     */
    private List<EntityChche> cacheList = new ArrayList<EntityChche>();
    private ImageLoader imageLoader;
    /**
     * false 没有更多  true 还有更多数据
     */
    private boolean hasNext = true;
    /**
     * true while a page triggered from binding the last row has not arrived yet
     */
    private boolean loadingMore = false;
    /**
     * Page counter that is only reported to the tracking calls in getShareList. It is reset to 1
     * on each full reload and incremented before each request for an older page.
     */
    private int loadIndex = 1;
    private View hearView;
    private SingleListViewItemActiveCalculator mItemCalculator;
    private int mScrollState;
    private String myNickname;
    private String myIconUrl;
    private YetuProgressBar progressBar1;
    private RelativeLayout rlNetErrorContent;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    private TextView tvReloading;
    private EditText etReply;
    private ImageView imgFace;
    private View llPic;
    private RelativeLayout ll_facechoose;
    private RelativeLayout rl_input;
    private InputMethodManager imm;
    private TextView tvSendReply;
    private FaceRelativeLayout FaceRelativeLayout;
    public RelativeLayout rlBanner;
    private boolean isShow;
    /**
     * Adapter index of the entry opened from a row or comment click, with 10000 meaning none.
     * Result 998 for request 55 removes that index and sets the field back to 10000.
     */
    private int clickPosition = 10000;
    /**
     * Local entries being published, kept so they stay above the server entries after the list is
     * cleared. The load path of SaveAndGetCache and any save made with refresh set both reload it
     * from PublishLocalEntityUtil.
     */
    private List<EventShareListEntity> publishingEntity;
    /**
     * Target of the inline reply, set in otherUserComment. The reply response is prepended to the
     * entry with this dynamic id, and pinglunDynamicId names the comment being answered.
     */
    private String personDynamicId;
    private String pinglunDynamicId;
    private String replyNickname;
    private String replyUserId;
    private LinearLayout llSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        View view = inflater.inflate(
                R.layout.fragment_fragment_event, container, false);
        initView(view);
        initData();
        initPullToRefresn(view);
        // The order matters: views and the adapter must exist before this task runs, because its
        // load path calls SetCache and getShareList on the main thread when it finishes.
        new SaveAndGetCache().execute(new EntityChche("FragmentMovingGuanzhu", "",
                "load"));
        //注册广播
        registerReceiver();
        // The subscriber method is sticky, so the last EntityPublishInfo posted before this call
        // is delivered right after it. A publish already under way therefore shows on the first
        // load, once mAdapter exists.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * 注册本界面需要监听的消息
     */
    private void registerReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("HasDiscoverMsg");

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("Refresh");


        // One receiver serves both actions and onReceive tells them apart by action string. The
        // single unregisterReceiver call in onDestroy removes both registrations.
        getActivity().registerReceiver(myReceiver, intent);
        getActivity().registerReceiver(myReceiver, mIntentFilter);

    }

    /**
     * 发布状态改变时的消息显示
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishStateChanged(EntityPublishInfo info) {
        // The state values select the branch. 0 puts a new local entry at the top of both lists. 2
        // copies the server's dynamic id and share URL onto every local entry with a matching
        // local id. 3 removes the first match from both lists. Any other state, or state 3 with no
        // local list, only redraws.
        if (info.state == 2) {
            if (publishingEntity != null && publishingEntity.size() > 0) {
                for (EventShareListEntity entity : publishingEntity) {
                    if (entity.getLocalId() == info.id) {
                        entity.setDynamic_id(info.getDynamicId());
                        entity.setShare_url(info.getShareUrl());
                    }
                }
            }
        } else if (info.state == 0) {
            if (publishingEntity == null) {
                publishingEntity = new LinkedList<EventShareListEntity>();
            }
            EventShareListEntity entity = info.publishContent.convertToEventShareListEntity();
            publishingEntity.add(entity);
            mAdapter.add(0, entity);
        } else if (info.state == 3 && publishingEntity != null) {
            EventShareListEntity entity = null;
            for (EventShareListEntity path : publishingEntity) {
                if (path.getLocalId() == info.id) {
                    entity = path;
                    break;
                }
            }
            if (entity != null) {
                mAdapter.remove(entity);
                publishingEntity.remove(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Parses one stored page shaped {data:{list:[...]}} and appends its entries. Network pages,
     * the first cached page and later cached pages all come through here, so clearing loadingMore
     * is what lets the next bind of the last row page again.
     */
    private void SetCache(String jsonObject) {
        loadingMore = false;
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        actualListView.setVisibility(View.VISIBLE);
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject1
                    .getJSONObject("data").getJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<EventShareListEntity> newData = new Gson().fromJson(
                jsonArray.toString(),
                new TypeToken<ArrayList<EventShareListEntity>>() {
                }.getType());

        // Publishing entries are added first only while the adapter is empty, as after a refresh
        // cleared it or on the first page. This puts them above the server entries exactly once.
        if (mAdapter.getCount() == 0 && publishingEntity != null && publishingEntity.size() > 0) {
            mAdapter.addAll(publishingEntity);
        }
        mAdapter.addAll(newData);
        mAdapter.notifyDataSetChanged();
        mPullToRefreshListView.onRefreshComplete();
        performActiveItem();
        // A page whose size is not the requested 10 counts as the last page. hasNext goes false
        // and afterBindView stops paging until a pull refresh or a Refresh broadcast sets it back.
        // For example, 7 items hide the spinner, while exactly 10 keep it showing.
        if (newData.size() != 10) {
            hasNext = false;
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        // The empty notice depends on the adapter total, local entries included, not on the page
        // just parsed.
        if (mAdapter.getCount() == 0) {
            rlNothingContent.setVisibility(View.VISIBLE);
        } else {
            rlNothingContent.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the progress bar, the empty and error panels and the inline reply controls. The reply
     * input, picture row and emoji panel start hidden and appear only through otherUserComment or
     * the face button.
     */
    private void initView(View view) {
        progressBar1 = ((YetuProgressBar) view
                .findViewById(R.id.progressBar1));
        progressBar1.setVisibility(View.GONE);

        llSend = (LinearLayout) view.findViewById(R.id.llSend);
        tvSendReply = (TextView) view.findViewById(R.id.tvSendReply);
        tvSendReply.setOnClickListener(this);
        imgFace = (ImageView) view.findViewById(R.id.imgFace);
        etReply = (EditText) view.findViewById(R.id.etReply);
        rlNetErrorContent = ((RelativeLayout) view
                .findViewById(R.id.rlNetErrorContent));
        rlNothingContent = ((RelativeLayout) view
                .findViewById(R.id.rlNothingContent));
        tvNothingNotice = ((TextView) view.findViewById(R.id.tvNothingNotice));
        tvNothingNotice.setText(R.string.fragment_guanzhu_nothing);
        tvReloading = (TextView) view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        imgFace.setOnClickListener(this);
        FaceRelativeLayout = ((FaceRelativeLayout) view
                .findViewById(R.id.faceBottom));

        // The emoji panel writes chosen emoji into etReply itself. The selection callbacks below
        // are empty, so nothing else happens on select or delete.
        FaceRelativeLayout.setEditText(etReply);
        FaceRelativeLayout
                .setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {

                    public void onCorpusSelected(ChatEmoji emoji) {

                    }

                    public void onCorpusDeleted() {

                    }
                });

        rl_input = (RelativeLayout) view.findViewById(R.id.rl_input);
        llPic = view.findViewById(R.id.llPic);
        ll_facechoose = (RelativeLayout) view.findViewById(R.id.ll_facechoose);
        rl_input.setVisibility(View.GONE);
        llPic.setVisibility(View.GONE);

        ll_facechoose.setVisibility(View.GONE);


        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Tapping the text field closes the emoji panel, so the panel and the keyboard are not
        // open together.
        etReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_facechoose.setVisibility(View.GONE);
            }
        });

    }

    private void initData() {
        // imageLoader draws the banner avatar in myReceiver, and showShare serves the share cases
        // in onClick.
        imageLoader = ImageLoader.getInstance();

        String wildToId = getActivity().getSharedPreferences("wildToId", Context.MODE_PRIVATE).getString("WILDTOID", "d");

        List<EventShareListEntity> data = new ArrayList<EventShareListEntity>();
        Intent intent = getActivity().getIntent();
        EntityDiscover.New_dynamic_v2 newDynamic = (EntityDiscover.New_dynamic_v2) intent.getSerializableExtra("new_dynamic_v2");


        //分享
        showShare = new ShowShare();

    }


    /**
     * Builds the list in this order: the spinner and retry footers, each in its own FrameLayout,
     * then the banner header, then the adapter. It then wires the refresh, touch and scroll
     * listeners.
     */
    private void initPullToRefresn(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview_share_pre);
        actualListView = mPullToRefreshListView.getRefreshableView();
        footerView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_pull_down, actualListView, false);

        footerViewText = ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_pull_down_text, actualListView, false);
        // Only the inner views are toggled between GONE and VISIBLE later. Each wrapper stays in
        // the list as the actual footer row.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(footerView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actualListView.addFooterView(frameLayout);

        frameLayout = new FrameLayout(context);
        frameLayout.addView(footerViewText, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actualListView.addFooterView(frameLayout);
        footerViewText.setVisibility(View.GONE);
        // After a failed older-page request, tapping the retry row switches back to the spinner.
        // It repeats the request 100 ms later, with the last adapter item's create_time as
        // max_create_time.
        footerViewText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                footerViewText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadIndex++;
                        //底部刷新
                        getShareList("", mAdapter.getItem(mAdapter.getCount() - 1).getCreate_time() + "");
                    }
                }, 100);
            }
        });
        actualListView.setOnItemClickListener(this);


        hearView = ( (Activity) context).getLayoutInflater().inflate(R.layout.layout_discover_info, actualListView, false);
        img_head = ((ImageView) hearView.findViewById(R.id.img_head));
        tv_count = ((TextView) hearView.findViewById(R.id.tv_count));
        rlInfo = ((RelativeLayout) hearView.findViewById(R.id.rlInfo));
        rlBanner = ((RelativeLayout) hearView.findViewById(R.id.rlBanner));

        rlBanner.setVisibility(View.GONE);
        rlInfo.setVisibility(View.GONE);
        // The header is added before setHeadViewCount reads getHeaderViewsCount below, so that
        // count includes it.
        actualListView.addHeaderView(hearView);

        // Opening the message screen hides the banner and broadcasts HasDiscoverMsg with count "0"
        // and an empty URL. This fragment's own receiver gets that broadcast too and keeps the
        // banner hidden.
        rlInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(),
                        ActivityDiscoverMessage.class));
                //改变消息显示样式
                rlInfo.setVisibility(View.GONE);
                //广播发送消息显示情况
                Intent intent = new Intent();
                intent.setAction("HasDiscoverMsg");

                intent.putExtra("dynamicCount", "0");
                intent.putExtra("dynamicUrl", "");


                getActivity().sendBroadcast(intent);
            }
        });

        mAdapter = new DynamicAdapter(getActivity());
        mAdapter.src = "发现动态";
        mAdapter.setIsShow(true);
        mAdapter.setIsMe(false);
        mAdapter.setDynamicListener(createDynamicListener());
        // The adapter learns how many header rows come before its items. onItemClick uses the same
        // count to turn list positions into adapter indexes.
        mAdapter.setHeadViewCount(actualListView.getHeaderViewsCount());
        mAdapter.setShowAttention(false);
        mAdapter.setShowFooterView(false);
        actualListView.setAdapter(mAdapter);

        /**
         * 下拉刷新相关
         */
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                String lastRefreshTime = getResources().getString(R.string.the_last_refresh_time);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastRefreshTime + label);
                refresh = true;
                hasNext=true;
                loadIndex=1;
                //下拉刷新
                getShareList("", "");
            }
        });

        // Any touch on the list closes an open reply bar along with the emoji panel and keyboard.
        // Returning false leaves scrolling and row clicks to the list.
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

        // The calculator picks one active item among the visible rows, and pause deactivates that
        // item when it is a video entry. Scroll callbacks drive it, and so does performActiveItem
        // after each page.
        mItemCalculator = new SingleListViewItemActiveCalculator(mAdapter, new ListViewItemPositionGetter(mPullToRefreshListView.getRefreshableView()));

        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                mScrollState = i;
                // The active item is recomputed only when scrolling stops and the list has
                // entries, not on every scroll frame.
                if (mAdapter != null && mAdapter.getCount() > 0 && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mItemCalculator.onScrollStateIdle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mItemCalculator.onScrolled(mScrollState);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list has two header rows (the refresh frame and the banner); counted from the first
        // of them as from one header, position - 1 indexes the adapter. Footer rows
        // come after getCount() + header and are excluded here; a click on the header at position
        // 0 would index -1.
        position -= mAdapter.getHeadViewCount() - 1;
        mPosition = position;
        // After the shift, position is the adapter index plus one. The bound therefore admits
        // every item and rejects the footers. For example, with 20 items, position 20 opens item
        // 19, and positions 21 and up are ignored.
        if (position < mAdapter.getCount()+1) {

            Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
            intent.putExtra("dynamic_id", "" + mAdapter.getItem(position - 1).getDynamic_id());
            intent.putExtra("src", "发现动态");
            intent.putExtra("zgsrc", "发现关注");
            clickPosition = position - 1;
            // Request 55 sends the result to the removal branch of onActivityResult, which uses
            // clickPosition.
            startActivityForResult(intent, 55);
        }
    }

    /**
     * Posts the work to the list 10 ms later instead of running it inside SetCache. Passing a
     * scroll state of 1 and then reporting idle makes the calculator choose an active item without
     * a real scroll.
     */
    private void performActiveItem() {
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mItemCalculator.onScrolled(1);
                mItemCalculator.onScrollStateIdle();
            }
        }, 10);
    }

    /**
     * Both arguments are create_time bounds sent as they are. Callers here pass an empty since
     * value. An empty max asks for the newest 10, and an older page passes the last item's
     * create_time. downLoadShareList receives the response.
     */
    public void getShareList(String create_time, String max_create_time) {
        //埋点
        HashMap<String, Object> mapTrack = new HashMap<>();
        // loadIndex is sent only to the tracking calls. The request itself pages by create_time.
        mapTrack.put("页数", loadIndex);
        StatisticsTrackUtil.track(getContext(), "发现-关注", mapTrack);
        StatisticsTrackUtil.trackMob(getContext(), "dis_follow", mapTrack);

        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("page_size", "10");
        params.put("list_type", "2");
        params.put("since_create_time", create_time);
        params.put("max_create_time",max_create_time);

        YetuClient client = new YetuClient();
        client.getEventAllShare(downLoadShareList, params);
    }

    BasicHttpListener downLoadShareList = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String content) {

        }

        @Override
        public void onSuccess(JSONObject jsonObject) {

            // A successful page is not drawn here. It goes to SaveAndGetCache in save mode, which
            // stores it in the background and calls SetCache on the main thread in onPostExecute.
            progressBar1.setVisibility(View.GONE);
            actualListView.setVisibility(View.VISIBLE);
            EntityChche entityChche = new EntityChche("FragmentMovingGuanzhu", jsonObject.toString(), save);
            new SaveAndGetCache().execute(entityChche);

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Clearing loadingMore lets a later bind of the last row try the request again.
            loadingMore = false;

            // With no entries, the full-screen error panel with its reload button appears.
            // Otherwise the retry footer replaces the spinner, and a tip is shown only while the
            // fragment is still attached.
            if (mAdapter.getCount() == 0) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            } else {
                rlNetErrorContent.setVisibility(View.GONE);
                footerViewText.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                if(isAdded()){
                    YetuUtils.showCustomTip(getString(R.string.code_net_error));
                }
            }
            progressBar1.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 500);

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result branches are separate ifs, not else-ifs, so one result can enter more than
        // one branch. The extras must include commentNum as a numeric string, or Integer.valueOf
        // throws.
        if (666 == resultCode && data!=null) {
            int flag = data.getIntExtra("flag", -1);//0代表点赞没成功
            EventShareListEntity eventShareListEntity = mAdapter
                    .getItem(mPosition-1);
            if (flag != -1) {
                // 改变赞
                eventShareListEntity.setLike_flag(flag);
                int like_num = eventShareListEntity.getLike_num();
                // The like count moves by one according to the returned flag, without looking at
                // the old flag. For example, like_num 5 becomes 4 for flag 0 and 6 for any other
                // flag except -1, which skips the change.
                if (flag == 0) {
                    eventShareListEntity.setLike_num(like_num - 1);
                } else {
                    eventShareListEntity.setLike_num(like_num + 1);
                }

            }
            int forwardFlag = data
                    .getIntExtra("forWard", -1);
            if (forwardFlag != -1) {

                eventShareListEntity.setForward_flag(1);
            }
            eventShareListEntity.setComment_num(Integer.valueOf(data
                    .getStringExtra("commentNum")));

            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 100) {

            // For request 100, result 1 adds one comment, and result 3 adds one comment and marks
            // the entry forwarded.
            if (1 == resultCode) {
                EventShareListEntity entity = mAdapter.getItem(mPosition);
                entity.setComment_num(entity.getComment_num() + 1);
            } else if (3 == resultCode) {
                EventShareListEntity eventShareListEntity = mAdapter
                        .getItem(mPosition);
                eventShareListEntity.setComment_num(eventShareListEntity
                        .getComment_num() + 1);
                eventShareListEntity.setForward_flag(1);

            }

            mAdapter.notifyDataSetChanged();

        }
        // 点赞返回
        if (900 == resultCode) {
            // Uses the holder last reported through onCallBackViewHodler, and data must not be
            // null. The count changes only when IsLike differs from the stored flag, so a result
            // that repeats the current state leaves like_num alone.
            EventShareListEntity eventShareListEntity = mAdapter.getItem(selectHodler.position);
            int flag = data.getIntExtra("IsLike", -1);
            if (flag != eventShareListEntity.getLike_flag()) {

                if (flag == 0) {
                    eventShareListEntity
                            .setLike_num(eventShareListEntity
                                    .getLike_num() - 1);
                } else {
                    eventShareListEntity
                            .setLike_num(eventShareListEntity
                                    .getLike_num() + 1);
                }
            }
            eventShareListEntity.setLike_flag(flag);
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 55) {
            // A clickPosition set by the click handlers wins. The position extra from the result
            // is used only when clickPosition is unset, and 10000 from either source removes
            // nothing.
            if(resultCode == 998){
                if(clickPosition==10000&&data!=null){
                    clickPosition = data.getIntExtra("position", 10000);
                }
                if(clickPosition!=10000){
                    mAdapter.remove(clickPosition);
                    mAdapter.notifyDataSetChanged();
                    clickPosition = 10000;
                }
            }
        }

    }
    /**
     * Only hides the progress bar and reports success or failure. The entry is not removed from
     * the adapter here.
     */
    BasicHttpListener delDongtaiOrPinglunListen = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String content) {

        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(R.string.delete_success,false);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(R.string.delete_no_success, false);
        }
    };

    /**
     * 删除动态或评论
     */
    private void delDongtaiOrPinglun(String targetType, String targetId) {
        // Sends the current user's id with the target type and id. The progress bar stays visible
        // until delDongtaiOrPinglunListen answers.
        progressBar1.setVisibility(View.VISIBLE);
        Map<Object, Object> params = new HashMap<>();
        params.put("type", "47");
        params.put("target_type", targetType);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("target_id", targetId);
        new YetuClient().delMovingOrPinglun(delDongtaiOrPinglunListen, params);

    }

    /**
     * The comment text is read from etReply at call time. onClick calls this only after checking
     * that the text is not empty, and upDataUserInfoListen receives the response.
     */
    public void reply(String dynamicId, String dynamic_comment_id) {
        progressBar1.setVisibility(View.VISIBLE);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "0");
        params.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());
        params.put("dynamic_comment_id", dynamic_comment_id);
        params.put("dynamic_id", dynamicId);
        params.put("forwards_flag", "0");
        params.put("content", etReply.getText().toString());
        new YetuClient().eventNewsComment(upDataUserInfoListen, params);

    }

    /**
     * Receives the reply response. On success, the returned comment object is prepended to the
     * matching entry's comment list and its count goes up by one. Either way, the reply bar, emoji
     * panel and keyboard close.
     */
    BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String content) {


        }

        // A field of the listener object, so each response overwrites the previous data.
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject jsonObject) {
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_success));
            llSend.setVisibility(View.GONE);
            ll_facechoose.setVisibility(View.GONE);
            hideKeyBoard();

            try {
                data = jsonObject.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            EventShareListEntity.Comments newsTeacher = new Gson().fromJson(data.toString(), EventShareListEntity.Comments.class);

            // A linear scan over all adapter items that stops at the first entry whose dynamic_id
            // equals personDynamicId.
            for(int i=0;i<mAdapter.getCount();i++){
                EventShareListEntity entity = mAdapter.getItem(i);
                if(entity.getDynamic_id().equals(personDynamicId)){
                    entity.getNews_comment_arr().add(0,newsTeacher);
                    entity.setComment_num(entity.getComment_num()+1);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();

            // The field is cleared only on success, so after a failure the typed text remains.
            etReply.setText("");
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_faild)+strMsg);
            llSend.setVisibility(View.GONE);
            ll_facechoose.setVisibility(View.GONE);
            hideKeyBoard();
        }
    };

    @Override
    public void onClick(View v) {
        // The share payload is worked out before the switch on every click. With no thumbnails,
        // thumb_url becomes null rather than an empty string.
        String thumb_url = "";
        String url = "";
        if (mShareOne != null) {
            if (mShareOne.getFile_url_thumb().size() == 0) {
                thumb_url = null;
            } else {
                thumb_url = mShareOne.getFile_url_thumb().get(0);
            }
            url = mShareOne.getShare_url();
        }
        switch (v.getId()) {
            case R.id.confirmOk:
                mDialog.cancel();
                // The dialog closes first, then the dynamic at delePostion is deleted with target
                // type "1".
                delDongtaiOrPinglun("1", mAdapter.getItem(delePostion).getDynamic_id());
                shareGZEvent();
                break;
            //QQ
            case R.id.share_qq:
                menuWindow.dismiss();
                showShare.showShareQQ(context, true, mShareOne.getContent(), mShareOne.getContent(), mShareOne.getShare_url(), thumb_url, false);
                shareGZEvent();
                break;
            //QQZONE
            case R.id.share_qzone:
                menuWindow.dismiss();
                showShare.showShareQQZone(context, true, mShareOne.getContent(), mShareOne.getContent(), url, thumb_url, false);
                shareGZEvent();
                break;
            //微信
            case R.id.share_weixin_friend:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriend(context, false, mShareOne.getContent(),  mShareOne.getContent(), url, thumb_url, false);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(context, false, mShareOne.getContent(),  mShareOne.getContent(), url, thumb_url, false);
                shareGZEvent();
                break;
            case R.id.share_sina:
                menuWindow.dismiss();
                showShare.showShareXinlangWeibo(getActivity(), false, mShareOne.getContent(), thumb_url, false);
                shareGZEvent();
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();
                showShare.showShareFacebook(context, true, mShareOne.getContent(), mShareOne.getContent(), mShareOne.getShare_url(), thumb_url, false);
                shareGZEvent();
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();
                showShare.showShareTwitter(context, true, mShareOne.getContent(), mShareOne.getContent(), mShareOne.getShare_url(), thumb_url, false);
                shareGZEvent();
                break;

            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;

            // Reload hides the error panel. 100 ms later it requests the newest page and sets
            // refresh in the same runnable, so the response replaces the list.
            case R.id.tvReloading:
                rlNetErrorContent.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadIndex=1;
                        getShareList("", "");
                        refresh = true;
                    }
                }, 100);
                break;
            case R.id.imgFace:
                // Toggles between the emoji panel and the keyboard so that only one of them is
                // open.
                if (ll_facechoose.getVisibility() == View.GONE) {
                    hideKeyBoard();
                    ll_facechoose.setVisibility(View.VISIBLE);
                } else {
                    ll_facechoose.setVisibility(View.GONE);
                    showKeyBoard();
                }

                break;
            case R.id.tvSendReply:
                // Empty text shows a tip and sends nothing. Otherwise the reply goes to the
                // dynamic and comment recorded by the last otherUserComment.
                if (etReply.getText().toString().equals("")) {
                    YetuUtils.showCustomTip(getResources().getString(R.string.input_content),false);
                } else {
                    hideKeyBoard();

                    reply(personDynamicId, pinglunDynamicId);
                }
                break;
        }

    }

    private void shareGZEvent() {
        Map<String, String> eventValueShareGZ = new HashMap<>();
        eventValueShareGZ.put("来源","动态");
    }

    public void hideKeyBoard() {
        // getCurrentFocus can return null when nothing has focus. The catch absorbs that and any
        // other failure, so hiding the keyboard is best effort.
        try {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyBoard() {
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("赛事动态详情页面");
        // Applies the visibility last given to setShow. isShow starts false, so until the host
        // calls setShow(true), resuming pauses the active item.
        if (isShow) {
            resume();
        } else {
            pause();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("赛事动态详情页面");
        super.onPause();
        // Pausing runs after the superclass call, so an active video entry is deactivated whenever
        // the fragment leaves the screen.
        pause();
    }

    /**
     * Before the view exists, mAdapter is null and only the flag is stored for onResume. resume
     * and pause check for null themselves.
     */
    public void setShow(boolean show) {
        isShow = show;
        if (mAdapter != null) {
            mAdapter.setIsShow(show);
        }

        if (show) {
            resume();
        } else {
            pause();
        }
    }

    public void resume() {
        // Reactivates the adapter's current active holder with that holder's own content and
        // position.
        if (mAdapter != null && mAdapter.getCurrentActive() != null) {
            mAdapter.getCurrentActive().setActive(mAdapter.getCurrentActive().content, mAdapter.getCurrentActive().position);
        }
    }

    public void pause() {
        if (mAdapter != null && mAdapter.getCurrentActive() != null) {
            // Only video entries are deactivated on pause, and any other active entry is left as
            // it is.
            if (mAdapter.getCurrentActive().isVideoDynamic()) {
                mAdapter.getCurrentActive().doDeactivate();
            }
        }
    }

    /**
     * Does the database work off the main thread. An entity tagged save is stored, with old rows
     * and the adapter cleared first when refresh is set, and is then drawn. Any other tag loads
     * every stored page, draws the first, and fetches fresh data. The entity passed in is returned
     * unchanged.
     */
    class SaveAndGetCache extends AsyncTask<EntityChche, String, EntityChche> {

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread through publishProgress, and before onPostExecute, so the
            // adapter is empty when the new page is appended.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected EntityChche doInBackground(EntityChche... params) {

            if (params[0].getAccess().equals(save)) {
                // Only a save made with refresh set deletes the stored pages. A paging save adds
                // one more row under the same cache name.
                if (refresh) {
                    publishProgress();
                    // publishingEntity is reloaded here so that SetCache can place local entries
                    // at the top of the emptied list.
                    publishingEntity = PublishLocalEntityUtil.loadAll();
                    DeleteBuilder<EntityChche, Integer> idDeleteBuilder = MyDatabase.getCacheDao().deleteBuilder();
                    try {
                        Where<EntityChche, Integer> deleteWhere = idDeleteBuilder.where();
                        deleteWhere.eq("cacheName", "FragmentMovingGuanzhu");
                        idDeleteBuilder.delete();

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Reset on the background thread for every save, so a following paging response is
                // appended rather than replacing the list.
                refresh = false;
                try {
                    MyDatabase.getCacheDao().create(
                            new EntityChche("FragmentMovingGuanzhu", params[0].getJsonObject()
                                    .toString(), save));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    publishingEntity = PublishLocalEntityUtil.loadAll();
                    List<EntityChche> entityChches = MyDatabase
                            .getCacheDao()
                            .queryBuilder()
                            .where().eq("cacheName", "FragmentMovingGuanzhu")
                            .query();
                    if (entityChches != null) {
                        // Each load run appends the queried rows to cacheList without clearing it.
                        cacheList.addAll(entityChches);

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(EntityChche result) {
            super.onPostExecute(result);
            if (result.getAccess().equals(save)) {
                SetCache(result.getJsonObject());
            } else {
                if (cacheList.size() != 0) {
                    // cachePostion is 0 at start-up, so the first stored page shows at once. When
                    // the network is available, a fetch follows with refresh set, so its response
                    // replaces the cached entries.
                    SetCache(cacheList.get(cachePostion).getJsonObject());
                    if (YetuUtils.networkAvailable()) {
                        loadIndex=1;
                        getShareList("", "");
                        refresh = true;
                    }
                } else {
                    // With nothing cached, the newest page is fetched directly, and refresh makes
                    // its save clear old rows first.
                    loadIndex=1;
                    getShareList("", "");
                    refresh = true;
                }
            }
            // Whenever the list has entries after a save or a load, the first entry's dynamic id
            // is stored under last_dynamic_id and the red-dot events are posted. With an empty
            // list, neither happens.
            if (mAdapter.getData() != null
                    && mAdapter.getData().size() != 0) {
                String new_dynamic_id = mAdapter.getItem(0).getDynamic_id();
                AppSettings.getInstance().putString(getContext(), "last_dynamic_id", new_dynamic_id);
                //关闭红点
                EventBus.getDefault().post(new HasNewDymic(false, 2));
                EventBus.getDefault().post(new NeedLoopMsg(true,2));
            }

        }
    }

    @Override
    public void onRefresh(String from) {
        // The work runs later, as a message on the handler, instead of inside the caller's stack.
        handler.sendEmptyMessage(0);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled. It jumps to the top, smooth-scrolls to row 1, and 50 ms
            // later shows the pull-refresh state.
            if (msg.what == 0) {
                // 下拉刷新
                if (mAdapter != null && mAdapter.getCount() != 0) {
                    actualListView.setSelection(0);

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
                }, 50);

            }
        }
    };

    BasicHttpListener giveLikeOrNotListen = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String content) {

        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            Log.d(getString(R.string.zan_success), "success");

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

        }
    };
    /**
     * Keeps the current user's icon URL and nickname from a user-info response.
     */
    BasicHttpListener getUserInfoListener = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String content) {

        }

        @Override
        public void onSuccess(JSONObject jsonObject) {

            UserInfoEntity userInfo = new Gson().fromJson(
                    jsonObject.toString(), UserInfoEntity.class);

            myIconUrl = userInfo.getData().getIcon_url();
            myNickname = userInfo.getData().getNickname();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

        }
    };

    /**
     * Callbacks that the adapter calls for row events. Every handler except otherUserComment first
     * records its holder through onCallBackViewHodler.
     */
    private DynamicAdapter.DynamicListener createDynamicListener() {
        return new BaseDynamicAdapterListener(mAdapter ,this) {


            @Override
            public void afterBindView(DynamicAdapter.DynamicViewHolder holder, int position) {
                onCallBackViewHodler(holder);
                // Paging fires once per pending page. For example, with 10 items, binding index 9
                // sets loadingMore and starts the next page, and later binds are ignored until
                // SetCache or a failure clears the flag.
                if (true == hasNext && !loadingMore) {
                    if (position == mAdapter.getCount() - 1) {
                        loadingMore = true;

                        // Cached pages are used up first. With 3 cached pages and cachePostion 0,
                        // two binds of the last row show pages 1 and 2, and after that pages come
                        // from the server.
                        if (cachePostion < cacheList
                                .size() - 1) {
                            // Cached pages are shown with a 1 s delay so the footer spinner is
                            // visible; further binds of the last row wait until the page is shown.
                            cachePostion++;
                            footerView
                                    .setVisibility(View.VISIBLE);
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            SetCache(cacheList
                                                    .get(cachePostion)
                                                    .getJsonObject());
                                        }
                                    }, 1000);

                        } else {
                            // 底部刷新
                            footerView
                                    .setVisibility(View.VISIBLE);
                            // Requests an older page whose max_create_time is the last item's
                            // create_time. refresh stays false, so the saved response is appended
                            // below the current entries.
                            loadIndex++;
                            getShareList("", mAdapter
                                    .getItem(
                                            mAdapter.getCount() - 1)
                                    .getCreate_time() + "");
                        }

                    }
                }
            }


            // Opens the inline reply bar for a comment and remembers the dynamic and comment ids
            // that the send button will use. The hint names the person being answered.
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


            @Override
            public void onFooterClickListener(DynamicAdapter.DynamicViewHolder holder) {
                // Does the same as tapping the retry footer: shows the spinner and requests the
                // page before the last item's create_time 100 ms later.
                onCallBackViewHodler(holder);
                footerViewText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadIndex++;

                        //底部刷新
                        getShareList("", mAdapter.getItem(mAdapter.getCount() - 1).getCreate_time() + "");
                    }
                }, 100);
            }


            @Override
            public void onCommentClickListener(DynamicAdapter.DynamicViewHolder holder) {
                onCallBackViewHodler(holder);
                // An entry that isPublishSuccess rejects shows a wait tip and opens nothing.
                if (!isPublishSuccess(holder.entity)) {
                    YetuUtils.showTip(R.string.dynamic_publishing_wait);
                    return;
                }
                // mPosition is the index plus one, matching onItemClick, and clickPosition is the
                // plain index used for removal on result 998.
                mPosition = holder.position + 1;
                etReply.setHint(R.string.pinglun);
                clickPosition = holder.position;
                Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                intent.putExtra("dynamic_id", "" + holder.entity.getDynamic_id());
                intent.putExtra("src", "发现动态");
                startActivityForResult(intent, 55);

                HashMap<String,String> mHashMap = new HashMap<>();
                mHashMap.put("src","骑行圈");
                MobclickAgent.onEvent(getActivity(),"discovery_moment_feedDetail",mHashMap);
            }

            @Override
            public void onCommentNewClickListener(DynamicAdapter.DynamicViewHolder holder) {
                onCallBackViewHodler(holder);
                Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
                intent.putExtra("dynamic_id", "" + holder.entity.getDynamic_id());
                intent.putExtra("src", "发现动态");
                mPosition = holder.position + 1;
                clickPosition = holder.position;
                startActivityForResult(intent, 55);
            }

            @Override
            public void onCallBackViewHodler(DynamicAdapter.DynamicViewHolder viewHolder) {
                selectHodler = viewHolder;
            }

        };
    }


    @Override
    public void onDestroy() {

        // Must match the register in onCreateView, including the EventBus subscription made there.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * 轮询消息
     */

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("HasDiscoverMsg")) {

                String dynamicCount = intent.getStringExtra("dynamicCount");
                String dynamicUrl = intent.getStringExtra("dynamicUrl");

                // Both extras must be present, or length and equals throw; a count of "0" or an
                // empty URL means there is nothing new and hides the banner, else it is shown.
                if (dynamicUrl.length() > 0 && !dynamicCount.equals("0")) {
                    rlInfo.setVisibility(View.VISIBLE);

                    tv_count.setText(dynamicCount + getString(R.string.discover_new_info));
                    imageLoader.displayImage(dynamicUrl,
                            img_head, YetuApplication.optionsPerson);
                } else {
                    rlInfo.setVisibility(View.GONE);

                }

            } else if (intent.getAction().equals("Refresh")) {
                // The Refresh broadcast does the same reset as a pull refresh and requests the
                // newest page directly, without the pull animation.
                refresh = true;
                hasNext=true;
                loadIndex=1;
                getShareList("", "");
            }
        }

    };
}
