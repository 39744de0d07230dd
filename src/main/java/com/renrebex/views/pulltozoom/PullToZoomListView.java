package com.renrebex.views.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renrebex.appliction.R;

/**
 * A ListView with a header whose picture grows when the list is pulled down at its top, and
 * springs back on release. The header is made from the layouts named by the attributes
 * {@code zoomView} (the picture, behind) and {@code headerView} (drawn over it).
 */
public class PullToZoomListView extends ListView {
    private static final float MAX_ZOOM = 2f;

    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private int mHeaderHeight = -1;
    private float mLastY = -1;
    private ValueAnimator mSpringBack;
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContainer = new FrameLayout(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomListView);
            LayoutInflater inflater = LayoutInflater.from(context);
            int zoomViewId = a.getResourceId(R.styleable.PullToZoomListView_zoomView, 0);
            if (zoomViewId != 0) {
                mZoomView = inflater.inflate(zoomViewId, mHeaderContainer, false);
                mHeaderContainer.addView(mZoomView);
            }
            int headerViewId = a.getResourceId(R.styleable.PullToZoomListView_headerView, 0);
            if (headerViewId != 0) {
                mHeaderContainer.addView(inflater.inflate(headerViewId, mHeaderContainer, false));
            }
            a.recycle();
        }
        addHeaderView(mHeaderContainer);
        // The list's own listener passes scrolls on, so a listener set by a screen is first
        // called when the list scrolls or lays out, not at once (a ListView calls it at once).
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    /** Gives the header a fixed size; without it the header is as tall as its content. */
    public void setHeaderViewSize(int width, int height) {
        mHeaderHeight = height;
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(width, height));
    }

    private int baseHeight() {
        if (mHeaderHeight < 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        return mHeaderHeight;
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
        if (mZoomView != null && baseHeight() > 0) {
            float scale = height / (float) baseHeight();
            mZoomView.setPivotY(0);
            mZoomView.setScaleX(scale);
            mZoomView.setScaleY(scale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSpringBack != null) {
                    mSpringBack.cancel();
                }
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mLastY < 0) {
                    mLastY = ev.getY();
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                int current = mHeaderContainer.getHeight();
                int base = baseHeight();
                if (base > 0 && atTop() && (dy > 0 || current > base)) {
                    int height = (int) Math.max(base, Math.min(base * MAX_ZOOM, current + dy / 2));
                    setHeaderHeight(height);
                    if (height > base) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                springBack();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        int base = baseHeight();
        int current = mHeaderContainer.getHeight();
        if (base <= 0 || current <= base) {
            return;
        }
        mSpringBack = ValueAnimator.ofInt(current, base);
        mSpringBack.setDuration(200);
        mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mSpringBack.start();
    }
}
