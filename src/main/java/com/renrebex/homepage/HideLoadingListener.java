package com.renrebex.homepage;

import android.view.View;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Request callback that only hides the owning fragment's loading indicator; the loader is hidden
 * on both success and failure, so it never stays on screen.
 */
class HideLoadingListener extends BasicHttpListener
{
  final FragmentMovingTest fragment;

  HideLoadingListener(FragmentMovingTest paramFragmentMovingTest)
  {
    super();
    this.fragment = paramFragmentMovingTest;
  }

  public void onFailure(int paramInt, String paramString)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
  }

  public void onHttpSuccess(String paramString)
  {
  }

  public void onSuccess(JSONObject paramJSONObject)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
  }
}
