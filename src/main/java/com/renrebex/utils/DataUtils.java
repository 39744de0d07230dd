package com.renrebex.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtils {

	/**
	 * Durations in seconds. The year is a fixed 365 days (31,536,000 s), ignoring leap days.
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

		Date d1 = new Date(etdate * 1000);
		Date dd = new Date(System.currentTimeMillis());
		int date = d1.getDate();
		int da = dd.getDate();
		day =date-da;
		try {
			// 毫秒ms
			long diff = Math.abs(d1.getTime() - dd.getTime());

			// For example, 90,061,000 ms gives 1 day, 1 hour and 1 minute, shown as "1天1小时1分".
			// Leftover seconds are dropped.
			long diffDays = diff / (24 * 60 * 60 * 1000);

			long diffHours = (diff - diffDays * (24 * 60 * 60 * 1000))
					/ (60 * 60 * 1000);

			long diffMinutes = (diff - diffDays * (24 * 60 * 60 * 1000) - diffHours
					* (60 * 60 * 1000)) / (60 * 1000);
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
		// Values with fewer than 13 digits are treated as seconds and get three zeros, e.g.
		// 1400000000 becomes 1400000000000 ms.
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
		// The "\n" in the pattern puts the time on a second line.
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

		// The suffixes come from resources. Any letters in them would be read as pattern letters
		// unless quoted.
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
		// Expects milliseconds. Unlike the methods above, there is no seconds conversion.
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sb = sdf.format(date);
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

		// strDate must be "yyyy-MM-dd HH:mm". The part after the space is shown as the time.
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
		// On the 1st this sets day 0, which the lenient Calendar rolls to the last day of the
		// previous month.
		c2.set(Calendar.DATE, today.get(Calendar.DAY_OF_MONTH) - 1);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);

		today.setTime(date);

		// Anything after today's start, including future times, is labelled 今天.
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
		// For example, "3725" gives "01:02:05". Hours are not capped at 24, so 90000 gives
		// "25:00:00". Fractions of a second are truncated.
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
     * etdate is Unix seconds. Future times are labelled by day-of-month difference. Everything
     * else shows month and day, e.g. "3月5日". getMonth is 0-based, hence the +1.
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
	public static String getFormatTime(String strTime) {
		long longTime = Long.parseLong(strTime + "000");
		long sysTime = System.currentTimeMillis();
		
		Date date = new Date(longTime);
		
		// Future times give a negative gap, which falls into the first branch and shows "1分钟前".
		long spaceTime = ((sysTime-longTime)/1000);
		String time = "";
		if (spaceTime < MINUTE_SECCOND) {
			time = 1 + "分钟前";
		} else if (spaceTime < HOUR_SECCOND) {
			time = (int) (spaceTime / MINUTE_SECCOND) + "分钟前";
		} else if (spaceTime < DAY_SECCOND) {
			// For example, 7200 s shows "2小时前". Gaps of a year or more add the year, which getYear
			// counts from 1900.
			time = (int) (spaceTime / HOUR_SECCOND) + "小时前";
		} else if (spaceTime < YEAR_SECCOND) {
			time = (date.getMonth() + 1) + "-" + date.getDate();
		} else {
			time = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-"
					+ date.getDate();
		}
		return time;

	}

	/**
	 * time is in milliseconds. The result is whole minutes from now, negative for past times and
	 * truncated toward zero.
	 */
	public static String getMinute(long time) {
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
		try {
			// On a parse failure, before stays at the current time and the result is about "0".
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
		// Hours and minutes are not zero-padded, so 9:05 reads "9:5".
		String sb = date.getHours() + ":" + date.getMinutes();
		return sb;
	}

	public static String getTime(int value) {

		String str = value + "";
		// Multiplies by 1000 through text. The int parameter limits input to 2147483647 seconds.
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


}
