/*
 * Callback contract: onSucceed receives the typed result, onFail a message string.
 */
package com.renrebex.entity;

public interface ICallback <T extends Object> {
	void onSucceed(T entity);
	void onFail(String message);

}
