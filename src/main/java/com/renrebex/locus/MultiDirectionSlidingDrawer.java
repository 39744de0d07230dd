package com.renrebex.locus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Drawer under the tracking map: the first child is the handle, the other children are the content.
 * A tap on the handle opens or closes the content and tells the listeners.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout implements View.OnClickListener {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private boolean opened;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public MultiDirectionSlidingDrawer(Context context) {
		this(context, null);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(this);
		}
		showContent(false);
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		closeListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		showContent(true);
		if (openListener != null) {
			openListener.onDrawerOpened();
		}
	}

	public void close() {
		showContent(false);
		if (closeListener != null) {
			closeListener.onDrawerClosed();
		}
	}

	@Override
	public void onClick(View v) {
		if (opened) {
			close();
		} else {
			open();
		}
	}

	private void showContent(boolean show) {
		opened = show;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(show ? VISIBLE : GONE);
		}
	}
}
