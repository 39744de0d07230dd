/*
 * Reports a tap on a follow or invite button: type holds CLICK_ATTENT or CLICK_INVITE, with the
 * row position and its entity.
 */
package com.renrebex.discover.entity;

/**
 * 描述：关注/邀请按钮被点击事件传递对象
 */
public class AttentEvent {
    public static final int CLICK_ATTENT = 0;
    public static final int CLICK_INVITE = 1;

    public int type;
    public int position;
    public Object entity;
}
