package com.renrebex.views.wheelview;

public interface OnWheelChangedListener {

	/**
	 * Called with the wheel whose value changed, plus its previous and new value.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
