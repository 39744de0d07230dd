package com.renrebex.homepage;

import android.view.View;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Request callback that closes the input bar, face panel and keyboard on success and on failure
 * alike, so the editing state is always dismissed.
 */
class CloseInputListener extends BasicHttpListener
{
  final FragmentMovingTest fragment;

  CloseInputListener(FragmentMovingTest paramFragmentMovingTest)
  {
    super();
    this.fragment = paramFragmentMovingTest;
  }

  public void onFailure(int paramInt, String paramString)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
    this.fragment.inputLayout.setVisibility(View.GONE);
    this.fragment.facePanel.setVisibility(View.GONE);
    // Runs after the panels are hidden so the keyboard goes away with them.
    this.fragment.hideKeyBoard();
  }

  public void onHttpSuccess(String paramString)
  {
  }

  public void onSuccess(JSONObject paramJSONObject)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
    this.fragment.inputLayout.setVisibility(View.GONE);
    this.fragment.facePanel.setVisibility(View.GONE);
    this.fragment.hideKeyBoard();
  }
}
