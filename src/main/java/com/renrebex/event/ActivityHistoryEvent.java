/*
 * Shows a paged list of past events for the event id passed in the launching Intent, with an
 * optional header holding that event's name and introduction. onCreate reads the extras, builds
 * the views, then getEventList sends page_index and page_size through YetuClient; getListListener
 * parses the reply, appends rows to mAllData and refreshes EventAdapter. Paging is driven by the
 * adapter: when getView binds the last row while hasNext is true, onPullToLoad raises mPage_index
 * and requests again, and isLoading keeps one request in flight at a time. Tapping a row opens
 * either the event detail screen or an online web page, chosen by the row's type and level.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.adapterinterface.OnHistoryEventAdapterClickListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventListEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own row click handler (onItemClick) and the click handler for the header's
 * fold toggle (onClick).
 */
public class ActivityHistoryEvent extends ModelActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private Activity context;
	/**
	 * One-based page number; it is raised before a next-page request and lowered again if that
	 * request fails.
	 */
	private int mPage_index=1;
	/**
	 * A reply with a row count other than this ends paging (see onSuccess).
	 */
	private int mPage_size=10;
	private YetuProgressBar progress;
	private ViewGroup rlNetErrorContent;
	private ListView lvEventList;
	/**
	 * Per screen; onCreate sets it to true so a new screen can page.
	 */
	private boolean hasNext = true;
	/**
	 * Static scratch array filled by getLocationOnScreen in getView; onCreate replaces it for each
	 * new screen.
	 */
	private static  int[] location = new int[2];
	/**
	 * Per-screen list shared with the inner EventAdapter; it is created in onCreate, and both the
	 * adapter and onItemClick read rows from it by position.
	 */
	private ArrayList<EventListEntity.EventContent> mAllData;
	/**
	 * Static so EventAdapter can use them; both colors are read from resources in initUI.
	 */
	private  static int colorGray;
	private  static  int colorGreen;
	private EventAdapter mAdapter;
	private String eventID;
	private String eventName;
	private String eventInfo;

	private FrameLayout headLayoutHolder;
	private TextView tvName;
	private TextView tvInfo;
	private TextView tvFold;
	private String type;
	/**
	 * True while the introduction is collapsed; onClick flips it each time tvFold is tapped.
	 */
	private  boolean isFold = true;
	private View footerView;
	/**
	 * Set when a next page is requested and cleared in both onSuccess and onFailure, so repeated
	 * last-row binds send only one request.
	 */
	private boolean isLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_history_list);
		mAllData = new ArrayList<EventListEntity.EventContent>();
		hasNext = true;
		location = new int[2];
		// initUI calls equals on type, so the Intent must carry a "type" extra.
		eventID = getIntent().getStringExtra("event_id");
		type = getIntent().getStringExtra("type");
		// Order matters: initHeadFoot uses context and lvEventList set by initUI, and getEventList
		// runs last because its listener touches footerView and mAdapter.
		initUI();
		initHeadFoot();
		getEventList();
	}

	/**
	 * 初始化UI
	 */
	private void initUI(){
		setCenterTitle(0, getResources().getString(R.string.events_history_list));
		// Stored here because initHeadFoot builds its FrameLayouts from this context.
		context = this;
		colorGray = getResources().getColor(R.color.gray_999999);
		colorGreen = getResources().getColor(R.color.greenolder);
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// The error panel is shown only after a page-1 failure, so the reload button restarts at
		// page 1 and shows the spinner again.
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				mPage_index = 1;
				getEventList();
			}
		});
		progress = (YetuProgressBar) findViewById(R.id.progressBar1);
		lvEventList = (ListView) findViewById(R.id.lvEventList);
		// Picks the analytics key from type and eventLevel; e.g. type "1" with eventLevel "19"
		// logs the pushbike key, and any type other than "1", "2" or "3" also logs the pushbike
		// key.
		if (type.equals("1")) {
			if (TextUtils.isEmpty(getIntent().getStringExtra("eventLevel"))) {
				StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_historyEvent");
			} else {
				if (getIntent().getStringExtra("eventLevel").equals("19")) {
					StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_historyEvent");
				} else {
					StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_historyEvent");
				}
			}
		} else if(type.equals("2")) {
			StatisticsTrackUtil.simpleTrackMob(context, "triathlon_detail_historyEvent");
		}
		else if(type.equals("3")) {
			StatisticsTrackUtil.simpleTrackMob(context, "running_detail_historyEvent");
		}else {
			StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_historyEvent");
		}
	}

	private void initHeadFoot() {

		// Inflated against the ListView without attaching, so its layout params resolve but the
		// ListView does not add it yet.
		View headView = getLayoutInflater().inflate(R.layout.activity_event_history_list_head,lvEventList,false);
		tvName = (TextView) headView.findViewById(R.id.tvName);
		tvInfo = (TextView) headView.findViewById(R.id.tvInfo);
		tvFold =(TextView)headView.findViewById(R.id.tvFold);
		tvFold.setOnClickListener(this);
		// The header is wrapped in a holder that onSuccess adds to the list on page 1, and only
		// when both name and introduction are non-empty.
		headLayoutHolder =new FrameLayout(context);
		headLayoutHolder.addView(headView,0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));

		// The footer is the loading row; it starts hidden and is shown while a next page loads.
		footerView = getLayoutInflater().inflate(R.layout.item_pull_down,lvEventList,false);
		FrameLayout footerViewHolder =new FrameLayout(context);
		footerViewHolder.addView(footerView,0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		footerView.setVisibility(View.GONE);
		lvEventList.addFooterView(footerViewHolder);
		mAdapter = new EventAdapter(new OnHistoryEventAdapterClickListener() {
			@Override
			public void onPullToLoad() {
				// getView can bind the last row many times while a request is pending, so this
				// guard stops duplicate page requests.
				if (isLoading) {
					return;
				}
				isLoading = true;
				footerView.setVisibility(View.VISIBLE);
				mPage_index += 1;
				getEventList();
			}
		});
		lvEventList.setAdapter(mAdapter);
		lvEventList.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvFold){
			if (isFold){
				// A very large line limit lets the introduction show in full; collapsing puts the
				// limit back to 5 lines.
				tvInfo.setMaxLines(9999);
				tvFold.setText(R.string.str_retract);
			}else {
				tvInfo.setMaxLines(5);
				tvFold.setText(R.string.str_unfold_all);
			}
			isFold=!isFold;
		}

	}


	/**String event_id, String page_index, String page_size*/
	void getEventList() {
		// All values go as strings; e.g. the third page sends page_index "3" and page_size "10".
		Map<String,String> map = new HashMap<String, String>();
		map.put("event_id",eventID);
		map.put("page_index", "" + mPage_index);
		map.put("page_size", "" + mPage_size);
		new YetuClient().getHistoryEvent(getListListener, map);
	}

	/**
	 * 获取历史赛事列表回调
	 */
	BasicHttpListener getListListener = new BasicHttpListener() {
		// Parsed parts of the latest reply; list is read again after the try block to build the
		// rows.
		private JSONObject jsonData;
		private JSONObject info;
		private JSONArray list;

		@Override
		public void onSuccess(JSONObject resultObject) {
			// Cleared first so a later page can be requested even when this reply fails to parse.
			isLoading = false;
			try {
				// Any missing key throws JSONException, and the catch hides the spinner and footer
				// and returns without adding rows.
				jsonData = resultObject.getJSONObject("data");
				info = jsonData.getJSONObject("info");
				list = jsonData.getJSONArray("list");
				eventName = info.getString("name");
				eventInfo = info.getString("introduction");

				// jsonData.length() counts the keys of the data object, not the rows in list.
				if (jsonData.length() == 0 && mAllData.size() == 0 ){
					footerView.setVisibility(View.GONE);
				}else {
					footerView.setVisibility(View.VISIBLE);
				}
				} catch(JSONException e){
					e.printStackTrace();
					progress.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
					return;
				}
			progress.setVisibility(View.GONE);
			Gson mGson = new Gson();
			// Gson turns the JSON array into EventContent rows using the generic list type from
			// TypeToken.
			ArrayList<EventListEntity.EventContent> mData = mGson.fromJson(list.toString(), new TypeToken<List<EventListEntity.EventContent>>() {
			}.getType());
			// A page that is not exactly full ends paging: with page_size 10, a reply of 7 rows
			// sets hasNext false and hides the footer; a full page of 10 keeps paging until a
			// later page comes back short or empty.
			if (mData.size() != mPage_size){
				hasNext = false;
				footerView.setVisibility(View.GONE);
			}
			// Header setup and the scroll to the top happen only on the first page.
			if (mPage_index == 1){
				lvEventList.setSelection(0);
				if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventInfo)){
					lvEventList.addHeaderView(headLayoutHolder);
				tvName.setText(eventName);
				tvInfo.setText(eventInfo);
				// post defers the check until tvInfo has been laid out, so getLayout reflects the
				// text; tvFold appears only when the last shown line is ellipsized, i.e. the
				// introduction is longer than the line limit.
				tvInfo.post(new Runnable() {
					@Override
					public void run() {
						Layout l = tvInfo.getLayout();
						int pos = l.getEllipsisCount(tvInfo.getLineCount() - 1);
						if (pos > 0) {
							tvFold.setVisibility(View.VISIBLE);
						}
					}
				});
				}
			}
			// New rows are appended, so rows from earlier pages stay at the same positions.
			mAllData.addAll(mData);
			mAdapter.notifyDataSetChanged();
			// When no rows exist at all, the whole list, including any header, is hidden.
			if (mAllData.size() == 0){
				lvEventList.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(int errorNum, String errorMsg) {
			isLoading = false;
			footerView.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			// A first-page failure shows the full-screen error with its reload button; a later
			// failure rolls the index back so the next last-row bind retries the same page, e.g.
			// page 3 fails, the index returns to 2, and the next scroll asks for 3 again.
			if (mPage_index == 1) {
				rlNetErrorContent.setVisibility(View.VISIBLE);
			} else {
				mPage_index -= 1;
				YetuUtils.showCustomTip(R.string.load_faild_and_checkup_net);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getAdapter returns the ListView's header/footer wrapper, which gives null for the header
		// and footer rows and otherwise passes the shifted position to EventAdapter.getItem, which
		// returns that index into mAllData.
		Integer item = (Integer) lvEventList.getAdapter().getItem(position);
		if (item == null) {
			return;
		}
		// Routing: level "10" with a non-empty online_url opens the web screen; every other
		// combination, including level "10" without a url, opens ActivityEventDetailMain with the
		// same extras.
		if(("1".equals(mAllData.get(item).getEvent_type()))&&!("10".equals(mAllData.get(item).getEvent_level()))){
			Intent intent = new Intent(context, ActivityEventDetailMain.class);
			intent.putExtra("event_id", mAllData.get(item).getEvent_id());
			intent.putExtra("eventContent",mAllData.get(item));
			intent.putExtra("items",item);
			intent.putExtra("alert", mAllData.get(item).getAlert());
			intent.putExtra("alertflag", mAllData.get(item).getAlert_flag());
			startActivity(intent);
		}else if(("10".equals(mAllData.get(item).getEvent_level()))&&!TextUtils.isEmpty(mAllData.get(item).getOnline_url())){
			Intent intent = new Intent(context, ActivityOnlineEventWeb.class);
			intent.putExtra("url", mAllData.get(item).getOnline_url());
			intent.putExtra("eventDetailUrl", mAllData.get(item).getOnline_url());
			intent.putExtra("eventTitle", mAllData.get(item).getName());
			intent.putExtra("imageUrl", mAllData.get(item).getImage_url());
			startActivity(intent);
		}else if(("2".equals(mAllData.get(item).getEvent_type()))&&!("10".equals(mAllData.get(item).getEvent_level()))){
			Intent intent = new Intent(context, ActivityEventDetailMain.class);
			intent.putExtra("event_id", mAllData.get(item).getEvent_id());
			intent.putExtra("eventContent",mAllData.get(item));
			intent.putExtra("items",item);
			intent.putExtra("alert", mAllData.get(item).getAlert());
			intent.putExtra("alertflag", mAllData.get(item).getAlert_flag());
			startActivity(intent);
		}else if(("3".equals(mAllData.get(item).getEvent_type()))&&!("10".equals(mAllData.get(item).getEvent_level()))){
			Intent intent = new Intent(context, ActivityEventDetailMain.class);
			intent.putExtra("event_id", mAllData.get(item).getEvent_id());
			intent.putExtra("eventContent",mAllData.get(item));
			intent.putExtra("items",item);
			intent.putExtra("alert", mAllData.get(item).getAlert());
			intent.putExtra("alertflag", mAllData.get(item).getAlert_flag());
			startActivity(intent);
		}else{
			Intent intent = new Intent(context, ActivityEventDetailMain.class);
			intent.putExtra("event_id", mAllData.get(item).getEvent_id());
			intent.putExtra("eventContent",mAllData.get(item));
			intent.putExtra("items",item);
			intent.putExtra("alert", mAllData.get(item).getAlert());
			intent.putExtra("alertflag", mAllData.get(item).getAlert_flag());
			startActivity(intent);
		}
	}

	/**
	 * Caches one item_event_main row's child views; it is stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	public static class ViewHolder {
		TextView eventHost;
		LinearLayout eventDate;
		TextView dateTime;
		TextView eventName;
		TextView eventSE;
		TextView startTime;
		TextView viewNum;
		TextView eventLocal;
		ImageView imgDot;
		ImageView imgEventPoster;
		TextView tvState;
		TextView tvStateCancel;
		TextView tvOnline;
		LinearLayout linearLayout2 ;
		LinearLayout llTags;
		View divider;
	}

	/**
	 * Reads mAllData of the enclosing activity directly, so changes show after
	 * notifyDataSetChanged; it also starts the next-page load from getView.
	 */
	public class EventAdapter extends BaseAdapter {
		/**
		 * A single holder field is reassigned on every getView call, so it is valid only within
		 * that call.
		 */
		ViewHolder holder;
		OnHistoryEventAdapterClickListener onHistoryEventAdapterClickListener;

		public EventAdapter(OnHistoryEventAdapterClickListener onHistoryEventAdapterClickListener) {
			this.onHistoryEventAdapterClickListener = onHistoryEventAdapterClickListener;
		}

		@Override
		public int getCount() {
			return mAllData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself so onItemClick can use it as an index into mAllData.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_event_main, null);

				holder.eventHost = (TextView) convertView.findViewById(R.id.eventHost);
				holder.eventDate = (LinearLayout) convertView.findViewById(R.id.eventDate);
				// The date block is hidden when a row is created, and recycled rows keep it
				// hidden.
				holder.eventDate.setVisibility(View.GONE);

				holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
				holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
				holder.eventSE = (TextView) convertView.findViewById(R.id.eventSE);
				holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
				holder.viewNum = (TextView) convertView.findViewById(R.id.viewNum);
				holder.eventLocal = (TextView) convertView.findViewById(R.id.eventLocal);
				holder.imgDot = (ImageView) convertView.findViewById(R.id.imgDot);
				holder.imgEventPoster = (ImageView) convertView.findViewById(R.id.imgEventPoster);
				holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
				holder.tvStateCancel = (TextView) convertView.findViewById(R.id.tvStateCancel);
				holder.tvOnline = (TextView) convertView.findViewById(R.id.tvOnline);
				holder.linearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
				holder.llTags = (LinearLayout) convertView.findViewById(R.id.llTags);
				holder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the first row omits its divider; recycled rows reset the visibility each time.
			if (position == 0){
				holder.divider.setVisibility(View.GONE);
			}else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			EventListEntity.EventContent content = mAllData.get(position);
			holder.eventName.setText(content.getName());
				// For type "3" the label comes from the running category names, for other types
				// from the level list; both map level "10" to the online label.
				String event_level = content.getEvent_level();
				if("3".equals(content.getEvent_type())){
					if ("0".equals(event_level)) {
						holder.eventHost.setText("");
					}else if ("1".equals(event_level)) {
						holder.eventHost.setText(R.string.just_run);
					}else if ("2".equals(event_level)) {
						holder.eventHost.setText(R.string.marathon);
					}else if ("3".equals(event_level)) {
						holder.eventHost.setText(R.string.cross_country);
					}else if ("4".equals(event_level)) {
						holder.eventHost.setText(R.string.on_foot);
					}else if ("10".equals(event_level)) {
						holder.eventHost.setText(R.string.item_online);
					}
				}else{
					if ("0".equals(event_level)) {
						holder.eventHost.setText("");
					}else if ("1".equals(event_level)) {
						holder.eventHost.setText(R.string.A_Level);
					}else if ("2".equals(event_level)) {
						holder.eventHost.setText(R.string.B_Level);
					}else if ("3".equals(event_level)) {
						holder.eventHost.setText(R.string.C_Level);
					}else if ("4".equals(event_level)) {
						holder.eventHost.setText(R.string.D_Level);
					}else if ("5".equals(event_level)) {
						holder.eventHost.setText(R.string.str_board_sj);
					}else if ("6".equals(event_level)) {
						holder.eventHost.setText(R.string.str_board_xl);
					}else if ("7".equals(event_level)) {
						holder.eventHost.setText(R.string.chuyou2);
					}else if ("8".equals(event_level)) {
						holder.eventHost.setText(R.string.qipao);
					}else if ("9".equals(event_level)) {
						holder.eventHost.setText(R.string.event_activity);
					}else if ("10".equals(event_level)) {
						holder.eventHost.setText(R.string.item_online);
					}else if ("11".equals(event_level)) {
						holder.eventHost.setText(R.string.challenge);
					}else if ("19".equals(event_level)){
						holder.eventHost.setText(R.string.balance_car);
					}else if ("22".equals(event_level)){
						holder.eventHost.setText(R.string.event_activity);
					}else if ("23".equals(event_level)){
						holder.eventHost.setText(R.string.type_other);
					}else if ("24".equals(event_level)){
						holder.eventHost.setText(R.string.type_round);
					}

			}
			// Level "0" sets empty text above and hides the label here.
			if ("0".equals(event_level)) {
				holder.eventHost.setVisibility(View.GONE);
			}else{
				holder.eventHost.setVisibility(View.VISIBLE);
			}
			// The event time text is a fixed prefix followed by the begin/end range formatted by
			// DataUtils.getEventTime.
			holder.eventSE.setText("\u8d5b\u4e8b\u65f6\u95f4\uff1a" + DataUtils.getEventTime(content.getEvent_begin_time(),content.getEvent_end_time()));
			holder.viewNum.setText(content.getWatch_num());
			// In a Chinese locale the province's characters are spaced out, e.g. a three-character
			// name "ABC" becomes "A B C"; otherwise the province shows as is.
			if (content.getProvince()!=null&&content.getProvince().length()>0&& YetuApplication.LGE.contains("zh")){
			StringBuffer sf = new StringBuffer();
				sf.append(content.getProvince().substring(0, 1));
			for (int i = 1; i < content.getProvince().length(); i++) {
				sf .append(" ");
				sf .append(content.getProvince().substring(i, i + 1));
			}
				holder.eventLocal.setText(sf);
		}else {
				holder.eventLocal.setText(content.getProvince());
			}
			ImageLoader.getInstance().displayImage(content.getImage_url(), holder.imgEventPoster, YetuApplication.optionsEvent);

			// Phases "0" to "4" set the state text and color; when the level is "0" (label hidden)
			// a differently shaped background is used.
			if (content.getEvent_phase().equals("0")) {// 未开始
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setText(R.string.event_no_start);
				holder.tvState.setTextColor(colorGray);
				holder.tvState.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
			} else if (content.getEvent_phase().equals("1")) {// 报名中
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setText(R.string.event_register_ing);
				holder.tvState.setTextColor(colorGreen);
				holder.tvState
						.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
			} else if (content.getEvent_phase().equals("2")) {// 报名截止
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setText(R.string.event_register_end);
				holder.tvState.setTextColor(colorGray);
				holder.tvState.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
			} else if (content.getEvent_phase().equals("3")) {// 活动中
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setText(R.string.event_doing);
				holder.tvState.setTextColor(colorGreen);
				holder.tvState.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
			} else if (content.getEvent_phase().equals("4")) {// 活动结束
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setText(R.string.event_over);
				holder.tvState.setTextColor(colorGray);
				holder.tvState.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
			}

			// 2 活动取消
			if ("0".equals(content.getAlert_flag()) || "1".equals(content.getAlert_flag())) {

			} else if ("2".equals(content.getAlert_flag())) {
				// This runs after the phase block, so a cancel flag of "2" overrides the phase
				// text with the cancelled state.
				holder.tvState.setText(R.string.event_cancel);
				holder.tvState.setTextColor(colorGray);
				holder.tvState.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);

			}
			// The online badge follows online_flag: "0" hides it, "1" shows it.
			if ("0".equals(content.getOnline_flag())) {
				holder.tvOnline.setVisibility(View.GONE);
			} else if ("1".equals(content.getOnline_flag())) {
				holder.tvOnline.setVisibility(View.VISIBLE);
			}
			// Binding the last row while more pages may exist starts the next load; e.g. with 10
			// rows, binding position 9 requests page 2.
			if(true==hasNext&&position==mAllData.size()-1){
				if(onHistoryEventAdapterClickListener!=null)
					onHistoryEventAdapterClickListener.onPullToLoad();
			}
			if (content.getEvent_label() != null && content.getEvent_label().size() > 0) {
				// Measures the gap between the state badge's right edge and linearLayout2's left
				// edge on screen, reusing the shared location array.
				holder.tvState.getLocationOnScreen(location);
				int tag = location[0] + holder.tvState.getWidth();
				holder.linearLayout2.getLocationOnScreen(location);
				int look = location[0];
				holder.llTags.removeAllViews();
				// A zero coordinate means the row is not yet placed on screen, so without a
				// measurable gap it shows at most two tags when online_flag is "0" and one
				// otherwise.
				if (tag == 0 || look == 0) {
					if ("0".equals(content.getOnline_flag())){
						if (content.getEvent_label().size()>=2){
							holder.llTags.addView(UIHelper.creatTag(YetuApplication.getInstance(),
									YetuUtils.numToLabelName(YetuApplication.getInstance(), content.getEvent_label().get(0))));
							holder.llTags.addView(UIHelper.creatTag(YetuApplication.getInstance(),
									YetuUtils.numToLabelName(YetuApplication.getInstance(), content.getEvent_label().get(1))));
						}else {
							holder.llTags.addView(UIHelper.creatTag(YetuApplication.getInstance(),
									YetuUtils.numToLabelName(YetuApplication.getInstance(), content.getEvent_label().get(0))));
						}
					}else {
						holder.llTags.addView(UIHelper.creatTag(YetuApplication.getInstance(),
								YetuUtils.numToLabelName(YetuApplication.getInstance(), content.getEvent_label().get(0))));
					}


				} else {
					// With a real gap, every tag is added and UIHelper.filterTag gets the tags'
					// natural width, the gap minus 10dp (or 30dp when the online badge shows) and
					// the badge width.
					int space = Math.abs(look - tag);
					for (int i = 0; i < content.getEvent_label().size(); i++) {
						holder.llTags.addView(UIHelper.creatTag(YetuApplication.getInstance(),
								YetuUtils.numToLabelName(YetuApplication.getInstance(), content.getEvent_label().get(i))));
					}
					// measure(0, 0) uses UNSPECIFIED specs, giving the views' natural sizes for
					// getMeasuredWidth.
					holder.llTags.measure(0, 0);
					holder.tvOnline.measure(0, 0);
					int key = 0;
					if (!"0".equals(content.getOnline_flag())){
						key = holder.tvOnline.getMeasuredWidth();
					}
					UIHelper.filterTag(holder.llTags.getMeasuredWidth(),
							("0".equals(content.getOnline_flag())) ? (space - UIHelper.dip2px(YetuApplication.getInstance(), 10))
									: (space - UIHelper.dip2px(YetuApplication.getInstance(), 30)), holder.llTags, key);
				}

			} else {
				// Clears tags left over from a recycled row whose event had labels.
				holder.llTags.removeAllViews();
			}
			return convertView;
		}

	}
}
