/*
 * Shows one tab of the user's event orders as a paged list, chosen by the "pos" argument, and lets
 * the user open, cancel, pay for, delete or comment on each order. Setup runs in
 * onFirstUserVisible, then getEventOrderList asks YetuClient for a page and downLoadFansList
 * replaces or appends the rows in ApplyAdapter. ApplyAdapter binds each row from its status,
 * level, online and shared flags, and compares event times with a fragment clock that a Handler
 * advances and redraws every second. Row taps come back through one callback object, and cancel
 * and delete share the order_id and position fields until their responses arrive.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapterinterface.OnMyApplyListAdapterClickListener2;
import com.renrebex.applications.LazyFragment;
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
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup is driven by LazyFragment's onFirstUserVisible hook; the OnClickListener interface serves
 * only the views wired in initView.
 */
public class FragmentMyApplyNew extends LazyFragment implements View.OnClickListener {
    /**
     * Filled by getActivityOrder from the order-detail response and then passed as the
     * "activity_order" extra to the pay screen.
     */
    private EntityActivityOrder order;

    private ApplyAdapter applyAdapter;
    /**
     * Shown by the cancel confirmation and the retry tap, and hidden by the list, cancel and
     * delete-failure handlers.
     */
    private YetuProgressBar mProgressBar1;

    /**
     * page_index is 1-based and reset to 1 by refresh, retry, cancel success and the adapter's
     * onInit; page_size is both the requested page length and the threshold for more pages;
     * lastSize is the row count of the last non-empty page, or 0 after an empty one. Example: a
     * page of 10 with page_size 10 keeps load-more on, a page of 7 turns it off.
     */
    private int page_index = 1, page_size = 10, lastSize = 0;
    private ImageView mLogoIv;
    private Button btnGoMatch;
    private Button mResetBtn;
    private RelativeLayout mRlNethingContent;
    private LinearLayout mLinner;
    private RelativeLayout mRlNetErrorContent;
    private TextView mTvNothingNotice;
    private TextView mTvReloading;
    private RecyclerView mMyApplyRv;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stores the tab under "pos"; initView switches on it for the empty-list text and
     * getEventOrderList sends it as list_type, so each instance needs that argument, since a
     * switch on a null string throws NullPointerException.
     */
    public static FragmentMyApplyNew newInstance(String position) {
        Bundle args = new Bundle();
        args.putString("pos", position);
        FragmentMyApplyNew fragment = new FragmentMyApplyNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept from onCreateView because the child views are looked up later, in onFirstUserVisible,
     * through this root.
     */
    private View view;
    /**
     * Loading row handed to the adapter as its load-more view.
     */
    private View footerView;
    /**
     * Id of the order last confirmed for cancel or delete; set in the dialog callbacks and read by
     * cancelOrder and delOrder when building the request.
     */
    private String order_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root is not measured against container's
        // layout params.
        view = inflater.inflate(R.layout.fragment_apply, null);
        return view;
    }

