/*
 * Turns a timestamp string in seconds into a relative label: just now, minutes ago, hours ago,
 * yesterday, or a formatted date after two days. One variant takes a date pattern and uses the
 * application instance for strings; the other takes a Context and uses a fixed pattern.
 */
package com.renrebex.utils;

import android.content.Context;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareItemTimeUitls {
    public static String format(String timestamp) {
        return affineFormat("MM-dd HH:mm", timestamp);
    }

    public static String affineFormat(String pattern, String timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Appending "000" turns seconds into milliseconds as text, so "120" becomes 120000; input
        // that is not numeric makes parseLong throw NumberFormatException.
        timestamp = timestamp + "000";
        long myTimestamp = Long.parseLong(timestamp);
        long curSec = System.currentTimeMillis();
        long diffMilli = curSec - myTimestamp;
        long diffSec = diffMilli / 1000;
        Context context= YetuApplication.getInstance();
        // Thresholds in seconds: below 60, below 3600, below 86400, below 172800. For example,
        // diffSec 7300 gives 7300/3600 = "2" hours ago, and a future timestamp gives a negative
        // difference that lands in this first branch.
        if (diffSec < 60) {
            return context.getResources().getString(R.string.time_just);
        } else if (diffSec < 3600) {
            return (int) (diffSec / 60) + " " + context.getResources().getString(R.string.time_min_ago);
        } else if (diffSec < 86400) {
            return (int) (diffSec / 3600) + " " + context.getResources().getString(R.string.time_hour_ago);
        } else if (diffSec < 172800) {
            return context.getResources().getString(R.string.time_yesterday);
        } else {
            // The pattern is applied in the device's default time zone and locale.
            return simpleDateFormat.format(new Date(myTimestamp));
        }
    }
    public static  String format(String timestamp,Context context ) {
        timestamp = timestamp + "000";
        long myTimestamp = Long.parseLong(timestamp);
        SimpleDateFormat curSdf = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat todaySdf = new SimpleDateFormat(" hh:mm");
        long curSec = System.currentTimeMillis();
        long diffMilli = curSec - myTimestamp;
        long diffSec = diffMilli / 1000;

        // Unlike affineFormat, exactly 60 seconds still counts as just now here instead of "1"
        // minute ago.
        if (diffSec < 60 || diffSec == 60) {
            return context.getResources().getString(R.string.time_just);
        } else if (diffSec < 3600) {
            return (int) (diffSec / 60) + " " + context.getResources().getString(R.string.time_min_ago);
        } else if (diffSec < 86400) {
            return (int) (diffSec / 3600) + " " + context.getResources().getString(R.string.time_hour_ago);
        } else if (diffSec < 172800) {
            return context.getResources().getString(R.string.time_yesterday);
        } else {
            return curSdf.format(new Date(myTimestamp));
        }
    }
}
