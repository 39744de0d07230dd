/*
 * Outcome of a payment: PayAlipay calls one of these per result.
 */
package com.renrebex.pay;

public interface PayCallback {
    void onSuccess();
    void onCancel();
    void onFailure();
}
