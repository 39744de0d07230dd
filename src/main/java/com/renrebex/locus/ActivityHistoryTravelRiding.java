package com.renrebex.locus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.RuteHistory;
import com.renrebex.utils.YetuLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The rides the user recorded ("fromWhere" me), newest first, from the ride history of the local
 * database; a row opens the ride's detail.
 */
public class ActivityHistoryTravelRiding extends ModelActivity implements AdapterView.OnItemClickListener {

	private final List<RuteHistory> rides = new ArrayList<RuteHistory>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_travel_riding);
		setCenterTitle(0, getString(R.string.history_item));
		try {
			List<RuteHistory> all = MyDatabase.getRuteHistoryDao().queryForAll();
			for (int i = all.size() - 1; i >= 0; i--) {
				rides.add(all.get(i));
			}
		} catch (SQLException e) {
			YetuLog.e(e.toString());
		}
		ListView list = (ListView) findViewById(R.id.lvTravel);
		list.setAdapter(new AdapterRuteHistoryRiding(this, rides));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityHistoryDetail.class);
		intent.putExtra("rHistory", (Parcelable) rides.get(position));
		startActivity(intent);
	}
}
