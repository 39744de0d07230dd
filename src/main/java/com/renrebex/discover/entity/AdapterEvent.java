/*
 * Carries one list-adapter action, such as a load-more request or a tap on some kind of item,
 * together with an optional payload and the adapter it came from. The action field holds one of
 * the integer codes declared below. A receiver switches on that code to decide how to treat obj.
 */
package com.renrebex.discover.entity;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterEvent {
    /**
     * Codes 0 to 5 cover load-more and taps on the content kinds; each code must stay unique
     * because receivers match on the plain int.
     */
    public static final int ACTION_LOADMORE = 0;
    public static final int ACTION_CLICK_BANNER = 1;
    public static final int ACTION_CLICK_NEWS = 2;
    public static final int ACTION_CLICK_VIDEO = 3;
    public static final int ACTION_CLICK_GALLERY = 4;
    public static final int ACTION_CLICK_INSURANCE = 5;

    public static final int ACTION_CLICK_ITEM = 6;//动态点击整条
    public static final int ACTION_DEL_USRE = 7;
    public static final int ACTION_ATTENTION_USER = 8;
    public static final int ACTION_CLICK_MORE = 9;
    public static final int ACTION_CLICK_AVATAR = 10;
    public static final int ACTION_CLICK_ITEM_NAME = 11;
    /**
     * Codes 12 to 15 mirror 7, 8, 6 and 10 for the plaza list, so a receiver can tell the two
     * lists apart by code alone.
     */
    public static final int ACTION_DEL_USRE_PLAZA = 12;
    public static final int ACTION_ATTENTION_USER_PLAZA = 13;
    public static final int ACTION_CLICK_ITEM_PLAZA = 14;//点击整条
    public static final int ACTION_CLICK_AVATAR_PLAZA = 15;


    /**
     * This is set only by the three-argument constructor and is otherwise null.
     */
    public RecyclerView.Adapter<?> adapter;
    public int action;
    /**
     * No constructor sets position, so it stays 0 unless the sender assigns it after construction.
     */
    public int position;
    public Object obj;

    public AdapterEvent(int action) {
        this.action = action;
    }

    public AdapterEvent(int action, Object obj) {
        this.action = action;
        this.obj = obj;
    }

    /**
     * This delegates to the two-argument constructor first, so action and obj are set before
     * adapter.
     */
    public AdapterEvent(int action, Object obj, RecyclerView.Adapter<?> adapter) {
        this(action, obj);
        this.adapter = adapter;
    }
}
