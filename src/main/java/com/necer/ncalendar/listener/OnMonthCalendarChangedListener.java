/*
 * Callback fired with the new date when the month calendar changes.
 */
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

/**
 * 月日历改变的监听
 */

public interface OnMonthCalendarChangedListener {

    void onMonthCalendarChanged(DateTime dateTime);


}
