/*
 * Touch gesture contract: takes MotionEvents, reports scaling and notifies a listener.
 */
package com.renrebex.photoshow;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent ev);
}
