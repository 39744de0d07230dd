package com.renrebex.teamapply;

import android.view.View;

import com.renrebex.appliction.R;

/**
 * The confirm popup of a registration delete: confirm sends the delete, whose result
 * DeleteConfirmHttpListener shows; cancel only closes the popup.
 */
class DeleteConfirmListener implements View.OnClickListener {
	final DeleteClickListener clickListener;

	DeleteConfirmListener(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.apply_cancel_yes) {
			String registTeamId = clickListener.adapter.items.get(clickListener.position).getRegist_team_id();
			TeamApplyRequest.deleteTeamRegister(registTeamId, new DeleteConfirmHttpListener(this));
		} else {
			clickListener.adapter.fragment.popupWindow.dismiss();
		}
	}
}
