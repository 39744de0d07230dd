package com.renrebex.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay of an order, the counterpart of PayAlipay: the order is handed to the WeChat app
 * through its SDK. When WeChat is not on the device, or does not take the request, the order stays
 * unpaid and the callback hears onFailure.
 */
public class PayWechat {
    public static final String APPID = "YOUR_WECHAT_APP_ID";
    private String orderId;//订单编号
    private String orderName;//订单名称
    private String finalCost;//支付费用
    private String description;
    private String timeExpire;//订单失效时间 yyyyMMddHHmmss
    private Activity mActivity;
    PayCallback mPayCallback;

    public PayWechat(Activity activity, String orderId, String orderName,
                     String finalCost, String description,
                     String timeExpire, PayCallback payCallback) {
        mActivity = activity;
        this.orderId = orderId;
        this.orderName = orderName;
        this.finalCost = finalCost;
        this.description = description;
        this.timeExpire = timeExpire;
        this.mPayCallback = payCallback;
    }

    public void doPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, APPID);
        api.registerApp(APPID);
        if (!api.isWXAppInstalled()) {
            mPayCallback.onFailure();
            return;
        }
        PayReq req = new PayReq();
        req.appId = APPID;
        req.prepayId = orderId;
        req.packageValue = "Sign=WXPay";
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = orderName + "|" + finalCost + "|" + timeExpire;
        if (!api.sendReq(req)) {
            mPayCallback.onFailure();
        }
    }
}
