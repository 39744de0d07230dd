package com.renrebex.entity;

import java.util.List;

public class EntityNewOrderServe {
	private String id;
	private String num;
	private List<String> order_entrant;

	public EntityNewOrderServe(String id, String num, List<String> order_entrant) {
		this.id = id;
		this.num = num;
		this.order_entrant = order_entrant;
	}
}
