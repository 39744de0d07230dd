/*
 * Reports a comment-list event whose type is one of the codes below, with the comment entity typed
 * by T.
 */
package com.renrebex.discover.entity;

import android.widget.TextView;

/**
 * 描述：评论列表的Item事件传递对象
 */
public class CommentEvent<T> {
    public static final int LOAD_MORE=1;
    public static final int CLICK_ITEM=2;
    public static final int CLICK_AVATAR=3;
    public static final int CLICK_ZAN=4;
    public static final int CLICK_REPLY=5;

    public int type;
    public T entity;
    /**
     * zanFlag travels with tvZan so that the receiver can update the tapped like label directly.
     */
    public int zanFlag;
    public TextView tvZan;
}
