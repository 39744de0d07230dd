/*
 * Serializable holder of a name, unit cost and list of notes, all text. It declares no
 * serialVersionUID, so Java derives one from the class shape, and field changes break reading
 * older copies.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.List;

public class Ininfos implements Serializable{

	private List<String> ins_entrant;//："报名须知"
	
	private String name;//："item1",
	
	private String unit_cost;//："100"

	public List<String> getIns_entrant() {
		return ins_entrant;
	}

	public void setIns_entrant(List<String> ins_entrant) {
		this.ins_entrant = ins_entrant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit_cost() {
		return unit_cost;
	}

	public void setUnit_cost(String unit_cost) {
		this.unit_cost = unit_cost;
	}
	
	
}
