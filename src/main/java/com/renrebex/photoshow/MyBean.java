/*
 * Data holder with public fields for an id, content, a URL array, time, avatar and name.
 */
package com.renrebex.photoshow;

public class MyBean {
	public int id;
	public String content;
	public String[] urls;
	public String time;
	public String avator;
	public String name;
}
