package com.renrebex.locus;

import android.widget.BaseAdapter;

import com.renrebex.entity.RuteHistory;

import java.util.List;

/**
 * The drive rides of the history screen.
 */
public class FragmentTravelDrive extends FragmentTravelAll {

	@Override
	protected List<RuteHistory> selectRides() {
		return ridesOfType(2);
	}

	@Override
	protected BaseAdapter createAdapter(List<RuteHistory> rides) {
		return new AdapterRuteHistoryDrive(getActivity(), rides);
	}
}
