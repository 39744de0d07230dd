package com.renrebex.teamapply;

import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the register list, where "data" itself is the array.
 */
class FragmentMineJoinRegister$1
  extends BasicHttpListener
{
  final FragmentMineJoinRegister fragment;

  FragmentMineJoinRegister$1(FragmentMineJoinRegister fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailure(int errorCode, String errorMsg)
  {
    this.fragment.progressBar.setVisibility(8);
    Toast.makeText(this.fragment.context, errorMsg, 0).show();
    this.fragment.progressBar.setVisibility(8);
  }
  
  @Override
  public void onHttpSuccess(String response) {}
  
  @Override
  public void onSuccess(JSONObject response)
  {
    String dataJson = "";
    try
    {
      dataJson = response.getString("data");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // dataJson stays "" if "data" is missing.
    ArrayList list = (ArrayList)new Gson().fromJson(dataJson.toString(), new RegisterListTypeToken(this).getType());
    try
    {
      // Null from Gson throws here and is caught, showing the empty view.
      if (list.size() == 0)
      {
        this.fragment.emptyLayout.setVisibility(0);
      }
      else
      {
        // On a non-empty list the empty view is not hidden again.
        this.fragment.adapter = new FragmentMineJoinRegister$TeamRegisterAdapter(this.fragment, this.fragment.context, list);
        this.fragment.listView.setAdapter(this.fragment.adapter);
        this.fragment.progressBar.setVisibility(8);
      }
    }
    catch (Exception e)
    {
      this.fragment.emptyLayout.setVisibility(0);
    }
    this.fragment.progressBar.setVisibility(8);
  }
}
