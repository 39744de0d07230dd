package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityActivityDetail;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityOrder;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.pay.PayAlipay;
import com.renrebex.pay.PayCallback;
import com.renrebex.pay.PayWechat;
import com.renrebex.teamapply.ActivityPaySuccess;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;
import com.renrebex.widge.YetuProgressBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付：赛事订单从服务器取订单详情，出游订单由启动方带入订单和活动信息；
 * 选择支付宝或微信支付，支付成功后告知后台并进入支付结果页
 */
public class ActivityPayNew extends ModelActivity implements View.OnClickListener {

    private TextView tvEventName;
    private TextView tvCost;
    private TextView tvValidTime;
    private ImageView imgZhifubao;
    private ImageView imgWechat;
    private TextView btnPay;
    private YetuProgressBar progressBar;

    private boolean payWay = true;// 支付方式,true是支付宝支付，false是微信支付
    private String orderId;
    private String fromWhere;
    private String eventType;
    private String eventLevel;
    private String auditFlag;
    private String eventName = "";
    private String cost;
    private EntityActivityDetail activityDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);
        setCenterTitle(0, getString(R.string.choose_pay_way));
        orderId = getIntent().getStringExtra("order_id");
        fromWhere = getIntent().getStringExtra("fromWhere");
        eventType = getIntent().getStringExtra("event_type");
        if (eventType == null) {
            eventType = getIntent().getStringExtra("type");
        }
        eventLevel = getIntent().getStringExtra("eventLevel");
        auditFlag = getIntent().getStringExtra("auditFlag");

        tvEventName = (TextView) findViewById(R.id.tvEventName);
        tvCost = (TextView) findViewById(R.id.tvCost);
        tvValidTime = (TextView) findViewById(R.id.tvValidTime);
        imgZhifubao = (ImageView) findViewById(R.id.imgZhifubao);
        imgWechat = (ImageView) findViewById(R.id.imgWechat);
        btnPay = (TextView) findViewById(R.id.btnPay);
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        ((RelativeLayout) findViewById(R.id.rlZhifubao)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rlWechat)).setOnClickListener(this);
        btnPay.setOnClickListener(this);
        refreshChooseButton();

        if ("activityDetail".equals(fromWhere)) {
            // 出游订单：订单与活动信息由启动方带入
            EntityOrder order = (EntityOrder) getIntent().getSerializableExtra("order_detail");
            activityDetail = getIntent().getParcelableExtra("activity_deail");
            orderId = order.getOrder_id();
            showOrder(order.getEvent_name(), order.getFinal_cost(), order.getIt_b_pay());
        } else {
            getOrderDetail();
        }
    }

    private void getOrderDetail() {
        btnPay.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("order_id", orderId);
        new YetuClient().getEventOrderDetail(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                progressBar.setVisibility(View.GONE);
                JSONObject data = new JSONObject();
                try {
                    data = result.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EntityMyApplyDetail detail = new Gson().fromJson(data.toString(), EntityMyApplyDetail.class);
                if (auditFlag == null) {
                    auditFlag = detail.getAudit_flag();
                }
                if (eventType == null) {
                    eventType = detail.getEvent_type();
                }
                String validTime = detail.getValid_end_time() > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new Date(detail.getValid_end_time() * 1000)) : "";
                showOrder(detail.getEvent_name(), detail.getFinal_cost(), validTime);
                btnPay.setEnabled(true);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                YetuUtils.showCustomTip(getString(R.string.error_exception));
            }
        }, params);
    }

    private void showOrder(String name, String finalCost, String validTime) {
        eventName = name == null ? "" : name;
        cost = finalCost;
        tvEventName.setText(eventName);
        if (!TextUtils.isEmpty(cost)) {
            tvCost.setText("￥" + Tools.roundStringDecimal(Double.valueOf(cost), 2));
        }
        tvValidTime.setText(validTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlZhifubao:
                payWay = true;
                refreshChooseButton();
                break;
            case R.id.rlWechat:
                payWay = false;
                refreshChooseButton();
                break;
            case R.id.btnPay:
                pay();
                break;
            default:
                break;
        }
    }

    private void refreshChooseButton() {
        imgZhifubao.setVisibility(payWay ? View.VISIBLE : View.GONE);
        imgWechat.setVisibility(payWay ? View.GONE : View.VISIBLE);
    }

    private void pay() {
        if (orderId == null || cost == null) {
            return;
        }
        PayCallback callback = new PayCallback() {
            @Override
            public void onSuccess() {
                invadateSuccess();
                paySuccess();
            }

            @Override
            public void onFailure() {
                YetuUtils.showCustomTip(getString(R.string.pay_faild));
            }

            @Override
            public void onCancel() {
                YetuUtils.showCustomTip(getString(R.string.pay_cancel));
            }
        };
        if (payWay) {//支付宝支付
            new PayAlipay(this, orderId, eventName, cost, eventName, "", callback).doPay();
        } else {//微信支付，订单30分钟后失效
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 30);
            String timeExpire = new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
            new PayWechat(this, orderId, eventName, cost, eventName, timeExpire, callback).doPay();
        }
    }

    //接口回调告知后台 支付成功
    private void invadateSuccess() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("order_id", orderId);
        new YetuClient().invadatePaySuccess(null, params);
    }

    private void paySuccess() {
        Intent refresh = new Intent();
        refresh.setAction("paySuccess");
        sendBroadcast(refresh);

        Intent intent = new Intent(this, ActivityPaySuccess.class);
        intent.putExtra("order_id", orderId);
        if (activityDetail != null) {
            intent.putExtra("fromWhere", "activity");
            intent.putExtra("activity_deail", activityDetail);
            intent.putExtra("final_cost", cost);
        } else {
            intent.putExtra("fromWhere", fromWhere);
            intent.putExtra("auditFlag", auditFlag);
            intent.putExtra("type", eventType);
            intent.putExtra("eventLevel", eventLevel);
        }
        startActivity(intent);
        finish();
    }
}
