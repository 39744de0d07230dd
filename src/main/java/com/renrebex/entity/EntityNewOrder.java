/*
 * Carries a user_entrant_id with two string lists, event_group and style_opt. toString prints all
 * three fields, each list through its own toString, so a null list appears as the text null.
 */
package com.renrebex.entity;

import java.util.List;

public class EntityNewOrder{
	private String user_entrant_id;
	private List<String> event_group;
	private List<String> style_opt;
	
	@Override
	public String toString() {
		return "EntityNewOrder [user_entrant_id=" + user_entrant_id
				+ ", event_group=" + event_group + ", style_opt=" + style_opt
				+ "]";
	}
	public void setUser_entrant_id(String user_entrant_id) {
		this.user_entrant_id = user_entrant_id;
	}
	public String getUser_entrant_id() {
		return user_entrant_id;
	}
	/**
	 * The setters keep the caller's list reference, so later edits to that list are visible
	 * through the getters.
	 */
	public void setEvent_group(List<String> event_group) {
		this.event_group = event_group;
	}
	public List<String> getEvent_group() {
		return event_group;
	}
	public void setStyle_opt(List<String> style_opt) {
		this.style_opt = style_opt;
	}
	public List<String> getStyle_opt() {
		return style_opt;
	}
	
}
