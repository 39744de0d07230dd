package com.renrebex.event;

import android.util.Log;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Result of the like request; the UI is not changed on success or failure.
 */
class FragmentEventDetailDynamic$3 extends BasicHttpListener
{
  final FragmentEventDetailDynamic fragment;

  FragmentEventDetailDynamic$3(FragmentEventDetailDynamic fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
  }

  @Override
  public void onHttpSuccess(String result)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    Log.d("点赞成功", "success");
  }
}
