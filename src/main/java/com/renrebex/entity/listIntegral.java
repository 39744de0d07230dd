package com.renrebex.entity;

/**
 * Points of one event type.
 */
public class listIntegral {
	private String integral;
	private String name;
	private String percent;
	private String type;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getName() {
		return name;
	}

	public String getPercent() {
		return percent;
	}

	public String getType() {
		return type;
	}
}
