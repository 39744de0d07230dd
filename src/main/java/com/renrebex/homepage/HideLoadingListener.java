/*
 * Hides only the loading layout of FragmentMovingTest when a request ends, whether it succeeded or
 * failed, and leaves the input area as it is.
 */
package com.renrebex.homepage;

import android.view.View;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class HideLoadingListener extends BasicHttpListener
{
  final FragmentMovingTest fragment;

  HideLoadingListener(FragmentMovingTest fragment)
  {
    super();
    this.fragment = fragment;
  }

  public void onFailure(int statusCode, String errorMsg)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
  }

  public void onHttpSuccess(String result)
  {
  }

  public void onSuccess(JSONObject response)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
  }
}
