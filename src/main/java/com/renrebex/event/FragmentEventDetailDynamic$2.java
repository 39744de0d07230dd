package com.renrebex.event;

import android.widget.Toast;

import com.renrebex.utils.YetuLog;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Result of the follow request; a toast is shown on success only, and failure is only logged.
 */
class FragmentEventDetailDynamic$2 extends BasicHttpListener
{
  final FragmentEventDetailDynamic fragment;

  FragmentEventDetailDynamic$2(FragmentEventDetailDynamic fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    YetuLog.e("guanzhu failure!");
  }

  @Override
  public void onHttpSuccess(String result)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    YetuLog.e("guanzhu success!");
    Toast.makeText(this.fragment.context, 2131101143, 0).show();
  }
}
