package com.renrebex.locus;

/**
 * The altitude chart of a stored ride.
 */
public class FragmentLevel extends FragmentHistoryChart {

	@Override
	String getSeriesName() {
		return "海拔";
	}
}
