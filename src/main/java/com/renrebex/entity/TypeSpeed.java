package com.renrebex.entity;

/**
 * Speed and distance per sport on the achievements page.
 */
public class TypeSpeed {
	private String average_speed;
	private String distance_sum;
	private String name;
	private String percent;
	private String time_sum;
	private String times;

	public String getAverage_speed() {
		return average_speed;
	}

	public String getDistance_sum() {
		return distance_sum;
	}

	public String getName() {
		return name;
	}

	public String getPercent() {
		return percent;
	}

	public String getTime_sum() {
		return time_sum;
	}

	public String getTimes() {
		return times;
	}
}
