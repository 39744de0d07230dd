package com.renrebex.views.viewpageanimation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The "no effect" transformer. Its hardly visible scale keeps the pages drawn in hardware layers
 * the same way as with the other transformers.
 */
public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999f);
    }
}
