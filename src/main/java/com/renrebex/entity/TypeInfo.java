package com.renrebex.entity;

import java.util.List;

/**
 * Results per event type on the achievements page.
 */
public class TypeInfo {
	private List<listTypeInfo> list;
	private String total;

	public List<listTypeInfo> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}
}
