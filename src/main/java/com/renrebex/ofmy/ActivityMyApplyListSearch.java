/*
 * Runs a keyword search over the current user's sign-up orders and shows the results as a paged,
 * pull-to-refresh list. Typing waits 500 ms after the last edit before a search is sent, while the
 * keyboard search action sends one at once. Each request carries page_index and page_size, and the
 * reply is added to the static orderList that MyApplyAdapter draws. Row buttons for cancel, pay,
 * delete and comment call back into the activity, which sends the HTTP request and then either
 * reloads page 1 or removes the row. A one-second handler moves a local clock forward and redraws
 * the list so countdowns tick, and the static flags hasNext, loadingPage and clear2refresh tie the
 * adapter's automatic paging to the response handler.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.adapterinterface.OnMyApplyListAdapterClickListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityActivityDetail;
import com.renrebex.entity.EntityActivityOrder;
import com.renrebex.entity.EntityMyApplyOrderList;
import com.renrebex.entity.EntityOrder;
import com.renrebex.event.ActivityActWriteComment;
import com.renrebex.event.ActivityEventWriteComment;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.event.ActivityPayNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.entity.OpinionVisibility;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ClearEditText;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.Mode;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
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

/**
 * Acts as the click listener for the back view and the cancel row; onClick finishes the screen
 * only for the llCancel and tvCancel ids.
 */
public class ActivityMyApplyListSearch extends ModelActivity implements OnClickListener {
    private Context context;
    private SelectPicPopupWindow cancel_indent;
    /**
     * Static so that the static MyApplyAdapter can load row images; it is set in initUI before the
     * adapter is created.
     */
    private static ImageLoader loader;
    /**
     * True while another page may exist. A reply with fewer than 10 rows sets it to false, and the
     * adapter reads it before it asks for the next page. onCreate starts it at false, so nothing
     * pages until a search or refresh sets it to true.
     */
    private static boolean hasNext = true;
    /**
     * True from the moment a list request is sent until its reply or failure is handled, so
     * binding the last row meanwhile does not send a second page request.
     */
    private static boolean loadingPage = false;
    /**
     * Ids of orders whose ended online event has already forced a full reload from getView;
     * Set.add returns false for a repeat id, and that stops the reload from firing again each time
     * the row is bound or the clock ticks.
     */
    private static final HashSet<String> reloadedEndedOrders = new HashSet<String>();
    /**
     * When true, the next successful list reply replaces orderList instead of appending to it;
     * both the success and the failure handler set it back to false.
     */
    protected static boolean clear2refresh = false;
    private YetuProgressBar preLoading;
    private ViewGroup rlNetErrorContent;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    private PullToRefreshListView lv_my_apply;
    private ListView reallListView;
    /**
     * Static because the static adapter shows or hides it when it starts loading a further page.
     */
    private static View footerView;
    /**
     * Rows shown by the adapter, indexed the same as adapter positions; shared as a static with
     * MyApplyAdapter and replaced with a new list in initUI.
     */
    private static ArrayList<EntityMyApplyOrderList> orderList;
    /**
     * Index of the row chosen for deletion; handler message 1 removes exactly this index once the
     * server confirms the delete.
     */
    private static int orderPosition;
    /**
     * Static so that handlers and callbacks in this activity and the adapter's own last-row check
     * all use the same instance.
     */
    private static MyApplyAdapter adapter;

    private TextView tvCancel;
    private LinearLayout llCancel;
    /**
     * Search text saved by afterTextChanged; searchRunnable reads it when the 500 ms delay ends.
     */
    private String strSearch;
    private ClearEditText searchBar;

    /**
     * Id of the order the pending cancel or delete request targets; the dialog callbacks set it
     * just before cancelOrder or delOrder reads it.
     */
    private String order_id;
    /**
     * Filled from the order-detail reply in getActivityOrder and passed to the payment screen.
     */
    EntityActivityOrder order;

    /**
     * Intent extra that chooses between the opinion title and the default report title.
     */
    private String fromWhere;

    /**
     * Millisecond clock used for every countdown. onCreate seeds it from system time, and
     * handlerTimeCurrent then adds exactly 1000 per tick instead of reading the system clock
     * again.
     */
    private static long currentTime;

