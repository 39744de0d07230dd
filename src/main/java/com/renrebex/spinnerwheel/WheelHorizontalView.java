package com.renrebex.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A wheel that turns left and right, the current item in the middle of its width.
 */
public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context) {
        this(context, null);
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getItemDimension() {
        return Math.max(getWidth() / Math.max(mVisibleItems, 1), 1);
    }

    @Override
    protected int getBaseDimension() {
        return getWidth();
    }

    @Override
    protected float getMotionEventPosition(MotionEvent event) {
        return event.getX();
    }

    @Override
    protected LinearLayout createItemsLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    @Override
    protected void doItemsLayout() {
        int itemWidth = getItemDimension();
        int height = getHeight();
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            mItemsLayout.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(itemWidth * mItemsLayout.getChildCount(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), height);
    }

    @Override
    protected void drawItems(Canvas canvas) {
        canvas.save();
        int itemWidth = getItemDimension();
        float left = getBaseDimension() / 2f - itemWidth / 2f
                - (mCurrentItemIdx - mFirstItemIdx) * itemWidth + mScrollingOffset;
        canvas.translate(left, 0);
        mItemsLayout.draw(canvas);
        canvas.restore();
    }
}
