/*
 * A loading indicator that centers a logo inside a full-size spinner. The spinner is an
 * indeterminate ProgressBar with a custom drawable, and both views are built in code from either
 * constructor. The logo is added second, so the FrameLayout draws it on top of the spinner.
 */
package com.renrebex.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renrebex.appliction.R;

@SuppressLint("NewApi")
public class YetuProgressBar extends FrameLayout {
	private ProgressBar progressBar;
	private ImageView logoImage;

	public YetuProgressBar(Context context) {
		super(context);
		initViews();
	}

	public YetuProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		// The display width sets the logo margins below, so the gap scales with the screen.
		WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disPlayer = wm.getDefaultDisplay();
		Point point = new Point();
		disPlayer.getSize(point);
		int width = point.x;
		int height = point.y;
		progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress_drawable));
		// The spinner fills this layout, so the size this view gets sets the spinner's size.
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		logoParams.gravity = Gravity.CENTER;
		// Example: a 1080 px wide display gives a 38 px margin on each side of the logo.
		logoParams.setMargins(width/28, width/28, width/28, width/28);
		progressBar.setLayoutParams(progressParams);
		logoImage = new ImageView(getContext());
		logoImage.setImageResource(R.drawable.yetu_splash_logo);
		logoImage.setLayoutParams(logoParams);
		// The order of these calls decides stacking, so the logo stays visible over the spinner.
		addView(progressBar);
		addView(logoImage);
	}
	
}
