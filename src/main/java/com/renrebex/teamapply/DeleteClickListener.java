package com.renrebex.teamapply;

import android.view.Gravity;
import android.view.View;

/**
 * The delete area of a team registration row: asks for confirmation in the fragment's popup.
 */
class DeleteClickListener implements View.OnClickListener {
	final FragmentTeamRegister.TeamRegisterAdapter adapter;
	final int position;

	DeleteClickListener(FragmentTeamRegister.TeamRegisterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.popupWindow.DeleteApplyData(adapter.fragment.getActivity(), new DeleteConfirmListener(this));
		adapter.fragment.popupWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
	}
}
