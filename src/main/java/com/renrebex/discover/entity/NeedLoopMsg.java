/*
 * Tells screens such as private messages whether full-screen message polling is needed, for the
 * category in type.
 */
package com.renrebex.discover.entity;

/**
 * 描 述：用于通知私信etc界面是否需要满屏轮询消息
 */
public class NeedLoopMsg {
    public boolean isNeed;
    public int type;

    public NeedLoopMsg(boolean isNeed, int type) {
        this.isNeed = isNeed;
        this.type = type;
    }
}
