/*
 * Callback fired with the new date when the week calendar changes.
 */
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

/**
 * 周日历改变的监听
 */


public interface OnWeekCalendarChangedListener {

    void onWeekCalendarChanged(DateTime dateTime);

}
