package com.renrebex.entity;

import java.io.Serializable;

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
