package com.renrebex.discover.entity;

/**
 * A Weibo friend not yet invited.
 */
public class EntityWeiboUnInvite {
	private String icon_url;
	private String source_name;

	public String getIcon_url() {
		return icon_url;
	}

	public String getSource_name() {
		return source_name;
	}
}
