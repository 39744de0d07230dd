package com.renrebex.pay;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Forwards a server response to the owning PayAlipay's callback; payAlipay must be set before any
 * response arrives.
 */
class PayAlipayClosure3 extends BasicHttpListener{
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
