package com.renrebex.entity;

public class MainBannerEntity {
	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
