package com.renrebex.homepage;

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
    this.fragment.loadingLayout.setVisibility(8);
    this.fragment.inputLayout.setVisibility(8);
    this.fragment.facePanel.setVisibility(8);
    // Runs after the panels are hidden so the keyboard goes away with them.
    this.fragment.hideKeyBoard();
  }

  public void onHttpSuccess(String paramString)
  {
  }

  public void onSuccess(JSONObject paramJSONObject)
  {
    this.fragment.loadingLayout.setVisibility(8);
    this.fragment.inputLayout.setVisibility(8);
    this.fragment.facePanel.setVisibility(8);
    this.fragment.hideKeyBoard();
  }
}
