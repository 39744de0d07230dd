/*
 * A row that scrolls its content horizontally between 0 and 70 dp, driven by touch events passed
 * to onPassTouchEvent rather than by its own touch handling. Moves scroll directly, clamped to
 * that range; release settles fully open or fully closed through a Scroller that computeScroll
 * steps each frame. An optional OnSlideListener hears BEGIN on down and ON or OFF on release.
 */
package com.renrebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideItem extends LinearLayout {

	private static int DEFAULT_MAX_SCROLL = 70;
	
	private Scroller scroller;
	private Context context;
	private int touchDownX, touchDownY;
	
	private int maxScroll = DEFAULT_MAX_SCROLL;

	public SlideItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public SlideItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		context = getContext();
		scroller = new Scroller(context);
		Resources r = getResources();
		// maxScroll ends up in pixels: 70 dp at density 2.0 gives 140 px.
		this.maxScroll = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MAX_SCROLL, r.getDisplayMetrics());
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// Scroller only computes positions; invalidate leads to computeScroll, which applies them
		// until the animation finishes.
		scroller.startScroll(scrollX, 0, delta, 0);
		invalidate();
	}
	
	public void close() {
		int scrollX = getScrollX();
		if (scrollX != 0) {
			smoothScrollTo(0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public void onPassTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops any running settle so the finger takes over from the current position.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				if (slideListener != null) 
					slideListener.onSlide(OnSlideListener.SlideState.BEGIN);
				touchDownX = x;
				touchDownY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int destScrollX = 0;
				// Past 60 percent it opens fully: with maxScroll 140, a scrollX above 84 settles
				// at 140, anything else returns to 0.
				if (scrollX > maxScroll * 0.6)
					destScrollX = maxScroll;
				smoothScrollTo(destScrollX);
				if (slideListener != null) {
					slideListener.onSlide(destScrollX == 0 ? OnSlideListener.SlideState.OFF : OnSlideListener.SlideState.ON);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = Math.abs(x - touchDownX);
				int deltaY = Math.abs(y - touchDownY);
				// Only moves at least three times as horizontal as vertical count; other moves
				// leave the start point unchanged, so their distance builds up.
				if (deltaX >= 3 * deltaY) {
					// Moving the finger left, x below touchDownX, raises the scroll, and clamping
					// keeps it between 0 and maxScroll.
					int moveX = scrollX + touchDownX - x;
					if (deltaX != 0) {
						if (moveX < 0)
							moveX = 0;
						else if (moveX > maxScroll)
							moveX = maxScroll;
						scrollTo(moveX, 0);
					}
					// The start point advances on each accepted move, so the next delta is
					// measured from here.
					touchDownX = x;
					touchDownY = y;
				}
				break;
		}
	}
	
	private OnSlideListener slideListener;
	
	public void setOnSlideListener(OnSlideListener listener) {
		this.slideListener = listener;
	}
	
}
