/*
 * Callbacks for taps on current-month, previous-month or next-month days, each given the selected
 * date.
 */
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnClickMonthViewListener {
    void onClickCurrentMonth(DateTime currentSelectDateTime);

    void onClickLastMonth(DateTime currentSelectDateTime);

    void onClickNextMonth(DateTime currentSelectDateTime);
}
