package com.renrebex.teamapply;

import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Result of a remove request started from a long press on a submitted row.
 */
class FragmentApplyDetailSure$TeamApplyAdapter$2$1$1
  extends BasicHttpListener
{
  final DeleteSubmitHolder deleteHolder;

  FragmentApplyDetailSure$TeamApplyAdapter$2$1$1(DeleteSubmitHolder deleteHolder)
  {
    this.deleteHolder = deleteHolder;
  }
  
  @Override
  public void onFailure(int errorCode, String errorMsg)
  {
    // The popup is closed on failure too, with the server message shown.
    Toast.makeText(this.deleteHolder.longClickListener.adapter.fragment.getActivity(), "移除失败!" + errorMsg, 0).show();
    this.deleteHolder.longClickListener.adapter.fragment.popupWindow.dismiss();
  }
  
  @Override
  public void onHttpSuccess(String response) {}
  
  @Override
  public void onSuccess(JSONObject response)
  {
    Toast.makeText(this.deleteHolder.longClickListener.adapter.fragment.getActivity(), "移除成功!", 0).show();
    // Reloads this list, then has the activity refresh, then closes the popup.
    this.deleteHolder.longClickListener.adapter.fragment.loadTeamApply();
    this.deleteHolder.longClickListener.adapter.fragment.activity.refresh();
    this.deleteHolder.longClickListener.adapter.fragment.popupWindow.dismiss();
  }
}
