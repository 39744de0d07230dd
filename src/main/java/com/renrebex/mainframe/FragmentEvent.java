/*
 * Shows a paged list of event shares fetched ten at a time, and lets the user open, like or
 * forward an entry. getShareList sends the current pageIndex. shareListListener parses the data
 * array into entityList, manages the load-more footer and advances pageIndex, and the adapter
 * redraws from entityList. Tapping an entry opens its detail screen and records selectedPosition,
 * which onActivityResult uses to patch that entry's like, forward and comment values when the
 * detail screen returns. While refresh is true, the next successful page replaces the list instead
 * of being appended.
 */
package com.renrebex.mainframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEvent extends Fragment implements AdapterView.OnItemClickListener {
	
	PullToRefreshListView refreshList;
	ListView listView;
	View footerView;
	EventListAdapter adapter;
	/**
	 * Backing data for the adapter; pages are appended to it and it is cleared only when a
	 * response arrives while refresh is true.
	 */
	ArrayList<EventShareListEntity> entityList;
	ImageLoader imageLoader;
	RelativeLayout loadingLayout;
	Activity hostActivity;
	
	/**
	 * List position of the last tapped row, kept so onActivityResult can find the entity the
	 * detail screen changed.
	 */
	int selectedPosition;
	/**
	 * One-based number of the next page to request; it is incremented after each successful parse,
	 * even of an empty page.
	 */
	int pageIndex = 1;
	
	// 保存正在转发的位置
	int forwardPosition;
	// 记录当前ListView是下拉刷新还是加载更多
    protected boolean refresh = false;
    /**
     * Both forwardListener callbacks dismiss this dialog, so it must be assigned before a forward
     * request is sent.
     */
    Dialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		hostActivity = getActivity();
		View view = inflater.inflate(R.layout.fragment_event, container, false);
		
		// Data is set up before the views, and the first page is requested only after
		// loadingLayout is found, because the response callback hides it.
		initData();
		initViews(view);
		loadingLayout =  (RelativeLayout) view.findViewById(R.id.loading_layout);
		getShareList();
		return view;
	}
	
	// 初始化数据
	private void initData(){
		entityList = new ArrayList<EventShareListEntity>();
		imageLoader = ImageLoader.getInstance();
		
	}
	
	private void initViews(View parent){
		// 初始化listView
		refreshList = (PullToRefreshListView) parent.findViewById(R.id.event_listview);
		listView = refreshList.getRefreshableView();
		footerView = this.getActivity().getLayoutInflater().inflate(R.layout.more_layout, null);
		// 初始化加载更多
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(this);
		adapter = new EventListAdapter(this);
		listView.setAdapter(adapter);
		refreshList.setOnRefreshListener(new EventRefreshListener(this));
	}
	
	
	@SuppressLint("SimpleDateFormat")
	String formatTime(int timeStamp){
		// Turns seconds into milliseconds by appending three zeros to the decimal text, e.g.
		// 1500000000 becomes 1500000000000; the pattern puts the R.string.moon and R.string.day
		// strings after the month and day numbers.
		long timeStamp2 = Long.parseLong(String.valueOf(timeStamp)+"000");
		java.sql.Date date = new java.sql.Date(timeStamp2);
		SimpleDateFormat f = new SimpleDateFormat("M" + getString(R.string.moon)+"d"+getString(R.string.day)+" HH:mm");
		return f.format(date);
	}
	
	/**
	 * The response marks the row at forwardPosition, so that field must hold the row's entityList
	 * index before this call.
	 */
	void forwardEvent(String id){
		Map<Object,Object> params = new HashMap<Object,Object>();
		params.put("dynamic_id", id);
		params.put("type", "13");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		new YetuClient().forwardEventShare(forwardListener, params);
	}
	
	/**
	 * Success only logs, so the row's like state and count are not changed by this request.
	 */
	void likeEvent(String id,int status){
		Map<Object,Object> params = new HashMap<Object,Object>();
		params.put("type", "15");
		params.put("status", status);
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("dynamic_id", id);
		new YetuClient().likeEventShare(likeListener, params);
	}
	
	BasicHttpListener shareListListener = new BasicHttpListener() {
		
		private JSONArray dataArray;

		@Override
		public void onSuccess(JSONObject t) {
			// The loading overlay is hidden on any success, and refresh is reset before parsing,
			// so a bad response does not leave the next page in replace mode.
			loadingLayout.setVisibility(View.GONE);
			// 下拉刷新重装数据
			if(refresh){
				entityList.clear();
			}
			refresh = false; 
			try {
				dataArray = t.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				refreshList.onRefreshComplete();
				adapter.notifyDataSetChanged();
				return;
			}
			Gson g = new Gson();
			ArrayList<EventShareListEntity> tempList = g.fromJson(dataArray.toString(),new TypeToken<ArrayList<EventShareListEntity>>(){}.getType());
			// When the list holds exactly one footer, footerView is attached again before the page
			// size is checked.
			if(listView.getFooterViewsCount() == 1){
				listView.addFooterView(footerView);
		    }
			int length = tempList.size();
		    // Any page that is not exactly the requested ten items removes the load-more footer;
		    // e.g. 10 items keep it and 7 remove it.
		    if(length != 10){
		    	listView.removeFooterView(footerView);
		    }
		    // The no-more-data toast shows only for a partial, non-empty page after the first: 7
		    // items on page 2 show it, while 0 items, or 7 items on page 1, do not.
		    if((length < 10) && ( length != 0) && (pageIndex > 1)){
		    	Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
		    }
		    entityList.addAll(tempList);
		    refreshList.onRefreshComplete();
		    adapter.notifyDataSetChanged();
		    // Advanced only after the items are appended, so the next getShareList asks for the
		    // following page.
		    pageIndex++;
		}

		@Override
		public void onHttpSuccess(String jsonString) {
		}

		@Override
		public void onFailure(int error_code, String msg) {
			// A failure keeps entityList and pageIndex unchanged and only ends the loading and
			// refresh states.
			loadingLayout.setVisibility(View.GONE);
			refresh = false;
			refreshList.onRefreshComplete();
		}
	};
	
	BasicHttpListener forwardListener = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject t) {
			progressDialog.dismiss();
			entityList.get(forwardPosition).setForward_flag(1);
			adapter.notifyDataSetChanged();
			Toast.makeText(hostActivity, R.string.forward_success, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onHttpSuccess(String jsonString) {
		}
		
		@Override
		public void onFailure(int error_code, String msg) {
			progressDialog.dismiss();
			Toast.makeText(hostActivity, R.string.forward_failed, Toast.LENGTH_SHORT).show();
		}
	};
	
	BasicHttpListener likeListener = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject t) {
			Log.d("点赞成功","success");
		}
		
		@Override
		public void onHttpSuccess(String jsonString) {
		}
		
		@Override
		public void onFailure(int error_code, String msg) {
			Toast.makeText(hostActivity, getString(R.string.operation_failed)+msg, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * page_size is fixed at ten, matching the full-page check in shareListListener; both values
	 * are sent as strings.
	 */
	public void getShareList(){
		HashMap<Object,Object> map = new HashMap<Object,Object>();
		map.put("page_index", pageIndex+"");
    	map.put("page_size", 10+"");
    	YetuClient tmpClient = new YetuClient();
		tmpClient.getEventAllShare(shareListListener,map);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		selectedPosition = pos;
		// Row positions are one ahead of entityList indexes, so positions 1 to size open entity
		// pos-1, and any later position loads the next page instead; e.g. with 10 entities,
		// position 3 opens entity 2 and position 11 requests more.
		if(pos <(entityList.size()+1)){
			Intent i = new Intent(getActivity(), ActivityEventShareItemDetailNew.class);
			i.putExtra("dynamic_id", entityList.get(pos-1).getDynamic_id()+"");
			// onActivityResult applies this screen's changes by resultCode 666, not by this
			// request code.
			startActivityForResult(i, 55);
		}else{
			// 加载下一页数据
			getShareList();
		}
	}
	
	@Override
	public void onPause() {
		// onPageEnd and onPageStart use the same page name, so Umeng pairs each visit.
		MobclickAgent.onPageEnd("赛事动态详情页面");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("赛事动态详情页面");
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 666 with data applies the detail screen's changes to entity
		// selectedPosition-1, the same shift that onItemClick uses.
		if(666 == resultCode && data != null){
			// 更新分享点赞数据
			int flag_like = data.getIntExtra("flag", -1);
			EventShareListEntity entity = entityList.get(selectedPosition-1);
			// A flag of -1 means the extra is absent and there is no like change; 0 removes a like
			// and any other value adds one, e.g. like_num 5 becomes 4 for flag 0 and 6 for flag 1.
			if(flag_like != -1){
				entity.setLike_flag(flag_like);
				int likeNum =entity.getLike_num();
				if(flag_like == 0){
					entity.setLike_num(likeNum-1);
				}else{
					entity.setLike_num(likeNum+1);
				}
			}
			int forward_flag = data.getIntExtra("forWard", -1);
			// Any forWard value other than -1 marks the row as forwarded.
			if(forward_flag != -1){
				entity.setForward_flag(1);
			}
			// commentNum must be present and numeric, since Integer.valueOf throws on null or
			// non-numeric text.
			entity.setComment_num(Integer.valueOf(data.getStringExtra("commentNum")));
			adapter.notifyDataSetChanged();
		}
		// For request code 100, result 1 adds one comment and result 3 also sets the forward flag,
		// both on the entityList entry at selectedPosition.
		if(requestCode == 100){
			if(1 == resultCode){
				EventShareListEntity entity = entityList.get(selectedPosition);
				int num = entity.getComment_num();
				entity.setComment_num(num+1);
			}else if(3 == resultCode){
				EventShareListEntity entity = entityList.get(selectedPosition);
				int comm_num = entity.getComment_num();
				entity.setComment_num(comm_num+1);
				entity.setForward_flag(1);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
}
