/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks.
 * onInterceptTouchEvent feeds every event to a lazily built GestureDetector and keeps the
 * RecyclerView from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. The gesture listener uses that
 * stored view to find the child under the touch point and its adapter position before calling the
 * matching listener.
 */
package com.renrebex.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemListener extends RecyclerView.SimpleOnItemTouchListener {

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongPressListener mOnItemLongPressListener;
    private GestureDetector mGestureDetector;
    /**
     * Set only between a down event and the matching up or cancel; the gesture callbacks do
     * nothing while it is null.
     */
    private RecyclerView rv;

    public RecyclerViewItemListener() {
    }

    public RecyclerViewItemListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public RecyclerViewItemListener(OnItemClickListener mOnItemClickListener, OnItemLongPressListener mOnItemLongPressListener){
        this.mOnItemClickListener       = mOnItemClickListener;
        this.mOnItemLongPressListener   = mOnItemLongPressListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongPressListener(OnItemLongPressListener listener) {
        this.mOnItemLongPressListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Created on the first event with the RecyclerView's context and reused for later
        // gestures.
        if(mGestureDetector == null){
            mGestureDetector = new GestureDetector(rv.getContext(), mOnGestureListener);
        }
        // The detector runs before rv is updated, so on ACTION_UP the tap callback still sees the
        // view stored at ACTION_DOWN, and only afterwards is it cleared.
        mGestureDetector.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            this.rv = rv;
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            this.rv = null;
        }
        // Never intercepts, so scrolling and touches to child views carry on as usual.
        return false;
    }


    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(rv != null && mOnItemClickListener != null){
                // The child is whatever view lies under the tap coordinates, and its adapter
                // position is passed along with it.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                mOnItemClickListener.onItemClick(child, rv, rv.getChildAdapterPosition(child));
                // Returning true marks the tap as handled by the detector only; it does not change
                // the intercept result.
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press fires on a timer while the finger is still down, so rv is normally
            // still set here.
            if(rv != null && mOnItemLongPressListener != null){
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                mOnItemLongPressListener.onItemLongPress(child, rv, rv.getChildAdapterPosition(child));
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View childView, RecyclerView rv, int position);
    }
    public interface OnItemLongPressListener{
        void onItemLongPress(View childView, RecyclerView rv, int position);
    }

}
