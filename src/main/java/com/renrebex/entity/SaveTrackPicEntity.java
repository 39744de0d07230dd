/*
 * Wraps a single string, set in the constructor and replaceable through its setter.
 */
package com.renrebex.entity;

public class SaveTrackPicEntity {
	private String goSave;

	public SaveTrackPicEntity(String goSave) {
		super();
		this.goSave = goSave;
	}

	public String getGoSave() {
		return goSave;
	}

	public void setGoSave(String goSave) {
		this.goSave = goSave;
	}

}
