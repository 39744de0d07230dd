package com.renrebex.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of text items from a {@link WheelAdapter}, the current one in the middle over
 * an optional centre drawable. Dragging turns the wheel; on release it settles on the nearest
 * item. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {
    private static final int SETTLE_DURATION_MS = 200;
    private static final int ITEM_COLOR = 0xFF999999;
    private static final int CURRENT_ITEM_COLOR = 0xFF333333;

    /** Item text size in pixels. */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private int additionItemHeight;
    private boolean isCyclic;
    private Drawable centerDrawable;
    private int scrollingOffset;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private float lastY;
    private int lastScrollerY;
    private boolean settling;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        if (currentItem >= itemsCount()) {
            currentItem = Math.max(0, itemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /** Extra height in pixels of each item row beyond the text size. */
    public void setAdditionItemHeight(int height) {
        additionItemHeight = height;
        requestLayout();
    }

    /** The drawable behind the current item; 0 for none. */
    public void setCenterDrawableResource(int resId) {
        centerDrawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** The wheel's background; 0 for none. */
    public void setBackgroundResId(int resId) {
        if (resId == 0) {
            setBackground(null);
        } else {
            setBackgroundResource(resId);
        }
    }

    /** Hears each change of the current item. */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        return TEXT_SIZE + additionItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
            centerDrawable.draw(canvas);
        }
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(TEXT_SIZE);
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            textPaint.setColor(i == 0 ? CURRENT_ITEM_COLOR : ITEM_COLOR);
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    /** Moves the wheel by delta pixels, changing the current item each whole item passed. */
    private void doScroll(int delta) {
        int count = itemsCount();
        int itemHeight = itemHeight();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        scrollingOffset += delta;
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= passed * itemHeight;
        if (!isCyclic) {
            // At the ends the wheel moves on at most half an item.
            if (pos == 0) {
                scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
            }
            if (pos == count - 1) {
                scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
            }
        }
        changeCurrentItem(pos);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                settling = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll((int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int itemHeight = itemHeight();
                int target = Math.abs(scrollingOffset) > itemHeight / 2
                        ? (scrollingOffset > 0 ? itemHeight : -itemHeight) : 0;
                lastScrollerY = 0;
                settling = true;
                scroller.startScroll(0, 0, 0, target - scrollingOffset, SETTLE_DURATION_MS);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            postInvalidate();
        }
        if (scroller.isFinished()) {
            settling = false;
            scrollingOffset = 0;
            invalidate();
        }
    }
}
