package com.renrebex.utils.mapsvg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Scrolls its (possibly scaled up) child both ways: by dragging, or to a place with
 * smoothScrollTo.
 */
public class HVScaleScrollView extends FrameLayout {

    private final OverScroller scroller;
    private float lastX;
    private float lastY;

    public HVScaleScrollView(Context context) {
        this(context, null);
    }

    public HVScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    public void smoothScrollTo(int x, int y) {
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - ev.getX());
                int dy = (int) (lastY - ev.getY());
                lastX = ev.getX();
                lastY = ev.getY();
                View child = getChildCount() > 0 ? getChildAt(0) : null;
                if (child != null) {
                    scrollTo(clamp(getScrollX() + dx, child.getWidth(), child.getScaleX(), getWidth()),
                            clamp(getScrollY() + dy, child.getHeight(), child.getScaleY(), getHeight()));
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Keeps the scroll within the child as drawn: of size size, scaled by scale about its
     * middle, so it reaches from size(1-scale)/2 to size(1+scale)/2.
     */
    private static int clamp(int value, int size, float scale, int window) {
        int from = (int) (size * (1 - scale) / 2);
        int to = (int) (size * (1 + scale) / 2) - window;
        return Math.max(Math.min(from, to), Math.min(value, Math.max(from, to)));
    }
}
