package com.renrebex.entity;

/**
 * An extra service of an event group; count is the number of entrants taking it.
 */
public class EntityOptServe {
	private int count;
	private String event_opt_serve_id;
	private String name;
	private String price;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getEvent_opt_serve_id() {
		return event_opt_serve_id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
