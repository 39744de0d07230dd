/*
 * Swings ViewPager pages about their vertical axis, hinged on the edge facing the centre page,
 * with the angle growing linearly with the offset and capped at a maximum.
 */
package com.renrebex.views.viewpageanimation;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateYTransformer extends BasePageTransformer {
    /**
     * Maximum Y rotation in degrees, reached at one page width from centre.
     */
    private float mMaxRotate = 35.0f;

    /**
     * Y轴旋转角度
     *
     * @param mMaxRotate
     * @param mPageTransformer
     */
    public RotateYTransformer(float mMaxRotate, ViewPager.PageTransformer mPageTransformer) {
        this.mMaxRotate = mMaxRotate;
        this.mPageTransformer = mPageTransformer;
    }

    public RotateYTransformer(float mMaxRotate) {
        this(mMaxRotate, NonPageTransformer.INSTANCE);
    }

    public RotateYTransformer(ViewPager.PageTransformer mPageTransformer) {
        this(35.0f, mPageTransformer);
    }
    public RotateYTransformer() {
    }
    @TargetApi(11)
    @Override
    public void pageTransform(View view, float position) {
        // The integer division drops any half pixel, so a height of 101 puts the pivot at 50.
        view.setPivotY(view.getHeight() / 2);// 中心
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setRotationY(mMaxRotate * -1);
            view.setPivotX(view.getWidth());
        } else if (position <= 1) { // [-1,1]
            // The angle is the maximum scaled by position, so 35 degrees at position -0.5 gives
            // -17.5, and at -1 and 1 it equals the off-screen values.
            view.setRotationY(mMaxRotate * position);
            // The pivot ends on the right edge for left pages and on the left edge for right
            // pages, the same as the off-screen branches, so the hinge does not jump at -1 or 1.
            if (position < 0) { // 进入(左)|离开(右)
                view.setPivotX(view.getWidth() * (.5f * (-position) + .5f));
                view.setPivotX(view.getWidth());
            } else { // 进入(右)|离开(左)
                view.setPivotX(view.getWidth() * (.5f * (1 - position)));
                view.setPivotX(0);
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setRotationY(mMaxRotate * 1);
            view.setPivotX(0);
        }
    }
}
