/*
 * Bundles a collect state, a list item position and the EventContent concerned into one object,
 * all given at construction. The fields are package-private, so code in the same package can
 * bypass the setters.
 */
package com.renrebex.entity;

import com.renrebex.entity.EventListEntity.EventContent;

public class CollectEventBus {
	int collectState;
	int itemPosition;
	EventContent eventContent;

	/**
	 * Stores eventContent by reference with no null check.
	 */
	public CollectEventBus(int collectState, int itemPosition,
			EventContent eventContent) {
		this.collectState = collectState;
		this.itemPosition = itemPosition;
		this.eventContent = eventContent;
	}

	public int getCollectState() {
		return collectState;
	}

	public void setCollectState(int collectState) {
		this.collectState = collectState;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public EventContent getEventContent() {
		return eventContent;
	}

	public void setEventContent(EventContent eventContent) {
		this.eventContent = eventContent;
	}

}
