/*
 * Adds a typed data field holding a PersonSuccessEntityList to everything inherited from
 * EntityWrapper.
 */
package com.renrebex.entity;

public class PersonSuccessEntity extends EntityWrapper {

	public PersonSuccessEntityList data;

	public PersonSuccessEntityList getData() {
		return data;
	}

	public void setData(PersonSuccessEntityList data) {
		this.data = data;
	}
}
