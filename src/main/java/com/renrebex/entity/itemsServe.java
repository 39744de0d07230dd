package com.renrebex.entity;

import com.google.gson.Gson;

/**
 * An extra service option of a team registration.
 */
public class itemsServe {
	private String id;
	private String num;

	public itemsServe(String id, String num) {
		this.id = id;
		this.num = num;
	}

	/**
	 * The option as a JSON object; the screen joins these into the event_opt_serve_arr array.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
