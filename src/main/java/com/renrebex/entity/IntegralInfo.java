package com.renrebex.entity;

import java.util.List;

/**
 * Points per event type on the achievements page.
 */
public class IntegralInfo {
	private List<listIntegral> list;
	private String total;

	public List<listIntegral> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}
}
