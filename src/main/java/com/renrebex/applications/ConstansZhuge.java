/*
 * Holds a mutable event_category, initially "bike", plus three fixed category strings.
 */
package com.renrebex.applications;

/** 诸葛埋点需要的参数*/
public class ConstansZhuge {
	/**赛事类型*/
	public static String event_category = "bike";
	public static final String bike = "bike";
	public static final String activities = "activities";
	public static final String triathlon = "triathlon";

}
