/*
 * Handles the server reply to a delete started from the team registration list. On success it
 * shows a toast, reloads the list through the owning fragment, refreshes the host when it is
 * ActivityApplyDetail and closes the popup. On failure it shows a toast with the message and
 * closes the popup. It reaches the fragment only through listener.clickListener.adapter.fragment,
 * so every link of that chain must be set.
 */
package com.renrebex.teamapply;

import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class DeleteConfirmHttpListener extends BasicHttpListener {
	@Override
	public void onSuccess(JSONObject result) {
			Toast.makeText(
					listener.clickListener.adapter.fragment.getActivity(),
					"删除成功!", Toast.LENGTH_SHORT)
					.show();

			listener.clickListener.adapter.fragment.loadTeamRegister();
			// Refreshes the host activity when it is the apply detail screen.
			if (listener.clickListener.adapter.fragment.getActivity() instanceof ActivityApplyDetail) {
				((ActivityApplyDetail) listener.clickListener.adapter.fragment.getActivity()).refresh();
			}
			// The popup is closed in both outcomes, so it never stays open after a reply.
			listener.clickListener.adapter.fragment.popupWindow.dismiss();
	}
	@Override
	public void onHttpSuccess(String result) {
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		Toast.makeText(listener.clickListener.adapter.fragment.getActivity(), "删除失败!"+strMsg,
				Toast.LENGTH_SHORT).show();
		listener.clickListener.adapter.fragment.popupWindow.dismiss();

	}

	final DeleteConfirmListener listener;

	DeleteConfirmHttpListener(DeleteConfirmListener deleteConfirmListener) {
		this.listener = deleteConfirmListener;

	}
}
