package com.renrebex.bean;

import java.io.Serializable;

/**
 * The package of an entrant group in an order.
 */
public class PackageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String money;
}
