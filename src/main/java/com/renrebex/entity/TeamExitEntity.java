/*
 * Declares only a private league_id field with no accessors, so nothing in this class reads or
 * writes it.
 */
package com.renrebex.entity;

public class TeamExitEntity {
	private String league_id;
}
