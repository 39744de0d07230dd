/*
 * A ListView that passes its touch stream to the SlideItem row under the finger. On ACTION_DOWN it
 * picks that row, closes a different row left open, and remembers the row's top. Later events go
 * to the same row until its top drifts more than 20 px, and then the row is closed and dropped.
 * ListView's own handling still receives every event afterward.
 */
package com.renrebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SlideListView extends ListView {
    
    public static final String TAG = SlideListView.class.getCanonicalName();
    
    protected static final float THRESHOLD = 20F;
    
    private SlideItem activeItem;
    
    private int activeItemTop;
    
    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            
            // Turns the adapter position into a child index; the cast then requires every row view
            // to be a SlideItem.
            int position = pointToPosition(x, y) - getFirstVisiblePosition();
            
            if (position != INVALID_POSITION) {
                SlideItem item = (SlideItem) getChildAt(position);
                
                if (activeItem != null && item != activeItem) {
                    activeItem.close();
                }
                
                if (item != null) {
                    activeItem = item;
                    // Baseline for the drift check below.
                    activeItemTop = activeItem.getTop();
                }
            }
        }
        
        if (activeItem != null) {
            // the list scrolled under the finger, so the item stops following it
            if (Math.abs(activeItem.getTop() - activeItemTop) > THRESHOLD) {
                activeItem.close();
                activeItem = null;
            } else {
                activeItem.onPassTouchEvent(event);
            }
        }
        
        return super.onTouchEvent(event);
    }	
}
