package com.renrebex.ofmy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView shown inside a list row: as tall as all its rows, and it takes no touches, so a tap
 * on it goes to the row that holds it.
 */
public class NoDispatchListView extends ListView {

    public NoDispatchListView(Context context) {
        super(context);
    }

    public NoDispatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
