/*
 * ViewPager that keeps touch gestures away from an optional registered parent and reports which
 * way the user dragged. Dispatched, intercepted and handled events all ask that parent not to
 * intercept. Meanwhile, onInterceptTouchEvent decides from the first 50 px of movement whether
 * this pager takes the gesture. The page-change listener installed at construction records drag
 * direction from pixel offsets and passes it, with the selected page index, to a
 * ChangeViewCallback.
 */
package com.renrebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.renrebex.utils.YetuLog;

public class ViewPagerListView extends ViewPager {
    private boolean left = false;
    private boolean right = false;
    private ChangeViewCallback changeViewCallback = null;
    private boolean isScrolling;
    private ViewGroup parent;
    private Context ct;
    private int lastValue;
    private boolean isStopScroll;
    private float mFirstX;
    private float mFirstY;

    /**
     * Parent that is repeatedly asked not to intercept; when null, those requests are skipped and
     * only the movement thresholds apply.
     */
    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	try {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mFirstX = ev.getX();
                    mFirstY = ev.getY();
                    // With stopScroll on, the pager never intercepts at the down event.
                    if (isStopScroll) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With stopScroll on, a mostly horizontal move hands the gesture back by
                    // letting the direct parent from getParent() intercept again, and that parent
                    // need not be the registered one.
                    if (isStopScroll) {
                        int x = (int) ev.getX();
                        int y = (int) ev.getY();

                        if (Math.abs(x - mFirstX) > Math.abs(y - mFirstY)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }

                    }
                    // Vertical movement is checked first, so a diagonal move of 80 px across and
                    // 60 px down is not intercepted.
                    if (Math.abs(ev.getY() - mFirstY) > 50) {
                        YetuLog.e("viewPagerListview=================传递事件给自己", "");
                        return false;
                    } else if (Math.abs(ev.getX() - mFirstX) > 50) {
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            YetuLog.e("viewPagerListview=================告诉父view 拦截我的事件", "");
                        }
                        return true;
                    }
                    break;
                // getAction is not masked, so up, cancel and secondary-pointer events land here
                // and return false without reaching ViewPager.
                default:
                    return false;
            }
            return super.onInterceptTouchEvent(ev);
    	} catch (Exception e) {
			// Exceptions thrown while handling the event are swallowed and treated as not
			// intercepted.
			return false;
		}

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	try {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(ev);
    	} catch (Exception e) {
			return false;
		}
    }

    public ViewPagerListView(Context context) {
        super(context);
        this.ct = context;
        init();
    }

    public ViewPagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ct = context;
        init();
    }

    private void init() {
        // The listener field is initialised before the constructor body runs, so it is non-null
        // here; a later outside setOnPageChangeListener call would replace it and stop direction
        // tracking.
        setOnPageChangeListener(listener);
    }


    /**
     * The flags are set while dragging and cleared once the pager starts settling, so they only
     * mean something mid-drag.
     */
    public boolean getMoveRight() {
        return right;
    }

    public boolean getMoveLeft() {
        return left;
    }

    public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }
    public void setStopScroll(boolean isStopScroll) {
        this.isStopScroll = isStopScroll;
    }
    public interface ChangeViewCallback {
        void changeView(boolean isMoveToLeft, boolean isLeft);
        void getCurrentPageIndex(int index);
    }

    public OnPageChangeListener listener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is dragging; only then does onPageScrolled update the direction flags.
            if (state == 1) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
            // On settling (state 2), the callback gets the left flag first and the right flag
            // second, then both are cleared for the next drag.
            if (state == 2) {
                if (changeViewCallback != null) {
                    changeViewCallback.changeView(left, right);
                }
                left = right = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (isScrolling) {
                // A shrinking pixel offset sets right, and a growing one sets left; an unchanged
                // offset keeps the previous flags. lastValue is updated on every call, including
                // while not dragging.
                if (lastValue > positionOffsetPixels) {
                    right = true;
                    left = false;
                } else if (lastValue < positionOffsetPixels) {
                    right = false;
                    left = true;
                }
            }
            lastValue = positionOffsetPixels;
        }
        @Override
        public void onPageSelected(int position) {
            if (changeViewCallback != null){
                changeViewCallback.getCurrentPageIndex(position);
            }
        }
    };

}
