package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;

import com.renrebex.entity.SubmitList;

/**
 * A submitted member's row: opens the check-info screen of that member's entry.
 */
class SubmitItemClickListener implements View.OnClickListener {
	final FragmentApplyDetailSure.TeamApplyAdapter adapter;
	final int position;

	SubmitItemClickListener(FragmentApplyDetailSure.TeamApplyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SubmitList item = adapter.list.get(position);
		Intent intent = new Intent(adapter.fragment.getActivity(), ActivityApplyCheckInfo.class);
		intent.putExtra("event_regist_id", item.getEvent_regist_id());
		adapter.fragment.startActivity(intent);
	}
}
