/*
 * Formats stored track values, passed mostly as strings, into TextViews. Distances are divided by
 * 1000 and speeds multiplied by 3.6 before formatting. Durations in whole seconds become hh:mm:ss,
 * and a start time in seconds becomes a day-of-month label plus a period-of-day label. Non-numeric
 * input puts "0" in the view instead of throwing.
 */
package com.renrebex.locus.util;

import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.utils.YetuUtils;

import java.util.Calendar;

public class TrackViewUtil {

    /**
     * Delegates to setDistance with one decimal place.
     */
    public static void setTotalDistance(String totaldistance1, TextView textview) {
        setDistance(totaldistance1, textview);
    }

    /**
     * With id 0 the value is shown with two decimals; otherwise id names a string resource whose
     * format argument gets the scaled float, e.g. "1500" becomes 1.5.
     */
    public static void setDistance(String totaldistance1, TextView textview, int id) {
        if (YetuUtils.isNumber(totaldistance1)) {
            float totaldistance = Float.parseFloat(totaldistance1) / 1000f;
            if (id == 0)
                textview.setText(String.format("%1$.2f", totaldistance));
            else
                textview.setText(textview.getContext().getString(id, totaldistance));
        } else {
            textview.setText("0");
        }
    }

    /**
     * id is not read here; format alone decides the output, e.g. "%1$.1f" turns "2340" into 2.3.
     */
    public static void setDistance(String totaldistance1, TextView textview, int id, String format) {
        if (YetuUtils.isNumber(totaldistance1)) {
            float totaldistance = Float.parseFloat(totaldistance1) / 1000f;
            textview.setText(String.format(format, totaldistance));
        } else {
            textview.setText("0");
        }
    }

    public static void setDistance(String totaldistance1, TextView textview) {
        setDistance(totaldistance1, textview, 0, "%1$.1f");
    }

    public static void setDistance2(String totaldistance1, TextView textview) {
        setDistance(totaldistance1, textview, 0, "%1$.2f");
    }

    public static void setAvgSpeed(String totalAvgSpeed1, TextView textview) {
        if (YetuUtils.isNumber(totalAvgSpeed1)) {
            // e.g. "10" becomes 36.0.
            float totalAvgSpeed = Float.parseFloat(totalAvgSpeed1) * 3.6f;
            textview.setText(String.format("%1$.1f", totalAvgSpeed));
        } else
            textview.setText("0");
    }

    public static void setTotalAvgSpeed(String totalAvgSpeed1, TextView textview, int id) {
        if (YetuUtils.isNumber(totalAvgSpeed1)) {
            float totalAvgSpeed = Float.parseFloat(totalAvgSpeed1) * 3.6f;
            textview.setText(String.format("%1$.1f", totalAvgSpeed));
        } else
            textview.setText("0");

    }

    /**
     * Each bound is an exclusive upper limit: hour 5 is dawn, 6 to 11 am, 12 to 17 pm, 18 and
     * later night.
     */
    public static void setDayPeriod(int houur, TextView textview) {
        if (houur < 6)
            textview.setText(R.string.track_dawn);
        else if (houur < 12)
            textview.setText(R.string.track_am);
        else if (houur < 18)
            textview.setText(R.string.track_pm);
        else
            textview.setText(R.string.track_night);

    }

    /**
     * e.g. 3725 gives second 5, minute 62, minute1 2, hour 1, shown as 01:02:05; hours do not wrap
     * at 24, so 90000 shows 25:00:00.
     */
    public static void setDuration(int second1, TextView textview) {
        int second = second1 % 60;
        int minute = (second1 - second) / 60;
        int minute1 = minute % 60;
        int hour = (minute - minute1) / 60;
        textview.setText(String.format("%1$02d:%2$02d:%3$02d", hour, minute1, second));
    }

    public static void bindStartTime(String time, TextView timeTextView, TextView timeDayTextView) {
        // Only all-digit text passes, so negative or decimal values take the "0" branch.
        if (time == null || !time.matches("\\d+")) {
            if (timeTextView != null)
                timeTextView.setText("0");
            if (timeDayTextView != null)
                timeDayTextView.setText("0");
            return;
        } else {
            Calendar c = Calendar.getInstance();
            // The value is seconds since the epoch scaled to milliseconds; the day and hour use
            // the device's default time zone.
            c.setTimeInMillis(Long.parseLong(time) * 1000L);
            if (timeTextView != null)
                timeTextView.setText(timeTextView.getContext().getString(R.string.track_date_,
                        c.get(Calendar.DAY_OF_MONTH)));
            if (timeDayTextView != null) {
                setDayPeriod(c.get(Calendar.HOUR_OF_DAY), timeDayTextView);
            }
        }
    }

    public static void bindTrackDuration(String duration, TextView textview) {
        // Only all-digit text passes; Integer.parseInt still throws for values beyond int range.
        if (duration == null || !duration.matches("\\d+")) {
            textview.setText("0");
        } else {
            setDuration(Integer.parseInt(duration), textview);
        }

    }

    public static void bindTrackDuration1(float duration, TextView textview) {
        // The float is truncated, so 59.9 shows 00:00:59 and 0.5 shows 00:00:00, while exactly 0
        // shows "0".
        if (duration != 0) {
            setDuration((int) duration, textview);
        } else {
            textview.setText("0");
        }
    }

}
