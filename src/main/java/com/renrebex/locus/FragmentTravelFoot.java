package com.renrebex.locus;

import android.widget.BaseAdapter;

import com.renrebex.entity.RuteHistory;

import java.util.List;

/**
 * The foot rides of the history screen.
 */
public class FragmentTravelFoot extends FragmentTravelAll {

	@Override
	protected List<RuteHistory> selectRides() {
		return ridesOfType(1);
	}

	@Override
	protected BaseAdapter createAdapter(List<RuteHistory> rides) {
		return new AdapterRuteHistoryFoot(getActivity(), rides);
	}
}
