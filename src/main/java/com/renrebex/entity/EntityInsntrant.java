package com.renrebex.entity;

import java.util.List;

/**
 * Insurance chosen for entrants, sent as JSON in ins_entrant.
 */
public class EntityInsntrant {
	private String case_name;
	private List<String> user_entrant_id;

	public EntityInsntrant(String case_name, List<String> user_entrant_id) {
		this.case_name = case_name;
		this.user_entrant_id = user_entrant_id;
	}
}
