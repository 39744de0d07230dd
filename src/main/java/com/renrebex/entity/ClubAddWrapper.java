/*
 * Extends EntityWrapper with a list of ClubAddEntity stored by reference, possibly null.
 */
package com.renrebex.entity;

import java.util.List;

public class ClubAddWrapper extends EntityWrapper {
	private List<ClubAddEntity> data;

	public List<ClubAddEntity> getData() {
		return data;
	}

	public void setData(List<ClubAddEntity> data) {
		this.data = data;
	}
}
