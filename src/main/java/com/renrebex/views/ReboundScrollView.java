/*
 * A ScrollView whose first child can be pulled past the top or bottom edge and springs back on
 * release. onLayout records the child's laid-out bounds in originalRect, and dispatchTouchEvent
 * shifts the child relative to those bounds while a pull is under way, then restores them on
 * ACTION_UP with a 300 ms translate animation. Edge state is sampled on ACTION_DOWN and sampled
 * again during moves that began mid-content.
 */
package com.renrebex.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollView extends ScrollView {

	private View contentView;

	private Rect originalRect = new Rect();

	private float touchStartY;

	private boolean wasAtTop = false;

	private boolean wasAtBottom = false;

	private boolean isPulling = false;

	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isAtTop() {
		// When the content is no taller than the viewport, this and isAtBottom are both true, so a
		// move in either direction can pull it.
		return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
	}

	private boolean isAtBottom() {
		return contentView.getHeight() <= getHeight() + getScrollY();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				wasAtTop = isAtTop();
				wasAtBottom = isAtBottom();
				touchStartY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (isPulling) {
					// layout snaps the child home at once, and the animation draws only the slide
					// from the pulled top back to the recorded top.
					TranslateAnimation tAnim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
					tAnim.setDuration(300);
					contentView.startAnimation(tAnim);
					contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
					wasAtTop = false;
					wasAtBottom = false;
					isPulling = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that began mid-content keeps moving its start point until an edge is
				// reached, so the pull is measured from where the edge was hit.
				if (!wasAtTop && !wasAtBottom) {
					touchStartY = ev.getY();
					wasAtTop = isAtTop();
					wasAtBottom = isAtBottom();
					break;
				}
				int moveY = (int) (ev.getY() - touchStartY);
				// A move counts only if it goes away from the edge reached; when both flags are
				// set, either direction counts.
				boolean shouldMove = (wasAtTop && moveY > 0) || (wasAtBottom && moveY < 0) || (wasAtBottom && wasAtTop);
				if (shouldMove) {
					// the content follows half of the finger distance while pulled past an edge
					int offset = (int) (moveY * 0.5f);
					contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
					isPulling = true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		// Only the first child is tracked; with no child, contentView stays null and every touch
		// falls straight through to ScrollView.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (contentView != null) {
			// Stored after every layout; both the pulled positions and the release use these
			// bounds.
			originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
		}
	}

}
