/*
 * Callback contract for drag offsets, fling start points with velocities, and a scale factor
 * around a focus point.
 */
package com.renrebex.photoshow;

/**
 * 缩放、拖动、滑动事件的监听器
 */
public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
