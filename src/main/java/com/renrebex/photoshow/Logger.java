/*
 * Declares five pairs of methods, each taking a tag and a message, with one overload per pair that
 * also takes a Throwable; every method returns an int.
 */
package com.renrebex.photoshow;

public interface Logger {

	public int d(String tag, String message);
	public int d(String tag, String message, Throwable exception);
	public int i(String tag, String message);
	public int i(String tag, String message, Throwable exception);
	public int w(String tag, String message);
	public int w(String tag, String message, Throwable exception);
	public int e(String tag, String message);
	public int e(String tag, String message, Throwable exception);
	public int v(String tag, String message);
	public int v(String tag, String message, Throwable exception);
}
