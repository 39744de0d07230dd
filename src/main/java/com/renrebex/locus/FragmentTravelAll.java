package com.renrebex.locus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renrebex.appliction.R;
import com.renrebex.entity.RuteHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * All stored rides of the history screen. ActivityHistory fills RuteHistoryList from the database;
 * the riding, foot and drive pages show the part of it of their movement type. A row opens the
 * ride's detail.
 */
public class FragmentTravelAll extends Fragment implements AdapterView.OnItemClickListener {

	public static List<RuteHistory> RuteHistoryList = new ArrayList<RuteHistory>();

	/** The rides this page shows. */
	protected List<RuteHistory> rides;

	protected List<RuteHistory> selectRides() {
		return RuteHistoryList;
	}

	protected BaseAdapter createAdapter(List<RuteHistory> rides) {
		return new AdapterRuteHistory(getActivity(), rides);
	}

	/** The rides of one movement type (0 riding, 1 foot, 2 drive). */
	static List<RuteHistory> ridesOfType(int movementType) {
		List<RuteHistory> list = new ArrayList<RuteHistory>();
		for (RuteHistory history : RuteHistoryList) {
			if (history.getMovement_type() == movementType) {
				list.add(history);
			}
		}
		return list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_travel_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.lvTravel);
		rides = selectRides();
		list.setAdapter(createAdapter(rides));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ActivityHistoryDetail.class);
		intent.putExtra("rHistory", (Parcelable) rides.get(position));
		startActivity(intent);
	}
}
