package com.renrebex.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * One cached server response (a page of JSON) stored through ORMLite in MyDatabase. Rows are found
 * by cacheName, the screen that wrote them; access is the "save"/"load" mode that the cache tasks
 * are handed together with the entry.
 */
public class EntityChche {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cacheName;
	@DatabaseField
	private String jsonObject;
	@DatabaseField
	private String access;

	public EntityChche() {
	}

	public EntityChche(String cacheName, String jsonObject, String access) {
		this.cacheName = cacheName;
		this.jsonObject = jsonObject;
		this.access = access;
	}

	public String getJsonObject() {
		return jsonObject;
	}

	public String getAccess() {
		return access;
	}
}
