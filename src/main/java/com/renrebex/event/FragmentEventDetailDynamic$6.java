package com.renrebex.event;

import com.google.gson.Gson;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Stores the current user's icon URL and nickname from the user info response; there is no failure
 * override.
 */
class FragmentEventDetailDynamic$6 extends BasicHttpListener
{
  final FragmentEventDetailDynamic fragment;

  FragmentEventDetailDynamic$6(FragmentEventDetailDynamic fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onHttpSuccess(String result)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    UserInfoEntity userInfoEntity = (UserInfoEntity)new Gson().fromJson(response.toString(), UserInfoEntity.class);
    this.fragment.userIconUrl = userInfoEntity.getData().getIcon_url();
    this.fragment.userNickname = userInfoEntity.getData().getNickname();
  }
}
