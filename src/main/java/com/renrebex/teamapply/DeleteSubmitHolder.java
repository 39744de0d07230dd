package com.renrebex.teamapply;

import android.view.View;

import com.renrebex.appliction.R;

/**
 * The confirm popup of a member removal: confirm sends the removal, whose result
 * FragmentApplyDetailSure.RemoveMemberListener shows; cancel only closes the popup.
 */
class DeleteSubmitHolder implements View.OnClickListener {
	final SubmitItemLongClickListener longClickListener;

	DeleteSubmitHolder(SubmitItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public void onClick(View v) {
		FragmentApplyDetailSure fragment = longClickListener.adapter.fragment;
		if (v.getId() == R.id.apply_cancel_yes) {
			String eventRegistId = longClickListener.adapter.list.get(longClickListener.position).getEvent_regist_id();
			TeamApplyRequest.removeTeamMember(fragment.getActivity().getIntent().getStringExtra("regist_team_id"),
					eventRegistId, new FragmentApplyDetailSure.RemoveMemberListener(this));
		} else {
			fragment.popupWindow.dismiss();
		}
	}
}
