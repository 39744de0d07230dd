package com.renrebex.locus;

/**
 * The speed chart of a stored ride.
 */
public class FragmentMovementSpeed extends FragmentHistoryChart {

	@Override
	String getSeriesName() {
		return "速度";
	}
}
