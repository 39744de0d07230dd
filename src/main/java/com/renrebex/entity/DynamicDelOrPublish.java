/*
 * Its action byte is 1 for publish and 2 for delete; each factory call returns a new instance, and
 * action stays publicly mutable.
 */
package com.renrebex.entity;

/**
 * 消息类 （动态发布，动态删除）
 * 
 */
public class DynamicDelOrPublish {
	public static final byte ACTION_PUBLISH = 1;
	public static final byte ACTION_DELETE = 2;
	public byte action;

	public DynamicDelOrPublish(byte action) {
		this.action = action;
	}

	public static final DynamicDelOrPublish getPublish() {

		return new DynamicDelOrPublish(ACTION_PUBLISH);
	}

	public static final DynamicDelOrPublish getDelete() {

		return new DynamicDelOrPublish(ACTION_DELETE);
	}
}
