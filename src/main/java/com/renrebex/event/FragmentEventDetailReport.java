/*
 * Loads the reports of the event whose id came in the hosting activity's intent and shows them in
 * an InnerListView, 10 per request. onCreateView inflates the layout, and initViews creates the
 * empty reportList and calls loadReports. ReportListener parses the answer's data list, appends it
 * to reportList, sets hasMore from the page size, and builds the adapter when pageIndex is 1
 * before notifying it.
 */
package com.renrebex.event;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventDetailReport;
import com.renrebex.event.adapter.EventDetailReportAdapter;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.YetuLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEventDetailReport extends Fragment implements View.OnClickListener
{
  Activity activity;
  ReportAdapter adapter;
  boolean hasMore = false;
  ImageLoader imageLoader;
  InnerListView listView;
  BasicHttpListener reportListener = new ReportListener(this);
  private View rootView;
  ArrayList<EntityEventDetailReport> reportList;
  int pageIndex = 1;

  /**
   * The page index is sent as an int and the page size as the string "10".
   */
  final void loadReports()
  {
    HashMap<Object, Object> params = new HashMap<Object, Object>();
    // The event shown is the one the hosting detail screen was opened with.
    params.put("event_id", this.activity.getIntent().getStringExtra("event_id"));
    params.put("page_index", this.pageIndex);
    params.put("page_size", "10");
    new YetuClient().getEventReportList(this.reportListener, params);
  }

  private void initViews(View rootView)
  {
    this.imageLoader = ImageLoader.getInstance();
    this.listView = ((InnerListView)rootView.findViewById(R.id.list_event_detail_report));
    // The list must exist before loadReports, because the listener appends to it.
    this.reportList = new ArrayList<EntityEventDetailReport>();
    loadReports();
  }

  @Override
  public void onClick(View v)
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    this.activity = getActivity();
    this.rootView = inflater.inflate(R.layout.fragment_event_detail_report, null);
    initViews(this.rootView);
    return this.rootView;
  }

  /**
   * The app's report rows over this fragment's reportList, to which later answers are added.
   */
  static class ReportAdapter extends EventDetailReportAdapter
  {
    /**
     * Shares reportList by reference, so appended reports appear after notifyDataSetChanged.
     */
    ReportAdapter(FragmentEventDetailReport fragment)
    {
      super(fragment.activity);
      data = fragment.reportList;
    }
  }

  static class ReportListener extends BasicHttpListener
  {
    final FragmentEventDetailReport fragment;
    /**
     * Both start empty. When the answer lacks data or list, the catch only logs and parsing goes
     * on with listArray unchanged, which before any answer gives zero reports.
     */
    JSONObject dataObject = new JSONObject();
    JSONArray listArray = new JSONArray();

    ReportListener(FragmentEventDetailReport fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorNo, String strMsg)
    {
      // Only a toast is shown; reportList and the adapter stay as they were.
      Toast.makeText(this.fragment.activity, this.fragment.getString(R.string.load_failure), Toast.LENGTH_SHORT).show();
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
      // A page of 10 sets hasMore to true; 9 or fewer sets it to false.
      if (newReports.size() < 10)
        this.fragment.hasMore = false;
      else
        this.fragment.hasMore = true;
      this.fragment.reportList.addAll(newReports);
      // Only page 1 creates and sets the adapter; it must exist before the notify call below.
      if (this.fragment.pageIndex == 1)
      {
        this.fragment.adapter = new ReportAdapter(this.fragment);
        this.fragment.listView.setAdapter(this.fragment.adapter);
      }
      this.fragment.adapter.notifyDataSetChanged();
    }

    static class ReportListTypeToken extends TypeToken<ArrayList<EntityEventDetailReport>>
    {
      ReportListTypeToken(ReportListener listener)
      {
      }
    }
  }
}
