package com.renrebex.entity;

/**
 * Results per event level on the achievements page.
 */
public class LevelInfo {
	private String average_integral;
	private String average_rank;
	private String integral_sum;
	private String name;
	private String percent;
	private String times;

	public String getAverage_integral() {
		return average_integral;
	}

	public String getAverage_rank() {
		return average_rank;
	}

	public String getIntegral_sum() {
		return integral_sum;
	}

	public String getName() {
		return name;
	}

	public String getPercent() {
		return percent;
	}

	public String getTimes() {
		return times;
	}
}
