package com.renrebex.views.wheelview;

/**
 * Notified when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