    private static ArrayList<EntityMyApplyOrderList.groupEntity> groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_applylist_search);
        initUI();
        EventBus.getDefault().register(this);
        // Seeds the shared clock before the first tick so that countdowns start from the real
        // time.
        currentTime = new Date(System.currentTimeMillis()).getTime();
        handlerTimeCurrent.sendEmptyMessageDelayed(0, 1000);

        // These statics outlive any single screen, so they are reset on each creation; hasNext
        // starts false so no page loads before the user searches.
        hasNext = false;
        loadingPage = false;
        reloadedEndedOrders.clear();
        clear2refresh = false;
        orderPosition = 0;
    }

    /**
     * Wires the list, the footer, the adapter, the refresh and search listeners and the keyboard.
     * reallListView must exist before initAdapter attaches the adapter, and searchHandler is
     * created before the text watcher that posts to it is added.
     */
    private void initUI() {
        hideHead();
        this.context = this;
        loader = ImageLoader.getInstance();

        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        preLoading = (YetuProgressBar) findViewById(R.id.progressBar1);
        preLoading.setVisibility(View.GONE);

        // The retry button in the network-error panel hides the panel, shows the spinner and asks
        // for page 1 of the current search text again.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                preLoading.setVisibility(View.VISIBLE);
                page_index = 1;
                getEventOrderList(searchBar.getText().toString());
            }
        });
        setFirstTitle(0, getResources().getString(R.string.back));

        fromWhere = getIntent().getStringExtra("fromWhere");

        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);

        // Picks the title from where the screen was opened; any other value, null included, gets
        // the report title.
        if ("fragmentOpinion".equals(fromWhere)) {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_my_report_opinon));
            tvNothingNotice.setText(R.string.no_match_and_go_report_todo3);
        } else {
            setCenterTitle(0, getString(R.string.str_activity_ofmy_my_report));
            tvNothingNotice.setText(R.string.no_match_and_go_report);
        }

        orderList = new ArrayList<EntityMyApplyOrderList>();
        groupList = new ArrayList<EntityMyApplyOrderList.groupEntity>();
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        rlNothingContent.setVisibility(View.GONE);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getResources().getString(R.string.no_match_and_go_report));
        lv_my_apply = (PullToRefreshListView) findViewById(R.id.lv_my_apply);
        // BOTH lets a pull down reload from page 1 and a pull up fetch the next page.
        lv_my_apply.setMode(Mode.BOTH);
        reallListView = lv_my_apply.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);
        footerView.setVisibility(View.GONE);
        // footerView sits inside a FrameLayout that is added as the list footer, so later code can
        // show or hide footerView itself while the footer slot stays in the list.
        FrameLayout container = new FrameLayout(this);
        container.addView(footerView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reallListView.addFooterView(container);

        reallListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted to get
                // the orderList index. A position at or past the list size is the footer: with 10
                // orders and one header, the footer's position 11 becomes 10, which is not below
                // 10, and the tap is ignored.
                position = position - reallListView.getHeaderViewsCount();
                if (position >= orderList.size()) {
                    return;
                }
                EntityMyApplyOrderList orderInfo = orderList.get(position);

                // Level "9" opens the ChuYou detail with request code 2, an online_flag of "1"
                // opens the web page with no result expected, and every other row opens
                // ActivityApplyDetailNew with request code 1; onActivityResult reloads for codes 1
                // and 2 when the result code is 2.
                if ("9".equals(orderInfo.getEvent_level())) {
                    Intent intent2 = ActivityApplyDetailChuYou.createIntent(orderInfo.getOrder_id());
                    ActivityMyApplyListSearch.this.startActivityForResult(intent2, 2);
                } else if ("1".equals(orderInfo.getOnline_flag())) {
                    Intent intent = new Intent(ActivityMyApplyListSearch.this, ActivityOnlineEventWeb.class);
                    intent.putExtra("url", orderInfo.getOrder_h5_url());
                    intent.putExtra("eventDetailUrl", orderInfo.getOnline_event_h5_url());
                    intent.putExtra("imageUrl", orderInfo.getImage_url());
                    intent.putExtra("eventTitle", orderInfo.getName());
                    ActivityMyApplyListSearch.this.startActivity(intent);
                } else {

                    Intent intent = new Intent(ActivityMyApplyListSearch.this, ActivityApplyDetailNew.class);
                    intent.putExtra("event_type", orderInfo.getOrder_li_type());
                    intent.putExtra("order_id", orderInfo.getOrder_id());
                    intent.putExtra("share_user_id", orderInfo.getShare_user_id());
                    ActivityMyApplyListSearch.this.startActivityForResult(intent, 1);

                }
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("src", "我的报名");
                if ("9".equals(orderInfo.getEvent_level())) {
                    event.put("type", "出游");
                } else {
                    if (orderInfo.getOrder_li_type().equals("1")) {
                        event.put("type", "自行车");
                    } else {
                        event.put("type", "铁三");
                    }
                }
                event.put("status", orderInfo.getOrder_status_text());

            }
        });
        initAdapter();

        lv_my_apply.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(ActivityMyApplyListSearch.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("" + getResources().getString(R.string.the_last_refresh_time) + label);
                // Pull down starts over: page 1, replace mode and paging on. The lists are cleared
                // at once so that no stale rows show while the request is in flight.
                page_index = 1;
                clear2refresh = true;
                hasNext = true;
                orderList.clear();
                groupList.clear();
                YetuLog.d("cc=", clear2refresh);
                getEventOrderList(searchBar.getText().toString());

            }

            // Pull up keeps page_index, which the last successful reply already moved forward, so
            // it fetches the next page; after a full first page of 10 rows page_index is 2.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(ActivityMyApplyListSearch.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("" + getResources().getString(R.string.the_last_load_time) + label);

                getEventOrderList(searchBar.getText().toString());
            }
        });

        tvNothingNotice.setText(getString(R.string.no_event_apply_search));
        tvCancel = (TextView) findViewById(R.id.tvCencel);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        searchBar = (ClearEditText) findViewById(R.id.searchBar);
        searchBar.setHint(R.string.hint_search_event);
        searchBar.requestFocus();
        // The search bar gets focus and the keyboard opens at once, since typing is the only way
        // to fill the list.
        YetuUtils.showKeyboard(context, searchBar);

        tvBack.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        // searchHandler is the queue for the delayed searchRunnable, and afterTextChanged posts to
        // it.
        searchHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    orderList.clear();
                    groupList.clear();
                    getEventOrderList(searchBar.getText().toString());
                }
            }

        };

        // The keyboard search action runs a search at once instead of waiting for the delay. A
        // runnable still pending from typing is not removed and will send a later request;
        // requestSeq then makes that later reply the one applied.
        searchBar.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Empty text shows a tip and returns false, so the editor action is not consumed
                // and no request is sent.
                if (v.getText().toString().length() == 0) {
                    YetuUtils.showTip(R.string.input_search_content);
                    return false;
                }
                // 隐藏软件盘
                YetuUtils.hideKeyboard(ActivityMyApplyListSearch.this);

                // Spinner on, replace mode, paging on and page 1, then the rows are cleared and
                // redrawn before the request goes out.
                preLoading.setVisibility(View.VISIBLE);
                // 清空数据
                clear2refresh = true;
                hasNext = true;
                page_index = 1;

                orderList.clear();
                adapter.notifyDataSetChanged();
                getEventOrderList(v.getText().toString());
                return true;
            }
        });

        // Every edit clears the shown rows at once, so results never sit beside a query they no
        // longer match.
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text cancels any pending search and leaves the list empty.
                // Non-empty text saves the text and restarts the 500 ms timer: typing "a" then "b"
                // quickly removes the first post, so only one request for "ab" is sent, 500 ms
                // after the last key.
                if (searchBar.getText().length() == 0) {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    if (searchRunnable != null) {
                        searchHandler.removeCallbacks(searchRunnable);
                    }
                } else {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    strSearch = s.toString();
                    if (searchRunnable != null) {
                        searchHandler.removeCallbacks(searchRunnable);
                    }
                    searchHandler.postDelayed(searchRunnable, 500);
                }
            }
        });

    }

    /**
     * Runs on the main thread. Message 1 comes from delorderlistener after a successful delete and
     * removes the row at orderPosition locally instead of reloading the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                orderList.remove(orderPosition);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sends the cancel request for the order_id set by the confirm dialog; the reply goes to
     * Cancelorderlistener.
     */
    protected void cancelOrder() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("order_id", order_id);

        YetuClient client = new YetuClient();
        client.cancelEventOrder(Cancelorderlistener, params);
    }

    BasicHttpListener Cancelorderlistener = new BasicHttpListener() {

        // On success the popup is dismissed if one is open, and page 1 is requested in replace
        // mode, so the reply swaps the whole list and the cancelled order shows its new status.
        @Override
        public void onSuccess(JSONObject response) {
            preLoading.setVisibility(View.GONE);
            YetuUtils.showCustomTip(R.string.order_has_cancel);

            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            page_index = 1;
            clear2refresh = true;
            hasNext = true;
            getEventOrderList(searchBar.getText().toString());
        }

        // On failure the list is left as it was; only the spinner, the popup and a tip are
        // handled.
        @Override
        public void onFailure(int enumYetuHttpError, String errorMessage) {
            preLoading.setVisibility(View.GONE);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            YetuUtils.showCustomTip(R.string.order_cance_fail);
        }

        @Override
        public void onHttpSuccess(String sesponseString) {

        }
    };

    /**
     * Cached child views of one row, stored as the row's tag so that a recycled view skips
     * findViewById; static so that the static adapter can create it.
     */
    private static class ViewHolder {
        ImageView iv_event_icon;
        TextView tv_apply_state;
        TextView tv_event_name;
        InnerListView lv_event_group;
        TextView tv_event_type;
        TextView tv_pay;
        TextView tv_cancel;
        TextView tv_delete;
        RelativeLayout rl_delete;
        RelativeLayout rlComment;
        TextView tv_delete2;
        TextView tv_delete3;
        View tvComment;
        RelativeLayout rl_buttons;
        RelativeLayout rl_apply_detail;
        TextView tv_total_apply;
        TextView tv_total_money;
        TextView label_total_money;
        TextView tvCountDown;
        TextView tvCountDownNum;
        TextView tv_empty;
    }

    /**
     * Builds the adapter with a listener that turns row button taps, given by position, into
     * dialogs, requests and screen changes in this activity.
     */
    private void initAdapter() {
        adapter = new MyApplyAdapter(new OnMyApplyListAdapterClickListener() {

            // order_li_type "0" opens ActivityActWriteComment with riding_id; other types open
            // ActivityEventWriteComment with event_id. onActivityResult has no branch for request
            // code 3, so hiding the comment button is left to onGONE_opinionButton when an
            // OpinionVisibility event arrives.
            @Override
            public void onTvCommentClick(EntityMyApplyOrderList orderInfo) {
                Intent intent;
                if (orderInfo.getOrder_li_type().equals("0")) {
                    intent = new Intent(context, ActivityActWriteComment.class);
                    intent.putExtra("id", orderInfo.getRiding_id());
                    intent.putExtra("zgsrc", "我的报名");
                    clear2refresh = true;
                } else {
                    intent = new Intent(context, ActivityEventWriteComment.class);
                    intent.putExtra("id", orderInfo.getEvent_id());
                    intent.putExtra("zgsrc", "我的报名");
                    clear2refresh = true;
                }
                startActivityForResult(intent, 3);
            }

            @Override
            public void onTvShareDetele(int position) {

            }

            // Called by the adapter just before onGetApplyList when an ended online event forces a
            // full reload, so that the request starts again from page 1.
            @Override
            public void onInit() {
                page_index = 1;
            }

            // Fetches the page at page_index for the current search text; the adapter uses it both
            // for loading the next page and for the ended-event reload.
            @Override
            public void onGetApplyList() {
                getEventOrderList(searchBar.getText().toString());
            }

            // Confirm dialog for deleting; the positive button stores the row's order id and index
            // and then calls delOrder, and the negative button does nothing.
            @Override
            public void onTvDelTwoClick(final int position) {
                YetuDialog.showBasicDialog(context, "", getString(R.string.str_sure_delete_order),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                order_id = orderList.get(position).getOrder_id();
                                orderPosition = position;
                                delOrder();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });
            }

            // Level "9" rows build an EntityOrder and an EntityActivityDetail from the row and
            // then fetch the full order, and getActivityOrder starts the payment screen only once
            // that arrives. Other rows start it at once with only the order id and type. Adding ""
            // turns the begin and end times into strings.
            @Override
            public void onTvPayClick(final int position) {
                if ("9".equals(orderList.get(position).getEvent_level())) {
                    EntityMyApplyOrderList entityApply = orderList.get(position);
                    Intent applyIntent = new Intent(context, ActivityPayNew.class);
                    applyIntent.putExtra("fromWhere", "activityDetail");

                    EntityOrder payentity = new EntityOrder();
                    payentity.setEvent_name(entityApply.getName());
                    payentity.setFinal_cost(entityApply.getCost());
                    payentity.setIt_b_pay(entityApply.getIt_b_pay());
                    payentity.setOrder_id(entityApply.getOrder_id());
                    applyIntent.putExtra("order_detail", payentity);

                    EntityActivityDetail entity = new EntityActivityDetail();
                    entity.setName(entityApply.getName());
                    entity.setBegin_time(entityApply.getBegin_time() + "");
                    entity.setEnd_time(entityApply.getEnd_time() + "");
                    entity.setSort(entityApply.getSort());
                    entity.setImage(entityApply.getImage_url());
                    entity.setDate_type(entityApply.getDate_type());
                    applyIntent.putExtra("activity_deail", entity);

                    getActivityOrder(entityApply.getOrder_id(), applyIntent);

                } else {
                    Intent applyIntent = new Intent(context, ActivityPayNew.class);
                    applyIntent.putExtra("order_id", orderList.get(position).getOrder_id());
                    applyIntent.putExtra("fromWhere", "orderlist");
                    applyIntent.putExtra("event_type", orderList.get(position).getOrder_li_type());
                    startActivity(applyIntent);
                }
            }

            // Delete through a centred popup window instead of a dialog; its yes button starts
            // delOrder, and delorderlistener dismisses the popup whatever the outcome.
            @Override
            public void onTvDelClick(final int position) {
                // （ 删除 ）和（确认删除）弹窗
                cancel_indent = new SelectPicPopupWindow();
                cancel_indent.setFocusable(true);
                cancel_indent.selectApplyCancel(ActivityMyApplyListSearch.this, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {
                            // 取消
                            case R.id.apply_cancel_no:
                                cancel_indent.dismiss();
                                break;
                            // （ 删除 ）和（确认删除）
                            case R.id.apply_cancel_yes:
                                order_id = orderList.get(position).getOrder_id();
                                orderPosition = position;
                                delOrder();
                                break;
                            default:
                                break;
                        }
                    }
                }, getString(R.string.delete));
                cancel_indent.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }

            // The confirm button shows the spinner before cancelOrder; Cancelorderlistener hides
            // it again on success and on failure.
            @Override
            public void onTvCancelClick(final int position) {

                YetuDialog.showBasicDialog(context, "", getString(R.string.str_sure_cancel_order),
                        new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                order_id = orderList.get(position).getOrder_id();
                                // Stores the order id before cancelOrder runs, because cancelOrder
                                // reads the field and takes no argument.
                                preLoading.setVisibility(View.VISIBLE);
                                orderPosition = position;
                                cancelOrder();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });

            }
        });
        reallListView.setAdapter(adapter);


    }

    /**
     * 向服务器请求删除订单
     */
    protected void delOrder() {
        // Same parameters as cancelOrder but sent to the delete endpoint; the outcome is handled
        // by delorderlistener.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("order_id", order_id);

        YetuClient client = new YetuClient();
        client.delEventOrder(delorderlistener, params);
    }

    /**
     * 删除订单回调
     */
    BasicHttpListener delorderlistener = new BasicHttpListener() {

        // Removal of the row is handed to handler message 1, which deletes orderList at
        // orderPosition, so no page is fetched again after a delete.
        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.order_has_delete);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onFailure(int enumYetuHttpError, String errorMessage) {
            preLoading.setVisibility(View.GONE);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            YetuUtils.showCustomTip(getString(R.string.order_delete_fail));
        }
    };
    /**
     * One-based number of the next page to request; reset to 1 for every new search or reload and
     * increased by one after each successful reply.
     */
    private int page_index = 1;
    /**
     * Sent as the page size. downLoadFansList compares row counts with the literal 10, which
     * matches this value, so both need to change together.
     */
    private int page_size = 10;
    /**
     * Each list request takes the next number and its callbacks compare it with this field, so
     * only the newest request's reply is applied: if a search for "a" is request 1 and one for
     * "ab" is request 2, a late reply to request 1 is dropped.
     */
    private int requestSeq;

    /**
     * Inner-list adapter that shows each entry of data as one text row; MyApplyAdapter.getView
     * fills data before it sets the adapter.
     */
    private static class ApplyGroupAdapter extends BaseAdapter {

        /**
         * Must be set before the inner list asks for its count, since getCount returns
         * data.length.
         */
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
            // The inflated layout's root is cast to TextView below, so item_apply_group must have
            // a TextView as its root.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_apply_group, null);
            }

            TextView view = (TextView) convertView;
            view.setText(data[position]);

            return convertView;
        }
    }

    /**
     * Row adapter for orderList. It reads the activity's statics (orderList, footerView, loader,
     * hasNext, loadingPage, currentTime) and forwards each button tap, with its row position, to
     * the listener supplied by initAdapter.
     */
    public static class MyApplyAdapter extends BaseAdapter {

        private OnMyApplyListAdapterClickListener tvCancelClickListener;
        /**
         * Set again on every getView call to the holder of the row being bound; the helpers such
         * as updateTextView take it as a parameter.
         */
        ViewHolder holder;

        /**
         * Begin times use the full date and time; the end time uses hours and minutes only or
         * month, day and time, as chosen by date_type in getView.
         */
        SimpleDateFormat chuyouTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        SimpleDateFormat chuyouTimeHS = new SimpleDateFormat("HH:mm");
        SimpleDateFormat chuyouTimeMHS = new SimpleDateFormat("MM.dd HH:mm");
        /**
         * Milliseconds, set in getView from the event's begin and end times in seconds only when
         * both strings are non-empty.
         */
        private long beginTime;
        private long endTime;

        public MyApplyAdapter(OnMyApplyListAdapterClickListener tvCancelClickListener) {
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


        /**
         * Binds one order row. The route through it depends on event level, online flag,
         * order_status, deletable and opinion_flag, and later steps may override visibility set by
         * earlier ones. Binding the last row can also start loading the next page.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // New rows inflate and cache their views. The inner group list is made non-focusable,
            // non-clickable and disabled so that touches fall through to the outer list's item
            // click.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_apply_new, null);
                holder.tv_empty = (TextView) view.findViewById(R.id.tv_empty);
                holder.tv_event_name = (TextView) view.findViewById(R.id.tv_event_name);
                holder.lv_event_group = (InnerListView) view.findViewById(R.id.lv_event_group);
                holder.tv_apply_state = (TextView) view.findViewById(R.id.tv_apply_state);
                holder.iv_event_icon = (ImageView) view.findViewById(R.id.iv_event_icon);
                holder.tv_event_type = (TextView) view.findViewById(R.id.tv_event_type);
                holder.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                holder.tv_pay = (TextView) view.findViewById(R.id.tv_pay);
                holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                holder.rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
                holder.rlComment = (RelativeLayout) view.findViewById(R.id.rlComment);
                holder.tv_delete2 = (TextView) view.findViewById(R.id.tv_delete2);
                holder.tv_delete3 = (TextView) view.findViewById(R.id.tv_delete3);
                holder.tvComment = view.findViewById(R.id.tv_comment);
                holder.rl_buttons = (RelativeLayout) view.findViewById(R.id.rl_buttons);
                holder.rl_apply_detail = (RelativeLayout) view.findViewById(R.id.rl_apply_detail);
                holder.tv_total_apply = (TextView) view.findViewById(R.id.tv_total_apply);
                holder.tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
                holder.label_total_money = (TextView) view.findViewById(R.id.label_total_money);
                holder.tvCountDown = (TextView) view.findViewById(R.id.tvCountDown);
                holder.tvCountDownNum = (TextView) view.findViewById(R.id.tvCountDownNum);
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

            // The spacer above the first row is 1 px; every other row gets 10 dp, converted to
            // pixels for this screen by dip2px.
            if(position == 0){
                holder.tv_empty.setHeight(1);
            }else{
                holder.tv_empty.setHeight(UIHelper.dip2px(parent.getContext(), 10));
            }

            final EntityMyApplyOrderList orderInfo = orderList.get(position);
            groupList = orderInfo.getGroups();
            // Type label from order_li_type; type "1" with event level "9" shows the same label as
            // type "0", and other types leave the label as the recycled view had it.
            if ("0".equals(orderInfo.getOrder_li_type())) {
                holder.tv_event_type.setText(R.string.chuyou);
            } else if ("1".equals(orderInfo.getOrder_li_type())) {
                if ("9".equals(orderInfo.getEvent_level())) {
                    holder.tv_event_type.setText(R.string.chuyou);
                } else {
                    holder.tv_event_type.setText(R.string.str_bike);
                }
            } else if ("2".equals(orderInfo.getOrder_li_type())) {
                holder.tv_event_type.setText(R.string.str_tiesan);
            } else if ("3".equals(orderInfo.getOrder_li_type())) {
                holder.tv_event_type.setText(R.string.str_run);
            }

            // A cost of "0" shows the free text and hides the amount label. Any other value goes
            // through Double.valueOf, which throws NumberFormatException on non-numeric text, and
            // is then rounded to 2 places. A null cost leaves both views as they were.
            String cost = orderInfo.getCost();
            if (cost != null) {
                if (cost.equals("0")) {
                    holder.tv_total_money.setText(parent.getContext()
                            .getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
                    holder.label_total_money.setVisibility(View.GONE);
                } else {
                    holder.tv_total_money.setText(Tools.roundStringDecimal(Double.valueOf(orderInfo.getCost()), 2));
                    holder.label_total_money.setVisibility(View.VISIBLE);
                }
            }

            loader.displayImage(orderInfo.getImage_url(), holder.iv_event_icon,
                    YetuApplication.optionsVideo, new ImageLoaderCenterListener());

            // Reads as the total prefix, then entrant_num, then the people suffix, all from string
            // resources.
            holder.tv_total_apply.setText(parent.getContext().getString(R.string.total_)
                    + orderInfo.getEntrant_num()
                    + parent.getContext().getString(R.string.str_activity_my_apply_apply_people_num));
            holder.tv_event_name.setText(orderInfo.getName());
            final int deletable = orderInfo.getDeletable();
            holder.tv_apply_state.setText(orderInfo.getOrder_status_text());
            // These are Unix seconds as strings and are multiplied by 1000 to give milliseconds:
            // "3600" becomes 3,600,000.
            String eventBeginTime = orderInfo.getEvent_begin_time();
            String eventEndTime = orderInfo.getEvent_end_time();
            //活动开始倒计时
            if (!TextUtils.isEmpty(eventBeginTime) && !TextUtils.isEmpty(eventEndTime)) {
                Date date = new Date(Long.parseLong(eventBeginTime) * 1000);
                Date date2 = new Date(Long.parseLong(eventEndTime) * 1000);
                beginTime = date.getTime();
                endTime = date2.getTime();
            }

            // Level "9" rows use riding_order_status and hide the countdown views, since a
            // recycled view may still show a countdown from an earlier row.
            if ("9".equals(orderInfo.getEvent_level())) {
                holder.tvCountDown.setVisibility(View.GONE);
                holder.tvCountDownNum.setVisibility(View.GONE);
                if (orderInfo.getRiding_order_status().equals("0")) {
                    holder.rl_buttons.setVisibility(View.VISIBLE);
                    holder.rl_delete.setVisibility(View.GONE);
                } else if (orderInfo.getRiding_order_status().equals("1")) {
                    holder.rl_buttons.setVisibility(View.GONE);
                    holder.rl_delete.setVisibility(View.GONE);
                } else if (orderInfo.getRiding_order_status().equals("2")) {
                    if (deletable == 1) {
                        holder.rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.rl_delete.setVisibility(View.GONE);
                    }
                    holder.rl_buttons.setVisibility(View.GONE);
                }
            } else if ("1".equals(orderInfo.getOnline_flag())) {
                //线上活动
                holder.tv_event_type.setText(holder.tv_event_type.getText()
                        + "-" + parent.getContext().getString(R.string.online));
                holder.rl_buttons.setVisibility(View.GONE);
                holder.rlComment.setVisibility(View.GONE);

                // Online orders with status 1 or 2 show a countdown against the shared clock;
                // status 3 or 4 hides the countdown and shows the delete area; other statuses
                // change neither.
                if (orderInfo.getOrder_status() == 1 || orderInfo.getOrder_status() == 2) {
                    holder.rl_delete.setVisibility(View.GONE);
                    if (beginTime != 0 && endTime != 0) {

                        // Before the start, the start countdown shows beginTime minus currentTime.
                        // Between start and end, the state text becomes the in-progress string and
                        // the end countdown shows endTime minus currentTime. After the end, the
                        // delete area shows. Example: 120,000 ms before the start, updateTextView
                        // shows 2 minutes.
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

                            holder.tv_delete.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (tvCancelClickListener != null) {
                                        tvCancelClickListener.onTvDelTwoClick(position);
                                    }
                                }
                            });

                            // When an online event's end time has passed, the whole list is reset
                            // to page 1 and reloaded from this row's getView, so the server can
                            // send the updated status; only the first time each order is bound so.
                            if (reloadedEndedOrders.add(orderInfo.getOrder_id())) {
                                ActivityMyApplyListSearch.clear2refresh = true;

                                if (tvCancelClickListener != null) {
                                    tvCancelClickListener.onInit();
                                    tvCancelClickListener.onGetApplyList();
                                }
                            }
                        }
                    }
                } else if (orderInfo.getOrder_status() == 3 || orderInfo.getOrder_status() == 4) {
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                    holder.rl_delete.setVisibility(View.VISIBLE);
                    holder.tv_delete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener.onTvDelTwoClick(position);
                            }
                        }
                    });
                }
            } else {
                holder.tv_event_type.setText(holder.tv_event_type.getText());

                // Non-online orders: status 0 shows the action buttons, status 2 shows a countdown
                // while the event is upcoming or running, statuses 5, 7 and 8 show delete only
                // when deletable is 1, and statuses 1, 3, 4 and 6 hide buttons, delete and
                // countdown.
                if (orderInfo.getOrder_status() == 0) {
                    holder.rl_buttons.setVisibility(View.VISIBLE);
                    holder.rl_delete.setVisibility(View.GONE);
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                } else if (orderInfo.getOrder_status() == 1) {
                    holder.rl_buttons.setVisibility(View.GONE);
                    holder.rl_delete.setVisibility(View.GONE);
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                } else if (orderInfo.getOrder_status() == 2) {
                    holder.rl_buttons.setVisibility(View.GONE);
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
                } else if (orderInfo.getOrder_status() == 3) {
                    holder.rl_buttons.setVisibility(View.GONE);
                    holder.rl_delete.setVisibility(View.GONE);
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                } else if (orderInfo.getOrder_status() == 4) {
                    holder.rl_buttons.setVisibility(View.GONE);
                    holder.rl_delete.setVisibility(View.GONE);
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                } else if (orderInfo.getOrder_status() == 5) {
                    if (deletable == 1) {
                        holder.rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.rl_delete.setVisibility(View.GONE);
                    }
                    holder.rl_buttons.setVisibility(View.GONE);
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                } else if (orderInfo.getOrder_status() == 6) {
                    holder.rl_buttons.setVisibility(View.GONE);
                    holder.rl_delete.setVisibility(View.GONE);
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                } else if (orderInfo.getOrder_status() == 7) {
                    holder.rl_buttons.setVisibility(View.GONE);
                    if (deletable == 1) {
                        holder.rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.rl_delete.setVisibility(View.GONE);
                    }
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                } else if (orderInfo.getOrder_status() == 8) {
                    holder.rl_buttons.setVisibility(View.GONE);
                    if (deletable == 1) {
                        holder.rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.rl_delete.setVisibility(View.GONE);
                    }
                    holder.tvCountDown.setVisibility(View.GONE);
                    holder.tvCountDownNum.setVisibility(View.GONE);
                }
            }

            // A recycled row keeps its inner adapter; data is replaced below and setAdapter is
            // called again so the inner list reads the new lines.
            ApplyGroupAdapter groupAdapter;
            if (holder.lv_event_group.getAdapter() == null) {
                groupAdapter = new ApplyGroupAdapter();

            } else {
                groupAdapter = ((ApplyGroupAdapter) holder.lv_event_group.getAdapter());
            }

            // Type "0" rows show two lines, the time range and the address. With date_type "1" the
            // end shows only hours and minutes, otherwise month, day, hours and minutes. Begin and
            // end are seconds, multiplied by 1000L to milliseconds before formatting.
            if ("0".equals(orderInfo.getOrder_li_type())) {
                String[] str = new String[2];
                if (orderInfo.getDate_type().equals("1")) {
                    str[0] = parent.getContext().getString(R.string.str_activity_time_2)
                            + chuyouTimeFormat.format(orderInfo.getBegin_time() * 1000L) + "-" + chuyouTimeHS
                            .format(orderInfo.getEnd_time() * 1000L);
                } else {
                    str[0] = parent.getContext().getString(R.string.str_activity_time_2)
                            + chuyouTimeFormat.format(orderInfo.getBegin_time() * 1000L) + "-" + chuyouTimeMHS
                            .format(orderInfo.getEnd_time() * 1000L);
                }
                str[1] = parent.getContext().getString(R.string.rally_address_) + orderInfo.getAddress();

                groupAdapter.data = str;
            } else {
                // The first group is always shown. With exactly 2 groups the second line is the
                // second group, and with more than 2 it is "...". The array is at least 2 long: 1
                // group gives a 2-slot array with the second slot unset, and 5 groups give 5
                // slots.
                if (orderInfo.getGroups() != null && orderInfo.getGroups().size() > 0) {
                    int totalOrder = orderInfo.getGroups().size();
                    String[] str = new String[totalOrder > 2 ? totalOrder : 2];

                    EntityMyApplyOrderList.groupEntity groupEntity = orderInfo.getGroups().get(0);
                    str[0] = groupEntity.getName() + " x" + (parent.getContext().getString(R.string.count_of_people,
                            groupEntity.getEntrant_num()));

                    if (totalOrder > 2) {
                        str[1] = "...";
                    } else if (totalOrder == 2) {
                        EntityMyApplyOrderList.groupEntity groupEntity1 = orderInfo.getGroups().get(1);
                        str[1] = groupEntity1.getName() + " x" + (parent.getContext().getString(R.string
                                        .count_of_people,
                                groupEntity1.getEntrant_num()));
                    }
                    groupAdapter.data = str;
                } else {
                    groupAdapter.data = new String[0];
                }
            }

            holder.lv_event_group.setAdapter(groupAdapter);

            // Listeners are set again on every bind because views are recycled and each listener
            // captures this row's final position.
            holder.tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvCancelClick(position);
                    }
                }
            });

            holder.tv_pay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvPayClick(position);
                    }
                }
            });

            // tv_delete starts the popup delete flow here; the deletable check below may rebind it
            // to the dialog flow.
            holder.tv_delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvDelClick(position);
                    }
                }
            });

            // A non-zero deletable adds a delete route: inside the action buttons through
            // tv_delete3 when those buttons are visible, otherwise by forcing the delete area
            // visible and sending tv_delete to the confirm dialog. With deletable 0 and visible
            // buttons, tv_delete3 is hidden so that a recycled row does not keep it.
            if (orderList.get(position).getDeletable() != 0) {
                if (holder.rl_buttons.getVisibility() == View.VISIBLE) {
                    holder.tv_delete3.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener.onTvDelTwoClick(position);
                            }
                        }
                    });
                    holder.tv_delete3.setVisibility(View.VISIBLE);

                } else {
                    holder.rl_delete.setVisibility(View.VISIBLE);
                    holder.tv_delete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener.onTvDelTwoClick(position);
                            }
                        }
                    });
                }
            } else {
                if (holder.rl_buttons.getVisibility() == View.VISIBLE) {
                    holder.tv_delete3.setVisibility(View.GONE);
                }
            }

            // opinion_flag "1" wins over all earlier visibility: delete and action areas are
            // hidden and the comment area, with its comment and delete buttons, is shown.
            if (TextUtils.equals(orderInfo.getOpinion_flag(), "1")) {
                holder.rl_delete.setVisibility(View.GONE);
                holder.rlComment.setVisibility(View.VISIBLE);
                holder.rl_buttons.setVisibility(View.GONE);

                holder.tvComment.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener.onTvCommentClick(orderInfo);
                        }
                    }
                });
                holder.tv_delete2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener.onTvDelTwoClick(position);
                        }
                    }
                });
            } else {
                holder.rlComment.setVisibility(View.GONE);
            }

            /**
             * 底部加载更多
             */
            if (hasNext && !loadingPage && position == orderList.size() - 1) {
                // Binding the last row while more pages may exist and no request is in flight
                // shows the footer and asks for the next page. With 10 rows, binding position 9
                // requests page 2. Since the one-second tick rebinds visible rows, this check also
                // runs each second while the last row is on screen.
                footerView.setVisibility(View.VISIBLE);
                // 当确认达到底部，加载更多
                if ((tvCancelClickListener != null)) {
                    tvCancelClickListener.onGetApplyList();
                }
            }

            return view;
        }

    }

    /**
     * Sends the search for one page with the keyword as given, the current page_index and the
     * list_type extra, which defaults to 0. It marks a request in flight and passes the reply to
     * downLoadFansList only if no newer request has been sent since.
     */
    public void getEventOrderList(String s) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("keyword", s);
        map.put("page_index", page_index + "");
        map.put("page_size", page_size + "");
        map.put("list_type", getIntent().getIntExtra("list_type", 0) + "");

        // Set before sending so that the adapter's last-row check cannot start a duplicate page
        // request during this one.
        loadingPage = true;
        final int seq = ++requestSeq;
        YetuClient client = new YetuClient();
        client.getOrderListSearch(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                if (seq == requestSeq) {
                    downLoadFansList.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int enumYetuHttpError, String errorMessage) {
                if (seq == requestSeq) {
                    downLoadFansList.onFailure(enumYetuHttpError, errorMessage);
                }
            }
        }, map);
    }

    /**
     * Handles the page response of the latest request for the search list, both new searches and
     * appended pages.
     */
    BasicHttpListener downLoadFansList = new BasicHttpListener() {
        private JSONArray jsonArray;
        private JSONObject jsonObject;

        // Ends the in-flight state and the refresh animation, parses data.list with Gson, replaces
        // or appends rows, updates paging and redraws.
        @Override
        public void onSuccess(JSONObject response) {
            loadingPage = false;
            jsonArray = null;
            rlNothingContent.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.GONE);
            lv_my_apply.onRefreshComplete();
            try {
                jsonObject = response.getJSONObject("data");
                jsonArray = jsonObject.getJSONArray("list");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            String jsonString;

            // jsonArray stays null if "data" or "list" is missing (it is cleared above, so an
            // earlier page is not added again), in which case this line throws.
            jsonString = jsonArray.toString();

            ArrayList<EntityMyApplyOrderList> orderList2 = gson
                    .fromJson(jsonString, new TypeToken<ArrayList<EntityMyApplyOrderList>>() {
                    }.getType());

            // Replace mode is used once and then switched off, so later pages of the same search
            // are appended.
            if (clear2refresh) {
                orderList.clear();
            }
            clear2refresh = false;

            int count = orderList2.size();
            YetuLog.d("count", count + "dd");
            // A short page means the server has no more: page 1 returning 10 rows keeps paging on
            // and moves page_index to 2, while page 2 returning 4 rows sets hasNext to false,
            // hides the footer and moves page_index to 3.
            if (count < 10) {
                footerView.setVisibility(View.GONE);
                hasNext = false;
            }

            // Only an empty first page shows the nothing-found panel; an empty later page just
            // ends paging.
            if (page_index == 1 && count == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
                rlNothingContent.setEnabled(false);
            }
            if (page_index > 1 && count != 10) {
                footerView.setVisibility(View.GONE);
            }

            orderList.addAll(orderList2);
            int currentSize = page_index;

            preLoading.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // Moved forward only after a reply has been applied, so a failed page is asked for
            // again with the same number.
            page_index++;
        }

        // Clears the in-flight state and hides the footer and spinner. Only a first-page failure
        // shows the error panel with its retry button; a later-page failure keeps the rows already
        // shown.
        @Override
        public void onFailure(int enumYetuHttpError, String errorMessage) {
            loadingPage = false;
            footerView.setVisibility(View.GONE);
            preLoading.setVisibility(View.GONE);
            clear2refresh = false;
            if (page_index == 1) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reads strSearch, the text saved when the delay was scheduled. It turns hasNext back on but
     * does not reset clear2refresh.
     */
    Runnable searchRunnable = new Runnable() {
        public void run() {
            // 向服务器请求数据
            page_index = 1;
            orderList.clear();
            groupList.clear();
            hasNext = true;
            getEventOrderList(strSearch);
        }
    };

    /**
     * Created in initUI; onDestroy removes any pending searchRunnable so that no search starts
     * after the screen closes.
     */
    Handler searchHandler;

    /**
     * Both cancel ids close the screen; any other view id passed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCancel:
            case R.id.tvCancel:
                finish();
                break;
        }

    }

    /**
     * Shows the remaining time in its largest whole unit; zero or negative input returns early and
     * leaves the previous text in place.
     */
    public static void updateTextView(long l, ViewHolder holder) {
        if (l <= 0) {
            return;
        }

        // Whole seconds, then minutes, hours and days by integer division. Example: 90,061,000 ms
        // gives 90,061 s, 1,501 minutes, 25 hours and 1 day, so the text is " 1 天"; 3,599,000 ms
        // gives 59 minutes and 0 hours, so the minute text shows 59.
        long delta = l / 1000;

        long minute = delta / 60;
        long hour = minute / 60;
        long day = hour / 24;

        String str = "";
        if (day >= 1) {
            str = " " + day + " 天";
        } else if (hour >= 1) {
            str = " " + hour + " 小时";
        } else if (minute >= 1) {
            str = " " + minute + " 分钟";
        } else {
            str = " " + delta + " 秒";
        }

        // The colour span runs from index 0 up to the last space, covering the leading space and
        // the number but not the unit: in " 1 天" the last space is at index 2, so indices 0 and 1
        // are coloured.
        SpannableString string = new SpannableString(str);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#31c06c")), 0,
                str.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tvCountDownNum.setText(string);
    }

    /**
     * Ticks once a second by posting itself again, adding 1000 ms to currentTime and redrawing the
     * whole list so every visible countdown updates; onDestroy removes its pending messages to
     * stop the loop.
     */
    private Handler handlerTimeCurrent = new Handler() {
        public void handleMessage(android.os.Message msg) {

            currentTime = currentTime + 1000;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            handlerTimeCurrent.sendEmptyMessageDelayed(0, 1000);

        };
    };

    /**
     * Fetches the full order and puts it into the intent as "activity_order", and only then starts
     * the payment screen. On failure a tip is shown and the screen is not opened.
     */
    private void getActivityOrder(String order_id, final Intent applyIntent) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", "" + order_id);

        YetuClient client = new YetuClient();
        client.getOrderDetail(new BasicHttpListener() {

            private JSONObject jsonObject;

            @Override
            public void onSuccess(JSONObject response) {
                YetuLog.d("result==============!!", response.toString());
                try {
                    jsonObject = response.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                String jsonString;

                jsonString = jsonObject.toString();

                order = gson.fromJson(jsonString, EntityActivityOrder.class);

                applyIntent.putExtra("activity_order", order);

                startActivity(applyIntent);
            }

            @Override
            public void onFailure(int errorcode, String message) {
                super.onFailure(errorcode, message);
                YetuUtils.showTip("net error");
            }

        }, map);
    }

    /**
     * Both detail screens return result code 2 to ask for a reload: spinner on, page 1, replace
     * mode and paging on, then a request for the current search text. Other codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 2) {
                preLoading.setVisibility(View.VISIBLE);
                page_index = 1;
                clear2refresh = true;
                hasNext = true;
                getEventOrderList(searchBar.getText().toString());
            }
        } else if (requestCode == 2) {
            if (resultCode == 2) {
                preLoading.setVisibility(View.VISIBLE);
                page_index = 1;
                clear2refresh = true;
                hasNext = true;
                getEventOrderList(searchBar.getText().toString());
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
     * Unregisters from EventBus and drops the pending delete message, the pending delayed search
     * and the clock tick, so none of them runs after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        searchHandler.removeCallbacks(searchRunnable);
        handlerTimeCurrent.removeCallbacksAndMessages(null);
    }

    /**
     * Delivered on the main thread. Every row whose riding_id or event_id equals the message id
     * gets opinion_flag "0", so getView hides its comment area on the next draw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGONE_opinionButton(OpinionVisibility message) {
        for (int i = 0; i < orderList.size(); i++) {
            EntityMyApplyOrderList tmp = orderList.get(i);

            // message.id is the receiver of equals, so it must not be null; one message may match
            // more than one row, and each match redraws the list.
            if (message.id.equals(tmp.getRiding_id()) || message.id.equals(tmp.getEvent_id())) {
                tmp.setOpinion_flag("0");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
