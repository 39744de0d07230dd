package com.renrebex.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items from a {@link WheelViewAdapter}, the current one in the middle. Dragging turns
 * the wheel; on release it settles on the nearest item. Scroll listeners hear when turning starts
 * and when it has settled. Subclasses give the direction the wheel turns in.
 */
public abstract class AbstractWheel extends View {
    private static final int SETTLE_DURATION_MS = 200;
    private static final int DEF_VISIBLE_ITEMS = 3;

    protected WheelViewAdapter mViewAdapter;
    protected int mCurrentItemIdx = 0;
    protected int mVisibleItems = DEF_VISIBLE_ITEMS;
    /** How far the items are moved off their place, in pixels; positive shows earlier items. */
    protected int mScrollingOffset;
    protected LinearLayout mItemsLayout;
    protected int mFirstItemIdx;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownPos, mLastPos;
    private boolean mIsScrollingPerformed;
    private boolean mSettling;
    private int mLastScrollerPos;
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The size of one item along the wheel's direction. */
    protected abstract int getItemDimension();

    /** The wheel's own size along its direction. */
    protected abstract int getBaseDimension();

    /** The touch coordinate along the wheel's direction. */
    protected abstract float getMotionEventPosition(MotionEvent event);

    /** A layout that lines the items up along the wheel's direction. */
    protected abstract LinearLayout createItemsLayout();

    /** Measures and lays out the items layout for this view's size. */
    protected abstract void doItemsLayout();

    /** Draws the items layout moved by the items before the current one and the offset. */
    protected abstract void drawItems(Canvas canvas);

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        if (mCurrentItemIdx >= itemsCount()) {
            mCurrentItemIdx = Math.max(0, itemsCount() - 1);
        }
        mScrollingOffset = 0;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItemIdx;
    }

    /** Shows the item at the index in the middle; indexes outside the items are ignored. */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= itemsCount()) {
            return;
        }
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        mCurrentItemIdx = index;
        rebuildItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /** Makes the item views from the one half a wheel before the current item to the one after. */
    protected void rebuildItems() {
        if (mItemsLayout == null) {
            mItemsLayout = createItemsLayout();
        }
        mItemsLayout.removeAllViews();
        int half = mVisibleItems / 2 + 1;
        mFirstItemIdx = mCurrentItemIdx - half;
        for (int i = mFirstItemIdx; i <= mCurrentItemIdx + half; i++) {
            View item = null;
            if (mViewAdapter != null && i >= 0 && i < itemsCount()) {
                item = mViewAdapter.getItem(i, null, mItemsLayout);
            }
            if (item == null && mViewAdapter != null) {
                item = mViewAdapter.getEmptyItem(null, mItemsLayout);
            }
            if (item == null) {
                item = new View(getContext());
            }
            mItemsLayout.addView(item);
        }
        doItemsLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mItemsLayout != null) {
            doItemsLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemsLayout != null && itemsCount() > 0) {
            drawItems(canvas);
        }
    }

    /** Moves the wheel by delta pixels, changing the current item each whole item passed. */
    private void doScroll(int delta) {
        mScrollingOffset += delta;
        int itemDimension = getItemDimension();
        if (itemDimension <= 0) {
            return;
        }
        int count = mScrollingOffset / itemDimension;
        int pos = mCurrentItemIdx - count;
        int last = itemsCount() - 1;
        if (pos < 0) {
            count = mCurrentItemIdx;
            pos = 0;
        } else if (pos > last) {
            count = mCurrentItemIdx - last;
            pos = last;
        }
        mScrollingOffset -= count * itemDimension;
        // At the ends the wheel moves on at most half an item.
        if (pos == 0) {
            mScrollingOffset = Math.min(mScrollingOffset, itemDimension / 2);
        }
        if (pos == last) {
            mScrollingOffset = Math.max(mScrollingOffset, -itemDimension / 2);
        }
        if (pos != mCurrentItemIdx) {
            mCurrentItemIdx = pos;
            rebuildItems();
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        float pos = getMotionEventPosition(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mDownPos = mLastPos = pos;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrollingPerformed && Math.abs(pos - mDownPos) > mTouchSlop) {
                    startScrolling();
                }
                if (mIsScrollingPerformed) {
                    doScroll((int) (pos - mLastPos));
                    mLastPos = pos;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsScrollingPerformed) {
                    settle();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        mIsScrollingPerformed = true;
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    /** Scrolls to the nearest item, then tells the listeners the wheel has settled. */
    private void settle() {
        int itemDimension = getItemDimension();
        int target = 0;
        if (itemDimension > 0 && Math.abs(mScrollingOffset) > itemDimension / 2) {
            target = mScrollingOffset > 0 ? itemDimension : -itemDimension;
        }
        mLastScrollerPos = 0;
        mSettling = true;
        mScroller.startScroll(0, 0, target - mScrollingOffset, 0, SETTLE_DURATION_MS);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!mSettling) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int current = mScroller.getCurrX();
            doScroll(current - mLastScrollerPos);
            mLastScrollerPos = current;
            postInvalidate();
        }
        if (mScroller.isFinished()) {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        mSettling = false;
        mIsScrollingPerformed = false;
        mScrollingOffset = 0;
        invalidate();
        for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
