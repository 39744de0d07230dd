package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;

import com.renrebex.entity.EntityMyJoinEvent;
import com.renrebex.event.ActivityEventDetailMain;

/**
 * The event name of a joined team entry: opens the event's detail page.
 */
class RegisterTitleClickListener implements View.OnClickListener {
	final FragmentMineJoinRegister.TeamRegisterAdapter adapter;
	final int position;

	RegisterTitleClickListener(FragmentMineJoinRegister.TeamRegisterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		EntityMyJoinEvent item = adapter.list.get(position);
		Intent intent = new Intent(adapter.fragment.getActivity(), ActivityEventDetailMain.class);
		intent.putExtra("event_id", item.getEvent_id());
		adapter.fragment.startActivity(intent);
	}
}
