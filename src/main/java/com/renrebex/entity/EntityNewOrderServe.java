package com.renrebex.entity;

import java.util.List;

/**
 * An extra service chosen for entrants, sent as JSON in event_opt_serve_arr.
 */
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
