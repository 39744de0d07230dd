package com.renrebex.entity;

/**
 * A triathlon team nearby.
 */
public class LocalTeamEntity {
	private String image;
	private String league_id;
	private String member_num;
	private String name;
	private String total_distance;
	private String total_integral;

	public String getImage() {
		return image;
	}

	public String getLeague_id() {
		return league_id;
	}

	public String getMember_num() {
		return member_num;
	}

	public String getName() {
		return name;
	}

	public String getTotal_distance() {
		return total_distance;
	}

	public String getTotal_integral() {
		return total_integral;
	}
}
