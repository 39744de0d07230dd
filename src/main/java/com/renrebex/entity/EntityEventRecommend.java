package com.renrebex.entity;

/**
 * An event the user can pick when publishing; selected marks the picked one.
 */
public class EntityEventRecommend {
	private String event_id;
	private String name;
	private String type;
	private boolean selected;

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
