package com.renrebex.views.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link PullToZoomListView} whose header keeps the height of its content (no fixed size is
 * set), growing from there when pulled.
 */
public class PullToZoomListViewWrapHead extends PullToZoomListView {

    public PullToZoomListViewWrapHead(Context context) {
        super(context);
    }

    public PullToZoomListViewWrapHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
