package com.renrebex.entity;

/**
 * A banner of the home page.
 */
public class MainBannerEntity {
	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
