/*
 * Callback that receives a start time, an end time and a TextView.
 */
package com.renrebex.views;

import android.widget.TextView;

public interface DateChangeListener {
	
	public void onDateChange(String startTime, String endTime, TextView v);

}
