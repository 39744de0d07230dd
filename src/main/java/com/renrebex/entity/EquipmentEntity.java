package com.renrebex.entity;

import java.io.Serializable;

/**
 * Equipment being created (brand and icon).
 */
public class EquipmentEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String brand;
	private String icon;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
