package com.renrebex.event;

import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Result of the delete request. The overlay is hidden either way; entities and the adapter are
 * left unchanged.
 */
class FragmentEventDetailDynamic$4 extends BasicHttpListener
{
  final FragmentEventDetailDynamic fragment;

  FragmentEventDetailDynamic$4(FragmentEventDetailDynamic fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    this.fragment.rlProgress.setVisibility(8);
    Toast.makeText(this.fragment.getActivity(), "删除失败！", 1).show();
  }

  @Override
  public void onHttpSuccess(String result)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    this.fragment.rlProgress.setVisibility(8);
    Toast.makeText(this.fragment.getActivity(), "删除成功！", 1).show();
  }
}
