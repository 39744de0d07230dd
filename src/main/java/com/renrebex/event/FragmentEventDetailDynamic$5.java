package com.renrebex.event;

import android.widget.Toast;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Result of posting a comment. Both outcomes hide the progress overlay, comment bar, emoji panel
 * and keyboard. A failed post is not removed from the list.
 */
class FragmentEventDetailDynamic$5 extends BasicHttpListener
{
  final FragmentEventDetailDynamic fragment;

  FragmentEventDetailDynamic$5(FragmentEventDetailDynamic fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    this.fragment.rlProgress.setVisibility(8);
    // The failure message is appended to the string resource.
    Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(2131100205) + strMsg, 0).show();
    this.fragment.llCommentBar.setVisibility(8);
    this.fragment.rlEmojiPanel.setVisibility(8);
    this.fragment.hideKeyBoard();
  }

  @Override
  public void onHttpSuccess(String result)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    this.fragment.rlProgress.setVisibility(8);
    Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(2131100196), 0).show();
    this.fragment.llCommentBar.setVisibility(8);
    this.fragment.rlEmojiPanel.setVisibility(8);
    this.fragment.hideKeyBoard();
  }
}
