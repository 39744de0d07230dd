package com.renrebex.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.renrebex.utils.LogT;

public class TouchTextView extends TextView {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchTextView(Context context) {
        super(context);
    }

    /**
     * Calls super twice, once for the log and once for the result, so each event is handled twice
     * by the normal text view logic.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogT.d("dispatchTouchEvent:" + super.dispatchTouchEvent(event));
        return super.dispatchTouchEvent(event);
    }

    /**
     * Same double call as in dispatchTouchEvent; state changed by the first call, such as press or
     * selection, is seen again by the second.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogT.d("onTouchEvent:" + super.onTouchEvent(event));
        return super.onTouchEvent(event);
    }
}
