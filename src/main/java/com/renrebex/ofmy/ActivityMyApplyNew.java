/*
 * Shows the signed-in user's orders in a pull-to-refresh list that loads 10 at a time from the
 * server, with screens to cancel, delete, pay for or comment on an order. getEventOrderList sends
 * the request. Its listener appends each page to the static orderList, or replaces the list when
 * clear2refresh is set. It then marks new shared orders against a preferences cache, builds the
 * adapter on page 1 and advances page_index. MyApplyAdapter picks each row's controls from the
 * order's kind and status, and a one-second tick redraws the countdowns. The static flags hasNext,
 * loadingNextPage, clear2refresh and orderPosition pass state between the activity callbacks and
 * the adapter, and onCreate resets them.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapterinterface.OnMyApplyListAdapterClickListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityActivityDetail;
import com.renrebex.entity.EntityActivityOrder;
import com.renrebex.entity.EntityMyApplyOrderList;
import com.renrebex.entity.EntityOrder;
import com.renrebex.entity.ShareOrderEntity;
import com.renrebex.event.ActivityActWriteComment;
import com.renrebex.event.ActivityEventWriteComment;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.event.ActivityPayNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.entity.OpinionVisibility;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyApplyNew extends ModelActivity {

    private PullToRefreshListView lv_my_apply;
    /**
     * Static so the static handler and the static nested adapters can reach it. The first
     * successful page response replaces it with a new instance, and the timer tick and delete
     * handler call notifyDataSetChanged on it.
     */
    private static MyApplyAdapter adapter;
    /**
     * The footer row's content. The adapter makes it visible when it starts a next-page load, and
     * it is hidden when a page returns fewer than 10 rows or a request fails.
     */
    private static View footerView;
    private static ImageLoader loader;

    /**
     * The 1-based page the next request asks for. Refresh paths set it to 1, and each successful
     * response adds 1, so after the first page loads it holds 2.
     */
    private int page_index = 1;
    /**
     * The response handler and the adapter compare row counts with the literal 10 rather than this
     * field, so changing the page size means changing those checks as well.
     */
    private int page_size = 10;

    /**
     * The rows behind the list. Item clicks, dialogs and the delete handler all index it by
     * adapter position, so a position is only valid until the list is cleared or shortened.
     */
    private static ArrayList<EntityMyApplyOrderList> orderList;
    /**
     * Cache entries for shared orders, kept in preferences under "EntityMyApplyOrderList". It
     * stays null until findNew first runs, which happens on the first successful response, before
     * any row can be clicked.
     */
    private static ArrayList<ShareOrderEntity> arrayList;
    /**
     * Set in getView to the groups of the row bound most recently. ApplyGroupAdapter.getItem reads
     * it.
     */
    private static ArrayList<EntityMyApplyOrderList.groupEntity> groupList;


    private ViewGroup rlNetErrorContent;
    private YetuProgressBar preLoading;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    /**
     * When this is "fragmentOpinion", the screen uses the opinion title and requests list_type 2
     * instead of 1.
     */
    private String fromWhere;
    private ListView reallListView;

    private String src;
    private Context context;
    /**
     * The id of the order a confirmation dialog or popup acted on. cancelOrder and delOrder send
     * this value.
     */
    private String order_id;

    /**
     * Cleared when a page returns fewer than 10 rows, which stops the adapter from asking for more
     * pages. Each refresh path sets it back to true.
     */
    private static boolean hasNext = true;
    /**
     * Set by the adapter just before it requests the next page, and cleared by both response
     * callbacks. Repeated binds of the last row therefore send only one request at a time.
     */
    private static boolean loadingNextPage = false;
    /**
     * Ids of ended online orders that have already set off a list reload. It is cleared only in
     * onCreate, so each order reloads the list at most once per screen instance.
     */
    private static final HashSet<String> reloadedEndedOrders = new HashSet<String>();

    /**
     * The delete popup built by onTvDelClick. The cancel and delete callbacks dismiss it if it
     * exists.
     */
    private SelectPicPopupWindow cancel_indent = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply);
        initUI();
        // These fields are static and so outlive any one activity instance. They must be reset
        // before the first request, or a flag left over from an earlier screen would change how
        // that request is handled.
        clear2refresh = false;
        hasNext = true;
        orderPosition = 0;
        loadingNextPage = false;
        reloadedEndedOrders.clear();
        // The first page request goes out before EventBus registration and before the tick starts.
        // Its response comes back through downLoadFansList.
        getEventOrderList();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Seeds the clock the countdowns use, in milliseconds. From here on it advances only by
        // the 1000 ms added on each tick.
        currentTime = new Date(System.currentTimeMillis()).getTime();
        // Starts the repeating one-second redraw. handlerTimeCurrent posts the next tick itself
        // until onDestroy removes its messages.
        handlerTimeCurrent.sendEmptyMessageDelayed(0, 1000);
    }

    private void initUI() {
        // Saved so the adapter callbacks below can use it to build dialogs.
        context = this;
        loader = ImageLoader.getInstance();
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        preLoading = (YetuProgressBar) findViewById(R.id.progressBar1);
        View tvReloading = rlNetErrorContent.findViewById(R.id.tvReloading);
        // Retry from the network error view asks for page 1 again. clear2refresh is left as it is,
        // so any rows already in orderList are kept and the new page is appended to them.
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                preLoading.setVisibility(View.VISIBLE);
                page_index = 1;
                getEventOrderList();
            }
        });
        setFirstTitle(0, this.getResources().getString(R.string.back));
        // The right title button opens the order search screen.
        setRightSecondButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMyApplyNew.this, ActivityMyApplyListSearch.class);
                startActivity(intent);

            }
        }, R.drawable.select_location_team_more_selector, "");


        fromWhere = getIntent().getStringExtra("fromWhere");
        src = getIntent().getStringExtra("src");

        // Reports opening this screen to both analytics calls, with the "src" intent extra as the
        // source.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("来源", src);
        // 统计
        StatisticsTrackUtil.track(this, "我的-我的报名", hashMap);
        StatisticsTrackUtil.trackMob(this, "my_myOrder", hashMap);


        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        // The title and the empty-list text depend on whether the screen was opened from the
        // opinion entry point.
        if ("fragmentOpinion".equals(fromWhere)) {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_my_report_opinon));
            tvNothingNotice.setText(R.string.no_match_and_go_report_todo3);
        } else {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_my_report));
            tvNothingNotice.setText(R.string.no_match_and_go_report);
        }


        // New lists replace any left from an earlier instance of this screen, since the fields are
        // static.
        orderList = new ArrayList<EntityMyApplyOrderList>();
        groupList = new ArrayList<EntityMyApplyOrderList.groupEntity>();
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        rlNothingContent.setVisibility(View.GONE);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getResources().getString(R.string.no_match_and_go_report));

        lv_my_apply = (PullToRefreshListView) findViewById(R.id.lv_my_apply);
        reallListView = lv_my_apply.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        // Inflated with the list as parent only to get layout parameters, and not attached to it.
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);

        // The footer is added through a FrameLayout wrapper. Changing footerView's visibility then
        // affects only the inner view, while the wrapper stays a permanent footer row of the list.
        FrameLayout container = new FrameLayout(this);
        container.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reallListView.addFooterView(container);

        reallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count any header views, so they are subtracted to index
                // orderList. A tap on the footer row is ignored.
                int realPosition = position - reallListView.getHeaderViewsCount();
                if (realPosition >= orderList.size()) {
                    return;
                }
                EntityMyApplyOrderList orderInfo = orderList.get(realPosition);

                // Outings (event_level "9") open their own detail screen with request 2. Online
                // orders (online_flag "1") open a web page and expect no result. All other orders
                // open ActivityApplyDetailNew with request 1. onActivityResult reloads the list
                // when either request returns result code 2.
                if ("9".equals(orderInfo.getEvent_level())) {//出游
                    Intent intent = ActivityApplyDetailChuYou.createIntent(orderInfo.getOrder_id());
                    startActivityForResult(intent, 2);
                } else {
                    if ("1".equals(orderInfo.getOnline_flag())) {
                        Intent intent = new Intent(ActivityMyApplyNew.this, ActivityOnlineEventWeb.class);
                        intent.putExtra("url", orderInfo.getOrder_h5_url());
                        intent.putExtra("eventDetailUrl", orderInfo.getOnline_event_h5_url());
                        intent.putExtra("imageUrl", orderInfo.getImage_url());
                        intent.putExtra("eventTitle", orderInfo.getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityMyApplyNew.this, ActivityApplyDetailNew.class);
                        intent.putExtra("event_type", orderInfo.getOrder_li_type());
                        intent.putExtra("order_id", orderInfo.getOrder_id());
                        intent.putExtra("share_user_id",orderInfo.getUser_id());
                        startActivityForResult(intent, 1);
                        // Opening a shared order (order_type "1") clears its new-mark. isShow
                        // becomes "0" on the row and on the matching cache entry, then the whole
                        // cache is saved back to preferences so the green dot stays hidden on
                        // later loads.
                        if (orderInfo.getOrder_type().equals("1")) {
                            orderInfo.setIsShow("0");
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getShareOrderId().equals(orderInfo.getOrder_id())) {
                                    arrayList.get(i).setIsShow("0");
                                    Gson gson = new Gson();
                                    String json2 = gson.toJson(arrayList);
                                    PreferencesUtils.putString(ActivityMyApplyNew.this, "EntityMyApplyOrderList", json2);
                                    break;
                                }

                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // The analytics type is "出游" for outings. Otherwise order_li_type "1" is reported
                // as bike and every other value as "铁三".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("src", "我的报名");
                if ("9".equals(orderInfo.getEvent_level())) {
                    map.put("type", "出游");
                } else {
                    if (orderInfo.getOrder_li_type().equals("1")) {
                        map.put("type", "自行车");
                    } else {
                        map.put("type", "铁三");
                    }
                }
                map.put("status", orderInfo.getOrder_status_text());
                MobclickAgent.onEvent(ActivityMyApplyNew.this, "my_myOrder_detail", map);
            }
        });

        lv_my_apply.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                String label = DateUtils.formatDateTime(ActivityMyApplyNew.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示上次刷新的时间
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_refresh_time) + label);
                page_index = 1;
                // 设置清除数据标志 clear2refresh
                clear2refresh = true;
                hasNext = true;
                // 下拉刷新
                YetuLog.d("cc=", clear2refresh);
                getEventOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                String label = DateUtils.formatDateTime(ActivityMyApplyNew.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示上次加载更多的时间
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_load_time) + label);

                // listview调用加载更多
                getEventOrderList();

            }
        });
    }

    /**
     * Milliseconds, compared with event begin and end times that getView converts from seconds. It
     * advances by counting ticks rather than by reading the system clock again.
     */
    private static long currentTime; // 当前时间

    /**
     * 取消订单
     */
    protected void cancelOrder() {
        // Sends the order_id stored by the cancel dialog. The result goes to Cancelorderlistener,
        // which hides the spinner the dialog showed.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", order_id);

        YetuClient client = new YetuClient();
        client.cancelEventOrder(Cancelorderlistener, map);
    }

    /**
     * When a cancel succeeds, the list reloads from page 1 and replaces its rows, because the
     * order's status and buttons change. When it fails, the spinner and any popup are closed and a
     * tip is shown.
     */
    BasicHttpListener Cancelorderlistener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject json) {
            preLoading.setVisibility(View.GONE);
            YetuUtils.showCustomTip(R.string.order_has_cancel);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            page_index = 1;
            clear2refresh = true;
            hasNext = true;
            getEventOrderList();
        }

        @Override
        public void onFailure(int responseCode, String msg) {
            preLoading.setVisibility(View.GONE);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            YetuUtils.showCustomTip(R.string.order_cance_fail);
        }

        @Override
        public void onHttpSuccess(String message) {
        }

    };

    /**
     * The index of the row a delete acts on. Callers store it before sending the request, and the
     * handler removes that index from orderList when the request succeeds.
     */
    private static int orderPosition;

    /**
     * 删除订单
     */
    protected void delOrder() {
        // Sends the order_id that the delete dialog or popup stored. delorderlistener handles the
        // result.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", order_id);

        YetuClient client = new YetuClient();
        client.delEventOrder(delorderlistener, map);
    }

    /**
     * When a delete succeeds, the row is removed locally through handler message 1, not by
     * reloading, so page_index and the other loaded pages are kept.
     */
    BasicHttpListener delorderlistener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject json) {
            YetuUtils.showCustomTip(R.string.order_has_delete);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onFailure(int responseCode, String msg) {
            preLoading.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getString(R.string.order_delete_fail));
        }

    };

    /**
     * Message 1 removes orderList[orderPosition] and redraws. Both the order delete and the
     * shared-order delete post it after storing orderPosition. Any other message code is ignored.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                orderList.remove(orderPosition);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Each tick adds 1000 ms to currentTime and redraws every visible row, which recomputes the
     * countdowns, then posts the next tick. While adapter is still null, only the time advances.
     */
    private Handler handlerTimeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentTime += 1000;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            handlerTimeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * When true, the next successful response clears orderList before adding the new page. Both
     * response callbacks reset it to false.
     */
    protected static boolean clear2refresh = false;

    /**
     * 获得我的报名列表
     */
    public void getEventOrderList() {

        // Sends page_index and page_size as strings. list_type is "2" for the opinion entry point
        // and "1" otherwise.
        HashMap map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("page_index", page_index + "");
        map.put("page_size", page_size + "");
        if ("fragmentOpinion".equals(fromWhere)) {
            map.put("list_type", "2");
        } else {
            map.put("list_type", "1");
        }
        YetuClient client = new YetuClient();
        client.getOrderList(downLoadFansList, map);
    }

    BasicHttpListener downLoadFansList = new BasicHttpListener() {

        JSONObject jsonObject;
        private JSONArray jsonArray;


        @Override
        public void onSuccess(final JSONObject json) {
            // Ends the pull animation and clears loadingNextPage before parsing. A next page can
            // then be requested again as soon as the rows are bound.
            lv_my_apply.onRefreshComplete();
            loadingNextPage = false;
            jsonArray = null;

            try {
                jsonObject = json.getJSONObject("data");
                jsonArray = jsonObject.getJSONArray("list");
                // jsonArray is assigned before "shareTotal" is read, so a missing or non-string
                // shareTotal is caught here without losing the page. A nonzero count shows the
                // shared-orders dialog.
                if (!TextUtils.isEmpty(jsonObject.getString("shareTotal"))&&!jsonObject.getString("shareTotal").equals("0")) {
                    showShareDialog(jsonObject.getString("shareTotal"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // If "data" or "list" is missing, jsonArray is null (it is cleared above, so an
            // earlier page is not added again) and the failure path runs.
            ArrayList<EntityMyApplyOrderList> fanslist = gson.fromJson(jsonArray.toString(),
                    new TypeToken<ArrayList<EntityMyApplyOrderList>>() {
                    }.getType());

            // 如果是刷新页面，则清空订单列表
            if (clear2refresh) {
                orderList.clear();
            }
            clear2refresh = false;

            // Fewer than 10 rows means this is the last page. For example, 23 orders arrive as
            // pages of 10, 10 and 3, and the third page hides the footer and clears hasNext.
            int count = fanslist.size();
            YetuLog.d("count", count + "dd");
            if (count < 10) {
                footerView.setVisibility(View.GONE);
                hasNext = false;
            }

            // An empty first page shows the empty-state view.
            if (page_index == 1) {
                if (count == 0) {
                    rlNothingContent.setVisibility(View.VISIBLE);
                    rlNothingContent.setEnabled(false);
                }
            }

            if (page_index > 1) {
                if (count != 10) {
                    footerView.setVisibility(View.GONE);
                }
            }
            // findNew runs before the rows are added, so the new-share flags and isShow values are
            // set before the adapter binds these rows.
            findNew(fanslist);
            orderList.addAll(fanslist);
            YetuLog.d("fanslist.size", orderList.size() + "dd");
            // 加载第一页时创建适配器
            if (page_index == 1) {
                // Every response for page 1, including those after a refresh, builds a new adapter
                // and sets it on the list. Its callbacks below reach back into this activity.
                adapter = new MyApplyAdapter(new OnMyApplyListAdapterClickListener() {

                    @Override
                    public void onTvShareDetele(final int position) {
                        YetuDialog.showBasicDialog(context,
                                "",
                                getString(R.string.str_sure_delete_order),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        final Map<Object, Object> map = new HashMap<Object, Object>();
                                        map.put("order_id", orderList.get(position).getOrder_id());
                                        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                        map.put("share_user_id", orderList.get(position).getUser_id());
                                        orderPosition = position;
                                        YetuClient client = new YetuClient();
                                        client.wildtoCancleShareOrder( new BasicHttpListener() {
                                            @Override
                                            public void onSuccess(JSONObject jObject) {
                                                YetuUtils.showCustomTip(R.string.order_has_delete);
                                                handler.sendEmptyMessage(1);

                                            }
                                            @Override
                                            public void onFailure(int statusCode, String desc) {
                                                super.onFailure(statusCode, desc);
                                            }
                                        }
                                                , map);

                                    }
                                },
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        //cancel
                                    }
                                });
                    }

                    @Override
                    public void onGetApplyList() {
                        // 开始请求
                        getEventOrderList();
                    }

                    @Override
                    public void onInit() {
                        page_index = 1;
                    }

                    @Override
                    public void onTvCommentClick(EntityMyApplyOrderList tempOne) {
                        Intent intent;
                        if (tempOne.getOrder_li_type().equals("0")) {
                            intent = new Intent(ActivityMyApplyNew.this,
                                    ActivityActWriteComment.class);
                            intent.putExtra("id", tempOne.getRiding_id());

                            intent.putExtra("zgsrc", "我的报名");
                        } else {
                            intent = new Intent(ActivityMyApplyNew.this,
                                    ActivityEventWriteComment.class);
                            intent.putExtra("id", tempOne.getEvent_id());

                            intent.putExtra("zgsrc", "我的报名");

                        }
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onTvDelTwoClick(final int position) {//删除订单
                        MobclickAgent.onEvent(context, "my_myOrder_delete");

                        YetuDialog.showBasicDialog(context,
                                "",
                                getString(R.string.str_sure_delete_order),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        order_id = orderList.get(position).getOrder_id();
                                        orderPosition = position;
                                        delOrder();

                                    }
                                },
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                });
                    }

                    @Override
                    public void onTvPayClick(int position) {
                        if ("9".equals(orderList.get(position).getEvent_level())) {
                            final EntityMyApplyOrderList entityActivityOrder = orderList.get(position);
                            //出游
                            Intent intent = new Intent(context,
                                    ActivityPayNew.class);
                            intent.putExtra("fromWhere", "activityDetail");
                            EntityOrder order = new EntityOrder();
                            order.setEvent_name(entityActivityOrder.getName());
                            order.setFinal_cost(entityActivityOrder.getCost());
                            order.setIt_b_pay(entityActivityOrder.getIt_b_pay());
                            order.setOrder_id(entityActivityOrder.getOrder_id());
                            intent.putExtra("order_detail", order);
                            EntityActivityDetail entityActivityDetail = new EntityActivityDetail();
                            entityActivityDetail.setName(entityActivityOrder.getName());
                            // The begin and end times are turned into strings by concatenating
                            // them with "".
                            entityActivityDetail.setBegin_time(entityActivityOrder.getBegin_time() + "");
                            entityActivityDetail.setEnd_time(entityActivityOrder.getEnd_time() + "");
                            entityActivityDetail.setSort(entityActivityOrder.getSort());
                            entityActivityDetail.setImage(entityActivityOrder.getImage_url());
                            entityActivityDetail.setDate_type(entityActivityOrder.getDate_type());
                            intent.putExtra("activity_deail", entityActivityDetail);
                            getActivityOrder(entityActivityOrder.getOrder_id(), intent);
                        } else {
                            Intent intent = new Intent(ActivityMyApplyNew.this,
                                    ActivityPayNew.class);
                            intent.putExtra("order_id", orderList.get(
                                    position).getOrder_id());
                            intent.putExtra("fromWhere", "orderlist");
                            // 铁三和自行车
                            intent.putExtra("event_type", orderList.get(
                                    position).getOrder_li_type());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onTvCancelClick(final int position) { //取消订单
                        MobclickAgent.onEvent(context, "my_myOrder_cancel");
                        YetuDialog.showBasicDialog(context,
                                "",
                                getString(R.string.str_sure_cancel_order),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        order_id = orderList.get(position).getOrder_id();
                                        preLoading.setVisibility(View.VISIBLE);
                                        orderPosition = position;
                                        cancelOrder();

                                    }
                                },
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                });
                    }

                    @Override
                    public void onTvDelClick(final int position) {
                        MobclickAgent.onEvent(context, "my_myOrder_delete");

                        cancel_indent = new SelectPicPopupWindow();
                        cancel_indent.setFocusable(true);// 设置PopupWindow可获得焦点
                        cancel_indent.selectApplyCancel(ActivityMyApplyNew.this,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.apply_cancel_no:
                                                cancel_indent.dismiss();
                                                break;
                                            case R.id.apply_cancel_yes:
                                                order_id = orderList.get(
                                                        position).getOrder_id();
                                                orderPosition = position;
                                                delOrder();

                                                break;

                                            default:
                                                break;
                                        }

                                    }
                                }, ActivityMyApplyNew.this.getString(R.string.delete));
                        // Shows the popup centred over the window's content view.
                        cancel_indent.showAtLocation((View) ActivityMyApplyNew.this.getWindow()
                                .findViewById(android.R.id.content),
                                Gravity.CENTER, 0, 0);
                    }

                });
                // The adapter is set only on page 1. Later pages only call notifyDataSetChanged on
                // the same adapter.
                reallListView.setAdapter(adapter);

            }


            preLoading.setVisibility(View.GONE);

            adapter.notifyDataSetChanged();
            // Advances only after a successful response. onFailure leaves page_index as it is, so
            // a retry asks for the same page.
            page_index += 1;
        }

        @Override
        public void onFailure(int responseCode, String msg) {
            footerView.setVisibility(View.GONE);
            preLoading.setVisibility(View.GONE);
            clear2refresh = false;
            loadingNextPage = false;
            if (page_index == 1) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }

        }

    };

    /**
     * Static adapter that reads the activity's static orderList and timing state. Each row tap is
     * passed to the single listener, which holds the activity logic.
     */
    public static class MyApplyAdapter extends BaseAdapter {

        private OnMyApplyListAdapterClickListener tvCancelClickListener;
        /**
         * Reassigned on every getView call, so it holds the views of the row being bound at that
         * moment.
         */
        ViewHolder holder;
        /**
         * The begin and end of the row being bound, in milliseconds. They are assigned only when
         * that row has both time strings, otherwise they keep the values from the previous row
         * bound.
         */
        private long endTime;
        private long beginTime;
        /**
         * Formatters for outing time ranges, built in the default locale and time zone.
         */
        SimpleDateFormat chuyouTimeFormat = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm");
        SimpleDateFormat chuyouTimeHS = new SimpleDateFormat("HH:mm");
        SimpleDateFormat chuyouTimeMHS = new SimpleDateFormat("MM.dd HH:mm");

        public MyApplyAdapter(
                OnMyApplyListAdapterClickListener tvCancelClickListener) {
            this.tvCancelClickListener = tvCancelClickListener;

        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = null;

            // A new row is inflated and its views are cached in a ViewHolder stored as the tag. A
            // recycled row gets its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_my_apply_new, null);
                holder.tv_empty = (TextView) view.findViewById(R.id.tv_empty);
                holder.tv_event_name = (TextView) view
                        .findViewById(R.id.tv_event_name);
                holder.lv_event_group = (InnerListView) view
                        .findViewById(R.id.lv_event_group);
                holder.tv_apply_state = (TextView) view
                        .findViewById(R.id.tv_apply_state);
                holder.iv_event_icon = (ImageView) view
                        .findViewById(R.id.iv_event_icon);
                holder.tv_event_type = (TextView) view
                        .findViewById(R.id.tv_event_type);
                holder.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                holder.tv_pay = (TextView) view.findViewById(R.id.tv_pay);
                holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                holder.tv_share_delete = (TextView) view.findViewById(R.id.tv_share_delete);
                holder.rl_share_delete = (RelativeLayout) view.findViewById(R.id.rl_share_delete);
                holder.iv_green_circle = (ImageView) view.findViewById(R.id.iv_green_circle);

                //删除订单
                holder.rl_delete = (RelativeLayout) view
                        .findViewById(R.id.rl_delete);
                //留意见
                holder.rlComment = (RelativeLayout) view
                        .findViewById(R.id.rlComment);
                holder.tv_delete2 = (TextView) view
                        .findViewById(R.id.tv_delete2);

                holder.tv_delete3 = (TextView) view
                        .findViewById(R.id.tv_delete3);
                //留意见
                holder.tvComment = view
                        .findViewById(R.id.tv_comment);
                //取消/付款按钮
                holder.rl_buttons = (RelativeLayout) view
                        .findViewById(R.id.rl_buttons);
                holder.rl_apply_detail = (RelativeLayout) view
                        .findViewById(R.id.rl_apply_detail);
                holder.tv_total_apply = (TextView) view
                        .findViewById(R.id.tv_total_apply);
                holder.tv_total_money = (TextView) view
                        .findViewById(R.id.tv_total_money);

                holder.label_total_money = (TextView) view
                        .findViewById(R.id.label_total_money);

                holder.tvCountDown = (TextView) view.findViewById(R.id.tvCountDown);
                holder.tvCountDownNum = (TextView) view.findViewById(R.id.tvCountDownNum);


                // The inner group list is disabled and cannot take focus, so it does not take taps
                // or focus away from the outer list row and its item click.
                holder.lv_event_group.setItemsCanFocus(false);
                holder.lv_event_group.setFocusableInTouchMode(false);
                holder.lv_event_group.setFocusable(false);
                holder.lv_event_group.setClickable(false);
                holder.lv_event_group.setEnabled(false);

                view.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

                view = convertView;

            }
            // The top spacer is 15 dp on the first row and 10 dp on every other row.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_empty.getLayoutParams();
            if (position == 0) {
                params.height = UIHelper.dip2px(parent.getContext(), 15);
            } else {
                params.height = UIHelper.dip2px(parent.getContext(), 10);
            }
            holder.tv_empty.setLayoutParams(params);

            final EntityMyApplyOrderList tempOne = orderList.get(position);

            //是否显示留意见
            if (tempOne.getOnline_flag().equals("1")) {
                holder.tvComment.setVisibility(View.GONE);
            } else {
                holder.tvComment.setVisibility(View.VISIBLE);
            }

            // Points the shared groupList at this row's groups, which ApplyGroupAdapter.getItem
            // reads.
            groupList = tempOne.getGroups();

            // 活动类别：铁三，自行车
            if ("0".equals(tempOne.getOrder_li_type())) {
                holder.tv_event_type
                        .setText(R.string.chuyou);
            } else if ("1".equals(tempOne.getOrder_li_type())) {
                if ("9".equals(tempOne.getEvent_level())) {//出游
                    holder.tv_event_type
                            .setText(R.string.chuyou);
                } else {
                    holder.tv_event_type
                            .setText(R.string.str_bike);
                }
            } else if ("2".equals(tempOne.getOrder_li_type())) {
                holder.tv_event_type.setText(R.string.str_tiesan);
            } else if ("3".equals(tempOne.getOrder_li_type())) {
                holder.tv_event_type.setText(R.string.str_run);
            }

            // A cost of "0" shows the free text and hides the money label. Any other value is
            // parsed as a double and rounded to 2 places by Tools.roundStringDecimal. A null cost
            // leaves both views as the recycled row had them.
            String totalMoney2 = tempOne.getCost();
            if (totalMoney2 != null) {
                if (totalMoney2.equals("0")) {
                    holder.tv_total_money.setText(parent.getContext().getString(
                            R.string.str_activity_ofmy_motify_event_detail_pay_free));

                    holder.label_total_money.setVisibility(View.GONE);
                } else {
                    double totalMoney = Double.valueOf(tempOne.getCost())
                            .doubleValue();

                    holder.tv_total_money
                            .setText(com.renrebex.widge.Tools.roundStringDecimal(
                                    totalMoney, 2));
                    holder.label_total_money.setVisibility(View.VISIBLE);
                }

            }

            // 图片
            String url = tempOne.getImage_url();
            loader.displayImage(url, holder.iv_event_icon,
                    YetuApplication.optionsVideo, new ImageLoaderCenterListener());
            // 提交总人数
            holder.tv_total_apply.setText(parent.getContext().getString(R.string.total_) + tempOne.getEntrant_num()
                    + parent.getContext().getString(R.string.str_activity_my_apply_apply_people_num));
            // 活动名
            holder.tv_event_name.setText(tempOne.getName());

            int deletable = tempOne.getDeletable();
            // deletable 0 为不可以删除 1 是可以删除订单

            // 提交状态
            holder.tv_apply_state.setText(tempOne
                    .getOrder_status_text());

            // The times arrive as strings of seconds and are multiplied by 1000 to get
            // milliseconds. For example, "3600" becomes 3,600,000.
            if (!TextUtils.isEmpty(tempOne.getEvent_begin_time()) && !TextUtils.isEmpty(tempOne.getEvent_end_time())) {
                beginTime = new Date(Long.parseLong(tempOne.getEvent_begin_time()) * 1000).getTime();
                endTime = new Date(Long.parseLong(tempOne.getEvent_end_time()) * 1000).getTime();
            }

            /*时间逻辑
            活动结束了刷新一下
             */
            if ("9".equals(tempOne.getEvent_level())) {//出游删除订单
                if (tempOne.getRiding_order_status().equals("0")) {//报名状态 0是报名中  1是已取消
                    holder.rl_buttons.setVisibility(View.VISIBLE);//未付款状态
                    holder.rl_delete.setVisibility(View.GONE);//删除状态
                } else if (tempOne.getRiding_order_status().equals("1")) {
                    holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了
                    holder.rl_delete.setVisibility(View.GONE);//删除状态
                } else if (tempOne.getRiding_order_status().equals("2")) {//付款后会有删除状态
                    if (deletable == 1) {
                        holder.rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.rl_delete.setVisibility(View.GONE);
                    }
                    holder.rl_buttons.setVisibility(View.GONE);//未付款状态
                }
            } else {
                // Online orders get "-" plus the online text added to their type label and never
                // show cancel, pay or comment. Status 1 or 2 shows a countdown, and status 3 or 4
                // shows delete.
                if ("1".equals(tempOne.getOnline_flag())) {
                    //is_online 1
                    holder.tv_event_type.setText(holder.tv_event_type.getText() + "-" + parent.getContext().getString(R.string.online));//   在线赛

                    holder.rl_buttons.setVisibility(View.GONE);
                    holder.rlComment.setVisibility(View.GONE);


                    if (tempOne.getOrder_status() == 1 || tempOne.getOrder_status() == 2) {
                        holder.rl_delete.setVisibility(View.GONE);//删除状态

                        // A zero begin or end time skips the countdown. Before the start, the row
                        // counts down to the start. Between start and end, the status reads in
                        // progress and the row counts down to the end. After the end, the
                        // countdown is hidden and delete is shown.
                        if (beginTime != 0 && endTime != 0) {
                            if (currentTime < beginTime) {
                                holder.tvCountDown.setText(parent.getContext().getString(R.string.str_event_begin_time2));
                                holder.tvCountDown.setVisibility(View.VISIBLE);
                                holder.tvCountDownNum.setVisibility(View.VISIBLE);
                                updateTextView(beginTime - currentTime, holder);
                            } else if (currentTime >= beginTime && currentTime < endTime) {
                                holder.tv_apply_state.setText(parent.getContext().getString(R.string.str_event_in_progress));
                                holder.tvCountDown.setText(parent.getContext().getString(R.string.str_event_end_time2));
                                holder.tvCountDown.setVisibility(View.VISIBLE);
                                holder.tvCountDownNum.setVisibility(View.VISIBLE);
                                updateTextView(endTime - currentTime, holder);
                            } else if (currentTime >= endTime) {
                                holder.tvCountDown.setVisibility(View.GONE);
                                holder.tvCountDownNum.setVisibility(View.GONE);

                                holder.rl_delete.setVisibility(View.VISIBLE);
                                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (tvCancelClickListener != null) {
                                            tvCancelClickListener
                                                    .onTvDelTwoClick(position);
                                        }
                                    }
                                });
                                // Once an online event has ended, this row asks for the list again
                                // from page 1 with clearing on. The request is sent from inside
                                // getView, only the first time each order is bound in that
                                // state.
                                if (reloadedEndedOrders.add(tempOne.getOrder_id())) {
                                    clear2refresh = true;
                                    if (tvCancelClickListener != null) {
                                        tvCancelClickListener.onInit();
                                        tvCancelClickListener.onGetApplyList();
                                    }
                                }
                            }
                        }
                    } else if (tempOne.getOrder_status() == 3 || tempOne.getOrder_status() == 4) {
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                        holder.rl_delete.setVisibility(View.VISIBLE);
                        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tvCancelClickListener != null) {
                                    tvCancelClickListener
                                            .onTvDelTwoClick(position);
                                }
                            }
                        });
                    }
                } else {
                    // Offline orders are driven by order_status. 0 shows the cancel and pay
                    // buttons, 2 shows a countdown, and 5, 7 and 8 show delete when deletable is
                    // 1. All other handled statuses show no action row.
                    holder.tv_event_type.setText(holder.tv_event_type.getText());//非在线赛
                    // 未付款
                    if (tempOne.getOrder_status() == 0) {//0 未付款

                        holder.rl_buttons.setVisibility(View.VISIBLE);
                        holder.rl_delete.setVisibility(View.GONE);//删除状态
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    } else if (tempOne.getOrder_status() == 1) {
                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了
                        holder.rl_delete.setVisibility(View.GONE);//删除状态
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    } else if (tempOne.getOrder_status() == 2) {

                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了

                        // Same countdown as for online orders but without the status text or
                        // delete. Once the end has passed, the countdown views are simply hidden.
                        if (beginTime != 0 && endTime != 0) {
                            if (currentTime < beginTime) {
                                holder.tvCountDown.setText(parent.getContext().getString(R.string.str_event_begin_time2));
                                holder.tvCountDown.setVisibility(View.VISIBLE);
                                holder.tvCountDownNum.setVisibility(View.VISIBLE);


                                updateTextView(beginTime - currentTime, holder);
                            } else if (currentTime >= beginTime && currentTime < endTime) {
                                holder.tvCountDown.setText(parent.getContext().getString(R.string.str_event_end_time2));
                                holder.tvCountDown.setVisibility(View.VISIBLE);
                                holder.tvCountDownNum.setVisibility(View.VISIBLE);


                                updateTextView(endTime - currentTime, holder);
                            } else if (currentTime >= endTime) {
                                holder.tvCountDown.setVisibility(View.GONE);
                                holder.tvCountDownNum.setVisibility(View.GONE);

                            }
                        }
                    } else if (tempOne.getOrder_status() == 3) {//订单完成

                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了
                        holder.rl_delete.setVisibility(View.GONE);//删除状态
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    } else if (tempOne.getOrder_status() == 4) {//订单已关闭
                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了
                        holder.rl_delete.setVisibility(View.GONE);//删除状态
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    } else if (tempOne.getOrder_status() == 5) {//已退款
                        if (deletable == 1) {
                            holder.rl_delete.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl_delete.setVisibility(View.GONE);
                        }
                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    } else if (tempOne.getOrder_status() == 6) {
                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了
                        holder.rl_delete.setVisibility(View.GONE);//删除状态
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    } else if (tempOne.getOrder_status() == 7) {

                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了

                        if (deletable == 1) {
                            holder.rl_delete.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl_delete.setVisibility(View.GONE);
                        }

                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    } else if (tempOne.getOrder_status() == 8) {

                        holder.rl_buttons.setVisibility(View.GONE);//按钮都没有了
                        if (deletable == 1) {
                            holder.rl_delete.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl_delete.setVisibility(View.GONE);
                        }
                        holder.tvCountDown.setVisibility(View.GONE);
                        holder.tvCountDownNum.setVisibility(View.GONE);
                    }
                }
            }


            // A recycled row reuses its inner adapter, and only the data array is replaced below.
            ApplyGroupAdapter applyAdapter;
            if (holder.lv_event_group.getAdapter() == null) {
                applyAdapter = new ApplyGroupAdapter();
            } else {
                applyAdapter = (ApplyGroupAdapter) holder.lv_event_group
                        .getAdapter();
            }

            String[] data = null;
            // Outing rows show two lines, the time range and the rally address. date_type "1" ends
            // the range with HH:mm only, any other value with MM.dd HH:mm. Multiplying by 1000L
            // makes the product a long.
            if ("0".equals(tempOne.getOrder_li_type())) {//出游
                data = new String[2];
                if (tempOne.getDate_type().equals("1")) {
                    data[0] = parent.getContext().getString(R.string.str_activity_time_2)
                            + chuyouTimeFormat.format(tempOne.getBegin_time() * 1000L)
                            + "-" + chuyouTimeHS.format(tempOne.getEnd_time() * 1000L);
                } else {
                    data[0] = parent.getContext().getString(R.string.str_activity_time_2)
                            + chuyouTimeFormat.format(tempOne.getBegin_time() * 1000L)
                            + "-" + chuyouTimeMHS.format(tempOne.getEnd_time() * 1000L);
                }
                data[1] = parent.getContext().getString(R.string.rally_address_) + tempOne.getAddress();
            } else {
                // The array holds at least two slots. For example, 3 groups give [first, "...",
                // null] and 1 group gives [first, null], while 2 groups fill both slots. Every
                // slot becomes one line, so a null slot shows as an empty line.
                if (tempOne.getGroups() != null && tempOne.getGroups().size() > 0) {
                    int size = tempOne.getGroups().size();
                    data = new String[size > 2 ? size : 2];
                    EntityMyApplyOrderList.groupEntity groupEntityTitle = tempOne.getGroups()
                            .get(0);
                    data[0] = groupEntityTitle.getName() + " x" + parent.getContext().getString(R.string.count_of_people, groupEntityTitle
                            .getEntrant_num());
                    if (size > 2) {
                        data[1] = "...";
                    } else if (size == 2) {
                        EntityMyApplyOrderList.groupEntity groupEntityContent = tempOne.getGroups()
                                .get(1);
                        data[1] = groupEntityContent.getName() + " x" + parent.getContext().getString(R.string.count_of_people, groupEntityContent
                                .getEntrant_num());
                    }
                } else {
                    // Rows without groups get an empty array, so the inner list shows nothing.
                    data = new String[0];
                }
            }
            applyAdapter.data = data;

            // Setting the adapter again makes the inner list read the new data array.
            holder.lv_event_group.setAdapter(applyAdapter);

            // These listeners are set again on every bind because a recycled row now stands for a
            // different position.
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvCancelClick(position);
                    }
                }
            });
            holder.tv_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvPayClick(position);
                    }
                }
            });
            // The normal delete button opens the popup. Branches further down that show delete set
            // this listener again to the confirm-dialog delete.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvDelClick(position);
                    }
                }
            });


            // When deletable is not 0, the delete control goes inside the buttons area if that
            // area is visible, and otherwise the separate delete row is shown. When deletable is
            // 0, only tv_delete3 is hidden, and only while the buttons are visible.
            if (orderList.get(position).getDeletable() != 0) {
                if (holder.rl_buttons.getVisibility() == View.VISIBLE) {
                    holder.tv_delete3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener
                                        .onTvDelTwoClick(position);
                            }
                        }
                    });
                    holder.tv_delete3.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_delete.setVisibility(View.VISIBLE);
                    holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener
                                        .onTvDelTwoClick(position);
                            }
                        }
                    });
                }
            } else {
                if (holder.rl_buttons.getVisibility() == View.VISIBLE)
                    holder.tv_delete3.setVisibility(View.GONE);
            }

            //留意见
            if (TextUtils.equals(tempOne.getOpinion_flag(), "1")) {
                holder.rl_delete.setVisibility(View.GONE);
                holder.rlComment.setVisibility(View.VISIBLE);
                holder.rl_buttons.setVisibility(View.GONE);
                holder.tvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener
                                    .onTvCommentClick(tempOne);
                        }
                    }
                });
                holder.tv_delete2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener
                                    .onTvDelTwoClick(position);
                        }
                    }
                });
            } else {//留意见
                holder.rlComment.setVisibility(View.GONE);
            }
            // Binding the last row starts loading the next page, but only while hasNext is set, no
            // such load is pending and at least one full page of 10 is shown. This works as endless
            // scrolling alongside the pull-up listener.
            if (hasNext && !loadingNextPage && position == orderList.size() - 1) {
                if (orderList.size() >= 10) {
                    footerView.setVisibility(View.VISIBLE);
                    if (tvCancelClickListener != null) {
                        // Set before the request, so binding the last row again while the request
                        // is pending does not send a second one.
                        loadingNextPage = true;
                        // 开始请求
                        tvCancelClickListener.onGetApplyList();
                    }
                }
            }
            // Shared orders (order_type "1") override every earlier choice. Only the shared-order
            // delete row shows, and the green dot shows while isShow is "1", as set by findNew or
            // by the item click.
            if (tempOne.getOrder_type().equals("1")) {
                if (tempOne.getIsShow().equals("1")) {
                    holder.iv_green_circle.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_green_circle.setVisibility(View.GONE);
                }
                holder.rl_share_delete.setVisibility(View.VISIBLE);
                holder.rl_delete.setVisibility(View.GONE);
                holder.rlComment.setVisibility(View.GONE);
                holder.rl_buttons.setVisibility(View.GONE);
                holder.tv_share_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener
                                    .onTvShareDetele(position);
                        }
                    }
                });


            } else {
                holder.rl_share_delete.setVisibility(View.GONE);
            }
            return view;
        }

    }

    /**
     * Cached child views of one order row, stored as the row's tag.
     */
    private static class ViewHolder {
        TextView tv_event_name;
        TextView tv_apply_state;
        TextView tv_event_type;
        TextView tv_total_money;
        TextView tv_total_apply;
        InnerListView lv_event_group;
        TextView tv_cancel;
        TextView tv_pay;
        TextView tv_delete;
        TextView tv_empty;
        ImageView iv_event_icon;
        RelativeLayout rl_delete;
        RelativeLayout rl_buttons;
        RelativeLayout rl_apply_detail;
        TextView label_total_money;
        RelativeLayout rlComment;
        TextView tv_delete2;
        TextView tv_delete3;
        View tvComment;
        TextView tvCountDown;
        TextView tvCountDownNum;
        TextView tv_share_delete;
        RelativeLayout rl_share_delete;
        ImageView iv_green_circle;


    }

    /**
     * Shows one line of text per element of data. getItem returns from the shared groupList rather
     * than from data.
     */
    private static class ApplyGroupAdapter extends BaseAdapter {
        String[] data;

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles a view when one is given. The root of item_apply_group is cast to TextView,
            // so that layout's root has to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_group, null);
            }
            ((TextView) convertView).setText(data[position]);
            return convertView;
        }
    }

    /**
     * The most recent order detail fetched for paying an outing.
     */
    EntityActivityOrder order;

    /**
     * Fetches the full order, parses its "data" object into EntityActivityOrder, adds it to the
     * prepared pay intent as "activity_order" and starts the pay screen. On failure a tip is shown
     * and no screen opens.
     */
    private void getActivityOrder(String order_id, final Intent intent) {
        HashMap map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", order_id + "");

        YetuClient client = new YetuClient();
        client.getOrderDetail(new BasicHttpListener() {
            JSONObject jsonObject;

            @Override
            public void onSuccess(JSONObject result) {
                YetuLog.d("result==============!!", result.toString());
                try {
                    jsonObject = result.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                order = gson.fromJson(jsonObject.toString(), EntityActivityOrder.class);
                intent.putExtra("activity_order", order);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                YetuUtils.showTip("net error");
            }
        }, map);
    }

    /**
     * Results from either detail screen (requests 1 and 2) with result code 2 reload the list from
     * page 1 and replace its rows. Other codes, including the comment request 3, change nothing
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 2) {
                preLoading.setVisibility(View.VISIBLE);
                page_index = 1;
                clear2refresh = true;
                hasNext = true;
                getEventOrderList();
            }
        } else if (requestCode == 2) {
            if (resultCode == 2) {
                preLoading.setVisibility(View.VISIBLE);
                page_index = 1;
                clear2refresh = true;
                hasNext = true;
                getEventOrderList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removing all queued messages stops the one-second tick and any pending row removal. The
     * static handler outlives this instance, so messages must not stay in its queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        handlerTimeCurrent.removeCallbacksAndMessages(null);
    }


    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGONE_opinionButton(OpinionVisibility opinionVisibility) {
        for (int i = 0; i < orderList.size(); i++) {
            EntityMyApplyOrderList myOrder = orderList.get(i);
            if (opinionVisibility.id.equals(myOrder.getRiding_id())
                    || opinionVisibility.id.equals(myOrder.getEvent_id())
                    ) {
                myOrder.setOpinion_flag("0");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows only the largest whole unit, truncating the rest. For 90,061,000 ms: 90061 s, 1501 min
     * and 25 h, and 25/24 = 1, so the text is " 1 天". For 90,000 ms: 90 s and 1 min, so " 1 分钟". A
     * zero or negative value leaves the old text.
     */
    public static void updateTextView(long others, ViewHolder holder) {
        if (others <= 0) {
            return;
        }
        String time;
        long second = others / 1000, serv, min;
        min = second / 60;
        serv = min / 60;
        if (serv / 24 >= 1) {
            time = " " + (serv / 24) + " 天";
        } else if (serv >= 1) {
            time = " " + serv + " 小时";
        } else if (min >= 1) {
            time = " " + min + " 分钟";
        } else {
            time = " " + second + " 秒";
        }
        SpannableString ss1 = new SpannableString(time);
        // Colours the text from index 0 up to the last space, which covers the leading space and
        // the number but not the unit.
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#31c06c")), 0, time.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvCountDownNum.setText(ss1);
    }

    //查找新的分享订单 order_id
    private void findNew(ArrayList<EntityMyApplyOrderList> fanslist) {
        // Decides which shared orders are new by comparing them with the cached list of
        // shared-order ids.
        String jsons = PreferencesUtils.getString(this, "EntityMyApplyOrderList");
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // With no cache stored yet, every shared row in this page is added to the cache and marked
        // new and shown.
        if (jsons == null) {
            //第一次
            for (int i = 0; i < fanslist.size(); i++) {
                if (fanslist.get(i).getOrder_type().equals("1")) {
                    ShareOrderEntity applyList = new ShareOrderEntity();
                    applyList.setShareOrderId(fanslist.get(i).getOrder_id());
                    arrayList.add(applyList);
                    fanslist.get(i).setNew_share_flag("1");
                    fanslist.get(i).setIsShow("1");
                }
            }
        } else {
            // With a cache, arrayList is reloaded from it. A shared row whose id appears anywhere
            // in the cached JSON text, matched as a substring, copies isShow from the entry with
            // the same id. Any other shared row is added to the cache and marked new.
            Gson gson = new Gson();
            arrayList = gson.fromJson(jsons, new TypeToken<ArrayList<ShareOrderEntity>>() {
            }.getType());
            for (int i = 0; i < fanslist.size(); i++) {
                if (fanslist.get(i).getOrder_type().equals("1")) {
                    if (jsons.contains(fanslist.get(i).getOrder_id())) {// 包含不需要添加了
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (arrayList.get(j).getShareOrderId().equals(fanslist.get(i).getOrder_id())) {
                                fanslist.get(i).setIsShow(arrayList.get(j).getIsShow());
                                break;
                            }
                        }
                        continue;
                    } else {//没找到新的
                        ShareOrderEntity applyList = new ShareOrderEntity();
                        applyList.setShareOrderId(fanslist.get(i).getOrder_id());
                        arrayList.add(applyList);
                        fanslist.get(i).setNew_share_flag("1");
                        fanslist.get(i).setIsShow("1");

                    }
                }
            }
        }
        // Keeps the newest 50 entries by removing from the front, where the oldest were appended.
        // For example, 53 entries lose their first 3.
        if (arrayList.size()>50){//缓存最多50个
            while (arrayList.size()>50){
                arrayList.remove(0);
            }
        }
        //存本地
        Gson gson = new Gson();
        String json = gson.toJson(arrayList);
        // Saves the cache after every page, including pages with no shared orders.
        PreferencesUtils.putString(this, "EntityMyApplyOrderList", json);
    }
    /**
     * Puts the shared-order count into the share_order message. The button callback has an empty
     * body.
     */
    private void showShareDialog(String num) {
        YetuDialog.showAlert2(this,
                getString(R.string.share_orders),
                String.format(getString(R.string.share_order), num),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
    }
}
