package com.renrebex.teamapply;

import android.view.Gravity;
import android.view.View;

import com.renrebex.widge.SelectPicPopupWindow;

/**
 * Long press on a submitted member's row: asks in the fragment's popup whether to remove the
 * member from the team entry.
 */
class SubmitItemLongClickListener implements View.OnLongClickListener {
	final FragmentApplyDetailSure.TeamApplyAdapter adapter;
	final int position;

	SubmitItemLongClickListener(FragmentApplyDetailSure.TeamApplyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.fragment.popupWindow = new com.renrebex.widge.SelectPicPopupWindow();
		adapter.fragment.popupWindow.removeClubMember(adapter.fragment.getActivity(), new DeleteSubmitHolder(this));
		adapter.fragment.popupWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
		return true;
	}
}
