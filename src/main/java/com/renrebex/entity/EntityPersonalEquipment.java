package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A piece of the user's equipment (bike, wheel set, jersey).
 */
public class EntityPersonalEquipment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String brand;
	private String comeback_flag;
	private String custom_flag;
	private String diameter;
	private String image;
	private String logo;
	private ArrayList<EntityBikeParameter.Lunjing> lunjing;
	private String name;
	private String type;
	private String user_equipment_id;

	public String getBrand() {
		return brand;
	}

	public String getComeback_flag() {
		return comeback_flag;
	}

	public void setComeback_flag(String comeback_flag) {
		this.comeback_flag = comeback_flag;
	}

	public String getCustom_flag() {
		return custom_flag;
	}

	public String getDiameter() {
		return diameter;
	}

	public void setDiameter(String diameter) {
		this.diameter = diameter;
	}

	public String getImage() {
		return image;
	}

	public String getLogo() {
		return logo;
	}

	public ArrayList<EntityBikeParameter.Lunjing> getLunjing() {
		return lunjing;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getUser_equipment_id() {
		return user_equipment_id;
	}
}
