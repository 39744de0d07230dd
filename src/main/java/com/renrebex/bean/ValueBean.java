package com.renrebex.bean;

/**
 * A value of the picker dialog.
 */
public class ValueBean {
	private String bike_type;
	private String label;
	private String value;

	public String getBike_type() {
		return bike_type;
	}

	public void setBike_type(String bike_type) {
		this.bike_type = bike_type;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
