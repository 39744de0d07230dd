/*
 * A plain View with the three standard constructors that also implements a touch listener.
 */
package com.renrebex.locus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ToggleButton extends View implements View.OnTouchListener {

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ToggleButton(Context context) {
		super(context);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves each touch event unconsumed, so it keeps going to the view's own
		// handling.
		return false;
	}

}
