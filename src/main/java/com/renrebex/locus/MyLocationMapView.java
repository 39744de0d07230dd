/*
 * A ViewGroup that reports every touch as handled, so gestures reaching it go no further up to its
 * parents. onLayout is empty, so any children it holds are never positioned.
 */
package com.renrebex.locus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 消费所有触摸事件的ViewGroup
 */
class MyLocationMapView extends ViewGroup{

    
    public MyLocationMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLocationMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The base class still gets the event, but its result is ignored.
        super.onTouchEvent(event);
        //always report the motionEvent as handled
        return true;
    }
}
