package com.renrebex.teamapply;

import android.view.View;

import com.renrebex.appliction.R;

/**
 * The confirm popup of a joined entry's delete: confirm sends the delete, whose result
 * FragmentMineJoinRegister.DeleteRegisterListener shows; cancel only closes the popup.
 */
class DeleteRegisterHolder implements View.OnClickListener {
	final RegisterDeleteClickListener deleteClickListener;

	DeleteRegisterHolder(RegisterDeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.apply_cancel_yes) {
			String registTeamId = deleteClickListener.adapter.list.get(deleteClickListener.position).getRegist_team_id();
			TeamApplyRequest.deleteTeamRegister(registTeamId, new FragmentMineJoinRegister.DeleteRegisterListener(this));
		} else {
			deleteClickListener.adapter.fragment.popupWindow.dismiss();
		}
	}
}
