package com.renrebex.teamapply;

import com.google.gson.Gson;
import com.renrebex.utils.YetuLog;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the unsubmitted list of its fragment from the "un_submit_list" field of the response.
 */
class FragmentApplyDetailNoSure$1
  extends BasicHttpListener
{
  final FragmentApplyDetailNoSure fragment;

  FragmentApplyDetailNoSure$1(FragmentApplyDetailNoSure fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailure(int errorCode, String errorMsg)
  {
    // On failure the list keeps its last content; only the spinner is hidden.
    this.fragment.progressBar.setVisibility(8);
  }
  
  @Override
  public void onHttpSuccess(String response) {}
  
  @Override
  public void onSuccess(JSONObject response)
  {
    // Stays empty if "data" or "un_submit_list" is missing, and then goes to Gson as is.
    String listJson = "";
    try
    {
      String dataJson = response.getString("data");
      YetuLog.d("ccj+===" + dataJson);
      JSONObject jsonData = new JSONObject(dataJson);
      listJson = jsonData.getString("un_submit_list");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // The list size is checked next, so an empty or null result from Gson has to be ruled out
    // here.
    ArrayList list = (ArrayList)new Gson().fromJson(listJson, new UnSubmitListTypeToken(this).getType());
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
    // A new adapter is set each time, replacing any earlier list.
    FragmentApplyDetailNoSure$TeamApplyAdapter adapter = new FragmentApplyDetailNoSure$TeamApplyAdapter(this.fragment, this.fragment.context, list);
    this.fragment.listView.setAdapter(adapter);
    this.fragment.progressBar.setVisibility(8);
  }
}
