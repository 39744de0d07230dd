/*
 * Shows a paged keyword search for events in a pull-to-refresh list. onCreate reads the "key"
 * extra, builds the list and asks for page 1; getListListener parses each reply into date groups,
 * flattens their events into mAllData, and records in timeTag the flat row where each group
 * starts, so EventListAdapter can put a date header on that row. pageIndex moves forward after
 * each successful reply, while a pull-down resets it to 1 and sets clear2refresh so that the next
 * reply replaces the data instead of adding to it. Each onResume also fetches the user's friends
 * and leagues.
 */
package com.renrebex.event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventListEntity;
import com.renrebex.entity.MsgUserContactWrapper;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventSearchResult extends ModelActivity implements AdapterView.OnItemClickListener {

	private EventListAdapter mListAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Page number sent with the next request; it starts at 1 and is only advanced in
	 * getListListener.onSuccess.
	 */
	private int pageIndex = 1;
	/**
	 * Set by a pull-down so the next successful reply clears all three lists before adding rows.
	 */
	private Boolean clear2refresh = false;
	/**
	 * Flat rows in display order; the adapter's count and onItemClick both index into this list.
	 */
	ArrayList<EventListEntity.EventContent> mAllData;
	private String keyword;// 搜索的关键字
	/**
	 * Date groups in the order they were received, parallel to timeTag by index.
	 */
	ArrayList<EventListEntity> mArrayList;
	private View loadingProgress;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	private List<MsgUserEntity> mFrendsList = new ArrayList<MsgUserEntity>();

	private List<UserAssociationEntity> leagueList = new ArrayList<UserAssociationEntity>();
	private YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
	/**
	 * Running start offsets: with groups of 3 and 2 events it holds [0, 3, 5], so timeTag.get(i)
	 * is the first row of group i and there is one more entry than groups.
	 */
	private ArrayList<Integer> timeTag;
	private ImageLoader imageLoader;
	/**
	 * True when the last contact reply had no friends and no leagues.
	 */
	private boolean NofriendsNoLeages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_search_result);
		initData();
		initUI();
		// The first page is requested here; later pages only come from pull gestures.
		getEventList();

	}

	private void initUI() {
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources().getString(R.string.search_result));
		loadingProgress = findViewById(R.id.loadingProgress);
		initPullToRefreshList();
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_result_new);
	}

	private void initData() {
		keyword = getIntent().getStringExtra("key");
		mArrayList = new ArrayList<EventListEntity>();
		mAllData = new ArrayList<EventListEntity.EventContent>();
		timeTag = new ArrayList<Integer>();
		imageLoader = ImageLoader.getInstance();

	}

	private void initPullToRefreshList() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshContent);
		// BOTH turns on the pull-down refresh and the pull-up load-more callbacks below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		actualListView.setOnItemClickListener(this);
		// Kept hidden until the first reply arrives, while loadingProgress shows instead.
		mPullToRefreshListView.setVisibility(View.INVISIBLE);

		mListAdapter = new EventListAdapter();
		actualListView.setAdapter(mListAdapter);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> listBasePullToRefreshBase) {
				String label = DateUtils.formatDateTime(ActivityEventSearchResult.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				listBasePullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(R.string.the_last_refresh_time) + label);
				// Resetting the page and flagging a clear makes the reply replace the list rather
				// than append page 1 again.
				pageIndex = 1;
				clear2refresh = true;
				getEventList(); // 下拉刷新
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> listBasePullToRefreshBase) {
				// Uses the current pageIndex, which already points past the last page loaded.
				getEventList(); // 上拉加载更多
			}
		});

	}

	private void getMyfriendsandLeagues() {
		// Sends an empty keyword and league_type, so the reply is the user's whole contact list.
		Map<Object, Object> params = new HashMap<Object, Object>();
		String keywordStr = "";
		params.put("keyword", keywordStr);
		String league_type = "";
		params.put("league_type", league_type);
		yeTuMsgClient.getUserContact(getUserContactListener, params);
	}

	BasicHttpListener getUserContactListener = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String response) {

		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			Gson gson = new Gson();
			MsgUserContactWrapper entityUserWrapper = gson.fromJson(jsonObject.toString(), MsgUserContactWrapper.class);
			mFrendsList = entityUserWrapper.getData().getFriend_list();
			leagueList = entityUserWrapper.getData().getLeague_list();
			// The flag is only true when both lists are empty, for example 0 friends and 0
			// leagues; one league alone makes it false.
			NofriendsNoLeages = mFrendsList.size() == 0 && leagueList.size() == 0 ? true : false;
		}

		@Override
		public void onFailure(int error, String msg) {

		}
	};

	void getEventList() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("page_index", pageIndex);
		params.put("keyword", keyword);
		// Page size 10 is what the reply handler compares against to decide that no more data is
		// left.
		params.put("page_size", 10);
		params.put("search_basis", 1);

		YetuClient mYetuClient = new YetuClient();
		mYetuClient.getSearchResult(getListListener, params);
	}

	BasicHttpListener getListListener = new BasicHttpListener() {

		private JSONArray jsonData;

		@Override
		public void onHttpSuccess(String response) {
		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			loadingProgress.setVisibility(View.GONE);
			// Ends the pull animation for either direction before the data is parsed.
			mPullToRefreshListView.onRefreshComplete();
			mPullToRefreshListView.setVisibility(View.VISIBLE);

			try {
				jsonData = jsonObject.getJSONArray("data");

			} catch (JSONException e) {
				e.printStackTrace();
				jsonData = new JSONArray();
			}
			// If "data" is missing, jsonData is an empty array, so no events are added.
			Gson gson = new Gson();
			ArrayList<EventListEntity> arrayList = gson.fromJson(jsonData.toString(),
					new TypeToken<List<EventListEntity>>() {
					}.getType());
			// The clear happens only once the new data has arrived, so a slow refresh keeps the
			// old rows on screen until then.
			if (clear2refresh) {
				mArrayList.clear();
				mAllData.clear();
				timeTag.clear();
			}
			clear2refresh = false;
			// k counts events across all groups in this reply, not groups.
			int k = 0;
			for (int i = 0; i < arrayList.size(); ++i) {
				k += arrayList.get(i).getData().size();
				ArrayList<EventListEntity.EventContent> mPartialList = arrayList.get(i).getData();
				mAllData.addAll(mPartialList);
			}

			// A later page holding fewer than 10 events, such as page 3 with 4 events, means the
			// results are exhausted; exactly 10 shows no tip even if nothing follows.
			if (pageIndex > 1 && k != 10) {
				YetuUtils.showCustomTip(R.string.no_more_data); // 加载完毕
			}

			// Only an empty first page shows the no-result panel; empty later pages only show the
			// tip.
			if (pageIndex == 1 && k == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
				rlNothingContent.setEnabled(false);
			}
			mArrayList.addAll(arrayList);
			for (int i = 0; i < arrayList.size(); ++i) {
				int j = arrayList.get(i).getData().size();
				// The first group after a clear or at start seeds the offset 0 so the next line
				// can extend from it.
				if (timeTag.size() == 0) {
					timeTag.add(0);
				}
				timeTag.add(timeTag.get(timeTag.size() - 1) + j);
			}

			mListAdapter.notifyDataSetChanged();

			// Advanced only on success, so a failed load leaves the same page to be asked for
			// again.
			++pageIndex;
		}

		@Override
		public void onFailure(int error, String msg) {
			mPullToRefreshListView.onRefreshComplete();
			// Dropping the flag stops a later reply from wiping rows that it was not meant to
			// replace.
			clear2refresh = false;
			YetuUtils.showCustomTip(getResources().getString(R.string.load_error) + msg);
		}
	};

	private String getMDW(String date) {
		// Appending "000" turns a seconds timestamp string into milliseconds, so "1700000000"
		// becomes 1700000000000; a null or non-numeric value throws NumberFormatException.
		Long dateLong = Long.parseLong(date + "000");
		Date data = new Date(dateLong);
		// "MM月dd日 EEEE"
		final String dateFormat = "MM" + getString(R.string.month) + "dd" + getString(R.string.day) + " EEEE";
		SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);

		return fmt.format(data);
	}

	/**
	 * Same seconds-to-milliseconds step as getMDW; "M" and "d" are not zero-padded, so
	 * single-digit months and days stay one character.
	 */
	private String getYMD(String date) {
		Long dateLong = Long.parseLong(date + "000");
		Date current_time = new Date(dateLong);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/M/d");
		return formatter.format(current_time);
	}

	/**
	 * Gives the start time of day in the default time zone, with minutes always two digits.
	 */
	private String getMS(String date) {
		Long dateLong = Long.parseLong(date + "000");
		Date current_time = new Date(dateLong);
		// "HH" is the 24-hour clock, so 14:30 shows as 14:30.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(current_time);
	}

	class EventListAdapter extends BaseAdapter {

		/**
		 * One holder field is shared by every getView call and reassigned for each row before use.
		 */
		eventViewHolder holder;

		@Override
		public int getCount() {
			return mAllData.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new eventViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_event_preview, null);
				holder.eventHost = (TextView) convertView.findViewById(R.id.eventHost);
				holder.eventDate = (RelativeLayout) convertView.findViewById(R.id.eventDate);
				// The date header is hidden by default and is shown again only for the first row
				// of a group.
				holder.eventDate.setVisibility(View.GONE);
				holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
				holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
				holder.eventSE = (TextView) convertView.findViewById(R.id.eventSE);
				holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
				holder.viewNum = (TextView) convertView.findViewById(R.id.viewNum);
				holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
				holder.eventLocal = (TextView) convertView.findViewById(R.id.eventLocal);
				holder.imgDot = (ImageView) convertView.findViewById(R.id.imgDot);
				holder.imgEventPoster = (ImageView) convertView.findViewById(R.id.imgEventPoster);
				holder.eventJoin = (TextView) convertView.findViewById(R.id.eventJoin);
				convertView.setTag(holder);
			} else {
				holder = (eventViewHolder) convertView.getTag();
			}
			final EventListEntity.EventContent item = mAllData.get(position);

			// The status must be a numeric string or valueOf throws; values other than 1, 2 or 3
			// leave the dot and background from whatever row this view last showed.
			int event_tabs = Integer.valueOf(item.getStatus());
			String event_regist_falg = item.getEvent_regist_flag();

			switch (event_tabs) {
			case 1:
				holder.imgDot.setImageResource(R.drawable.icon_dot_orange);
				holder.eventLocal.setBackgroundResource(R.drawable.icon_orange_bg);
				break;
			case 2:
				holder.imgDot.setImageResource(R.drawable.icon_dot_green);
				holder.eventLocal.setBackgroundResource(R.drawable.icon_green_bg);
				break;
			case 3:
				holder.imgDot.setImageResource(R.drawable.icon_dot_blue);
				holder.eventLocal.setBackgroundResource(R.drawable.icon_blue_bg);
				break;
			default:
				break;
			}

			// Reset on every bind because a recycled view may still show an earlier group's
			// header.
			holder.eventDate.setVisibility(View.GONE);
			// A group is considered only if it has at least one event, since the inner loop runs
			// once per event; so an empty group gets no header. When several groups start at the
			// same row, the last one's date wins because later matches overwrite the text.
			for (int i = 0; i < mArrayList.size(); i++) {
				for (int j = 0; j < mArrayList.get(i).getData().size(); j++) {
					if (timeTag.get(i) == position) {
						holder.eventDate.setVisibility(View.VISIBLE);
						holder.dateTime.setText(getMDW(mArrayList.get(i).getDate()));

					}
				}
			}

			holder.eventName.setText(item.getName());
			holder.eventHost.setText(getResources().getString(R.string.str_activity_event_sponsor) + item.getOrganizer());
			holder.eventSE.setText(getResources().getString(R.string.str_activity_event_detail_time)
					+ getYMD(item.getEvent_begin_time()) + " - " + getYMD(item.getEvent_end_time()));

			// The counts are set as strings; an int here would be read as a resource id by
			// setText.
			holder.viewNum.setText(item.getWatch_num());

			holder.commentNum.setText(item.getNews_num());

			holder.startTime.setText(getMS(item.getEvent_begin_time()));

			holder.eventLocal.setText(item.getAddress());

			// 加载赛事海报
			imageLoader.displayImage(item.getImage_url(), holder.imgEventPoster, YetuApplication.optionsEvent,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							// The reason text is passed as the log tag, and it stays null for
							// failure types not listed above.
							Log.e(message, "Error:Type");
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							ImageView imageView = (ImageView) view;
							// Center-crop is applied only after a successful load, so placeholder
							// or failure images keep the view's scale type.
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setImageBitmap(loadedImage);

						}
					});

			// The flag picks the join button's look: 0 hides it, 1 is an enabled report button, 2
			// is disabled and gray, and 3 is an enabled help-report button; any other value leaves
			// the recycled view's previous state.
			if (event_regist_falg.equals("0")) {
				holder.eventJoin.setVisibility(View.GONE);
			} else if (event_regist_falg.equals("1")) {
				holder.eventJoin.setText(R.string.report);

				holder.eventJoin.setEnabled(true);
				holder.eventJoin.setVisibility(View.VISIBLE);
				holder.eventJoin.setTextColor(getResources().getColor(R.color.white));
				holder.eventJoin.setBackgroundResource(R.drawable.btn_of_event_join);
			} else if (event_regist_falg.equals("2")) {// 已报名
				holder.eventJoin.setEnabled(false);
				holder.eventJoin.setText(R.string.has_report);
				holder.eventJoin.setVisibility(View.VISIBLE);
				holder.eventJoin.setTextColor(getResources().getColor(R.color.gray));
				holder.eventJoin.setBackgroundResource(R.drawable.shape_of_event_unjoin);

			} else if (event_regist_falg.equals("3")) {
				holder.eventJoin.setEnabled(true);
				holder.eventJoin.setText(R.string.helpe_report);
				holder.eventJoin.setVisibility(View.VISIBLE);
				holder.eventJoin.setTextColor(getResources().getColor(R.color.white));
				holder.eventJoin.setBackgroundResource(R.drawable.shape_of_event_help_report);
			}

			// A fresh listener is set on each bind and captures this row's final item, so a
			// recycled view never opens the previous row's event.
			holder.eventJoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 去报名这一行的赛事
					Intent intent = new Intent(ActivityEventSearchResult.this, ActivityEventChoosePartToPay.class);
					intent.putExtra("event_id", item.getEvent_id());
					intent.putExtra("eventName", item.getName());
					intent.putExtra("type", item.getEvent_type());
					intent.putExtra("eventLevel", item.getEvent_level());
					startActivity(intent);

				}
			});

			return convertView;
		}
	}

	class eventViewHolder {
		TextView eventHost;
		RelativeLayout eventDate;
		TextView dateTime;
		TextView eventName;
		TextView eventSE;
		TextView startTime;
		TextView viewNum;
		TextView commentNum;
		TextView eventLocal;
		ImageView imgDot;
		ImageView imgEventPoster;
		TextView eventJoin;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ActivityEventSearchResult.this, ActivityEventDetailMain.class);
		// One is subtracted from the list position to index mAllData, so the list's first position
		// is treated as a header row ahead of the data.
		intent.putExtra("event_id", mAllData.get(position - 1).getEvent_id());
		intent.putExtra("src", "搜索结果列表");
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Contacts are fetched again on every resume, before the analytics page timing starts.
		getMyfriendsandLeagues();
		super.onResume();
		MobclickAgent.onPageStart("赛事搜索结果页"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		// The page-end and pause calls pair with the page-start and resume calls in onResume for
		// the same page name.
		super.onPause();
		MobclickAgent.onPageEnd("赛事搜索结果页");
		MobclickAgent.onPause(this);
	}
}
