/*
 * Loading overlay: a FrameLayout holding a RelativeLayout with a background colour, an image and
 * an indeterminate ProgressBar, each 160 by 160 pixels and centred, with the progress bar on top
 * since it is added last. setVisibility is overridden so that showing or hiding the frame also
 * sets the two children.
 */
package com.renrebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amap.api.navi.R;

@SuppressLint("NewApi")
public class LocationLoading extends FrameLayout {

	private ProgressBar mProgressBar;
	private ImageView mImageView;

	private Animation alphaDismissAnimation;

	public LocationLoading(Context context) {
		super(context);
		init();
	}

	public LocationLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		alphaDismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_dismiss);
		alphaDismissAnimation.setDuration(400);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		mProgressBar = new ProgressBar(getContext());
		// The custom indeterminate drawable replaces the default spinner.
		mProgressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(com.renrebex.appliction.R.drawable.location_loading));
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// RelativeLayout.LayoutParams sizes are raw pixels, so this square's physical size varies
		// with screen density.
		RelativeLayout.LayoutParams bglayoutParams = new RelativeLayout.LayoutParams(160, 160);
		RelativeLayout.LayoutParams inlayoutParams = new RelativeLayout.LayoutParams(160, 160);

		layoutParams.gravity = Gravity.CENTER;
		// CENTER_IN_PARENT on both params puts the image and the progress bar on the same spot.
		bglayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		inlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Set before addView so the frame keeps these match-parent, centred params instead of
		// default ones.
		relativeLayout.setLayoutParams(layoutParams);

		mImageView = new ImageView(getContext());
		mImageView.setImageResource(com.renrebex.appliction.R.drawable.icon_gps_nosignal);
		relativeLayout.setBackgroundColor(getContext().getResources().getColor(com.renrebex.appliction.R.color.lucency));

		relativeLayout.addView(mImageView, bglayoutParams);
		relativeLayout.addView(mProgressBar, inlayoutParams);
		addView(relativeLayout);
	}

	@Override
	public void setVisibility(int visibility) {

		// Only GONE and VISIBLE are mirrored to the children; INVISIBLE goes to super alone, which
		// still hides them because they are inside this view.
		if (visibility == View.GONE) {
			mProgressBar.setVisibility(View.GONE);
			mImageView.setVisibility(View.GONE);
		}
		if (visibility == View.VISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
		}
		super.setVisibility(visibility);
	}

}
