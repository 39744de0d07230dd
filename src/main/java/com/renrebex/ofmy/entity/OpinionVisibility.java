/*
 * Pairs an id with a list position in two public fields; it has no behavior.
 */
package com.renrebex.ofmy.entity;

public class OpinionVisibility {
	
	public String id;
	public int position;
}
