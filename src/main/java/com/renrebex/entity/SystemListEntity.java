package com.renrebex.entity;

import java.io.Serializable;

/**
 * A system account in the contact list.
 */
public class SystemListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String icon_url;
	private String nickname;

	public String getIcon_url() {
		return icon_url;
	}

	public String getNickname() {
		return nickname;
	}
}
