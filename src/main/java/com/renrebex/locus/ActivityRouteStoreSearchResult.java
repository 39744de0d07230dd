/*
 * Shows a paged list of saved routes that match the keyword passed in the "key" extra, fetching
 * ten at a time from the server. onCreate sets up the list, then sends the first request. listener
 * appends each returned page to ruteHistoryList and shows the footer only when a full page
 * arrives. Tapping the footer requests the next page; tapping a route opens its detail screen.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.RuteHistory;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.applications.ModelActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 根据搜索关键字，展示轨迹的搜索结果页面
 *
 */
public class ActivityRouteStoreSearchResult extends ModelActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	Context context;
	/**
	 * Backing list shared with adapter; pages are appended, never replaced, so earlier results
	 * stay above newer ones.
	 */
	public List<RuteHistory> ruteHistoryList = new ArrayList<RuteHistory>();
	public AdapterTravelHistory adapter;
	private String keyword;
	/**
	 * One-based page index sent as page_num; changed only by a footer click and a failed request.
	 */
	private int pageNum = 1;
	Dialog loadingDialog;
	View footerView;
	/**
	 * Size of the last page received, not the running total.
	 */
	int resultCount = 0;
	
	
	/**
	 * Must run before requestRouteList, which uses context and keyword set here.
	 */
	private void initViews(){
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.mark_search_result));
		
		context = ActivityRouteStoreSearchResult.this;
		keyword = getIntent().getStringExtra("key");
		listView = (ListView) findViewById(R.id.listView_route_storeSearch_result);
		listView.setOnItemClickListener(this);
		// Added as a footer, this view sits at list position ruteHistoryList.size(), which
		// onItemClick relies on.
		footerView = getLayoutInflater().inflate(R.layout.header_transport_record, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);//此处还是暂时将这个view隐藏
		adapter = new AdapterTravelHistory(context, ruteHistoryList);
		listView.setAdapter(adapter);
	}
	
	private void requestRouteList(){
		// Each call makes a new dialog; it is dismissed in both listener branches.
		loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.loading), false);
		loadingDialog.show();
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "4");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("keyword", keyword);
		map.put("page_num", pageNum);
		map.put("page_size", "10");//从服务端取10条数据
		YetuClient client = new YetuClient();
		client.getRuteStoreList(listener, map);
	}
	
	BasicHttpListener listener = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject jsonObject) {
			loadingDialog.dismiss();
			String data = "";
			try {
				data = jsonObject.getString("data");
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			Gson gson = new Gson();
			// Each page has at most ten items. A full page of ten shows the footer, since more may
			// follow; for 23 matches the pages hold 10, 10 and 3, and the footer hides after the
			// third.
			RuteHistory[] historys = gson.fromJson(data, RuteHistory[].class);
			for (int i = 0; i < historys.length; i++) {
				ruteHistoryList.add(historys[i]);
			}
			resultCount = historys.length;
			if (resultCount ==0) {
				Toast.makeText(context, R.string.route_cant_find, Toast.LENGTH_LONG).show();
				footerView.setVisibility(View.GONE);
			}else if(resultCount<10){
				footerView.setVisibility(View.GONE);
			}
			else {
				footerView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onHttpSuccess(String response) {
		}
		
		@Override
		public void onFailure(int code, String msg) {
			loadingDialog.dismiss();
			// Undoes the increment from the footer click, never dropping below page 1.
			if (pageNum > 1) {
				pageNum -= 1;
			}
			YetuUtils.dialogTip(context, getString(R.string.network_request_loading), msg, getString(R.string.confirm));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_record);
		initViews();
		requestRouteList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the footer has this position, since route rows occupy 0 to size minus 1.
		if (position == ruteHistoryList.size()) {
			// pageNum is bumped before the request and rolled back in onFailure, so a failed
			// page is requested again on the next click.
			pageNum += 1; //page_num递增
			//点击底部视图加载下一页
			requestRouteList();
		}else {
			Intent intent = new Intent(context, ActivityRouteStoreDetail.class);
			intent.putExtra("routeID", ruteHistoryList.get(position).getRoute_id());
			intent.putExtra("needDownLoad", 1);//这个轨迹肯定是在服务端的
			startActivity(intent);
		}
	}
	
}
