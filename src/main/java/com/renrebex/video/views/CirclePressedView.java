/*
 * A TextView that draws a thin ring centered in its bounds and accepts a touch only when it lands
 * inside that ring. onLayout sets the center and radius that both drawing and hit testing read.
 * Touch handling tracks an accepted press and whether the finger is inside the ring. It reports
 * the press, each crossing of the ring's edge, and a final release or cancel to an optional
 * OnLeaveListener; with no listener, lifting the finger performs a click.
 */
package com.renrebex.video.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renrebex.utils.UIHelper;

public class CirclePressedView extends TextView {

	private int radius;
	private int cx;
	private int cy;
	
	/**
	 * Set only by an accepted ACTION_DOWN and cleared on up or cancel; isPressed() returns this
	 * flag instead of the View's own pressed state.
	 */
	private boolean isPressed;
	private int strokeWidth;
	/**
	 * Whether the finger was last seen inside the circle; on ACTION_UP it chooses between
	 * onRelease and onCancel.
	 */
	private boolean inRegion;
	
	private Paint circlePaint;
	private PaintFlagsDrawFilter pfd;
	
	protected OnLeaveListener mOnLeaveListener;

	public CirclePressedView(Context context) {
		super(context);
		init();
	}
	
	public CirclePressedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CirclePressedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}; 
	
	private void init() {
		strokeWidth = UIHelper.dip2px(getContext(), .5f);
		// Once set on a canvas in draw, this filter adds the anti-alias flag to every paint drawn
		// there.
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG); 
	}
	
	public void setOnLeaveListener(OnLeaveListener mOnLeaveListener) {
		this.mOnLeaveListener = mOnLeaveListener;
	}
	
	public OnLeaveListener getOnLeaveListener() {
		return mOnLeaveListener;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		cx = (right - left) >> 1;
		cy = (bottom - top) >> 1;
		
		// The radius follows the width alone, inset by two stroke widths: a 200 px wide view with
		// a 1 px stroke gives cx 100 and radius 98.
		radius = cx - (strokeWidth << 1);
	}
	
	@Override
	public void draw(android.graphics.Canvas canvas) {
		
		// The ring is drawn after super.draw so it sits over the background and text; its paint is
		// built once, on the first draw.
		super.draw(canvas);
		
		if(circlePaint == null){
			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setARGB(255, 0x7e, 0xc8, 0x4a);
			circlePaint.setStrokeWidth(strokeWidth);
			circlePaint.setStyle(Paint.Style.STROKE);
		}

		canvas.setDrawFilter(pfd); 
		canvas.drawCircle(cx, cy, radius, circlePaint); 
	};
	
	/**
	 * A point counts as inside when its distance from the center is at most the radius: with
	 * center (100, 100) and radius 98, a touch at (150, 180) is about 94.3 away and passes.
	 * Negative coordinates are rejected at once.
	 */
	private boolean isInView(float pressedX, float pressedY) {
		
		if(pressedX < 0 || pressedY < 0){
			return false;
		}
		
		double x = Math.sqrt((pressedX - cx) * (pressedX - cx) + (pressedY - cy) * (pressedY - cy));
		
		return x <= radius;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(!isEnabled()){
			return false;
		}
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(getBackground() != null){
					getBackground().setState(new int[]{android.R.attr.state_pressed});
					getBackground().invalidateSelf();
				}
				
				// Returning false for a touch outside the circle declines the gesture, so this
				// view gets no further events from it.
				inRegion = isInView(event.getX(), event.getY());				
				if(!inRegion){					
					return false;
				}
				
				if (mOnLeaveListener != null) {
					mOnLeaveListener.onPressed(this);
				}
				isPressed = true;
				return true;
				
			case MotionEvent.ACTION_UP:
				 if(getBackground() != null){
					getBackground().setState(new int[]{android.R.attr.state_empty});
					getBackground().invalidateSelf();
				}
				 
				if (mOnLeaveListener != null) {
					if(inRegion){
						mOnLeaveListener.onRelease(this);
					}else{
						mOnLeaveListener.onCancel(this);
					}
				} else {
					performClick();
				}
				
				isPressed = false;
				return true;
				
			case MotionEvent.ACTION_CANCEL:
				if(getBackground() != null){
					getBackground().setState(new int[]{android.R.attr.state_empty});
					getBackground().invalidateSelf();
				}
				// onCancel is sent only when the gesture had been accepted as a press.
				if (isPressed && mOnLeaveListener != null) {
					mOnLeaveListener.onCancel(this);
				}
				isPressed = false;
				return true;
				
			case MotionEvent.ACTION_OUTSIDE:
				if(getBackground() != null){
					getBackground().setState(new int[]{android.R.attr.state_empty});
					getBackground().invalidateSelf();
				}
				return true;
				
			case MotionEvent.ACTION_MOVE:
				// notify only when the touch crosses the circle's edge
				if (mOnLeaveListener != null) {
					boolean inView = isInView(event.getX(), event.getY());					
					if (inView != inRegion) {
						inRegion = !inRegion;
						mOnLeaveListener.onStateChange(this, inRegion);
					}
				}
				break;
		}
		
		// Only ACTION_MOVE and unlisted actions get here, because every other case returns early;
		// the event is always reported as consumed.
		super.onTouchEvent(event);
		return true;
	}
	
	@Override
	public boolean isPressed() {
		return isPressed;
	}
	
	public interface OnLeaveListener {
		
		public void onStateChange(CirclePressedView view, boolean inRegion);
		
		public void onPressed(CirclePressedView view);

		public void onRelease(CirclePressedView view);
		
		void onCancel(CirclePressedView view);

	}

}
