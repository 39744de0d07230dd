package com.renrebex.widge;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be switched off at runtime; while disabled it neither intercepts nor
 * consumes touches, so children get every event.
 */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewPager(Context context) {
		super(context);
	}
	
	private boolean canScroll = true;
	
	//установить, может ли ViewPager скролиться влево и вправо.
	//если canScroll = false, то ViewPager возвращает false в onInterceptTouchEvent (и ребенок получает событие о нажатии)
	public void ScrollViewPager(boolean canScroll){
		this.canScroll = canScroll;
	}
	
	@Override 
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    // Returning false here lets child views keep the gesture instead of the pager claiming a
	    // horizontal drag.
	    return canScroll ? super.onInterceptTouchEvent(event) : false;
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
