/*
 * Callback reporting new text for a view id at a position.
 */
package com.renrebex.interfaces;

public interface TextChangeListener {
	void setTextChangeListener(int viewId,String text,int position);
}
