/*
 * Closes the input area of FragmentMovingTest once a request ends. A parsed JSON reply and a
 * failure get the same handling: the loading, input and face panels are hidden and the keyboard is
 * dismissed.
 */
package com.renrebex.homepage;

import android.view.View;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class CloseInputListener extends BasicHttpListener
{
  final FragmentMovingTest fragment;

  CloseInputListener(FragmentMovingTest fragment)
  {
    super();
    this.fragment = fragment;
  }

  public void onFailure(int statusCode, String errorMsg)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
    this.fragment.inputLayout.setVisibility(View.GONE);
    this.fragment.facePanel.setVisibility(View.GONE);
    this.fragment.hideKeyBoard();
  }

  /**
   * Left empty, so the raw-text reply changes no views.
   */
  public void onHttpSuccess(String result)
  {
  }

  public void onSuccess(JSONObject response)
  {
    this.fragment.loadingLayout.setVisibility(View.GONE);
    this.fragment.inputLayout.setVisibility(View.GONE);
    this.fragment.facePanel.setVisibility(View.GONE);
    this.fragment.hideKeyBoard();
  }
}
