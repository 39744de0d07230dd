/*
 * Holds one close string, empty by default; setClose returns this, so calls can be chained.
 */
package com.renrebex.entity;

/**
 * 获取查询服务是否关闭
 */
public class EntityClosedService {
    //长度为0代表未关闭可用状态
    private String close = "";

    public String getClose() {
        return close;
    }

    public EntityClosedService setClose(String close) {
        this.close = close;
        return this;
    }
}
