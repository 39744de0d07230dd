/*
 * Horizontal list that decides, drag by drag, whether a parent set through setViewPager may take
 * over the gesture. Scroll-state changes record whether the list rests at its first or last item;
 * touch dispatch then lets the parent intercept only when a drag would push past that end, and
 * otherwise blocks it.
 */
package com.renrebex.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizonlRecyclerView extends RecyclerView {
    boolean isBottom = false;
    boolean isTop    = false;
    int     lastx;
    int     lasty;
    ViewGroup viewGroup;

    public HorizonlRecyclerView(Context context) {
        super(context);
    }

    public HorizonlRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizonlRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setViewPager(ViewGroup viewGroup){
        this.viewGroup = viewGroup;
    }
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The flags are raised only when scrolling settles and cleared by any other state; the
        // cast needs a LinearLayoutManager, and for an empty list the lookup returns NO_POSITION
        // (-1), equal to a count of 0 minus 1, so isBottom becomes true.
        if (state == SCROLL_STATE_IDLE) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int lastVisible = manager.findLastCompletelyVisibleItemPosition();
            int allCount = manager.getItemCount();

            if (lastVisible == allCount - 1) {
                isBottom = true;
            }
            if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                isTop = true;
            }
        } else {
            isBottom = false;
            isTop = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN){
            // Only the down point is recorded, so later moves are measured from where the finger
            // landed.
            lastx = (int) e.getX();
            lasty = (int) e.getY();
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // recyclerView的最后一条Item是可见的，向左滑动时交给父容器
            if (isBottom && lastx - (int) e.getX() > 0) {
                if (viewGroup != null) {
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                }
                return super.dispatchTouchEvent(e);
            }

            // recyclerView的第一条Item是可见的，向右滑动时交给父容器
            if (isTop && lastx - (int) e.getX() < 0) {
                if (viewGroup != null) {
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                }
                return super.dispatchTouchEvent(e);
            }
        }
        // Any other event, including the down, stops the parent from intercepting.
        if (viewGroup != null) {
            viewGroup.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With a down at (100, 50) and a move to (80, 90), the horizontal distance 20 is less than
        // the vertical 40, so the list does not intercept and the event goes on to its children.
        if (Math.abs(lastx - (int) e.getX()) < Math.abs(lasty - (int) e.getY())){
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
