package com.renrebex.ofmy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView for use inside a ScrollView or a list row: as tall as all its rows. A tap on the
 * grid's blank part (between or after the cells) goes to an {@link OnTouchBlankPositionListener}.
 */
public class InnerGridView extends GridView {

    /** Told of a tap that hit no cell; returns whether the tap is consumed. */
    public interface OnTouchBlankPositionListener {
        boolean onTouchBlankPosition();
    }

    private OnTouchBlankPositionListener mTouchBlankListener;

    public InnerGridView(Context context) {
        super(context);
    }

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchBlankListener != null && isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return mTouchBlankListener.onTouchBlankPosition();
        }
        return super.onTouchEvent(ev);
    }
}
