/*
 * Holds a shared int request code for callers to compare against.
 */
package com.renrebex.entity;

public class RequestCoder {
	public static final int START_SEARCH=101;//开始搜索
}
