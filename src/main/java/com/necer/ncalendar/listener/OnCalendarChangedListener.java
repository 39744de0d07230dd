package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

/**
 * 日历改变的监听
 */

public interface OnCalendarChangedListener {

    /**
     * 日历改变的时候会回调
     */
    void onCalendarChanged(DateTime dateTime);

}
