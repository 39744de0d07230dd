package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;

import com.renrebex.entity.EntityMyJoinEvent;

/**
 * The join button of a team entry the user was invited to: opens the join check screen for it.
 */
class RegisterJoinClickListener implements View.OnClickListener {
	final FragmentMineJoinRegister.TeamRegisterAdapter adapter;
	final int position;

	RegisterJoinClickListener(FragmentMineJoinRegister.TeamRegisterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		EntityMyJoinEvent item = adapter.list.get(position);
		Intent intent = new Intent(adapter.fragment.getActivity(), ActivityDetailCheck.class);
		intent.putExtra("regist_team_id", item.getRegist_team_id());
		intent.putExtra("event_id", item.getEvent_id());
		adapter.fragment.startActivity(intent);
	}
}
