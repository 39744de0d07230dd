package com.renrebex.teamapply;

import com.google.gson.Gson;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the submitted list from the "submit_list" field of the response.
 */
class FragmentApplyDetailSure$1
  extends BasicHttpListener
{
  final FragmentApplyDetailSure fragment;

  FragmentApplyDetailSure$1(FragmentApplyDetailSure fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailure(int errorCode, String errorMsg)
  {
    this.fragment.progressBar.setVisibility(8);
  }
  
  @Override
  public void onHttpSuccess(String response) {}
  
  @Override
  public void onSuccess(JSONObject response)
  {
    // Left empty on JSON error and still parsed by Gson below.
    String listJson = "";
    try
    {
      String dataJson = response.getString("data");
      JSONObject jsonData = new JSONObject(dataJson);
      listJson = jsonData.getString("submit_list");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // An empty or null Gson result reaching size() must be ruled out here.
    ArrayList list = (ArrayList)new Gson().fromJson(listJson, new SubmitListTypeToken(this).getType());
    if (list.size() == 0)
    {
      this.fragment.emptyLayout.setVisibility(0);
      this.fragment.emptyText.setVisibility(0);
    }
    else
    {
      this.fragment.emptyLayout.setVisibility(8);
      this.fragment.emptyText.setVisibility(8);
    }
    // Replaces any previous adapter with a fresh one.
    FragmentApplyDetailSure$TeamApplyAdapter adapter = new FragmentApplyDetailSure$TeamApplyAdapter(this.fragment, this.fragment.context, list);
    this.fragment.listView.setAdapter(adapter);
    this.fragment.progressBar.setVisibility(8);
  }
}
