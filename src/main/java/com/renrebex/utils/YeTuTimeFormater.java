package com.renrebex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of messages and dynamics as the lists show them.
 */
public class YeTuTimeFormater {

    /** A server time: seconds when it has fewer than 13 digits, else milliseconds. */
    private static Date toDate(long time) {
        return new Date(String.valueOf(time).length() < 13 ? time * 1000 : time);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "2017/5/6" of a time in seconds. */
    public static String formatYMD(String time) {
        return format("yyyy/M/d", toDate(Long.parseLong(time.trim())));
    }

    /** "2017-05-06 09:30:12" of a time in seconds. */
    public static String formatYMDHSM(String time) {
        return format("yyyy-MM-dd HH:mm:ss", toDate(Long.parseLong(time.trim())));
    }

    /**
     * How long ago (just now, minutes, hours, yesterday), else the day "2017-05-06", of a time
     * in seconds.
     */
    public static String formatDateAffine(String time) {
        return ShareItemTimeUitls.affineFormat("yyyy-MM-dd", time);
    }

    /**
     * The time of the last message of a chat: "09:30" today, "昨天" yesterday, "05-06" this
     * year, "2016-05-06" before.
     */
    public static String getTimeString(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(toDate(time));
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(c, now)) {
            return format("HH:mm", c.getTime());
        }
        if (sameDay(c, yesterday)) {
            return "昨天";
        }
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd", c.getTime());
        }
        return format("yyyy-MM-dd", c.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A kept message time in milliseconds: from a server time (seconds or milliseconds) or from
     * a Date's text ("Mon Dec 14 12:25:04 GMT 2026"); now when it is neither.
     */
    public static long parseTime(String time) {
        String text = time == null ? "" : time.trim();
        if (text.matches("\\d+")) {
            return toDate(Long.parseLong(text)).getTime();
        }
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
