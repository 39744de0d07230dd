package com.renrebex.event;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.FragmentEventDetailDynamic.EventDynamicAdapter;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a page of dynamics and appends it to entities.
 */
class FragmentEventDetailDynamic$1 extends BasicHttpListener
{
  private JSONArray listArray;
  private JSONObject dataObject;
  final FragmentEventDetailDynamic fragment;

  FragmentEventDetailDynamic$1(FragmentEventDetailDynamic fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    this.fragment.rlLoading.setVisibility(8);
    this.fragment.pullRefreshListView.onRefreshComplete();
  }

  @Override
  public void onHttpSuccess(String result)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    this.fragment.rlLoading.setVisibility(8);
    this.fragment.listView.setVisibility(0);
    if (this.fragment.refresh)
      this.fragment.entities.clear();
    this.fragment.refresh = false;
    try
    {
      this.dataObject = response.getJSONObject("data");
      // On a JSON error the page is abandoned, so a previous or missing listArray is never
      // parsed below.
      this.listArray = this.dataObject.getJSONArray("list");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      if (this.fragment.adapter != null)
        this.fragment.adapter.notifyDataSetChanged();
      this.fragment.pullRefreshListView.onRefreshComplete();
      return;
    }
    ArrayList newEntities = (ArrayList)new Gson().fromJson(this.listArray.toString(), new DynamicListTypeToken(this).getType());
    int nums = newEntities.size();
    // Exactly 10 items means more may follow; any other count ends paging and hides the footer.
    if (nums != 10)
    {
      this.fragment.hasMore = false;
      this.fragment.footerView.setVisibility(8);
    }
    // Shows a toast only for a short, non-empty page beyond the first.
    if ((nums < 10) && (nums != 0) && (this.fragment.pageIndex > 1))
      Toast.makeText(this.fragment.context, 2131100543, 0).show();
    this.fragment.entities.addAll(newEntities);
    this.fragment.pullRefreshListView.onRefreshComplete();
    // Page 1 builds a new adapter and scrolls to the top; later pages only notify the existing
    // one.
    if (this.fragment.pageIndex == 1)
    {
      this.fragment.listView.setSelection(0);
      this.fragment.adapter = new EventDynamicAdapter(this.fragment);
      this.fragment.listView.setAdapter(this.fragment.adapter);
    }
    this.fragment.adapter.notifyDataSetChanged();
    this.fragment.pageIndex++;
  }

  static class DynamicListTypeToken extends TypeToken<ArrayList<EventShareListEntity>>
  {
    DynamicListTypeToken(FragmentEventDetailDynamic$1 listener)
    {
    }
  }
}
