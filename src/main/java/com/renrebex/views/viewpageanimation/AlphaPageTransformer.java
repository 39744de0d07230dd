/*
 * Fades ViewPager pages by how far they sit from the centre: a centred page is fully opaque,
 * opacity falls linearly to a floor one page away and stays at that floor beyond it.
 */
package com.renrebex.views.viewpageanimation;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformer  extends BasePageTransformer {
    /**
     * Floor opacity for pages at or beyond one page width from centre.
     */
    private float mMinAlpha = 0.5f;

    public AlphaPageTransformer() {

    }

    public AlphaPageTransformer(float mMinAlpha, ViewPager.PageTransformer mPageTransformer) {
        this.mMinAlpha = mMinAlpha;
        this.mPageTransformer = mPageTransformer;
    }

    public AlphaPageTransformer(float mMinAlpha) {
        this(mMinAlpha, NonPageTransformer.INSTANCE);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer mPageTransformer) {
        this(0.5f, mPageTransformer);
    }

    @TargetApi(11)
    @Override
    public void pageTransform(View view, float position) {
        view.setScaleX(0.999f);// 轻微缩放
        if (position < -1)
            view.setAlpha(mMinAlpha);
        else if (position <= 1) {
            // Both branches compute mMinAlpha + (1 - mMinAlpha) * (1 - |position|); with a floor
            // of 0.5 and position -0.4 that is 0.5 + 0.5 * 0.6 = 0.8.
            if (position < 0)
                view.setAlpha(mMinAlpha + (1 - mMinAlpha) * (position + 1));
            else
                view.setAlpha(mMinAlpha + (1 - mMinAlpha) * (1 - position));
        } else
            view.setAlpha(mMinAlpha);
    }
}
