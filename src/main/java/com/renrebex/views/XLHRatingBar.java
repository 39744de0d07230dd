package com.renrebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renrebex.appliction.R;

/**
 * A row of five stars showing a rating in half stars. Once a change listener is set the user can
 * set the rating by tapping or sliding over the stars (whole stars); the listener hears each new
 * count.
 */
public class XLHRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    /** Hears a rating the user set. */
    public interface OnRatingChangeListener {
        void onChange(int countSelected, XLHRatingBar ratingBar);
    }

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private float mCountSelected;
    private OnRatingChangeListener mOnRatingChangeListener;
    private ScrollView mScrollView;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i] = new ImageView(context);
            addView(mStars[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showStars();
    }

    /** Shows a rating, rounded to half a star and kept within 0 and 5. */
    public void setCountSelected(float countSelected) {
        mCountSelected = Math.max(0, Math.min(STAR_COUNT, Math.round(countSelected * 2) / 2f));
        showStars();
    }

    public float getCountSelected() {
        return mCountSelected;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    /** The scroll view that holds this bar; it is kept from scrolling while the user slides here. */
    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    private void showStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            if (mCountSelected >= i + 1) {
                mStars[i].setImageResource(R.drawable.rating_star_full);
            } else if (mCountSelected > i) {
                mStars[i].setImageResource(R.drawable.rating_star_half);
            } else {
                mStars[i].setImageResource(R.drawable.rating_star_empty);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnRatingChangeListener == null || !isEnabled() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mScrollView != null) {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                int count = (int) (event.getX() * STAR_COUNT / getWidth()) + 1;
                count = Math.max(1, Math.min(STAR_COUNT, count));
                if (count != mCountSelected) {
                    setCountSelected(count);
                    mOnRatingChangeListener.onChange(count, this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollView != null) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return true;
    }
}
