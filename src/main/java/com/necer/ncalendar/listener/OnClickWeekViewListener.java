/*
 * Callback for a tap inside the current week, given the selected date.
 */
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnClickWeekViewListener {
    void onClickCurrentWeek(DateTime currentSelectDateTime);
}
