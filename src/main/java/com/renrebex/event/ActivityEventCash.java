/*
 * Shows the prize money for each group of one event, loaded from the server by event_id. onCreate
 * reads the intent extras and wires the views in initUI, builds the empty list and its expandable
 * adapter in initData, and then calls getBouns. The listener `listen` refills the shared `part`
 * list on success and refreshes the adapter, or shows the retry view on failure. Each group row is
 * one EventBonusEntityNew and gets at most one child row, which holds a nested ListView of that
 * group's Bonus entries drawn by CashAdapter. The apply button does nothing until a load succeeds;
 * after that it logs analytics events and asks the detail screen's static instance to start
 * registration.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventBonusEntityNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.widge.YetuProgressBar;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventCash extends ModelActivity{
	private ArrayList<EventBonusEntityNew> part;
	private CashPartAdapter mAdapter;
	private YetuProgressBar progressBar;
	private String event_id;
	private String flag;
	private LinearLayout llBottom;
	private TextView tvApply;
	private ExpandableListView listCash;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	private ViewGroup rlNetErrorContent;
	/**
	 * Stays false until onSuccess runs, so taps on the apply button before data arrives are
	 * ignored.
	 */
	private boolean canTouch = false;
	private String eventName;
	/**
	 * initUI overwrites this default with the "type" extra, and the value picks which analytics
	 * event the apply button logs.
	 */
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_cash);
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources().getString(R.string.str_activity_event_detial_group_money));
		// initUI must come before initData, because initData attaches the adapter to listCash,
		// which initUI looks up. getBouns comes last because its callbacks touch those views and
		// the adapter.
		initUI();
		initData();
		getBouns();
	}

	private void initUI() {
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// Retry hides the error view and shows the progress bar and bottom bar again before
		// reloading. onFailure hides the bottom bar, so this restores it unless the flag hides it.
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				if(!flag.equals("0") && !flag.equals("4")){
					llBottom.setVisibility(View.VISIBLE);
				}
				getBouns();			
			}
		});
		llBottom = (LinearLayout)findViewById(R.id.llBottom);
		event_id = getIntent().getStringExtra("event_id");
		eventName = getIntent().getStringExtra("eventName");
		flag = getIntent().getStringExtra("flag");
		type = getIntent().getStringExtra("type");
		tvApply = (TextView)findViewById(R.id.tvApply);
		
		// A flag of "0" or "4" hides the bottom apply bar and any other value shows it; the retry
		// listener applies the same test.
		if(flag.equals("0")){
			llBottom.setVisibility(View.GONE);
		}else if(flag.equals("4")){
			llBottom.setVisibility(View.GONE);
		}else{
			llBottom.setVisibility(View.VISIBLE);
		}
		tvApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(canTouch)
				{
					// 按赛事类型统计报名点击
					HashMap<String ,String> map2=new HashMap<String ,String>();
					map2.put("来源", "奖金查询");
	                // Type "1" logs the bike event unless the eventLevel extra equals "19", which
	                // logs the pushbike event instead. "2" logs triathlon, "3" logs running and
	                // any other value logs pushbike. For example, type "1" with eventLevel "19"
	                // gives "pushbike_detail_register".
	                if(type.equals("1")){
	                	 if(TextUtils.isEmpty(getIntent().getStringExtra("eventLevel"))){
		 					StatisticsTrackUtil.trackMob(ActivityEventCash.this,"bike_detail_register",map2);
	                	 }else {
	                		if(getIntent().getStringExtra("eventLevel").equals("19")){
		 						StatisticsTrackUtil.trackMob(ActivityEventCash.this,"pushbike_detail_register",map2);
		 					}
		 					else{
		 						StatisticsTrackUtil.trackMob(ActivityEventCash.this,"bike_detail_register",map2);
		 					} 
	                	}
	 				}else if (type.equals("2")) {
	 					StatisticsTrackUtil.trackMob(ActivityEventCash.this,"triathlon_detail_register",map2);
	 				}else if (type.equals("3")) {
	 					StatisticsTrackUtil.trackMob(ActivityEventCash.this,"running_detail_register",map2);
	 				}else {
	 					StatisticsTrackUtil.trackMob(ActivityEventCash.this,"pushbike_detail_register",map2);
	 				}
					// Registration is started through the detail screen's static reference; when
					// it is null, only the analytics events are sent.
					if(ActivityEventDetailMain.activityEventDetailMain != null){
						ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopayNoZhuge();
					}

		        HashMap<String, String> map=new HashMap<String, String>();
		        map.put("portal", "奖金查询");
		        MobclickAgent.onEvent(ActivityEventCash.this, "event_register",map);
				}
			}
		});;
		listCash = (ExpandableListView)findViewById(R.id.listCash);
		progressBar  = (YetuProgressBar) findViewById(R.id.progressBar1);
		listCash.setGroupIndicator(null);
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_include_data);
	}

	private void initData() {
		part = new ArrayList<EventBonusEntityNew>();
		mAdapter = new CashPartAdapter();
		listCash.setAdapter(mAdapter);
	
	}
	/**
	 * Sends only event_id, and the response is handled by `listen`. It is called once from
	 * onCreate and again from the retry button.
	 */
	void getBouns(){
		   Map<Object, Object> map = new HashMap<Object, Object>();
	       map.put("event_id", event_id);
	       YetuClient eventHelper = new YetuClient();
	       eventHelper.getEventBounsNew(listen, map);	
	}
	/**
	 * Reads the shared `part` list directly; because getGroup and getChild return null, the view
	 * methods index `part` themselves.
	 */
	class CashPartAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			return part.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group has at most one child, since that single row holds the whole bonus table as
			// a nested list. A group with 3 Bonus entries reports 1 child, and a null or empty
			// bonus list reports 0.
			ArrayList<EventBonusEntityNew.Bonus> bonus = part.get(groupPosition).getBonus();
			return bonus == null||bonus.size()==0?0:1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_group, null);
				holder = new ViewHolder();
				holder.partName = (TextView) convertView.findViewById(R.id.partName);
				holder.partTime = (TextView) convertView.findViewById(R.id.partTime);
				holder.partDistance = (TextView) convertView.findViewById(R.id.partDistance);
				holder.partother = (TextView) convertView.findViewById(R.id.partother);
				holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
				holder.tvHintNoBonus = (TextView) convertView.findViewById(R.id.tv_hint_no_bonus);
				holder.divider =  convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final EventBonusEntityNew partItem =  part.get(groupPosition);
			if(partItem.getOther_note().length() != 0){
				holder.partother.setVisibility(View.GONE);				
				holder.partother.setText(partItem.getOther_note());
			}else{
				holder.partother.setVisibility(View.GONE);
			}
			
			holder.partName.setText(partItem.getName());
			// When Time_flag is "0", begin_time is formatted by formatTime; any other value shows
			// the undetermined-time text instead.
			if("0".equals(partItem.getTime_flag())){
				holder.partTime.setText(getResources().getString(R.string.the_event_time)+formatTime(partItem.getBegin_time()));
			}else{
				holder.partTime.setText(getResources().getString(R.string.start_time_undetermined2));
			}
			holder.partDistance.setText(getResources().getString(R.string.the_event_distance)+partItem.getDistance()+"km");
			// Groups whose child_num is "0" expand in place and swap the arrow to match. Other
			// groups open ActivityEventStageCash, passing their event_group_id along with this
			// screen's event_id, eventName and flag.
			if(partItem.getChild_num().equals("0")){
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
				if(isExpanded){
					holder.indicator.setImageResource(R.drawable.ic_godetail_up);
					//如果没有奖金显示无奖金的hint
					if(getChildrenCount(groupPosition)==0){
						holder.tvHintNoBonus.setVisibility(View.VISIBLE);
					} else {
						holder.tvHintNoBonus.setVisibility(View.GONE);
					}
				}else{
					holder.indicator.setImageResource(R.drawable.ic_godetail_down);
					//收起时不显示hint
					holder.tvHintNoBonus.setVisibility(View.GONE);
				}
			}else{
				holder.indicator.setImageResource(R.drawable.ic_godetail);
				// A recycled view can keep this click listener when it is later reused for a group
				// whose child_num is "0", so that branch clears it.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    Intent intent=new Intent(ActivityEventCash.this,ActivityEventStageCash.class);
					    intent.putExtra("event_group_id", partItem.getEvent_group_id());
					    intent.putExtra("event_id", event_id);
					    intent.putExtra("eventName", eventName);
					    intent.putExtra("flag", flag);
					    startActivity(intent);
					}
				});
			}
			// The divider is hidden only for the first group, so no line is drawn above the top of
			// the list.
			if(groupPosition==0){
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Child rows keep no holder, so their views are looked up again on every call.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_child, null);
			}
			ArrayList<EventBonusEntityNew.Bonus> bonus = part.get(groupPosition).getBonus();
			if(bonus == null||bonus.size()==0){
				convertView.findViewById(R.id.tv_hint_no_bonus).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.ll_table_title).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.tv_hint_no_bonus).setVisibility(View.GONE);
				convertView.findViewById(R.id.ll_table_title).setVisibility(View.VISIBLE);
				ListView cashList = (ListView)convertView.findViewById(R.id.cashList);
				// A recycled child view keeps its nested adapter and only swaps in the new group's
				// bonus list. setAdapter is called in both cases so the ListView redraws from the
				// swapped list.
				CashAdapter childAdapter = (CashAdapter) cashList.getAdapter();
				if(childAdapter == null){
					childAdapter = new CashAdapter(bonus);
				}else{
					childAdapter.list = bonus;
				}
				cashList.setAdapter(childAdapter);
			}
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	public static class ViewHolder{
		TextView partName,partTime,partDistance,partother;
		ImageView indicator;
		TextView tvHintNoBonus;
		View divider;
	}
	
	
	
	class CashAdapter extends BaseAdapter{
		
		/**
		 * Typed as a wildcard list, but getView casts every element to EventBonusEntityNew.Bonus.
		 */
		ArrayList<?> list;
		
		public CashAdapter(ArrayList<?> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * A single field shared by all rows; getView reassigns it on each call before using it.
		 */
		CashViewHolder viewHolder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			if(convertView == null){
				convertView =   getLayoutInflater().inflate(R.layout.item_event_cash_child_list_item, null);
				viewHolder = new CashViewHolder();
				viewHolder.rank = (TextView) convertView.findViewById(R.id.rank);
				viewHolder.cash = (TextView) convertView.findViewById(R.id.cash);
				viewHolder.tvWhite = (TextView) convertView.findViewById(R.id.tvWhite);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (CashViewHolder) convertView.getTag();
			}
			EventBonusEntityNew.Bonus cash = (EventBonusEntityNew.Bonus)list.get(position);
			
			viewHolder.rank.setText(cash.getBonus_name());
			viewHolder.cash.setText(cash.getBonus_item());
			// tvWhite is shown only on the last row; with 4 entries, only position 3 shows it.
			if(position==list.size()-1){
				viewHolder.tvWhite.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvWhite.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
	public static class CashViewHolder{
		TextView rank;
		TextView cash;
		TextView tvWhite;
	}
	
	/**
	 * One callback object serves every getBouns call, and `data` holds the array from the latest
	 * response.
	 */
	BasicHttpListener listen = new BasicHttpListener(){
		private JSONArray data;

		@Override
		public void onHttpSuccess(String response) {
		}

		@Override
		public void onFailure(int errorCode, String message) {
			super.onFailure(errorCode, message);
			// Shows the retry view and hides the bottom bar and the spinner; the retry click
			// restores them.
			rlNetErrorContent.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(JSONObject response) {
			try {
				data = response.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			// Gson maps each element of "data" to an EventBonusEntityNew. `part` is cleared and
			// refilled in place because the adapter reads this same list object.
			ArrayList<EventBonusEntityNew> list = gson.fromJson(data.toString(), new TypeToken<ArrayList<EventBonusEntityNew>>(){}.getType());
			part.clear();
			part.addAll(list);
			mAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
			// The empty view is shown only when the server returns no groups; nothing here hides
			// it again.
			if(part.size() == 0){
				rlNothingContent.setVisibility(View.VISIBLE);
				rlNothingContent.setEnabled(false);
			}
			// Set even when the list is empty, so the apply button then works.
			canTouch = true;
		}
		
	};
	/**
	 * Takes seconds since the epoch as a decimal string, and appending "000" turns it into
	 * milliseconds, so "1500000000" becomes 1500000000000. The pattern gives an unpadded month and
	 * a padded day in the default time zone. A non-numeric string makes parseLong throw
	 * NumberFormatException.
	 */
	String formatTime(String d){
		long time=Long.parseLong(d+"000");
		Date date=new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-dd HH:mm");
		return sdf.format(date);
		
	}
	
	/**
	 * The page name here must match the one in onPause so the analytics page start and end pair
	 * up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("赛事奖金页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("赛事奖金页面");
		MobclickAgent.onPause(this);
	}
}
