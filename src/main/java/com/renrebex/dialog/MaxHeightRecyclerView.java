/*
 * RecyclerView whose height is capped, so it wraps its content only up to maxHeight. Inflated from
 * XML, the cap is 70% of the screen height; created in code, it stays 600 px.
 */
package com.renrebex.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight = 600;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Example: a screen 2000 px tall gives a cap of 1400 px.
        maxHeight= (int) (ScreenUtils.getScreenHeight()*0.7);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded and replaced by AT_MOST maxHeight, so a long list
        // scrolls inside the cap and a short one shrinks to fit.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
