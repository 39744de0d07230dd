/*
 * A smaller loading indicator: a logo centered over a full-size indeterminate spinner, built in
 * code from either constructor. It uses the small spinner drawable and small logo, and the logo
 * has no margins. The display size is read but does not affect the layout.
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
public class YetuProgressBarSmall extends FrameLayout {
	private ProgressBar progressBar;
	private ImageView logoImage;

	public YetuProgressBarSmall(Context context) {
		super(context);
		initViews();
	}

	public YetuProgressBarSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		// The display size is measured here, but neither value is used below.
		WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disPlayer = wm.getDefaultDisplay();
		Point point = new Point();
		disPlayer.getSize(point);
		int width = point.x;
		int height = point.y;
		progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress_drawable_small));
		// The spinner fills the layout, so the size given to this view sets the spinner's size.
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// With wrap_content and no margins, the logo keeps the size of its own drawable.
		FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		logoParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(progressParams);
		logoImage = new ImageView(getContext());
		logoImage.setImageResource(R.drawable.yetu_splash_logo_small);
		logoImage.setLayoutParams(logoParams);
		// The logo is added last, so it is drawn above the spinner.
		addView(progressBar);
		addView(logoImage);
	}
	
}
