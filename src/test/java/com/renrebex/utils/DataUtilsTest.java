package com.renrebex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * The time rules the event lists, the insurance choice and the comment lists rest on.
 */
public class DataUtilsTest {

    /** Seconds since the epoch of that day at 08:30 on this machine's clock. */
    private static String seconds(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 8, 30);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    @Test
    public void eventTimeNamesTheYearOnceUnlessTheEventCrossesIt() {
        assertEquals("2017/5/6", DataUtils.getEventTime(seconds(2017, 5, 6), seconds(2017, 5, 6)));
        assertEquals("2017/5/6-5/8", DataUtils.getEventTime(seconds(2017, 5, 6), seconds(2017, 5, 8)));
        assertEquals("2017/12/30-2018/1/2", DataUtils.getEventTime(seconds(2017, 12, 30), seconds(2018, 1, 2)));
        // a time in milliseconds (13 digits) reads the same as in seconds
        assertEquals("2017/5/6", DataUtils.getYMD(seconds(2017, 5, 6) + "000"));
    }

    @Test
    public void ageCountsOnlyFullYears() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        String today30YearsAgo = String.format("%tF", birth);
        birth.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow30YearsAgo = String.format("%tF", birth);
        assertEquals(30, DataUtils.getAge(today30YearsAgo));
        // the 30th birthday is tomorrow
        assertEquals(29, DataUtils.getAge(tomorrow30YearsAgo));
        assertEquals(0, DataUtils.getAge("unknown"));
    }

    @Test
    public void chatTimeIsTheHourTodayAndSaysYesterday() {
        long now = System.currentTimeMillis();
        String hour = String.format("%tR", now);
        assertEquals(hour, DataUtils.parseTimeToChatShow(now));
        assertEquals(hour, DataUtils.parseTimeToChatShow(now / 1000));
        long yesterday = now - 24L * 3600 * 1000;
        assertEquals("昨天 " + String.format("%tR", yesterday), DataUtils.parseTimeToChatShow(yesterday));
    }
}
