package com.renrebex.teamapply;

import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Result of a delete request started from a row's delete area.
 */
class FragmentMineJoinRegister$TeamRegisterAdapter$2$1$1
  extends BasicHttpListener
{
  final DeleteRegisterHolder deleteHolder;

  FragmentMineJoinRegister$TeamRegisterAdapter$2$1$1(DeleteRegisterHolder deleteHolder)
  {
    this.deleteHolder = deleteHolder;
  }
  
  @Override
  public void onFailure(int errorCode, String errorMsg)
  {
    Toast.makeText(this.deleteHolder.deleteClickListener.adapter.fragment.getActivity(), "删除失败!" + errorMsg, 0).show();
    this.deleteHolder.deleteClickListener.adapter.fragment.popupWindow.dismiss();
  }
  
  @Override
  public void onHttpSuccess(String response) {}
  
  @Override
  public void onSuccess(JSONObject response)
  {
    Toast.makeText(this.deleteHolder.deleteClickListener.adapter.fragment.getActivity(), "删除成功!", 0).show();
    this.deleteHolder.deleteClickListener.adapter.fragment.loadRegisterList();
    // Refresh the host activity when it is the apply detail screen.
    Object host = this.deleteHolder.deleteClickListener.adapter.fragment.getActivity();
    if (host instanceof ActivityApplyDetail) {
      ((ActivityApplyDetail) host).refresh();
    }
    this.deleteHolder.deleteClickListener.adapter.fragment.popupWindow.dismiss();
  }
}
