/*
 * A ListView for use inside a scrolling parent: it asks for the full height of its rows and
 * consumes drag moves. A release over a different row than the press clears the pressed state
 * instead of reaching ListView, so only same-row taps click.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisableInnerListView extends ListView {

	public ScrollDisableInnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

		private int lastDownPosition;
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			boolean result = true;
			int action = (ev.getActionMasked()) & MotionEvent.ACTION_MASK;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastDownPosition = this.pointToPosition((int) ev.getX(),
						(int) ev.getY());
				result = super.dispatchTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int position = this.pointToPosition((int) ev.getX(),
						(int) ev.getY());
				if (position != lastDownPosition) {
					// 抬起位置与按下位置不同时取消按下状态，不再分发事件
					setPressed(false);
					invalidate();
					return result;
				}
				super.dispatchTouchEvent(ev);

				result = super.dispatchTouchEvent(ev);
				break;
			default:
				result = super.dispatchTouchEvent(ev);
				break;
			}
			return result;
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// AT_MOST with a large size lets the list take all the height its rows need; the size
			// is shifted right by 2 because a measure spec stores its mode in the top two bits.
			int mexpandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, mexpandSpec);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {

			return super.onTouchEvent(ev);
		}
	}
