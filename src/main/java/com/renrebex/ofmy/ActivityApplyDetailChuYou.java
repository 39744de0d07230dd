/*
 * Shows one outing order fetched by its order id and lets the user pay, cancel, comment, view
 * insurance and contact the organizer. onCreate binds the views and wires the clicks, then
 * loadData fetches the order; loadData runs again on every resume, after a cancel, when the
 * payment countdown ends and after a comment is saved. Each successful load parses the JSON into
 * orderEntity, and bindData fills the screen from it. The click handlers read orderEntity, so they
 * only have data after a load has succeeded. A CountDownTimer and a loading dialog are shared
 * between the load callbacks, the cancel flow and onDestroy.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityActivityDetail;
import com.renrebex.entity.EntityActivityOrder;
import com.renrebex.entity.EntityDetail;
import com.renrebex.entity.EntityOrder;
import com.renrebex.event.ActivityActWriteComment;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityPayNew;
import com.renrebex.message.ChatActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.Adapter.ApplyPlayerAdapterChuyou;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityApplyDetailChuYou extends ModelActivity implements View.OnClickListener {
    /**
     * Request code for the comment screen; onActivityResult reloads the order only for this code
     * and only on RESULT_OK.
     */
    public static final int REQUEST_OPINION = 1000;
    public static final String EXTRA_ORDER_ID = "extraOrderId";

    private TextView tvEventName;
    private InnerListView lvRegisterPerson;
    private InnerListView lvInsurance;
    private View containerInsurance;
    /**
     * Parsed order; null until the first successful load, which is why the contact and
     * price-detail handlers return early when it is null.
     */
    private EntityChuYouOrderDetail orderEntity;
    private String orderId;
    private TextView tvOrderMoneyNum;
    private TextView tvApplyState;
    private TextView tvDetailSign;
    private TextView tvOrderNum;
    private TextView tvCopy;
    private TextView tvStateHint;
    private TextView tvPayWayKind;
    private TextView tvApplyTimeDetail;
    private LinearLayout containerPayBtn;
    private Button btnCancel;
    private Button btPublish;
    private TextView tvNextStep;
    private TextView tvReloading;
    private View rlNetErrorContent;
    private YetuProgressBar progressbar;
    private TableRow rowPayFunction;
    /**
     * Ride id taken from the last loaded order and passed as "id" to the comment screen.
     */
    String ridingId;
    /**
     * Loading dialog created by cancelOrder; the load callbacks dismiss it and set it back to
     * null, so it closes once the order has been refreshed after a cancel.
     */
    private Dialog mProgressDialog;
    /**
     * At most one pay countdown runs: countDownPay cancels the old timer before starting a new
     * one, and onDestroy cancels whatever is left.
     */
    private CountDownTimer countDown;
    /**
     * Payment info from the last getActivityOrder call, also attached to the pay screen intent as
     * "activity_order".
     */
    EntityActivityOrder order;// 支付信息

    /**
     * Builds the launch intent with the application context; the order id extra is left out when
     * orderId is null, so getStringExtra later returns null.
     */
    public static final Intent createIntent(String orderId) {
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityApplyDetailChuYou.class);
        if (orderId != null) intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail_chu_you);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        getIntent().getStringExtra("flag");
        findViews();
        showProgressBar();
        initView();
        loadData();
    }

    /**
     * Requests the order detail for orderId. On success it parses "data", binds the views, shows
     * the comment button only when opinion_flag is "1", and hides the progress bar, the error
     * panel and any cancel dialog. On failure it shows the reload panel.
     */
    private void loadData() {
        new YetuClient().getChuyouOrderDetail(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // bindData runs only when the response has a "data" key; the lines after it
                    // still read orderEntity, and any exception there is logged rather than
                    // thrown.
                    if (object.has("data")) {
                        Gson gson = new Gson();
                        orderEntity = gson.fromJson(object.getJSONObject("data").toString(), EntityChuYouOrderDetail.class);
                        bindData();
                    }
                    ridingId = orderEntity.getRiding_id();
                    if ("1".equals(orderEntity.getOpinion_flag())) {
                        btPublish.setVisibility(View.VISIBLE);
                    } else {
                        btPublish.setVisibility(View.GONE);
                    }
                    progressbar.setVisibility(View.GONE);
                    rlNetErrorContent.setVisibility(View.GONE);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (Exception e) {
                    YetuLog.e(e);
                }
                // Runs after both the success path and a caught exception, so the progress bar is
                // hidden either way.
                hideProgressbar();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The reload panel's tvReloading click hides the panel, shows the progress bar and
                // calls loadData again.
                rlNetErrorContent.setVisibility(View.VISIBLE);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }, orderId);

    }

    private void findViews() {
        tvApplyState = (TextView) findViewById(R.id.tv_apply_state);
        tvStateHint = (TextView) findViewById(R.id.tv_state_hint);
        tvEventName = (TextView) findViewById(R.id.tv_event_name);
        rowPayFunction = (TableRow) findViewById(R.id.rowPayFuction);
        lvRegisterPerson = (InnerListView) findViewById(R.id.lv_register_person);
        lvInsurance = (InnerListView) findViewById(R.id.lv_insurance);
        containerInsurance = findViewById(R.id.container_insurance);
        tvOrderMoneyNum = (TextView) findViewById(R.id.tv_order_money_num);
        tvDetailSign = (TextView) findViewById(R.id.tv_detail_sign);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvCopy = (TextView) findViewById(R.id.tvCopy);
        tvPayWayKind = (TextView) findViewById(R.id.tv_pay_way_kind);
        tvApplyTimeDetail = (TextView) findViewById(R.id.tv_apply_time_detail);
        containerPayBtn = (LinearLayout) findViewById(R.id.container_pay_btn);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        tvReloading = (TextView) findViewById(R.id.tvReloading);
        rlNetErrorContent = findViewById(R.id.rlNetErrorContent);
        progressbar = (YetuProgressBar) findViewById(R.id.progressBar1);
        btPublish = (Button) findViewById(R.id.btPublish);
    }

    /**
     * Sets the title bar, resizes the message button to 22x20 dp, and routes the view clicks to
     * onClick. Insurance rows open the insurance detail screen whichever row is tapped.
     */
    private void initView() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.str_activity_ofmy_apply_detail));
        Button btMessage = getFirstButton(R.drawable.ic_yetu_msg_click, "", 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btMessage.getLayoutParams();
        params.width = UIHelper.dip2px(this, 22);
        params.height = UIHelper.dip2px(this, 20);
        btMessage.setLayoutParams(params);
        btMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectContactAssistant();
            }
        });
        tvCopy.setOnClickListener(this);
        tvDetailSign.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        tvReloading.setOnClickListener(this);
        btPublish.setOnClickListener(this);
        lvInsurance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goInsuranceDetail();
            }
        });
    }

    /**
     * Opens the insurance detail for the whole order, passing the order id and "activity" as the
     * source.
     */
    private void goInsuranceDetail() {
        Intent intent = new Intent(ActivityApplyDetailChuYou.this, ActivityEventInsuranceDetail.class);
        intent.putExtra("order_id", orderEntity.getOrder_id());
        intent.putExtra("src", "activity");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Opens the comment screen for a result, so a saved comment can trigger a reload that
        // refreshes the comment button.
        if (view == btPublish) {
            Intent intent = new Intent(this, ActivityActWriteComment.class);
            intent.putExtra("id", ridingId);
            startActivityForResult(intent, REQUEST_OPINION);
        } else if (view == tvDetailSign) {
            showOrderMoneyDetail();
        } else if (view == tvCopy) {
            YetuUtils.copy(tvOrderNum.getText().toString(), this);
        } else if (view == lvInsurance) {
            goInsuranceDetail();
        } else if (view == btnCancel) {
            showCancelDialog();
        } else if (view == tvNextStep) {
            Intent intent = new Intent(this, ActivityPayNew.class);
            intent.putExtra("fromWhere", "activityDetail");
            EntityOrder entity = new EntityOrder();
            entity.setEvent_name(orderEntity.getName());
            entity.setFinal_cost(orderEntity.getFinal_cost());
            entity.setIt_b_pay(orderEntity.getIt_b_pay());
            entity.setOrder_id(orderEntity.getOrder_id());
            intent.putExtra("order_detail", entity);

            EntityActivityDetail activity = new EntityActivityDetail();
            activity.setName(orderEntity.getName());
            activity.setSort(orderEntity.getSort());
            activity.setImage(orderEntity.getImage());
            activity.setDate_type(orderEntity.getDate_type());
            activity.setEnd_time(orderEntity.getEnd_time());
            activity.setBegin_time(orderEntity.getBegin_time());
            intent.putExtra("activity_deail", activity);
            getActivityOrder(orderEntity.getOrder_id(), intent);

        } else if (view == tvReloading) {
            rlNetErrorContent.setVisibility(View.GONE);
            showProgressBar();
            loadData();
        }
    }

    /**
     * Fetches payment info for the current user and this order. On success it attaches the parsed
     * EntityActivityOrder to the given intent and starts it, so the pay screen only opens after
     * the fetch succeeds. On failure it shows a "net error" toast and opens nothing.
     */
    private void getActivityOrder(String orderId, Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("order_id", orderId + "");
        new YetuClient().getOrderDetail(new BasicHttpListener() {
            private JSONObject jsonObject;

            @Override
            public void onSuccess(JSONObject object) {
                YetuLog.d("result==============!!", object.toString());
                try {
                    jsonObject = object.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                order = gson.fromJson(jsonObject.toString(), EntityActivityOrder.class);
                intent.putExtra("activity_order", order);
                startActivity(intent);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Tools.toast(ActivityApplyDetailChuYou.this, "net error");
            }
        }, params);
    }

    /**
     * Fills every view from orderEntity. A final cost of exactly "0" counts as free: the button
     * shows the free label, the pay-method row is hidden and the pay buttons stay hidden.
     * Otherwise the button shows the go-to-pay text followed by the price.
     */
    private void bindData() {
        if (orderEntity.getFinal_cost().equals("0")) {
            tvNextStep.setText(getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));

        } else {
            tvNextStep.setText(getString(R.string.str_go_to_pay) + " ￥" + orderEntity.getFinal_cost());
        }
        tvEventName.setText(orderEntity.getName());
        tvEventName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name view holds the event name from the server, and the text "false" is
                // taken to mean the event no longer exists. Any other text opens the event detail
                // for the order's ride id.
                if (tvEventName.getText().toString().trim().equals("false")) {
                    Tools.toast(ActivityApplyDetailChuYou.this, R.string.str_event_not_exists);
                } else {
                    Intent intent = new Intent(ActivityApplyDetailChuYou.this, ActivityEventActivitiesDetail.class);
                    intent.putExtra("src", "报名详情");
                    intent.putExtra("event_id", orderEntity.getRiding_id());
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }

            }
        });
        // The insurance block is shown only when the order has at least one insurance item.
        if (orderEntity.getIns_items() == null || orderEntity.getIns_items().size() == 0) {
            containerInsurance.setVisibility(View.GONE);
        } else {
            lvInsurance.setAdapter(new InsuranceAdapter(this, orderEntity.getIns_items()));
            containerInsurance.setVisibility(View.VISIBLE);
        }

        // Pay and cancel buttons appear only while the order status is 0 or below and the order is
        // not free.
        if (orderEntity.getRiding_order_status() <= 0 && !orderEntity.getFinal_cost().equals("0")) {
            containerPayBtn.setVisibility(View.VISIBLE);
        } else {
            containerPayBtn.setVisibility(View.GONE);
        }
        if (orderEntity.getFinal_cost().equals("0")) {
            rowPayFunction.setVisibility(View.GONE);
        } else {
            rowPayFunction.setVisibility(View.VISIBLE);
        }
        String[] applyStatusArr = getResources().getStringArray(R.array.order_status_text);
        // Maps the server status onto an index in order_status_text: status 1 shows entry 2,
        // status 2 shows entry 6, and other values are used as they are. For example, status 1
        // reads applyStatusArr[2]. A negative index or one past the array end clears the text.
        int status = orderEntity.getRiding_order_status();
        if (status == 1) {
            status = 2;
        } else if (status == 2) {
            status = 6;
        }
        if (status >= 0 && status < applyStatusArr.length) {
            tvApplyState.setText(applyStatusArr[status]);
        } else {
            tvApplyState.setText(null);
        }
        // Only status 0 starts the live pay countdown; every other status shows the server's
        // sub-status text.
        if (orderEntity.getRiding_order_status() == 0) {
            countDownPay();
        } else {
            tvStateHint.setText(orderEntity.getSub_order_status_text());
        }
        // Reports the order detail view with the caller's "zgsrc" extra, the status text just set
        // and a fixed outing type.
        Map<String, Object> map = new HashMap();
        map.put("来源", getIntent().getStringExtra("zgsrc"));
        map.put("状态", tvApplyState.getText());
        map.put("类型", "出游");
        StatisticsTrackUtil.trackMob(this, "my_orderDetail", map);
        tvOrderNum.setText(orderEntity.getOrder_id());
        if (orderEntity.getFinal_cost().equals("0")) {
            tvOrderMoneyNum.setText(getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
        } else {
            tvOrderMoneyNum.setText("¥" + orderEntity.getFinal_cost());
        }

        // Pay modes 0 to 3 map to none, two payment labels and free. Any other value leaves the
        // text from the previous bind.
        if (orderEntity.getPay_mode() == 0) {
            tvPayWayKind.setText(getString(R.string.none));
        } else if (orderEntity.getPay_mode() == 1) {
            tvPayWayKind.setText(getString(R.string.str_activity_my_apply_zhifubao));
        } else if (orderEntity.getPay_mode() == 2) {
            tvPayWayKind.setText(getString(R.string.str_activity_my_apply_weixin));

        } else if (orderEntity.getPay_mode() == 3) {
            tvPayWayKind.setText(getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));

        }
        tvApplyTimeDetail.setText(DataUtils.formatEventDate(orderEntity.getCreate_at()));
        // Entrant list adapter, given the ride id and order id as well as the entrants.
        ApplyPlayerAdapterChuyou applyPlayerAdapter = new ApplyPlayerAdapterChuyou(this, orderEntity.getEntrants(), orderEntity.getRiding_id(), orderEntity.getOrder_id());
        boolean showCert = false;
        // The certificate column is shown when any needed field has value 4; the loop stops at the
        // first match.
        if (orderEntity.getNeed_fields() != null && orderEntity.getNeed_fields().size() > 0) {
            for (EntityChuYouOrderDetail.NeedField field : orderEntity.getNeed_fields()) {
                if (field.getValue() == 4) {
                    showCert = true;
                    break;
                }
            }
        }
        applyPlayerAdapter.setShowCert(showCert);
        applyPlayerAdapter.setItemBackgroundRes(R.drawable.color_white);

        lvRegisterPerson.setAdapter(applyPlayerAdapter);
    }

    /**
     * Counts down to the payment deadline in it_b_pay, read as "yyyy-MM-dd HH:mm:ss" in the
     * device's default time zone. It does nothing when the deadline is empty. It shows the
     * sub-status text when the deadline has passed and logs the error when the date cannot be
     * parsed.
     */
    private void countDownPay() {
        if (orderEntity.getIt_b_pay() == null || orderEntity.getIt_b_pay().length() == 0) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate;
        try {
            endDate = formatter.parse(orderEntity.getIt_b_pay());
            // Milliseconds left until the deadline; zero or less means payment time has run out.
            long timeDiff = endDate.getTime() - System.currentTimeMillis();
            if (timeDiff <= 0) {
                tvStateHint.setText(orderEntity.getSub_order_status_text());
                return;
            }
            if (countDown != null) {
                countDown.cancel();
            }
            countDown = new CountDownTimer(timeDiff, 1000) {
                @Override
                public void onFinish() {
                    // When the countdown ends the order is fetched again, so the status the server
                    // now reports replaces the countdown text.
                    loadData();
                    countDown = null;
                }

                @Override
                public void onTick(long ticks) {
                    StringBuilder builder = new StringBuilder(getString(R.string.str_activity_my_apply_last_time_to_pay));
                    ticks = ticks / 1000;
                    String minute;
                    String second;
                    if (ticks / 60 < 10) {
                        minute = "0" + ticks / 60;
                    } else {
                        minute = String.valueOf(ticks / 60);
                    }
                    if (ticks % 60 < 10) {
                        second = "0" + ticks % 60;
                    } else {
                        second = String.valueOf(ticks % 60);
                    }
                    builder.append(getString(R.string.minute_second_ch_, minute, second));
                    tvStateHint.setText(builder.toString());
                }
            };
            countDown.start();
        } catch (ParseException e) {
            YetuLog.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the running timer so it cannot tick or call loadData after the activity is
        // destroyed.
        super.onDestroy();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Logs a secretary event and opens a chat with the fixed helpdesk user id, passing the display
     * name, icon link and source tags the chat screen expects.
     */
    private void startAssistant() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("src", "报名详情");
        MobclickAgent.onEvent(this, "secretary", map);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("user_id", "helpdesk01");
        intent.putExtra("fromWhere", "apply");
        intent.putExtra("icon", "http://www.app.example/image/icon_my_Secretary.png");
        intent.putExtra("nikeName", "旅行小秘书");
        intent.putExtra("targettype", "1");
        intent.putExtra("zgsrc", "报名详情");
        intent.putExtra("zgtype", "活动");
        startActivity(intent);
    }

    /**
     * Opens the organizer's phone number with a VIEW intent on a tel: URI. If no activity can
     * handle it, the exception is caught and a can't-dial tip is shown.
     */
    private void startDialOrganizer() {
        MobclickAgent.onEvent(this, "activity_detail_call");
        try {
            Intent dialIntent = new Intent("android.intent.action.VIEW");
            dialIntent.setData(Uri.parse("tel:" + orderEntity.getContact_tel()));
            startActivity(dialIntent);
        } catch (Exception e) {
            YetuUtils.showTip(R.string.you_phone_can_not_dial);
        }
    }

    /**
     * Shows a contact chooser. When the order has no contact phone, the list holds only the
     * secretary entry; otherwise entry 0 calls the organizer, named when a contact name exists,
     * and entry 1 opens the secretary.
     */
    private void selectContactAssistant() {
        if (orderEntity == null) return;
        String name;
        if ((orderEntity.getContact_name() == null || orderEntity.getContact_name().length() == 0)) {
            name = getString(R.string.contact_organizer);
        } else {
            name = getString(R.string.contact_organizer_, orderEntity.getContact_name());
        }
        YetuDialog.showListDialog(this,
                orderEntity.getContact_tel() == null ? new String[]{getString(R.string.str_yetu_secretary)} : new String[]{name,
                        getString(R.string.str_yetu_secretary)}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        HashMap<String, Object> props = new HashMap<>();
                        props.put("类型", "活动");
                        StatisticsTrackUtil.track(ActivityApplyDetailChuYou.this, "联系主办方", props);
                        StatisticsTrackUtil.trackMob(ActivityApplyDetailChuYou.this, "contactOrg", props);
                        // Without a phone, index 0 is the secretary entry, so this branch must be
                        // checked before the plain index 0 case. Both contact actions are tracked
                        // first.
                        if (orderEntity.getContact_tel() == null && which == 0) {
                            startAssistant();
                        } else if (which == 0) {
                            startDialOrganizer();
                        } else if (which == 1) {
                            startAssistant();
                        }
                    }
                });
    }

    /**
     * Asks for confirmation first; only the dialog's confirm callback cancels the order and tracks
     * the cancel.
     */
    private void showCancelDialog() {
        YetuDialog.showBasicDialog(this, "", getString(R.string.str_sure_cancel_order), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                cancelOrder();
                StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetailChuYou.this, "my_cancelOrder");

            }
        }, null);
    }

    /**
     * Shows a loading dialog and asks the server to cancel this order for the current user. On
     * success it shows a tip, reloads the order and sets result code 2 for the caller; the
     * reload's callbacks close the dialog. On failure the dialog is closed here and a failure tip
     * is shown.
     */
    protected void cancelOrder() {
        mProgressDialog = CustomDialog.createLoadingDialog(this, getString(R.string.hint_cancel_order), false);

        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", orderId);
        new YetuClient().cancelEventOrder(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                YetuUtils.showCustomTip(R.string.order_has_cancel);
                loadData();
                setResult(2);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                YetuUtils.showCustomTip(getString(R.string.order_cance_fail));
            }
        }, map);
    }

    /**
     * Opens a price breakdown popup and flips the detail arrow up; tapping the popup background
     * flips it back down and dismisses it. Only the first cost entry and the first insurance item
     * are listed. The insurance line is left out when its member count is null or "0". The coupon
     * list is always empty.
     */
    private void showOrderMoneyDetail() {
        if (orderEntity == null) return;
        Drawable drawable = getResources().getDrawable(R.drawable.icon_board_inner_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvDetailSign.setCompoundDrawables(null, null, drawable, null);
        //显示详情
        //实例化SelectPicPopupWindow
        final SelectPicPopupWindow menuWindow;
        menuWindow = new SelectPicPopupWindow();
        menuWindow.setFocusable(true);
        final ArrayList<EntityDetail> entityDetails = new ArrayList<EntityDetail>();
        final ArrayList<EntityDetail> couponDetails = new ArrayList<EntityDetail>();
        if (orderEntity.getCost_list() != null && orderEntity.getCost_list().size() > 0) {
            EntityChuYouOrderDetail.Cost cost = orderEntity.getCost_list().get(0);
            entityDetails.add(new EntityDetail(getString(R.string.active_cost), cost.getNum(), cost.getCost()));
        }
        if (orderEntity.getIns_items() != null && orderEntity.getIns_items().size() > 0) {
            EntityChuYouOrderDetail.Insurance insurance = orderEntity.getIns_items().get(0);
            if (insurance.getMember_num() != null && !insurance.getMember_num().equals("0")) {
                entityDetails.add(new EntityDetail(getString(R.string.active_insurance), insurance.getMember_num(), insurance.getUnit_cost()));
            }

        }
        // Pay mode 3 marks a free order; the popup's pay button then opens nothing.
        final boolean free = orderEntity.getPay_mode() == 3;
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        menuWindow.showPriceDetail(this, "0", couponDetails, entityDetails, orderEntity.getFinal_cost(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rlAll:
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_board_inner_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDetailSign.setCompoundDrawables(null, null, drawable, null);
                        menuWindow.dismiss();
                        break;
                    case R.id.tvNextStep:
                        Intent intent = new Intent();
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("fromWhere", "myRegister");
                        // For a paid order the pay screen gets the order id, and "fromWhere" is
                        // set to "orderlist", replacing the "myRegister" value put above.
                        if (!free) {
                            intent.setClass(ActivityApplyDetailChuYou.this, ActivityPayNew.class);
                            intent.putExtra("fromWhere", "orderlist");
                            startActivity(intent);
                        }
                    default:
                }
            }
        });
        //显示窗口
        menuWindow.showAtLocation(containerPayBtn, Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload only when the comment screen reports success, so the comment button reflects the
        // new opinion flag.
        if (requestCode == REQUEST_OPINION) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }
    }

    //出游保险的Adapter
    public static class InsuranceAdapter extends BaseAdapter {
        private Context context;
        private List<EntityChuYouOrderDetail.Insurance> items;

        public InsuranceAdapter(Context context, List<EntityChuYouOrderDetail.Insurance> items) {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list renders no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_apply_detail_insurance, null);
                holder.tvText = (TextView) v.findViewById(R.id.tvText);
                holder.tvDetail = (TextView) v.findViewById(R.id.tvDetail);
                holder.tvNum = (TextView) v.findViewById(R.id.tvNum);
                holder.rlInsurance = (LinearLayout) v.findViewById(R.id.rlInsurance);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Bottom padding is 14 dp on the last row and 10 dp on the others. It is reapplied on
            // every bind because recycled views keep the padding of their previous position.
            int padding = UIHelper.dip2px(pos == getCount() - 1 ? context : context, pos == getCount() - 1 ? 14 : 10);
            holder.rlInsurance.setPadding(holder.rlInsurance.getPaddingLeft(), holder.rlInsurance.getPaddingTop(), holder.rlInsurance.getPaddingRight(), padding);
            EntityChuYouOrderDetail.Insurance item = items.get(pos);
            holder.tvText.setText(items.get(pos).getName());
            // Shows the currency sign, then the unit cost, then the per-person suffix; the count
            // view shows a multiplication sign before the member count.
            holder.tvDetail.setText(context.getString(R.string.rmb_sign) + item.getUnit_cost() + context.getString(R.string.price_of_count));
            holder.tvNum.setText(context.getString(R.string.multiplication_sign) + item.getMember_num());
            return v;
        }
    }

    /**
     * Holds the views found once when a row is inflated, so getView does not look them up again on
     * reuse.
     */
    public static class ViewHolder {
        private TextView tvText;
        private TextView tvNum;
        private TextView tvDetail;
        private LinearLayout rlInsurance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
}
