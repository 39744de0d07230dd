/*
 * Tilts ViewPager pages in the screen plane about a point on their top edge, turning each page
 * further as it moves off centre, up to a maximum angle in degrees.
 */
package com.renrebex.views.viewpageanimation;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateUpPageTransformer extends BasePageTransformer {
    /**
     * Largest tilt in degrees, reached at one page width from centre and kept beyond it.
     */
    private float mMaxRotate = 15.0f;

    public RotateUpPageTransformer() {
    }

    public RotateUpPageTransformer(float mMaxRotate, ViewPager.PageTransformer r) {
        this.mMaxRotate = mMaxRotate;
        this.mPageTransformer = r;
    }

    public RotateUpPageTransformer(float mMaxRotate) {
        this(mMaxRotate, NonPageTransformer.INSTANCE);
    }

    public RotateUpPageTransformer(ViewPager.PageTransformer r) {
        this(15.0f, r);
    }

    @TargetApi(11)
    @Override
    public void pageTransform(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setRotation(mMaxRotate);
            view.setPivotX(view.getWidth());
            view.setPivotY(0);
        } else if (position <= 1) { // [-1,1]
            // Left of centre the pivot slides from the top middle toward the top-right corner and
            // the angle is positive; with 15 degrees and position -0.5 the pivot sits at 0.75 of
            // the width and the rotation is 7.5.
            if (position < 0) { // 进入(左)|离开(右)
                view.setPivotX(view.getWidth() * (.5f * (-position) + .5f));
                view.setPivotY(0);
                view.setRotation(-mMaxRotate * position);
            } else { // 进入(右)|离开(左)
                // Right of centre the pivot slides from the top middle to the top-left corner and
                // the angle turns negative, so at -1 and 1 the values meet the off-screen cases
                // exactly.
                view.setPivotX(view.getWidth() * (.5f * (1 - position)));
                view.setPivotY(0);
                view.setRotation(-mMaxRotate * position);
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setRotation(-mMaxRotate);
            view.setPivotX(0);
            view.setPivotY(0);
        }
    }
}
