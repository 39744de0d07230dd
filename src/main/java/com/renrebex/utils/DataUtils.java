/*
 * Converts server and device times into display strings. Some helpers take unix seconds and append
 * "000" or multiply by 1000, formatting with SimpleDateFormat in the default locale. Others go
 * through toDate, which reads fewer than 13 digits as seconds, and format, which uses
 * Locale.CHINA. The relative helpers compare against the clock at call time, so their output
 * changes as time passes. All methods are static and keep no state.
 */
package com.renrebex.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.renrebex.appliction.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

	/**
	 * Lengths in seconds that getFormatTime compares with the elapsed seconds; YEAR_SECCOND counts
	 * 365 days.
	 */
	public static final long DAY_SECCOND = 60 * 60 * 24;
	public static final long HOUR_SECCOND = 60 * 60;
	public static final long MINUTE_SECCOND = 60;
	public static final long YEAR_SECCOND = 60 * 60 * 24 * 365;

	/**
	 * 参数为unix时间戳（秒），返回与当前时间相差的天、小时、分
	 */
	public static String compareOclockAndMunites(long etdate) {
		String re = "";
		int day = 0;

		// etdate is in seconds and is scaled to milliseconds. The absolute gap is split into whole
		// days, then hours and minutes of the rest, e.g. 90,061,000 ms gives 1 day, 1 hour, 1
		// minute. Past and future times with the same gap give the same text.
		Date d1 = new Date(etdate * 1000);
		Date dd = new Date(System.currentTimeMillis());
		int date = d1.getDate();
		int da = dd.getDate();
		day =date-da;
		try {
			// 毫秒ms
			long diff = Math.abs(d1.getTime() - dd.getTime());

			long diffDays = diff / (24 * 60 * 60 * 1000);

			long diffHours = (diff - diffDays * (24 * 60 * 60 * 1000))
					/ (60 * 60 * 1000);

			long diffMinutes = (diff - diffDays * (24 * 60 * 60 * 1000) - diffHours
					* (60 * 60 * 1000)) / (60 * 1000);
			// A zero day count is left out, so only hours and minutes are shown.
			if(diffDays>0)
			re =  diffDays + "天"+diffHours + "小时" + diffMinutes + "分" ;
			else
			re = diffHours + "小时" + diffMinutes + "分" ;

		} catch (Exception e) {
		}
		return re;
	}

	public static String covertDataDay(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		String times = String.valueOf(time);
		// A value shorter than 13 digits is read as seconds and gets "000", e.g. 1494000000 (10
		// digits) becomes 1494000000000 ms; a 13-digit value is used as milliseconds.
		if (times.length() < 13) {
			times += "000";
			date = new Date(Long.valueOf(times));
		} else {
			date = new Date(time);
		}
		String sb = sdf.format(date);
		return sb;
	}

	@SuppressLint("SimpleDateFormat")
	public static String covertDataString(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日\nHH:mm");
		Date date = null;
		String times = String.valueOf(time);
		if (times.length() < 13) {
			times += "000";
			date = new Date(Long.valueOf(times));
		} else {
			date = new Date(time);
		}
		String sb = sdf.format(date);
		return sb;
	}

	public static String covertDataString(long time, Context context) {
		Date date = null;
		String times = String.valueOf(time);
		if (times.length() < 13) {
			times += "000";
			date = new Date(Long.valueOf(times));
		} else {
			date = new Date(time);
		}

		// The year, month and day marks come from string resources, so the pattern follows the
		// app's resource language.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy"
				+ context.getResources().getString(R.string.the_year) + "MM"
				+ context.getResources().getString(R.string.the_month) + "dd"
				+ context.getResources().getString(R.string.the_date) + "HH:mm");

		String sb = sdf.format(date);
		return sb;
	}

	/**
	 * 
	 * 组织时间
	 * 
	 * @param time
	 * @return String
	 */
	public static String covertTimeString(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sb = sdf.format(date);
		// Drops a first character of '0', which the yyyy pattern gives only for years below 1000.
		if (sb.charAt(0) == '0')
			return sb.substring(1, sb.length());
		return sb;
	}

	/**
	 * String格式化：今天、昨天、更早
	 */
	public static String formatDateTime(String strDate) {
		Date date = null;
		SimpleDateFormat s2f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String ret = "";

		// Null or empty input returns "" before any parsing.
		if (null == strDate || "".equals(strDate)) {
			return ret;
		}

		try {
			date = s2f.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 比较的数字日期时是否在今天或者昨天之内
		Calendar today = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		c1.set(Calendar.YEAR, today.get(Calendar.YEAR));
		c1.set(Calendar.MONTH, today.get(Calendar.MONTH));
		c1.set(Calendar.DATE, today.get(Calendar.DAY_OF_MONTH));
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.YEAR, today.get(Calendar.YEAR));
		c2.set(Calendar.MONTH, today.get(Calendar.MONTH));
		c2.set(Calendar.DATE, today.get(Calendar.DAY_OF_MONTH) - 1);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);

		today.setTime(date);

		// Any time after today's midnight, future included, counts as today, and a time between
		// the two midnights counts as yesterday. The label is followed by the part after the
		// space, e.g. "2017-05-06 09:30" keeps "09:30".
		if (today.after(c1)) {
			ret = "今天  " + strDate.split(" ")[1];
		} else if (today.before(c1) && today.after(c2)) {
			ret = "昨天  " + strDate.split(" ")[1];
		} else {
			ret = "更早  " + strDate.split(" ")[1];
		}
		return ret;
	}

	// 格式化秒为时分秒
	public static String formatS2H(String seconds) {
		String secondsString = "";
		// Parses the text as a double and builds zero-padded hours, minutes and seconds, e.g.
		// "3725" gives "01:02:05"; hours above 99 print in full, so "360000" gives "100:00:00".
		Double dbl = new Double(seconds);
		int hours = (int) (dbl / 3600);
		if (hours < 10) {
			secondsString += "0" + hours + ":";
		} else
			secondsString += hours + ":";
		int minutes = (int) ((dbl % 3600) / 60);
		if (minutes < 10) {
			secondsString += "0" + minutes + ":";
		} else {
			secondsString += minutes + ":";
		}
		int second = (int) ((dbl % 3600) % 60);
		if (second < 10) {
			secondsString += "0" + second;
		} else
			secondsString += second;

		return secondsString;
	}

    /**
     * Takes seconds. A future time is sorted by subtracting day-of-month numbers only: 0, 1 or 2
     * pick a fixed word. Every other case, and every past time, gives month and day such as
     * "5月6日", with getMonth being zero-based, hence the +1. From the 31st to the 1st the
     * difference is -30, so the month-day text is used.
     */
    public static String getDaysInfo(long etdate){
    	Date d1 = new Date(etdate *1000);
    	Date d2 = new Date(System.currentTimeMillis());
    	if(d1.getTime()>d2.getTime())
    	{
    		if(d1.getDate()==d2.getDate())
    		{
    			return "今天";
    		}
    		else if(d1.getDate()-d2.getDate()==1)
    		{
    			return "明天";
    		}
    		else if(d1.getDate()-d2.getDate()==2)
    		{
    			return "后天";
    		}
    		else 
    			return (d1.getMonth() + 1) + "月"
    				+ d1.getDate() + "日";
    	}
        else{
        	 return  (d1.getMonth() + 1) + "月"
	     			+ d1.getDate() + "日";
        }
    }
	public static String getDaysInfo(String etdate) {
		return getDaysInfo(Long.parseLong(etdate));
	}

	public static String getFormatTime(String strTime) {
		// Takes seconds; spaceTime is the elapsed seconds, and a future time makes it negative,
		// which lands in the first branch. Under a minute reports 1 minute. Under an hour gives
		// whole minutes, under a day whole hours, under 365 days month-day, else year-month-day.
		// For example, 7,300 s ago gives 2 hours.
		long longTime = Long.parseLong(strTime + "000");
		long sysTime = System.currentTimeMillis();
		
		Date date = new Date(longTime);
		
		long spaceTime = ((sysTime-longTime)/1000);
		String time = "";
		if (spaceTime < MINUTE_SECCOND) {
			time = 1 + "分钟前";
		} else if (spaceTime < HOUR_SECCOND) {
			time = (int) (spaceTime / MINUTE_SECCOND) + "分钟前";
		} else if (spaceTime < DAY_SECCOND) {
			time = (int) (spaceTime / HOUR_SECCOND) + "小时前";
		} else if (spaceTime < YEAR_SECCOND) {
			time = (date.getMonth() + 1) + "-" + date.getDate();
		} else {
			time = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-"
					+ date.getDate();
		}
		return time;

	}

	public static String getMinute(long time) {
		// time is in milliseconds. Returns the whole minutes from now to time, negative for the
		// past and cut toward zero, e.g. 150,000 ms ahead gives "2".
		Long start = Calendar.getInstance().getTimeInMillis();
		String str = String.valueOf(time - start);
		Long first = Long.valueOf(str) / 1000;
		long minutes = first / 60;
		String sb = String.valueOf(minutes);

		return sb;
	}

	public static String getMinute(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar before = Calendar.getInstance();
		// A parse failure leaves before at the current time, so the result is about "0".
		try {
			before.setTime(sdf.parse(time));
		} catch (Exception e) {

		}

		Long one = before.getTimeInMillis();
		System.out.println(one);
		Calendar c = Calendar.getInstance();
		Long two = c.getTimeInMillis();
		String str = String.valueOf(one - two);
		Long first = Long.valueOf(str) / 1000;
		long minutes = first / 60;
		String sb = String.valueOf(minutes);

		return sb;
	}

	public static String getOclockAndMinute(long time) {
		Date date = new Date(time);
		// Hours and minutes are not padded, so 9:05 prints as "9:5".
		String sb = date.getHours() + ":" + date.getMinutes();
		return sb;
	}

	public static String getTime(int value) {

		String str = value + "";
		// Appending "000" to the digits multiplies by 1000 in a long, so a large int number of
		// seconds does not overflow.
		long val = Long.parseLong(str + "000");//秒为单位
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(val);
		String res = sdf.format(date);
		return res;
	}
	public static String getTimeByDay(int value) {

		String str = value + "";
		long val = Long.parseLong(str + "000");//秒为单位
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(val);
		String res = sdf.format(date);
		return res;
	}

	/**
	 * A time from the server: seconds when it has fewer than 13 digits, else milliseconds (the
	 * rule of covertDataDay).
	 */
	private static Date toDate(long time) {
		return new Date(String.valueOf(time).length() < 13 ? time * 1000 : time);
	}

	private static Date toDate(String time) {
		// Surrounding spaces are trimmed; text that is not a whole number makes Long.parseLong
		// throw NumberFormatException to the caller.
		return toDate(Long.parseLong(time.trim()));
	}

	private static String format(String pattern, Date date) {
		// Locale.CHINA fixes month and weekday names, such as those from EEEE, to that locale
		// whatever the device language.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * Comparing year and day-of-year matches two times on the same calendar day in the default
	 * zone, whatever their hours.
	 */
	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static String getTime(String value) {
		return format("yyyy-MM-dd HH:mm:ss", toDate(value));
	}

	public static String getTimeByDay(String value) {
		return format("yyyy-MM-dd", toDate(value));
	}

	/** "2017/5/6" */
	public static String getYMD(String time) {
		return format("yyyy/M/d", toDate(time));
	}

	/** "2017年5月6日" */
	public static String getYMDZH(String time) {
		return format("yyyy年M月d日", toDate(time));
	}

	/** The day of an activity: "2017-05-06". */
	public static String getActivityYMD(String time) {
		return format("yyyy-MM-dd", toDate(time));
	}

	/** The day heading of the event list: "05月06日". */
	public static String getMD(String time) {
		return format("MM月dd日", toDate(time));
	}

	/** The weekday of the day heading: "星期六". */
	public static String getDay(String time) {
		return format("EEEE", toDate(time));
	}

	/** The sticky day bar of the event list: "05月06日 星期六". */
	public static String getMDWnew(String time) {
		return format("MM月dd日 EEEE", toDate(time));
	}

	/** The start hour of an event: "09:30". */
	public static String getMS(String time) {
		return format("HH:mm", toDate(time));
	}

	/** When an order was made: "2017-05-06 09:30". */
	public static String formatEventDate(String time) {
		return format("yyyy-MM-dd HH:mm", toDate(time));
	}

	/** When a track ended: "2017-05-06 09:30". */
	public static String getTrackTime(long time) {
		return format("yyyy-MM-dd HH:mm", toDate(time));
	}

	/** The date part of a new track's id: "20170506093012". */
	public static String formatRouteIdDate(long time) {
		return format("yyyyMMddHHmmss", toDate(time));
	}

	/**
	 * The days an event runs: "2017/5/6" for one day, "2017/5/6-5/8" within a year,
	 * "2017/12/30-2018/1/2" across years.
	 */
	public static String getEventTime(String begin, String end) {
		Calendar b = Calendar.getInstance();
		b.setTime(toDate(begin));
		Calendar e = Calendar.getInstance();
		e.setTime(toDate(end));
		String from = format("yyyy/M/d", b.getTime());
		if (sameDay(b, e)) {
			return from;
		}
		if (b.get(Calendar.YEAR) == e.get(Calendar.YEAR)) {
			return from + "-" + format("M/d", e.getTime());
		}
		return from + "-" + format("yyyy/M/d", e.getTime());
	}

	/** When registration is open: "2017/5/6 09:00-2017/5/20 18:00". */
	public static String getRegistTime(String begin, String end) {
		return format("yyyy/M/d HH:mm", toDate(begin)) + "-" + format("yyyy/M/d HH:mm", toDate(end));
	}

	/**
	 * The time of a news item or comment: "09:30" today, "05-06" this year, "2016-05-06"
	 * before.
	 */
	public static String formatDateForInfomation(String time) {
		Calendar c = Calendar.getInstance();
		c.setTime(toDate(time));
		Calendar now = Calendar.getInstance();
		if (sameDay(c, now)) {
			return format("HH:mm", c.getTime());
		}
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return format("MM-dd", c.getTime());
		}
		return format("yyyy-MM-dd", c.getTime());
	}

	/**
	 * The time of a chat message or a comment: "09:30" today, "昨天 09:30" yesterday,
	 * "5月6日 09:30" this year, "2016年5月6日 09:30" before.
	 */
	public static String parseTimeToChatShow(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(toDate(time));
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		// Calendar.add carries into the year, so on January 1 yesterday is December 31 of the year
		// before.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(c, now)) {
			return format("HH:mm", c.getTime());
		}
		if (sameDay(c, yesterday)) {
			return "昨天 " + format("HH:mm", c.getTime());
		}
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return format("M月d日 HH:mm", c.getTime());
		}
		return format("yyyy年M月d日 HH:mm", c.getTime());
	}

	/**
	 * Full years of age today for a birthday "yyyy-MM-dd"; 0 when it cannot be read.
	 */
	public static int getAge(String birth) {
		Calendar born = Calendar.getInstance();
		try {
			born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birth));
		} catch (Exception e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		// Subtracts years, then one more if this year's birthday is still ahead, e.g. born
		// 2000-08-20 and checked on 2017-05-06 gives 17 - 1 = 16; && binds before ||, which this
		// test needs.
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return age;
	}

}
