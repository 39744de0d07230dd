package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;

import com.renrebex.entity.EntityMyJoinEvent;

/**
 * The detail area of a joined team entry: opens the entry's member lists. The status passed is
 * the entry's status text, so the member lists offer no removal.
 */
class RegisterDetailClickListener implements View.OnClickListener {
	final FragmentMineJoinRegister.TeamRegisterAdapter adapter;
	final int position;

	RegisterDetailClickListener(FragmentMineJoinRegister.TeamRegisterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		EntityMyJoinEvent item = adapter.list.get(position);
		Intent intent = new Intent(adapter.fragment.getActivity(), ActivityApplyDetail.class);
		intent.putExtra("regist_team_id", item.getRegist_team_id());
		intent.putExtra("event_id", item.getEvent_id());
		intent.putExtra("status", item.getStatus());
		adapter.fragment.startActivity(intent);
	}
}
