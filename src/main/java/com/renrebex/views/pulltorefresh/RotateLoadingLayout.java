package com.renrebex.views.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The loading row shown above (or below) a pulled list: an icon that turns with the pull and
 * spins while refreshing, the state text and an optional "last updated" line. It serves both
 * {@link PullToRefreshBase} and, as a header, the cube PtrFrameLayout.
 */
public class RotateLoadingLayout extends FrameLayout implements PtrUIHandler {
    private static final int ROTATION_ANIMATION_DURATION = 1200;

    private final ImageView mHeaderImage;
    private final TextView mHeaderText;
    private final TextView mSubHeaderText;
    private final Animation mRotateAnimation;

    private final CharSequence mPullLabel;
    private final CharSequence mRefreshingLabel;
    private final CharSequence mReleaseLabel;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                               PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(pad, pad, pad, pad);

        mHeaderImage = new ImageView(context);
        mHeaderImage.setImageResource(R.drawable.default_ptr_rotate);
        mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
        inner.addView(mHeaderImage, new LinearLayout.LayoutParams(pad * 2, pad * 2));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mHeaderText = new TextView(context);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mHeaderText);
        texts.addView(mSubHeaderText);
        inner.addView(texts);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
            mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
            mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
        } else {
            mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
            mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        }

        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        reset();
    }

    public final void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    /** Turns the icon with the pull; 1 is a pull of the full row height. */
    final void onPull(float scaleOfLayout) {
        mHeaderImage.setRotation(scaleOfLayout * 90f);
    }

    final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
    }

    final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        mHeaderImage.startAnimation(mRotateAnimation);
    }

    final void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderImage.clearAnimation();
        mHeaderImage.setRotation(0);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        pullToRefresh();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        int offsetToRefresh = ptrIndicator.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        if (offsetToRefresh > 0) {
            onPull(currentPos / (float) offsetToRefresh);
        }
        if (isUnderTouch) {
            if (currentPos > offsetToRefresh) {
                releaseToRefresh();
            } else {
                pullToRefresh();
            }
        }
    }
}
