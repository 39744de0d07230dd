package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;

import com.renrebex.entity.EntityTeamItems;

/**
 * The detail area of a team registration row: opens the entry's member lists.
 */
class DetailClickListener implements View.OnClickListener {
	final FragmentTeamRegister.TeamRegisterAdapter adapter;
	final int position;

	DetailClickListener(FragmentTeamRegister.TeamRegisterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		EntityTeamItems item = adapter.items.get(position);
		Intent intent = new Intent(adapter.fragment.getActivity(), ActivityApplyDetail.class);
		intent.putExtra("regist_team_id", item.getRegist_team_id());
		intent.putExtra("event_id", item.getEvent_id());
		intent.putExtra("status", item.getStatus_code());
		adapter.fragment.startActivity(intent);
	}
}
