/*
 * Custom FrameLayout that stacks two centered children: an indeterminate ProgressBar drawn with
 * R.drawable.yetu_progessbar_small and an R.drawable.loadingiconsmall image. Both constructors run
 * init(), which creates, sizes and adds the two views.
 */
package com.renrebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renrebex.appliction.R;

@SuppressLint("NewApi")
public class YetuProgressBarSmall extends FrameLayout{
	private ImageView mImageView;
	private ProgressBar mProgressBar;
	public YetuProgressBarSmall(Context context) {
		super(context);
		init();
	}

	public YetuProgressBarSmall(Context context,AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init(){
		
	     WindowManager wm = (WindowManager) getContext()
	                .getSystemService(Context.WINDOW_SERVICE);
	  
	     Point size = new Point();
	     wm.getDefaultDisplay().getSize(size);
		
		mProgressBar = new ProgressBar(getContext());
		mProgressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.yetu_progessbar_small));
	
		// The progress bar fills the whole frame while the image keeps its own size, and both are
		// centered, so the icon sits in the middle of the spinner.
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);

		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		progressParams.gravity = Gravity.CENTER;	
		imageParams.gravity = Gravity.CENTER;
		mProgressBar.setLayoutParams(progressParams);
		
		mImageView = new ImageView(getContext());
		mImageView.setImageResource(R.drawable.loadingiconsmall);
		mImageView.setLayoutParams(imageParams);
		
		// Add order sets drawing order: the image, added second, is drawn over the progress bar.
		addView(mProgressBar);		
		addView(mImageView);
	}
}
