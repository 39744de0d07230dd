/*
 * Lets the user pick one of two payment methods for an order and runs it. Intent extras give the
 * order id, cost and title; the two rows toggle payWay, and the pay button starts PayAlipay or
 * PayWechat with one shared PayCallback. On success it reports to the backend, then either
 * broadcasts "paySuccess" and opens the order list or, when a "buy_buy" extra exists, goes on to
 * service or insurance detail pages depending on which purchase screen's static field is set.
 * Without an order id the button asks that purchase screen to submit the order, and the latest
 * instance is kept in a static field for other screens to reach.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.BackOrder;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityEventInsuranceDetail;
import com.renrebex.ofmy.ActivityEventServiceDetail;
import com.renrebex.ofmy.ActivityMyApplyNew2;
import com.renrebex.pay.PayAlipay;
import com.renrebex.pay.PayCallback;
import com.renrebex.pay.PayWechat;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 选择支付方式
 */
public class ActivityPayOnline extends ModelActivity implements
        View.OnClickListener {

    private RelativeLayout rlZhifubao;
    private RelativeLayout rlWechat;
    private ImageView imgZhifubao;
    private ImageView imgWechat;

    private TextView tvCount;
    private String cost;
    private String orderId;

    private TextView btnPay;

    /**
     * Starts true so the first method is preselected; refreshChooseButton shows the check mark
     * that matches it.
     */
    private Boolean payWay = true;// 支付方式,true是支付宝支付，false是微信支付
    private String eventTitle="";
    private EntityMyApplyDetail entityDetail;
    /**
     * Set to the newest instance at the end of onCreate and never cleared here; other screens
     * reach createNewOrder through it.
     */
    public static ActivityPayOnline activityPayOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_online);

        orderId = getIntent().getStringExtra("orderId");
        cost = getIntent().getStringExtra("cost");
        eventTitle = getIntent().getStringExtra("eventTitle");
        // May be null; later code reads it only after a null check.
        entityDetail = (EntityMyApplyDetail) getIntent().getSerializableExtra("entityDetail");
        initView();
        activityPayOnline = this;
    }

    //侧拉购买,当前有订单的情况
    public void createNewOrder(BackOrder backOrder) {
        // Order data from the server replaces the intent values, with getIt_b_pay used as the
        // title; performClick then runs the btnPay case, which pays when the new orderId is
        // non-null.
        orderId = backOrder.getOrder_id();
        eventTitle = backOrder.getIt_b_pay();
        cost = String.valueOf(backOrder.getTotal_price());
        //直接支付
        btnPay.performClick();
    }

    private void initView() {
        setCenterTitle(0, getString(R.string.choose_pay_way));

        tvCount = (TextView) findViewById(R.id.tvCount);
        // Double.valueOf throws for a missing or non-numeric cost extra, so the caller must always
        // pass one.
        tvCount.setText("￥" + Tools.roundStringDecimal(Double.valueOf(cost), 2));
        rlZhifubao = (RelativeLayout) findViewById(R.id.rlZhifubao);
        imgZhifubao = (ImageView) findViewById(R.id.imgZhifubao);
        rlWechat = (RelativeLayout) findViewById(R.id.rlWechat);
        imgWechat = (ImageView) findViewById(R.id.imgWechat);

        btnPay = (TextView) findViewById(R.id.btnPay);

        rlZhifubao.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        refreshChooseButton();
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
            // A null orderId means no order exists yet, so the button submits one instead of
            // paying.
            if (orderId != null) {
                //统一回调
                PayCallback callback = new PayCallback() {
                    @Override
                    public void onSuccess() {
                        // The backend is told about the payment before any navigation.
                        invadateSuccess();
                        String buy_buy = getIntent().getStringExtra("buy_buy");
                        // A missing or empty "buy_buy" extra marks the main registration flow.
                        if (TextUtils.isEmpty(buy_buy)) {
                            YetuUtils.showCustomTip(getString(R.string.step_apply_success));
                            Intent intent2 = new Intent();
                            // This broadcast makes ActivityOnlineEventWeb finish through its
                            // PaySuccessReceiver.
                            intent2.setAction("paySuccess");
                            sendBroadcast(intent2);

                            Intent in = new Intent(ActivityPayOnline.this,
                                    ActivityMyApplyNew2.class);
                            in.putExtra("src", "我的");
                            startActivity(in);
                        } else {

                            // The service detail page opens only when entityDetail was passed, and
                            // this screen stays open in this branch.
                            if (ActivityChooseAdditionBuy.additionBuy != null) {
                                if (ActivityChooseAdditionBuy.additionBuy != null&&entityDetail!=null) {
                                    // 跳转到服务详情页
                                    Intent intent = new Intent();
                                    intent.setClass(ActivityPayOnline.this,
                                            ActivityEventServiceDetail.class);
                                    intent.putExtra("entityDetail",entityDetail);
                                    startActivity(intent);
                                }
                            }

                            // Insurance is checked separately, so both branches run if both static
                            // fields are set.
                            if (ActivityChooseInsuranceBuy.additionBuy != null) {
                                //保险

                                Intent intent = new Intent(ActivityPayOnline.this,
                                        ActivityEventInsuranceDetail.class);
                                // Without entityDetail the insurance page is started with no
                                // order_id extra.
                                if (entityDetail!=null) {
                                    intent.putExtra("order_id",entityDetail.getOrder_id());
                                }
                                StatisticsTrackUtil.simpleTrack(ActivityPayOnline.this, "我的-报名详情-保险信息");
                                StatisticsTrackUtil.simpleTrackMob(ActivityPayOnline.this, "my_order_insureInfo");
                                startActivity(intent);

                                //关闭之前的页面
                                ActivityManagerMine.getInstance().finishClass(ActivityChooseInsuranceBuy.class.getSimpleName());
                                ActivityManagerMine.getInstance().finishClass(ActivityChooseAdditionBuy.class.getSimpleName());
                                ActivityPayOnline.this.finish();
                            }
                        }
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
                    // eventTitle fills two of the arguments; the order id, cost and callback come
                    // from the fields and the callback above.
                    PayAlipay alipay = new PayAlipay(this, orderId,eventTitle, cost, eventTitle,
                            "",callback);
                    alipay.doPay();

                } else {//微信支付
                    // time_expire is 30 minutes from now in the default time zone, formatted
                    // yyyyMMddHHmmss; the lenient Calendar carries minutes past 59 into the hour,
                    // so 14:45:00 gives a value ending in 151500.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+30);
                    Date date = calendar.getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String time_expire = format.format(date);
                    PayWechat wechat = new PayWechat(this, orderId,eventTitle, cost, eventTitle,time_expire,callback);
                    wechat.doPay();
                }
            } else {//不支付
                // The order is submitted through whichever purchase screen is open.
                subOrder();
            }
            break;

        default:
            break;
        }
    }

    private void refreshChooseButton() {
        if (payWay) {
            imgZhifubao.setVisibility(View.VISIBLE);
            imgWechat.setVisibility(View.GONE);
        } else {
            imgZhifubao.setVisibility(View.GONE);
            imgWechat.setVisibility(View.VISIBLE);
        }
    }

    ArrayList<String> orderIds = new ArrayList<>();

    //接口回调告知后台 支付成功
    public void invadateSuccess() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("order_id", orderId);
        YetuClient client = new YetuClient();
        client.invadatePaySuccess(null, params);

    }

    /**
     * 没有订单号时，由附加服务或保险购买页提交订单
     */
    private void subOrder() {
        // The addition screen takes precedence over the insurance one; if neither static field is
        // set, nothing happens.
        if (ActivityChooseAdditionBuy.additionBuy != null ) {
            ActivityChooseAdditionBuy.additionBuy.buy_buyAddition("0");

        } else if (ActivityChooseInsuranceBuy.additionBuy != null) {
            ActivityChooseInsuranceBuy.additionBuy.buy_buyAddition("0");
        }

    }
}
