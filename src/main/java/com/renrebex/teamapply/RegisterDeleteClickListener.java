package com.renrebex.teamapply;

import android.view.Gravity;
import android.view.View;

/**
 * The delete area of a joined team entry: asks for confirmation in the fragment's popup.
 */
class RegisterDeleteClickListener implements View.OnClickListener {
	final FragmentMineJoinRegister.TeamRegisterAdapter adapter;
	final int position;

	RegisterDeleteClickListener(FragmentMineJoinRegister.TeamRegisterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.popupWindow.DeleteApplyData(adapter.fragment.getActivity(), new DeleteRegisterHolder(this));
		adapter.fragment.popupWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
	}
}