    /**
     * Adapter position of the order last confirmed for deletion; delorderlistener removes the row
     * at this index when the server answers, so a second confirmation before that answer replaces
     * the index it will use.
     */
    private int position;
    /**
     * Set in onFirstUserVisible before the adapter is built, because convert uses it for every row
     * image.
     */
    private ImageLoader loader;

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        loader = ImageLoader.getInstance();
        // Seeds the clock in milliseconds; rows compare it with event times that convert turns
        // from seconds into milliseconds.
        currentTime = new Date(System.currentTimeMillis()).getTime();
        handlerTimeCurrent.sendEmptyMessageDelayed(0, 1000);//执行倒计时
        // Order matters: initView finds the RecyclerView and the error view, initAdapter needs the
        // RecyclerView, initListener needs applyAdapter and replaces the error view's click set in
        // initView, and only then is page 1 requested.
        initView(view);
        initAdapter();
        initListener();
        getEventOrderList();
    }


    @Override
    public void onDestroy() {
        handlerTimeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Popup created by the adapter's onTvDelClick; Cancelorderlistener also dismisses it when it
     * is still set.
     */
    private SelectPicPopupWindow cancel_indent;

    /**
     * Sends the cancel request for the order_id field and the current user's id; the answer goes
     * to Cancelorderlistener, which hides the progress bar the confirm dialog showed.
     */
    protected void cancelOrder() {
        Map<Object, Object> temp = new HashMap<Object, Object>();
        temp.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        temp.put("order_id", order_id);
        YetuClient client = new YetuClient();
        client.cancelEventOrder(Cancelorderlistener, temp);

    }

    /**
     * Both outcomes hide the progress bar and dismiss any popup kept in cancel_indent; only
     * success reloads the list.
     */
    BasicHttpListener Cancelorderlistener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            mProgressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(R.string.order_has_cancel);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }

            // The page is reset before the reload so the first page comes back and setNewData
            // replaces all rows, showing the cancelled order's new status.
            page_index = 1;
            getEventOrderList();
        }

        // Empty override; this listener acts only in onSuccess and onFailure.
        @Override
        public void onHttpSuccess(String result) {
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            mProgressBar1.setVisibility(View.GONE);
            if (cancel_indent != null) {
                cancel_indent.dismiss();
            }
            YetuUtils.showCustomTip(R.string.order_cance_fail);
        }
    };

    /**
     * Builds the adapter with one callback object that carries every row action, then sets up the
     * RecyclerView, the load-more footer and the row click that opens the order detail.
     */
    private void initAdapter() {
        applyAdapter = new ApplyAdapter(0, new OnMyApplyListAdapterClickListener2() {

            @Override
            public void onTvDelClick(final EntityMyApplyOrderList temp, final int position) {
                MobclickAgent.onEvent(getActivity(), "my_myOrder_delete");
                cancel_indent = new SelectPicPopupWindow();
                cancel_indent.setFocusable(true);
                cancel_indent.selectApplyCancel(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.apply_cancel_yes:
                                order_id = temp.getOrder_id();
                                FragmentMyApplyNew.this.position = position;
                                delOrder();
                                break;
                            case R.id.apply_cancel_no:
                                cancel_indent.dismiss();
                                break;
                        }
                    }
                }, getString(R.string.delete));
                // Shown centred over the activity's content view.
                cancel_indent.showAtLocation((View) getActivity().getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }

            @Override
            public void onGetApplyList() {
                getEventOrderList();
            }

            @Override
            public void onInit() {
                page_index = 1;
            }

            @Override
            public void onTvCancelClick(final EntityMyApplyOrderList temp) {
                MobclickAgent.onEvent(getActivity(), "my_myOrder_cancel");
                YetuDialog.showBasicDialog(getActivity(), "", getString(R.string.str_sure_cancel_order), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        order_id = temp.getOrder_id();
                        mProgressBar1.setVisibility(View.VISIBLE);
                        cancelOrder();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });

            }

            @Override
            public void onTvPayClick(EntityMyApplyOrderList list) {
                if ("9".equals(list.getEvent_level())) {
                    Intent intent = new Intent(getActivity(), ActivityPayNew.class);
                    intent.putExtra("fromWhere", "activityDetail");
                    EntityOrder entity = new EntityOrder();
                    entity.setEvent_name(list.getName());
                    entity.setFinal_cost(list.getCost());
                    entity.setIt_b_pay(list.getIt_b_pay());
                    entity.setOrder_id(list.getOrder_id());
                    intent.putExtra("order_detail", entity);
                    EntityActivityDetail detail = new EntityActivityDetail();
                    detail.setName(list.getName());
                    // The row's begin and end times are numbers and are turned into strings for
                    // the detail entity by concatenation.
                    detail.setBegin_time(list.getBegin_time() + "");
                    detail.setEnd_time(list.getEnd_time() + "");
                    detail.setSort(list.getSort());
                    detail.setImage(list.getImage_url());
                    detail.setDate_type(list.getDate_type());
                    intent.putExtra("activity_deail", detail);
                    // The activity is started from getActivityOrder's success callback, after the
                    // "activity_order" extra is added, so a failed fetch opens nothing.
                    getActivityOrder(list.getOrder_id(), intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityPayNew.class);
                    intent.putExtra("order_id", list.getOrder_id());
                    intent.putExtra("fromWhere", "orderlist");
                    intent.putExtra("event_type", list.getOrder_li_type());
                    startActivity(intent);
                }
            }

            @Override
            public void onTvDelTwoClick(final EntityMyApplyOrderList temp, final int position) {
                MobclickAgent.onEvent(getActivity(), "my_myOrder_delete");
                YetuDialog.showBasicDialog(getActivity(), "", getString(R.string.str_sure_delete_order), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        order_id = temp.getOrder_id();
                        FragmentMyApplyNew.this.position = position;
                        delOrder();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
            }

            @Override
            public void onTvCommentClick(EntityMyApplyOrderList list) {
                Intent intent;
                if (list.getOrder_li_type().equals("0")) {
                    intent = new Intent(getActivity(), ActivityActWriteComment.class);
                    intent.putExtra("id", list.getRiding_id());
                    intent.putExtra("zgsrc", "我的报名");
                } else {
                    intent = new Intent(getActivity(), ActivityEventWriteComment.class);
                    intent.putExtra("id", list.getEvent_id());
                    intent.putExtra("zgsrc", "我的报名");
                }
                startActivityForResult(intent, 3);
            }

            @Override
            public void onTvShareDetele(final EntityMyApplyOrderList temp, final int position) {
                YetuDialog.showBasicDialog(getActivity(), "", getString(R.string.str_sure_delete_order), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<Object, Object> temp1 = new HashMap<Object, Object>();
                        temp1.put("order_id", temp.getOrder_id());
                        temp1.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                        temp1.put("share_user_id", temp.getUser_id());
                        YetuClient client = new YetuClient();
                        BasicHttpListener httpListenerCancelOrder = new BasicHttpListener() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                YetuUtils.showCustomTip(R.string.order_has_delete);
                                applyAdapter.getData().remove(position);
                                applyAdapter.notifyItemRemoved(position);
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                            }
                        };
                        client.wildtoCancleShareOrder(httpListenerCancelOrder, temp1);
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
            }

        });
        mMyApplyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        footerView = View.inflate(getActivity(), R.layout.item_pull_down, null);
        applyAdapter.setLoadingView(footerView);
        mMyApplyRv.setAdapter(applyAdapter);
        // Turns on load-more with page_size as the page length; downLoadFansList later tells the
        // adapter after each page whether more may follow.
        applyAdapter.openLoadMore(page_size, true);
        applyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Rows open one of three screens: level "9" orders the ChuYou detail with request
                // code 2, online_flag "1" orders a web page with the order and event pages, image
                // and title, and all others ActivityApplyDetailNew with request code 1.
                final EntityMyApplyOrderList entityMyApplyOrderList = applyAdapter.getItem(position);
                if ("9".equals(entityMyApplyOrderList.getEvent_level())) {
                    Intent intent = ActivityApplyDetailChuYou.createIntent(entityMyApplyOrderList.getOrder_id());
                    startActivityForResult(intent, 2);
                } else {
                    if ("1".equals(entityMyApplyOrderList.getOnline_flag())) {
                        Intent intent = new Intent(getActivity(), ActivityOnlineEventWeb.class);
                        intent.putExtra("url", entityMyApplyOrderList.getOrder_h5_url());
                        intent.putExtra("eventDetailUrl", entityMyApplyOrderList.getOnline_event_h5_url());
                        intent.putExtra("imageUrl",entityMyApplyOrderList.getImage_url());
                        intent.putExtra("eventTitle",entityMyApplyOrderList.getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityApplyDetailNew.class);
                        intent.putExtra("event_type", entityMyApplyOrderList.getOrder_li_type());
                        intent.putExtra("order_id", entityMyApplyOrderList.getOrder_id());
                        intent.putExtra("share_user_id", entityMyApplyOrderList.getUser_id());
                        startActivityForResult(intent, 1);
                        //如果是分享订单将sp存储的变为已读
                        if (entityMyApplyOrderList != null) {
                            if (entityMyApplyOrderList.getOrder_type() != null) {
                                // For a shared order the row's isShow becomes "0", hiding its
                                // green dot, and the first entry of the static arrayList with the
                                // same order id is changed and the whole list written back to
                                // preferences as JSON under "EntityMyApplyOrderList".
                                if (entityMyApplyOrderList.getOrder_type().equals("1")) {
                                    entityMyApplyOrderList.setIsShow("0");
                                    if (arrayList != null) {
                                        for (int i = 0; i < arrayList.size(); i++) {
                                            if (arrayList.get(i).getShareOrderId().equals(entityMyApplyOrderList.getOrder_id())) {
                                                arrayList.get(i).setIsShow("0");
                                                Gson gson = new Gson();
                                                String strForShare = gson.toJson(arrayList);
                                                PreferencesUtils.putString(getActivity(), "EntityMyApplyOrderList", strForShare);
                                                break;
                                            }

                                        }
                                        // Runs only when arrayList exists; otherwise the row's own
                                        // isShow change still appears on the next one-second
                                        // rebind.
                                        applyAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        }
                    }
                }
                // Logs the click to analytics with the source label, a type chosen by event level
                // and then by order_li_type ("1" versus anything else), and the row's status text.
                HashMap hashMap = new HashMap();
                hashMap.put("src", "我的报名");
                if ("9".equals(entityMyApplyOrderList.getEvent_level())) {
                    hashMap.put("type", "出游");
                } else {
                    if (entityMyApplyOrderList.getOrder_li_type().equals("1")) {
                        hashMap.put("type", "自行车");
                    } else {
                        hashMap.put("type", "铁三");
                    }
                }
                hashMap.put("status", entityMyApplyOrderList.getOrder_status_text());
                MobclickAgent.onEvent(getActivity(), "my_myOrder_detail", hashMap);
            }
        });
    }

    /**
     * Deletes the order in order_id; the answer goes to delorderlistener, which uses the position
     * field.
     */
    protected void delOrder() {
        Map<Object, Object> temp1 = new HashMap<Object, Object>();
        temp1.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        temp1.put("order_id", order_id);
        YetuClient client = new YetuClient();
        client.delEventOrder(delorderlistener, temp1);
    }

    /**
     * On success removes the stored position from the adapter's list and notifies only that row,
     * so no reload happens; on failure hides the progress bar and shows a tip.
     */
    BasicHttpListener delorderlistener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.order_has_delete);
            applyAdapter.getData().remove(position);
            applyAdapter.notifyItemRemoved(position);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            mProgressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getString(R.string.order_delete_fail));
        }
    };
    /**
     * Handles every order-list page: parses data.list with Gson, replaces the rows for page 1 and
     * appends them for later pages, shows the empty view when needed, and tells the adapter
     * whether another page may exist.
     */
    BasicHttpListener downLoadFansList = new BasicHttpListener() {
        private JSONObject jsonObject;
        private JSONArray jsonArray;

        @Override
        public void onSuccess(JSONObject response) {
            mProgressBar1.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            jsonArray = null;
            try {
                // A missing "data" or "list" key is caught here and leaves jsonArray null, so the
                // empty view is shown and the previous array is not added again.
                jsonObject = response.getJSONObject("data");
                jsonArray = jsonObject.getJSONArray("list");
                // "list" is read before "shareTotal", so a response without shareTotal still shows
                // its rows, because the exception is caught after jsonArray is set. A non-zero
                // total opens the share dialog with that number.
                if (!TextUtils.isEmpty(jsonObject.getString("shareTotal"))) {
                    if (!jsonObject.getString("shareTotal").equals("0")) {
                        showShareDialog(jsonObject.getString("shareTotal"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray == null) {
                mRlNethingContent.setVisibility(View.VISIBLE);
                mRlNethingContent.setEnabled(false);
                mRlNetErrorContent.setVisibility(View.GONE);
                return;
            } else {
                Gson gson = new Gson();
                // Gson builds the rows from the array's JSON text; a null or empty result is
                // treated as no rows.
                ArrayList<EntityMyApplyOrderList> temps = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<EntityMyApplyOrderList>>() {
                }.getType());
                if (temps != null && temps.size() != 0) {
                    lastSize = temps.size();
                    mRlNethingContent.setVisibility(View.GONE);
                    mRlNetErrorContent.setVisibility(View.GONE);
                    // The load-more listener has already advanced page_index, so any page after
                    // the first appends.
                    if (page_index > 1) {
                        applyAdapter.addData(temps);
                    } else {
                        applyAdapter.setNewData(temps);
                    }
                } else {
                    // An empty later page keeps the rows already shown and only sets lastSize to
                    // 0, which ends load-more below.
                    if (page_index == 1) {
                        mRlNethingContent.setVisibility(View.VISIBLE);
                        mRlNethingContent.setEnabled(false);
                        mRlNetErrorContent.setVisibility(View.GONE);

                    }
                    lastSize = 0;
                }


                // Example: page_size 10 and 10 rows received means another page may exist, so
                // load-more stays on; 7 rows or an empty page turns it off.
                if (lastSize == page_size) {
                    applyAdapter.notifyDataChangedAfterLoadMore(true);
                } else {
                    applyAdapter.notifyDataChangedAfterLoadMore(false);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }


        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Shows the retry view; its click listener from initListener reloads from page 1.
            // Load-more is ended as well, and the spinner stopped.
            mProgressBar1.setVisibility(View.GONE);
            mRlNetErrorContent.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            applyAdapter.notifyDataChangedAfterLoadMore(false);

        }

    };

    /**
     * Requests the page in page_index with page_size rows for the tab in the "pos" argument; the
     * response is handled by downLoadFansList. Callers set page_index first: 1 for refresh, retry
     * or cancel, incremented for load-more.
     */
    public void getEventOrderList() {

        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("page_index", page_index + "");
        params.put("page_size", page_size + "");
        if (page_index > 1) {
            page_size = 10;
        } else {
            page_size = 10;
        }
        params.put("list_type", (String) getArguments().get("pos"));
        YetuClient client = new YetuClient();
        client.getOrderList(downLoadFansList, params);
    }

    /**
     * Fetches the full order with YetuClient.getOrderDetail, stores it in the order field, adds it
     * to the given intent as "activity_order" and starts that intent. The group_id parameter is
     * sent as the order_id. On failure it only shows a tip.
     */
    private void getActivityOrder(String group_id, final Intent intent) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("order_id", group_id + "");
        YetuClient client = new YetuClient();

        client.getOrderDetail(new BasicHttpListener() {
            private JSONObject jsonObject;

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
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                YetuUtils.showTip("net error");
            }
        }, params);
    }

    private void initListener() {
        // Pull-to-refresh restarts from page 1; downLoadFansList stops the spinner on both
        // outcomes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_index = 1;
                getEventOrderList();
            }
        });
        applyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page_index is incremented before the request. A failed page ends load-more; the
                // failure notice and pull-to-refresh load the list again from page 1.
                page_index++;
                getEventOrderList();
            }
        });
        // Replaces the listener initView set on this view, so a tap on the error view resets
        // paging, shows the progress bar and reloads.
        mRlNetErrorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page_index = 1;
                page_size = 10;
                mProgressBar1.setVisibility(View.VISIBLE);
                getEventOrderList();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView(@NonNull View rootView) {
        mProgressBar1 = rootView.findViewById(R.id.progressBar1);
        mLogoIv = rootView.findViewById(R.id.iv_logo);
        mTvNothingNotice = rootView.findViewById(R.id.tvNothingNotice);
        mResetBtn = rootView.findViewById(R.id.btn_reset);
        mResetBtn.setOnClickListener(this);
        btnGoMatch = rootView.findViewById(R.id.btnGoMatch);
        btnGoMatch.setOnClickListener(this);
        mRlNethingContent = rootView.findViewById(R.id.rlNothingContent);
        mRlNethingContent.setOnClickListener(this);
        mTvReloading = rootView.findViewById(R.id.tvReloading);
        mLinner = rootView.findViewById(R.id.linner);
        mRlNetErrorContent = rootView.findViewById(R.id.rlNetErrorContent);
        mRlNetErrorContent.setOnClickListener(this);
        mMyApplyRv = rootView.findViewById(R.id.rv_my_apply);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Spinner offset is scaled and runs from -20 to 100 pixels from the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // The same colour four times, so the spinner does not change colour while it turns.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f);
        String positon = (String) getArguments().get("pos");
        switch (positon) {
            case "0":
                mTvNothingNotice.setText(R.string.no_match_and_go_report);
                break;
            case "1":
                mTvNothingNotice.setText(R.string.no_match_and_go_report_todo1);
                break;
            case "2":
                mTvNothingNotice.setText(R.string.no_match_and_go_report_todo2);
                break;
            case "3":
                mTvNothingNotice.setText(R.string.no_match_and_go_report_todo3);
                break;
            case "4":
                mTvNothingNotice.setText(R.string.no_match_and_go_report_todo4);
                break;
            default:

                break;


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGoMatch:
                break;
            case R.id.btn_reset:
                break;
            case R.id.rlNothingContent:
                break;

            default:
                break;
        }
    }

    /**
     * Static, so one list is shared by every instance of this fragment; the row click updates and
     * saves it only when it is non-null.
     */
    private static ArrayList<ShareOrderEntity> arrayList;

    /**
     * Each fragment instance keeps its own clock, and its own handler adds 1000 ms per tick.
     */
    private long currentTime;

    /** The ended online orders whose binding has already reloaded the list. */
    private final HashSet<String> reloadedEndedOrders = new HashSet<String>();

    /**
     * Reschedules itself every second and rebinds every row, so the countdowns change without new
     * data. The pending messages are removed in onDestroy.
     */
    private Handler handlerTimeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentTime = currentTime + 1000;
            if (applyAdapter != null) {
                applyAdapter.notifyDataSetChanged();
            }
            handlerTimeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Non-static inner class, so convert reads the fragment's loader, currentTime and
     * reloadedEndedOrders directly and forwards row button taps to the callback given in the
     * constructor.
     */
    public class ApplyAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<EntityMyApplyOrderList> {
        /**
         * Formats for the time line of type "0" orders: the begin is always full date and time,
         * the end uses one of the two shorter formats below.
         */
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat chuyouTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat chuyouTimeHS = new SimpleDateFormat("HH:mm");
        private SimpleDateFormat chuyouTimeMHS = new SimpleDateFormat("MM.dd HH:mm");
        private OnMyApplyListAdapterClickListener2 tvCancelClickListener;

        /**
         * Always uses item_my_apply_new and starts with no data; rows arrive through setNewData
         * and addData.
         */
        public ApplyAdapter(int layoutResId, OnMyApplyListAdapterClickListener2 tvCancelClickListener) {

            super(R.layout.item_my_apply_new, null);
            this.tvCancelClickListener = tvCancelClickListener;
        }


        /**
         * Shows a remaining time in milliseconds as one whole unit, the largest that is at least
         * 1: days, hours, minutes or seconds, each rounded down. Example: 90061000 ms gives 90061
         * s, then 1501, 25 and 1, so the text is " 1 天". Zero or negative time returns at once and
         * leaves the previous text in place.
         */
        public void updateTextView(long time, TextView textView) {
            long l = time;
            if (l <= 0) return;
            // Example below one minute: 59999 ms gives 59, both larger quotients are 0, so the
            // text is " 59 秒".
            l = l / 1000;
            long s = l;
            long fen = l / 60;
            long sx = fen / 60;
            long day = sx / 24;

            String s1;
            if (day >= 1) {
                s1 = " " + day + " 天";
            } else if (sx >= 1) {
                s1 = " " + sx + " 小时";
            } else if (fen >= 1) {
                s1 = " " + fen + " 分钟";
            } else {
                s1 = " " + s + " 秒";
            }
            // The colour span runs from the leading space up to the last space, so it covers the
            // number but not the unit.
            SpannableString spannableString = new SpannableString(s1);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7ec84a")),
                    0,
                    s1.lastIndexOf(" "),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);

        }


        /**
         * These are adapter fields, not per-row values. A row whose begin or end time is empty
         * sets both to 0, which skips the countdown.
         */
        private long beginTime;
        private long endTime;


        @Override
        protected void convert(BaseViewHolder helper, EntityMyApplyOrderList tempOne) {
            if (tempOne == null) return;

            final TextView tv_empty = helper.getView(R.id.tv_empty);
            TextView tvEventName = helper.getView(R.id.tv_event_name);
            InnerListView lvEventGroup = helper.getView(R.id.lv_event_group);
            TextView tvApplyStatus = helper.getView(R.id.tv_apply_state);
            ImageView ivEventIcon = helper.getView(R.id.iv_event_icon);
            TextView tvEventType = helper.getView(R.id.tv_event_type);
            TextView tvCancel = helper.getView(R.id.tv_cancel);
            TextView tvPay = helper.getView(R.id.tv_pay);
            TextView tvDelete = helper.getView(R.id.tv_delete);
            TextView tv_share_delete = helper.getView(R.id.tv_share_delete);
            RelativeLayout rl_share_delete = helper.getView(R.id.rl_share_delete);
            ImageView iv_green_circle = helper.getView(R.id.iv_green_circle);
            RelativeLayout rl_delete = helper.getView(R.id.rl_delete);
            RelativeLayout rlComment = helper.getView(R.id.rlComment);
            TextView tv_delete2 = helper.getView(R.id.tv_delete2);
            TextView tv_delete3 = helper.getView(R.id.tv_delete3);
            TextView tv_comment = helper.getView(R.id.tv_comment);
            RelativeLayout rl_buttons = helper.getView(R.id.rl_buttons);
            RelativeLayout rl_apply_detail = helper.getView(R.id.rl_apply_detail);
            TextView tv_total_applies = helper.getView(R.id.tv_total_apply);
            TextView totalRmbTextView = helper.getView(R.id.tv_total_money);
            TextView labelTotalRmbTextView = helper.getView(R.id.label_total_money);
            TextView tvCountDown = helper.getView(R.id.tvCountDown);
            TextView tvCountDownNum = helper.getView(R.id.tvCountDownNum);

            // The inner group list is only for display: it cannot take focus, clicks or input.
            lvEventGroup.setItemsCanFocus(false);
            lvEventGroup.setFocusableInTouchMode(false);
            lvEventGroup.setFocusable(false);
            lvEventGroup.setClickable(false);
            lvEventGroup.setEnabled(false);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) tv_empty.getLayoutParams();
            // Spacer above the row: 1 px for the first row and 10 dp for the others.
            if (helper.getAdapterPosition() == 0) {
                para.height = 1;
            } else {
                para.height = UIHelper.dip2px(getContext(), 10);
            }
            tv_empty.setLayoutParams(para);
            if (tempOne.getOnline_flag().equals("1")) {
                tv_comment.setVisibility(View.GONE);
            } else {
                tv_comment.setVisibility(View.VISIBLE);
            }
            tvEventType.setText(tempOne.getOrder_li_type_name());
            // A cost of "0" shows the free text and hides the currency label; other values are
            // parsed as a double and rounded to two decimals. A null cost leaves both views as the
            // recycled row had them.
            if (tempOne.getCost() != null) {

                if (tempOne.getCost().equals("0")) {
                    totalRmbTextView.setText(getContext()
                            .getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
                    labelTotalRmbTextView.setVisibility(View.GONE);
                } else {
                    totalRmbTextView.setText(Tools.roundStringDecimal(
                            Double.valueOf(tempOne.getCost()),
                            2));
                    labelTotalRmbTextView.setVisibility(View.VISIBLE);
                }
            }
            loader.displayImage(tempOne.getImage_url(), ivEventIcon, YetuApplication.optionsVideo, new ImageLoaderCenterListener());
            tv_total_applies.setText(getContext().getString(R.string.total_) + tempOne.getEntrant_num() + getContext().getString(R.string.str_activity_my_apply_apply_people_num));

            tvEventName.setText(tempOne.getName());

            int isCanDelete = tempOne.getDeletable();
            tvApplyStatus.setText(tempOne.getOrder_status_text());

            // Event times arrive in seconds and are multiplied by 1000 to compare with
            // currentTime. Example: "100" becomes 100000 ms.
            if (!TextUtils.isEmpty(tempOne.getEvent_begin_time()) && !TextUtils.isEmpty(tempOne.getEvent_end_time())) {
                beginTime = new Date(Long.parseLong(tempOne.getEvent_begin_time()) * 1000L).getTime();
                endTime = new Date(Long.parseLong(tempOne.getEvent_end_time()) * 1000L).getTime();
            } else {
                beginTime = 0;
                endTime = 0;
                tvCountDown.setVisibility(View.GONE);
                tvCountDownNum.setVisibility(View.GONE);
            }
            // Level "9" orders never show a countdown; riding_order_status "0" shows rl_buttons,
            // "1" hides buttons and delete, "2" shows delete only when deletable is 1.
            if ("9".equals(tempOne.getEvent_level())) {//9出游
                tvCountDown.setVisibility(View.GONE);
                tvCountDownNum.setVisibility(View.GONE);
                if (tempOne.getRiding_order_status().equals("0")) {
                    rl_buttons.setVisibility(View.VISIBLE);
                    rl_delete.setVisibility(View.GONE);
                } else if (tempOne.getRiding_order_status().equals("1")) {
                    rl_buttons.setVisibility(View.GONE);
                    rl_delete.setVisibility(View.GONE);
                } else if (tempOne.getRiding_order_status().equals("2")) {
                    if (isCanDelete == 1) {
                        rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        rl_delete.setVisibility(View.GONE);
                    }
                    rl_buttons.setVisibility(View.GONE);
                }
            } else if ("1".equals(tempOne.getOnline_flag())) {//线上赛事
                tvEventType.setText(tvEventType.getText() + "-" + getContext().getString(R.string.online));
                rl_buttons.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                if (tempOne.getOrder_status() == 1 || tempOne.getOrder_status() == 2) {
                    rl_delete.setVisibility(View.GONE);
                    if (beginTime != 0 && endTime != 0) {
                        if (currentTime < beginTime) {//即将开始
                            tvCountDown.setText(getContext().getString(R.string.str_event_begin_time2));
                            tvCountDown.setVisibility(View.VISIBLE);
                            tvCountDownNum.setVisibility(View.VISIBLE);
                            updateTextView(beginTime - currentTime, tvCountDownNum);
                        } else if (currentTime >= beginTime && currentTime < endTime) {//进行中
                            // While in progress the status text is replaced by the in-progress
                            // text, whatever the server sent.
                            tvApplyStatus.setText(getContext().getString(R.string.str_event_in_progress));
                            tvCountDown.setText(getContext().getString(R.string.str_event_end_time2));
                            tvCountDown.setVisibility(View.VISIBLE);
                            tvCountDownNum.setVisibility(View.VISIBLE);
                            updateTextView(endTime - currentTime, tvCountDownNum);
                        } else if (currentTime >= endTime) {//已结束
                            tvCountDown.setVisibility(View.GONE);
                            tvCountDownNum.setVisibility(View.GONE);
                            // Ended: the countdown is hidden and delete is offered through the
                            // basic confirm dialog.
                            rl_delete.setVisibility(View.VISIBLE);
                            tvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (tvCancelClickListener != null) {
                                        tvCancelClickListener.onTvDelTwoClick(tempOne, helper.getAdapterPosition());
                                    }
                                }
                            });
                            // When an online event has ended, binding the row resets to page 1 and
                            // reloads the list, only the first time each order is bound so (the
                            // handler rebinds every second).
                            if (tvCancelClickListener != null && reloadedEndedOrders.add(tempOne.getOrder_id())) {
                                tvCancelClickListener.onInit();
                                tvCancelClickListener.onGetApplyList();
                            }
                        }
                    }
                } else if (tempOne.getOrder_status() == 3 || tempOne.getOrder_status() == 4) {
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                    rl_delete.setVisibility(View.VISIBLE);
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener.onTvDelTwoClick(tempOne, helper.getAdapterPosition());
                            }
                        }
                    });
                }
            } else {
                // Other events: status 0 shows rl_buttons, status 2 may show a countdown, statuses
                // 5, 7 and 8 show delete when deletable is 1, and the rest hide buttons, delete
                // and countdown. A status outside 0 to 8 leaves those views as the recycled row
                // had them.
                tvEventType.setText(tvEventType.getText());

                if (tempOne.getOrder_status() == 0) {
                    rl_buttons.setVisibility(View.VISIBLE);
                    rl_delete.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                } else if (tempOne.getOrder_status() == 1) {
                    rl_buttons.setVisibility(View.GONE);
                    rl_delete.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                } else if (tempOne.getOrder_status() == 2) {
                    rl_buttons.setVisibility(View.GONE);
                    // Example with begin 100000 and end 200000: a clock of 50000 counts 50000 ms
                    // to the start, 150000 counts 50000 ms to the end, and 200000 or more hides
                    // the countdown.
                    if (beginTime != 0 && endTime != 0) {
                        if (currentTime < beginTime) {//即将开始
                            tvCountDown.setText(getContext().getString(R.string.str_event_begin_time2));//倒计时title
                            tvCountDown.setVisibility(View.VISIBLE);
                            tvCountDownNum.setVisibility(View.VISIBLE);
                            updateTextView(beginTime - currentTime, tvCountDownNum);
                        } else if (currentTime >= beginTime && currentTime < endTime) {//进行中
                            tvCountDown.setText(getContext().getString(R.string.str_event_end_time2));
                            tvCountDown.setVisibility(View.VISIBLE);
                            tvCountDownNum.setVisibility(View.VISIBLE);
                            updateTextView(endTime - currentTime, tvCountDownNum);

                        } else if (currentTime >= endTime) {//已结束
                            tvCountDown.setVisibility(View.GONE);
                            tvCountDownNum.setVisibility(View.GONE);
                        }
                    }
                } else if (tempOne.getOrder_status() == 3) {
                    rl_buttons.setVisibility(View.GONE);
                    rl_delete.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                } else if (tempOne.getOrder_status() == 4) {
                    rl_buttons.setVisibility(View.GONE);
                    rl_delete.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                } else if (tempOne.getOrder_status() == 5) {
                    if (isCanDelete == 1) {
                        rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        rl_delete.setVisibility(View.GONE);
                    }
                    rl_buttons.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                } else if (tempOne.getOrder_status() == 6) {
                    rl_buttons.setVisibility(View.GONE);
                    rl_delete.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                } else if (tempOne.getOrder_status() == 7) {
                    rl_buttons.setVisibility(View.GONE);
                    if (isCanDelete == 1) {
                        rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        rl_delete.setVisibility(View.GONE);
                    }
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                } else if (tempOne.getOrder_status() == 8) {
                    rl_buttons.setVisibility(View.GONE);
                    if (isCanDelete == 1) {
                        rl_delete.setVisibility(View.VISIBLE);
                    } else {
                        rl_delete.setVisibility(View.GONE);
                    }
                    tvCountDown.setVisibility(View.GONE);
                    tvCountDownNum.setVisibility(View.GONE);
                }
            }
            // The inner list keeps its adapter across binds; only its array is replaced, and
            // setAdapter is called again so the list shows the new array.
            ApplyGroupAdapter adapter;
            if (lvEventGroup.getAdapter() == null) {
                adapter = new ApplyGroupAdapter();
            } else {
                adapter = (ApplyGroupAdapter) lvEventGroup.getAdapter();
            }
            String[] mos;
            // Type "0" orders show two lines, the time range and the rally address; other orders
            // show group lines from getGroups, or none when there are no groups.
            if ("0".equals(tempOne.getOrder_li_type())) {
                mos = new String[2];
                // date_type "1" ends the range with the time only, any other value with month, day
                // and time.
                if (tempOne.getDate_type().equals("1")) {
                    mos[0] = getContext().getString(R.string.str_activity_time_2)
                            + chuyouTimeFormat.format(tempOne.getBegin_time() * 1000L)
                            + "-"
                            + chuyouTimeHS.format(tempOne.getEnd_time() * 1000L);
                } else {
                    mos[0] = getContext().getString(R.string.str_activity_time_2)
                            + chuyouTimeFormat.format(tempOne.getBegin_time() * 1000L) + "-"
                            + chuyouTimeMHS.format(tempOne.getEnd_time() * 1000L);
                }
                mos[1] = getContext().getString(R.string.rally_address_) + tempOne.getAddress();
            } else {
                List<EntityMyApplyOrderList.groupEntity> groups = tempOne.getGroups();
                if (groups == null || groups.size() <= 0) {
                    mos = new String[0];
                } else {
                    int size = groups.size();
                    // at least two rows; more than two groups are shown as "..."
                    mos = new String[size > 2 ? size : 2];
                    EntityMyApplyOrderList.groupEntity g = groups.get(0);
                    // Each group line is the group name followed by the count_of_people text for
                    // that group's entrant count.
                    mos[0] = (g.getName() + " x" + getContext().getString(R.string.count_of_people, g.getEntrant_num()));
                    if (size > 2) {
                        mos[1] = ("...");
                    } else if (size == 2) {
                        g = groups.get(1);
                        mos[1] = (g.getName() + " x" + getContext().getString(R.string.count_of_people, g.getEntrant_num()));
                    }
                }
            }
            // The array is set before setAdapter because getCount reads data.length.
            adapter.data = mos;
            lvEventGroup.setAdapter(adapter);

            // Each bind sets fresh listeners so the buttons act on this row's order and not on a
            // recycled row's.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvCancelClick(tempOne);
                    }
                }
            });
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvPayClick(tempOne);
                    }
                }
            });
            // tvDelete starts with the popup delete; the ended-online branch above sets its own
            // listener, which this line replaces, and the deletability block below may replace it
            // again with the dialog delete.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvCancelClickListener != null) {
                        tvCancelClickListener.onTvDelClick(tempOne, helper.getAdapterPosition());
                    }
                }
            });

            // Deletability overrides the status branches: if rl_buttons is hidden, rl_delete is
            // shown with the dialog delete; if it is shown, tv_delete3 appears alongside. When not
            // deletable, tv_delete3 is hidden only while rl_buttons is visible.
            if (tempOne.getDeletable() != 0) {
                if (rl_buttons.getVisibility() != View.VISIBLE) {
                    rl_delete.setVisibility(View.VISIBLE);
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener.onTvDelTwoClick(tempOne, helper.getAdapterPosition());
                            }
                        }
                    });
                } else {
                    tv_delete3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tvCancelClickListener != null) {
                                tvCancelClickListener.onTvDelTwoClick(tempOne, helper.getAdapterPosition());
                            }
                        }
                    });
                    tv_delete3.setVisibility(View.VISIBLE);
                }

            } else {
                if (rl_buttons.getVisibility() == View.VISIBLE) {
                    tv_delete3.setVisibility(View.GONE);
                }
            }

            // An opinion flag of "1" replaces delete and buttons with the comment area, whose own
            // delete uses the dialog delete; onGONE_opinionButton sets the flag back to "0".
            if (TextUtils.equals(tempOne.getOpinion_flag(), "1")) {
                rl_delete.setVisibility(View.GONE);
                rlComment.setVisibility(View.VISIBLE);
                rl_buttons.setVisibility(View.GONE);
                tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener.onTvCommentClick(tempOne);
                        }

                    }
                });
                tv_delete2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener.onTvDelTwoClick(tempOne, helper.getAdapterPosition());
                        }
                    }
                });

            } else {
                rlComment.setVisibility(View.GONE);
            }
            // A shared order (order_type "1") overrides all earlier blocks: only its share delete
            // shows, and the green dot follows isShow, which the row click sets to "0".
            if (tempOne.getOrder_type().equals("1")) {
                if (tempOne.getIsShow().equals("1")) {
                    iv_green_circle.setVisibility(View.VISIBLE);
                } else {
                    iv_green_circle.setVisibility(View.GONE);
                }
                //删除分享过来的订单
                rl_share_delete.setVisibility(View.VISIBLE);
                rl_delete.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                rl_buttons.setVisibility(View.GONE);
                tv_share_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvCancelClickListener != null) {
                            tvCancelClickListener.onTvShareDetele(tempOne, helper.getAdapterPosition());
                        }
                    }
                });
            } else {
                rl_share_delete.setVisibility(View.GONE);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGONE_opinionButton(OpinionVisibility opinionEntity) {
        for (int i = 0; i < applyAdapter.getData().size(); i++) {
            EntityMyApplyOrderList item = applyAdapter.getItem(i);
            // The loop goes on after a match, so every matching row is cleared and the list is
            // redrawn once per match.
            if (opinionEntity.id.equals(item.getRiding_id()) || opinionEntity.id.equals(item.getEvent_id())) {
                item.setOpinion_flag("0");
                applyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tells the user how many orders were shared to them, using the count from the list response;
     * the button callback is empty.
     */
    private void showShareDialog(String toString) {
        YetuDialog.showAlert2(getActivity(), getString(R.string.share_orders), String.format(getString(R.string.share_order), toString), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });
    }

    /**
     * Backs the display-only group list inside each row with the string array that convert sets.
     */
    private class ApplyGroupAdapter extends BaseAdapter {
        String[] data;

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            // data must be set before the adapter is attached; convert does so each time before
            // setAdapter.
            return data.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // The inflated root is cast to TextView below, so item_apply_group must have a
                // TextView as its root.
                view = inflater.inflate(R.layout.item_apply_group, null);
            }
            TextView tvGroup = ((TextView) view);
            tvGroup.setText(data[position]);
            return view;
        }
    }

}
