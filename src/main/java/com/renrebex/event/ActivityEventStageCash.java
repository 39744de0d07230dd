/*
 * Shows an expandable list of race stages, each with exactly one child row that holds a nested
 * table of bonus rows. onCreate builds the views, creates the shared list part and its adapter,
 * then requests data for the event_group_id passed in the intent. The listener refills part,
 * refreshes the adapter and unlocks the apply button. If the request fails, or the response has no
 * data array, the error panel replaces the list. Its reload button hides that panel and repeats
 * the same request.
 */
package com.renrebex.event;

import android.os.Bundle;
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
import com.renrebex.widge.YetuProgressBar;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventStageCash extends ModelActivity {
	private ExpandableListView listCash;
	private CashPartAdapter mAdapter;
	/**
	 * Stage rows shown as groups. Only the listener writes to it: it clears the list and refills
	 * it, so group index N is entry N of the response array.
	 */
	private ArrayList< EventBonusEntityNew> part;
	private TextView  tvApply;
	private YetuProgressBar progressBar;
	private String event_group_id;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	private ViewGroup rlNetErrorContent;// 网络异常时显示
	private LinearLayout llBottom;
	/**
	 * Intent extra that controls the bottom apply bar: "0" and "4" hide it, and any other value
	 * shows it.
	 */
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_cash);
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources().getString(R.string.str_activity_event_detial_stage_money));
		initUI();
		initData();
		// The request must come after initUI and initData, because its listener writes into part
		// and mAdapter, which initData creates.
		getBouns();		
	}

	private void initUI() {
		
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);

		// progressBar and llBottom are assigned further down in initUI. This is fine because they
		// are only read when the button is clicked, after initUI has finished. Reload shows
		// llBottom again and resends the request with the event_group_id already read.
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				llBottom.setVisibility(View.VISIBLE);
				getBouns();
			}
		});
		llBottom=(LinearLayout) findViewById(R.id.llBottom);
		getIntent().getStringExtra("event_id");
		getIntent().getStringExtra("eventName");
		flag=getIntent().getStringExtra("flag");
		tvApply=(TextView) findViewById(R.id.tvApply);
		// Example: flag "4" takes the second branch and hides llBottom; flag "2" falls through to
		// the last branch and shows it.
		if(flag.equals("0")) {
			llBottom.setVisibility(View.GONE);
		}else if (flag.equals("4")) {
			llBottom.setVisibility(View.GONE);
		}else {
			llBottom.setVisibility(View.VISIBLE);
		}
		
		tvApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// canTouch stays false until the first response has been parsed, so taps made
				// before the data arrives do nothing.
				if(canTouch){
				ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopay();
				}
			}
		});
		event_group_id=getIntent().getStringExtra("event_group_id");
		listCash=(ExpandableListView) findViewById(R.id.listCash);
		progressBar=(YetuProgressBar) findViewById(R.id.progressBar1);
		// Removes the built-in expand arrow; getGroupView draws its own up or down indicator
		// instead.
		listCash.setGroupIndicator(null);
		rlNothingContent=(RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice=(TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_include_data);
	}

	private void initData() {
		part = new ArrayList<EventBonusEntityNew>();
		mAdapter = new CashPartAdapter();
		listCash.setAdapter(mAdapter);
	}




	/**
	 * Maps each entry of part to one group with exactly one child. getChild, getGroup and the id
	 * methods return placeholder values, and hasStableIds reports false.
	 */
	class CashPartAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// The child layout is recycled without a holder, so every view lookup runs again on
			// each bind.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_child, null);
			}

			EventBonusEntityNew eventBonusEntity = part.get(groupPosition);
			ArrayList<EventBonusEntityNew.Bonus> list = eventBonusEntity.getBonus();
			if(list!=null&&list.size()!=0){
				convertView.findViewById(R.id.tv_hint_no_bonus).setVisibility(View.GONE);//无数据提示
				convertView.findViewById(R.id.ll_table_title).setVisibility(View.VISIBLE);//标题头
				ListView listView = (ListView) convertView.findViewById(R.id.cashList);
				// A recycled child view may already carry a CashAdapter. If so, it is reused with
				// this group's list swapped in, and setAdapter makes the nested ListView rebuild
				// its rows from that list.
				CashAdapter adapter = (CashAdapter) listView.getAdapter();
				if (adapter == null) {
					adapter = new CashAdapter(list);
				} else {
					adapter.list = list;
				}
				listView.setAdapter(adapter);
			}else{
				// A null or empty bonus list shows the no-bonus hint and hides the table header.
				convertView.findViewById(R.id.tv_hint_no_bonus).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.ll_table_title).setVisibility(View.GONE);//标题头
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every stage has one child: either the whole bonus table or the no-bonus hint.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return part.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_group, null);
				holder = new ViewHolder();
				holder.partName = (TextView) convertView.findViewById(R.id.partName);
				holder.partTime = (TextView) convertView.findViewById(R.id.partTime);
				holder.partDistance = (TextView) convertView.findViewById(R.id.partDistance);
				holder.partother = (TextView) convertView.findViewById(R.id.partother);
				holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
				holder.tvHintNoBonus = (TextView) convertView.findViewById(R.id.tv_hint_no_bonus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EventBonusEntityNew partEntity = part.get(groupPosition);
			// other_note is shown only when it is non-null and non-empty; otherwise the view is
			// removed from the layout.
			if(partEntity.getOther_note()!=null&&partEntity.getOther_note().length()!=0){
				holder.partother.setVisibility(View.VISIBLE);
				holder.partother.setText(partEntity.getOther_note());
			}else{
				holder.partother.setVisibility(View.GONE);}

			holder.partName.setText(partEntity.getName());
			// A time_flag of "0" means begin_time holds a timestamp to format. Any other value,
			// including null, shows the undetermined-time text instead.
			if("0".equals(partEntity.getTime_flag())){
				holder.partTime.setText(getResources().getString(R.string.the_event_time)+formatTime(partEntity.getBegin_time()));
			}else{
				holder.partTime.setText(getResources().getString(R.string.start_time_undetermined2));
			}
			// The distance string is appended as is, e.g. "42" shows as the distance label
			// followed by "42km".
			holder.partDistance.setText(getResources().getString(R.string.the_event_distance) + partEntity.getDistance() + "km");
			if (isExpanded) {
				holder.indicator.setImageResource(R.drawable.icon_board_inner_up);
			} else {
				holder.indicator.setImageResource(R.drawable.icon_board_inner_down);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Caches the group row's views in the convertView tag, so a recycled row skips the
	 * findViewById calls.
	 */
	public static class ViewHolder {
		TextView partName;
		TextView partTime;
		TextView partDistance;
		ImageView indicator;
		TextView tvHintNoBonus;
		TextView partother;
	}

	/**
	 * Binds a list of Bonus rows. The element type is a wildcard, so getView casts each entry to
	 * Bonus. getChildView replaces the list field directly when it reuses an adapter.
	 */
	class CashAdapter extends BaseAdapter {

		ArrayList<?> list;

		public CashAdapter(ArrayList<?> list) {
			this.list = list;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_child_list_item, null);
			}


			TextView rank = (TextView) convertView.findViewById(R.id.rank);
			TextView cash = (TextView) convertView.findViewById(R.id.cash);

			EventBonusEntityNew.Bonus bonus = (EventBonusEntityNew.Bonus) list.get(position);
			rank.setText(bonus.getBonus_name());
			cash.setText(bonus.getBonus_item());

			// Only the last row shows tvWhite. With 3 bonuses, position 2 shows it and positions 0
			// and 1 hide it; recycled rows are reset in both branches.
			if(position==list.size()-1){
				convertView.findViewById(R.id.tvWhite).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.tvWhite).setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Sends event_group_id as the only parameter; the response is handled by listen.
	 */
	void getBouns() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_group_id", event_group_id);
		new YetuClient().getEventBounsNew(listen, map);
	}


	private boolean canTouch = false;
	BasicHttpListener listen = new BasicHttpListener() {
		private JSONArray data;

		@Override
		public void onSuccess(JSONObject response) {
			try {
				// If "data" is missing, the exception is logged and the error panel is shown
				// instead of the list.
				data = response.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				rlNetErrorContent.setVisibility(View.VISIBLE);
				llBottom.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				return;
			}

			Gson g=new Gson(); 
			// The TypeToken carries the full generic type ArrayList of EventBonusEntityNew, which
			// Gson needs because a plain class literal loses the element type.
			ArrayList<EventBonusEntityNew> partData=g.fromJson(data.toString(),new TypeToken<ArrayList<EventBonusEntityNew>>(){}.getType());
			// Clearing and refilling keeps the same list object that CashPartAdapter reads, so
			// notifyDataSetChanged is enough to redraw.
			part.clear();
			part.addAll(partData);
			mAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
			// An empty array leaves the list blank and shows the nothing-content panel; canTouch
			// is still set below.
			if(part.size()==0){
				rlNothingContent.setVisibility(View.VISIBLE);
				rlNothingContent.setEnabled(false);
			}
			canTouch = true;
		}
		@Override
		public void onFailure(int statusCode, String responseString) {
			super.onFailure(statusCode,responseString);
			// On failure the same three views change as in the missing-data case: the error panel
			// shows, and the bottom bar and progress bar hide.
			rlNetErrorContent.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onHttpSuccess(String result) {

		}
	};

	String formatTime(String time){
		// Treats time as whole seconds since the epoch. Appending "000" turns it into
		// milliseconds, e.g. "1500000000" becomes 1500000000000. A non-numeric string makes
		// Long.parseLong throw NumberFormatException.
		long timetemp = Long.parseLong(time+"000");
		java.util.Date date = new Date(timetemp);
		// Month is unpadded and day is two digits, formatted in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm");
		String d = formatter.format(date);
		return d;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("赛段奖金页面");
		MobclickAgent.onResume(this);		
	}
	@Override
	public void onPause(){
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("赛段奖金页面");
		MobclickAgent.onPause(this);	
	}
}
