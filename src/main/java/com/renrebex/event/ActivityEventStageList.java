/*
 * Lists an event's stages as flat rows and opens a stage's detail screen when it is tapped.
 * onCreate finds the views; initData then creates the list, adapter and click handlers and copies
 * the intent extras; getEventPartList requests the stages for event_group_id, and its listener
 * replaces arrPartList and refreshes the adapter. A row opens ActivityEventPartDetail only when
 * its child_num is "0", passing the group id, event id and name, flag and stage name. The row
 * click also logs an analytics event chosen by type.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.renrebex.entity.EventPartListEntitiy;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.NoDispatchListView;
import com.renrebex.widge.YetuProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  赛事活动的赛段列表
 */
public class ActivityEventStageList extends ModelActivity implements AdapterView.OnItemClickListener {

	/**
	 * Read from the intent in initData and sent as the request parameter. It must be set before
	 * getEventPartList runs.
	 */
	private String event_group_id;
	
	private String eventID;
	private String eventName;
	/**
	 * Same meaning as on the cash screen: "0" and "4" hide the bottom apply bar, and any other
	 * value shows it.
	 */
	private String flag;
	private LinearLayout llBottom;
	/**
	 * getView overwrites this on every bind with the row being drawn, so after a layout pass it
	 * holds the last bound row.
	 */
	EventPartListEntitiy entitiyListEntitiy;
	ArrayList<EventPartListEntitiy> arrPartList;
	private ListView partList;
	private PartListAdapter mAdapter;
	private TextView tvApply;
	private YetuProgressBar progress;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	/**
	 * Receives one false entry per row on each successful response.
	 */
	private ArrayList<Boolean> mBooleans;
	private String title;
    /**
     * Intent extra that chooses which analytics event a row click logs: "1", "2", "3", or anything
     * else.
     */
    private String type;
    private boolean canTouch = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_part_list);
		initUI();
		initData();
		// getEventPartList runs last because it reads event_group_id, which initData sets, and its
		// listener fills the list and adapter that initData creates.
		getEventPartList();
	}

	private void initData() {
		arrPartList = new ArrayList<EventPartListEntitiy>();
		entitiyListEntitiy = new EventPartListEntitiy();
		partList.setOnItemClickListener(this);
		mAdapter = new PartListAdapter();
		partList.setAdapter(mAdapter);
		event_group_id=getIntent().getStringExtra("event_group_id");
		eventID=getIntent().getStringExtra("event_id");
		eventName=getIntent().getStringExtra("eventName");
		flag=getIntent().getStringExtra("flag");
		type=getIntent().getStringExtra("type");
		tvApply=(TextView) findViewById(R.id.tvApply);
		llBottom=(LinearLayout) findViewById(R.id.llBottom);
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
			    // Stays false until the first response has been parsed, so taps made before the
			    // data arrives do nothing.
			    if(canTouch){
				ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopay();
			    }
			}
		});
	}

	private void initUI() {
		setCenterTitle(0, getResources().getString(R.string.events_section_list));
		mBooleans=new ArrayList<Boolean>();
		progress=(YetuProgressBar) findViewById(R.id.progressBar1);
		partList=(ListView) findViewById(R.id.partList);
		rlNothingContent=(RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice=(TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_data_save);
	}

	void getEventPartList() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Every request carries the fixed type "40" together with the event group id.
		map.put("type", "40");
		map.put("event_group_id", event_group_id);
		new YetuClient().getEventPartListNew(getPartListlisten, map);
	}

	/**
	 * 赛事详情分类列表的处理
	 */
	BasicHttpListener getPartListlisten = new BasicHttpListener() {


		private JSONArray data;

		@Override
		public void onSuccess(JSONObject response) {
			try {
				data = response.getJSONArray("data");
			} catch (JSONException e) {
				// A missing data array only logs the exception and returns; the progress bar and
				// panels stay as they were.
				e.printStackTrace();
				return;
			}
			// The list is cleared before parsing; a response without a data array leaves the old
			// rows in place.
			arrPartList.clear();
			Gson g=new Gson(); 
			// The TypeToken preserves the generic element type, so Gson builds
			// EventPartListEntitiy objects rather than plain maps.
			ArrayList<EventPartListEntitiy> partData=g.fromJson(data.toString(),new TypeToken<ArrayList<EventPartListEntitiy>>(){}.getType());
			arrPartList.addAll(partData);
			progress.setVisibility(View.GONE);
			// An empty result shows the nothing-content panel; otherwise the adapter is told to
			// redraw from the refilled list.
			if(arrPartList.size() == 0){
				rlNothingContent.setEnabled(false);
				rlNothingContent.setVisibility(View.VISIBLE);
			}else {
				mAdapter.notifyDataSetChanged();
			}
			canTouch = true;
			// Example: a response with 3 stages appends 3 false values to mBooleans.
			for(int i=0;i<arrPartList.size();i++){
				mBooleans.add(false);
			}
		}


		@Override
		public void onHttpSuccess(String result) {

		}
	};

	/**
	 * One row per entry in arrPartList; getItem and getItemId return placeholder values.
	 */
	class PartListAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return arrPartList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_event_part_listitem_score,null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.partName);
				viewHolder.time = (TextView) convertView.findViewById(R.id.partTime);
				viewHolder.distance = (TextView) convertView.findViewById(R.id.partDistance);
				viewHolder.yearLimit=(TextView) convertView.findViewById(R.id.yearLimit);
				viewHolder.lvAddInfos=(NoDispatchListView) convertView.findViewById(R.id.lvAddInfos);
				viewHolder.tvFlod=(ImageView) convertView.findViewById(R.id.tvFlod);
				viewHolder.llall=(LinearLayout) convertView.findViewById(R.id.llall);
				viewHolder.space=convertView.findViewById(R.id.space);
				viewHolder.rlTag=(RelativeLayout) convertView.findViewById(R.id.rlTag);
				new addInfoAapter();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Writes to the shared field, so this row's data is read from entitiyListEntitiy for
			// the rest of the bind.
			entitiyListEntitiy = arrPartList.get(position);

			viewHolder.name.setText(entitiyListEntitiy.getName());
			// A time_flag of "0" formats begin_time through formatTime; any other value, including
			// null, shows the undetermined-time text.
			if("0".equals(entitiyListEntitiy.getTime_flag())){
				viewHolder.time.setText(formatTime(entitiyListEntitiy.getBegin_time()));
			}else{
				viewHolder.time.setText(getResources().getString(R.string.start_time_undetermined2));
			}
			if(entitiyListEntitiy.getOther_note()!=null&&entitiyListEntitiy.getOther_note().length()!=0){
				viewHolder.yearLimit.setText(getString(R.string.the_event_other)+entitiyListEntitiy.getOther_note());
				viewHolder.yearLimit.setVisibility(View.GONE);
			}else{
				viewHolder.yearLimit.setVisibility(View.GONE);}

			String distance = entitiyListEntitiy.getDistance();
			viewHolder.distance.setText(formatDistance(distance));
			// Every row hides the tag list, spacer, fold icon and tag area, leaving name, time and
			// distance visible.
			viewHolder.lvAddInfos.setVisibility(View.GONE);
			viewHolder.space.setVisibility(View.GONE);
			viewHolder.tvFlod.setVisibility(View.GONE);
			viewHolder.rlTag.setVisibility(View.GONE);
			// A new listener is attached on each bind. It captures the final position, so a
			// recycled row always opens the stage it currently shows.
			viewHolder.llall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(arrPartList.get(position).getChild_num().equals("0")) {
						new HashMap<Object, Object>();

						Intent intent = new Intent(ActivityEventStageList.this,ActivityEventPartDetail.class);
						intent.putExtra("groupId",arrPartList.get(position).getEvent_group_id());
						intent.putExtra("event_id", eventID);
						intent.putExtra("eventName", eventName);
						intent.putExtra("flag", flag);
						intent.putExtra("partMsg", arrPartList.get(position).getName());
						intent.putExtra("title", "1");
						startActivity(intent);

						// type selects the analytics event: "1" logs bike, "2" triathlon, "3"
						// running, and any other value, including null, logs pushbike.
						if ("1".equals(type)) {
							MobclickAgent.onEvent(ActivityEventStageList.this, "bike_detail_segment_click");
						}else if ("2".equals(type)){
							MobclickAgent.onEvent(ActivityEventStageList.this, "triathlon_detail_segment_click");
						}else if ("3".equals(type)){
							MobclickAgent.onEvent(ActivityEventStageList.this, "running_detail_segment_click");
						}else {
							MobclickAgent.onEvent(ActivityEventStageList.this, "pushbike_detail_segment_click");
						}
					}
				}
			});
			return convertView;
		}

	}



	/**
	 * Holds the row's views in the convertView tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView name;
		TextView time;
		TextView distance;
		TextView yearLimit;
		NoDispatchListView lvAddInfos;
		ImageView tvFlod;
		LinearLayout llall;
		View space;
		RelativeLayout rlTag;

	}
	
	String formatTime(String time){
		// Treats time as whole seconds and appends "000" to get milliseconds. Unlike the cash
		// screen, the month is zero-padded and the result is prefixed with the event-time label.
		long timetemp = Long.parseLong(time+"000");
		java.util.Date date = new Date(timetemp);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String d = formatter.format(date);
		return getString(R.string.the_event_time)+d;
	}
	String formatDistance(String distance){
		// Example: "10" becomes the distance label followed by "10km".
		return getString(R.string.the_event_distance)+distance+"km";
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(arrPartList.get(position).getChild_num().equals("0")) {
			Intent intent = new Intent(ActivityEventStageList.this,ActivityEventPartDetail.class);
			intent.putExtra("groupId",arrPartList.get(position).getEvent_group_id());
			intent.putExtra("event_id", eventID);
			intent.putExtra("eventName", eventName);
			intent.putExtra("flag", flag);
			intent.putExtra("partMsg", arrPartList.get(position).getName());
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}


	/**
	 * Shows a stage's tags. When bFold is false, at most two rows are shown: 5 tags give a count
	 * of 2, and 1 tag gives 1. When bFold is true, every tag is shown.
	 */
	class addInfoAapter extends BaseAdapter{
		
		private ArrayList<EventPartListEntitiy.Tags> addinfos;
		private boolean bFold;

		@Override
		public int getCount() {
			if(bFold) return addinfos.size();
			else{
				if(addinfos.size()>2) return 2;
				else return addinfos.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return addinfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				GroupTagHolder holder=new GroupTagHolder();
				convertView = getLayoutInflater().inflate(R.layout.items_group_tag, null);
				holder.tvTagName=(TextView) convertView.findViewById(R.id.tvTagName);
				holder.tvTagContent=(TextView) convertView.findViewById(R.id.tvTagContent);
				convertView.setTag(holder);
			}
			
			GroupTagHolder holder=(GroupTagHolder) convertView.getTag();
			EventPartListEntitiy.Tags tags=addinfos.get(position);
			// Concatenating with "" turns a null tag or note into the text "null" rather than
			// throwing.
			holder.tvTagName.setText(""+tags.getTag());
			holder.tvTagContent.setText(""+tags.getNote());
			return convertView;
		}
		
	}
	
	/**
	 * Caches the two tag text views in each tag row's convertView tag.
	 */
	private class GroupTagHolder {
		TextView tvTagName;
		TextView tvTagContent;
	}
	@Override
	public void onResume(){
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("赛段列表页面");
		MobclickAgent.onResume(this);		
	}
	@Override
	public void onPause(){
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("赛段列表页面");
		MobclickAgent.onPause(this);	
	}

}
