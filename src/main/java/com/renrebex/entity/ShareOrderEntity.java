/*
 * Pairs an order id with a visibility string.
 */
package com.renrebex.entity;

public class ShareOrderEntity {
    private String shareOrderId;
    /**
     * Every new instance starts with "1" here, so getIsShow returns null only if a caller
     * explicitly sets null.
     */
    private String isShow = "1";

    public String getShareOrderId() {
        return shareOrderId;
    }

    public void setShareOrderId(String shareOrderId) {
        this.shareOrderId = shareOrderId;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
