/*
 * Serializable base; key() boxes the Column-marked identity as a Long.
 */
package com.renrebex.entity;

import java.io.Serializable;

public abstract class AbstractEntity implements Serializable {
	@Column
	public long identity;

	public Object key() {
		return new Long(identity);
	}
}
