package com.renrebex.entity;

import java.util.List;

/**
 * Monthly ranks per event type on the achievements page.
 */
public class RankInfo {
	private List<MonthlyRank> monthly_rank;
	private String type;

	public List<MonthlyRank> getMonthly_rank() {
		return monthly_rank;
	}

	public String getType() {
		return type;
	}
}
