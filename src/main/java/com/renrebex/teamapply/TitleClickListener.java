package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;

import com.renrebex.entity.EntityTeamItems;
import com.renrebex.event.ActivityEventDetailMain;

/**
 * The event name of a team registration row: opens the event's detail page.
 */
class TitleClickListener implements View.OnClickListener {
	final FragmentTeamRegister.TeamRegisterAdapter adapter;
	final int position;

	TitleClickListener(FragmentTeamRegister.TeamRegisterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		EntityTeamItems item = adapter.items.get(position);
		Intent intent = new Intent(adapter.fragment.getActivity(), ActivityEventDetailMain.class);
		intent.putExtra("event_id", item.getEvent_id());
		adapter.fragment.startActivity(intent);
	}
}
