package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;

/**
 * The join button on the user's own unsubmitted row: opens the join check screen for the entry.
 */
class ApplyJoinClickListener implements View.OnClickListener {
	final FragmentApplyDetailNoSure.TeamApplyAdapter adapter;

	ApplyJoinClickListener(FragmentApplyDetailNoSure.TeamApplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), ActivityDetailCheck.class);
		intent.putExtra("regist_team_id", adapter.fragment.registTeamId);
		intent.putExtra("event_id", adapter.fragment.eventId);
		adapter.fragment.startActivity(intent);
	}
}
