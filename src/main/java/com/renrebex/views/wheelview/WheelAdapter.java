/*
 * Supplies a wheel's item text by index, its item count and a maximum length.
 */
package com.renrebex.views.wheelview;

public interface WheelAdapter {

	String getItem(int index);

	int getItemsCount();

	int getMaximumLength();
}
