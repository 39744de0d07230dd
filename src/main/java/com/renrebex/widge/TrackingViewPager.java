/*
 * A ViewPager that never intercepts touches, so its children always get the touch events first; it
 * pages only from touches the children leave unhandled, and only while canScroll is true.
 */
package com.renrebex.widge;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TrackingViewPager extends ViewPager {

	public TrackingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrackingViewPager(Context context) {
		super(context);
	}
	
	private boolean canScroll = true;
	
	//установить, может ли ViewPager скролиться влево и вправо.
	public void ScrollViewPager(boolean canScroll){
		this.canScroll = canScroll;
	}
	
	@Override 
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    // Always false, so even while canScroll is true a swipe reaches onTouchEvent only if no
	    // child consumes it.
	    return false;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return canScroll ? super.onTouchEvent(event) : false;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

}
