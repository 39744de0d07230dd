package com.renrebex.views.viewpageanimation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer that first applies another transformer (none by default) and then its own
 * effect, so effects can be combined.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    protected static final float DEFAULT_CENTER = 0.5f;

    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(View view, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, position);
        }
        pageTransform(view, position);
    }

    /** This transformer's own effect; position 0 is the centred page, -1 and 1 its neighbours. */
    public abstract void pageTransform(View view, float position);
}
