package com.renrebex.event;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EntityEventDetailReport;
import com.renrebex.event.FragmentEventDetailReport.ReportAdapter;
import com.renrebex.utils.YetuLog;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends a page of reports and creates the adapter when pageIndex is 1.
 */
class FragmentEventDetailReport$1 extends BasicHttpListener
{
  final FragmentEventDetailReport fragment;
  JSONObject dataObject = new JSONObject();
  /**
   * Starts as empty objects, so a JSON error leaves an empty list rather than a null one.
   */
  JSONArray listArray = new JSONArray();

  FragmentEventDetailReport$1(FragmentEventDetailReport fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    Toast.makeText(this.fragment.activity, this.fragment.getString(2131101299), 0).show();
  }

  @Override
  public void onHttpSuccess(String result)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    YetuLog.d("result=", response.toString());
    try
    {
      this.dataObject = response.getJSONObject("data");
      this.listArray = this.dataObject.getJSONArray("list");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    ArrayList newReports = (ArrayList)new Gson().fromJson(this.listArray.toString(), new ReportListTypeToken(this).getType());
    // Fewer than 10 items marks the last page; the 10 matches page_size.
    if (newReports.size() < 10)
      this.fragment.hasMore = false;
    else
      this.fragment.hasMore = true;
    this.fragment.reportList.addAll(newReports);
    // Since pageIndex stays 1, each response replaces the adapter while reportList keeps growing.
    if (this.fragment.pageIndex == 1)
    {
      this.fragment.adapter = new ReportAdapter(this.fragment);
      this.fragment.listView.setAdapter(this.fragment.adapter);
    }
    this.fragment.adapter.notifyDataSetChanged();
  }

  static class ReportListTypeToken extends TypeToken<ArrayList<EntityEventDetailReport>>
  {
    ReportListTypeToken(FragmentEventDetailReport$1 listener)
    {
    }
  }
}
