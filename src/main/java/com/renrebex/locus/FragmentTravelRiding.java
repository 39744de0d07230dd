package com.renrebex.locus;

import android.widget.BaseAdapter;

import com.renrebex.entity.RuteHistory;

import java.util.List;

/**
 * The riding rides of the history screen.
 */
public class FragmentTravelRiding extends FragmentTravelAll {

	@Override
	protected List<RuteHistory> selectRides() {
		return ridesOfType(0);
	}

	@Override
	protected BaseAdapter createAdapter(List<RuteHistory> rides) {
		return new AdapterRuteHistoryRiding(getActivity(), rides);
	}
}
