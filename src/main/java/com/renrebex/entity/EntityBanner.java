package com.renrebex.entity;

/**
 * A recommendation banner; target_type tells where a tap leads and target_id/jump to what.
 */
public class EntityBanner {
	private String image;
	private String jump;
	private String target_id;
	private String target_type;
	private String title;

	public String getImage() {
		return image;
	}

	public String getJump() {
		return jump;
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getTarget_type() {
		return target_type;
	}

	public String getTitle() {
		return title;
	}
}
