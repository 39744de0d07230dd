/*
 * Runs an Alipay app payment in stages. payV2 puts the order fields into JSON, builds the
 * parameter map with OrderInfoUtil2_0, and sends the string built with false to the server for an
 * RSA2 signature. The string built with true is stored in orderParam. getSignListener appends the
 * URL-encoded signature to orderParam and runs PayTask.payV2 on a new thread. It posts the result
 * to a main-looper handler, which maps resultStatus to one PayCallback method.
 */
package com.renrebex.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.LogT;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class   PayAlipay {
    /**
     * Passed to OrderInfoUtil2_0.buildOrderParamMap for every order.
     */
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    //给服务器传递需要支付的订单信息
    private String orderId;//订单编号
    private String orderName;//订单名称
    private String finalCost;//支付费用
    private String description;
    private Activity mActivity;
    PayCallback mPayCallback;
    /**
     * Parameter string built with true; the reply handler appends "&sign=" and the signature to
     * it.
     */
    private String orderParam;
    /**
     * Map built once in payV2 and used for both the signed string and orderParam.
     */
    private LinkedHashMap<String, Object> params;

    /**
     * Stores the order values that payV2 reads: finalCost becomes total_amount, orderName becomes
     * subject, description becomes body and orderId becomes out_trade_no.
     */
    public PayAlipay(Activity activity, String orderId, String orderName,
                     String finalCost, String description,
                     String extraParam, PayCallback payCallback) {
        mActivity = activity;
        this.orderId = orderId;
        this.orderName = orderName;
        this.finalCost = finalCost;
        this.description = description;
        this.mPayCallback = payCallback;
    }

    public PayAlipay(Activity activity, PayCallback payCallback) {
        mActivity = activity;
        this.mPayCallback = payCallback;
    }

    /**
     * Starts the same flow as payV2.
     */
    public void doPay() {
        payV2();
    }

    public void payV2() {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        // A LinkedHashMap keeps insertion order, so Gson writes the keys in this order.
        linkedHashMap.put("timeout_express", "30m");
        linkedHashMap.put("seller_id", "");
        linkedHashMap.put("product_code", "QUICK_MSECURITY_PAY");
        linkedHashMap.put("total_amount", finalCost);//支付金额
        linkedHashMap.put("subject", orderName); //商品名称
        linkedHashMap.put("body", description);  //订单描述
        linkedHashMap.put("out_trade_no", orderId);//订单编号
        Gson gson = new Gson();
        params = OrderInfoUtil2_0.buildOrderParamMap(APPID, gson.toJson(linkedHashMap));
        // This string is the one sent to the server for signing.
        String paramsStr = OrderInfoUtil2_0.buildOrderParam(params, false);

        // The sign request is asynchronous and its reply reads orderParam, so orderParam has to be
        // set before that reply is handled.
        getSign(paramsStr);
        orderParam = OrderInfoUtil2_0.buildOrderParam(params, true);
    }
    private void getSign(String paramsStr) {

        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        hashMap.put("paramsStr", paramsStr);
        LogT.d(paramsStr);
        // Tells the server which signature algorithm to use.
        hashMap.put("signType", "RSA2");
        new YetuClient().getAliPaySign(getSignListener, hashMap);
    }
    BasicHttpListener getSignListener = new BasicHttpListener() {
        // Stays null if the reply lacks data.sign, and the order string then ends in "sign=null".
        String sign = null;

        @Override
        public void onHttpSuccess(String data) {

        }

        @Override
        public void onSuccess(JSONObject data) {
            try {
                JSONObject jsonObject = data.getJSONObject("data");
                LogT.d(jsonObject.toString());
                sign = jsonObject.getString("sign");
                try {
                    // The signature is URL-encoded as UTF-8 so that base64 characters such as '+',
                    // '/' and '=' survive inside the query-style order string.
                    sign = URLEncoder.encode(sign, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // Fallback uses the deprecated platform-default encoding.
                    sign = URLEncoder.encode(sign);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String orderInfo = orderParam + "&" + "sign=" + sign;
            LogT.d(orderInfo);
            final String finalOrderInfo = orderInfo;
            // PayTask.payV2 blocks until the payment finishes, so it runs on its own thread rather
            // than the main thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(finalOrderInfo, true);
                    Message msg = new Message();
                    // what=1 marks a payment result for the handler.
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }
    };
    /**
     * Bound to the main looper, so PayCallback methods run on the UI thread even though the
     * payment ran on a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Result parses the map that PayTask.payV2 returned.
                    Result result = new Result((Map<String, String>) msg.obj);
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {//success
                        mPayCallback.onSuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {//cancel
                        mPayCallback.onCancel();
                    } else {
                        mPayCallback.onFailure();

                    }
                    break;
                }
                // what=0 starts a new payV2 run.
                case 0: {
                    //调用支付
                    payV2();
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Forwards a server reply to the owning PayAlipay's callback, so payAlipay must be assigned
     * before either method runs.
     */
    static class PayCallbackListener extends BasicHttpListener{
        PayAlipay payAlipay;

        @Override
        public void onSuccess(JSONObject data) {
            payAlipay.mPayCallback.onSuccess();
        }

        @Override
        public void onFailure(int errorCode, String errMsg) {
            super.onFailure(errorCode, errMsg);
            payAlipay.mPayCallback.onFailure();
        }
    }
}
