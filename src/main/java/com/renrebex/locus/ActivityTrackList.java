package com.renrebex.locus;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.homepage.FragmentTrackList;

/**
 * A user's track list on its own screen (the "userId" extra; mine when absent): the same list the
 * home page shows under its track tab.
 */
public class ActivityTrackList extends ModelActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_list);
		setCenterTitle(0, getString(R.string.track_index));
		if (savedInstanceState == null) {
			FragmentTrackList fragment = new FragmentTrackList();
			Bundle args = new Bundle();
			args.putString("targetId", getIntent().getStringExtra("userId"));
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.flTrackList, fragment).commit();
		}
	}
}
