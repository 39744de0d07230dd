/*
 * Shows a paged list of events fetched from the server, headed by a fixed "no show" entry with
 * event id "0", and returns the tapped or already-selected entry's name, eventId and eventType to
 * the caller with result code 89. Browsing uses eventRecommendFirst, while typing in the search
 * bar waits 500 ms through searchHandler and then calls eventRecommendSecond with the keyword.
 * Both reply listeners share eventRecommendList, mPage_index, needClear, hasNext and firstTime:
 * needClear rebuilds the list from page 1, otherwise rows are appended. The adapter requests the
 * next page when the last row is bound.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.renrebex.entity.EntityEventRecommend;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ClearEditText;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWhereTheEvent extends ModelActivity implements
		View.OnClickListener {
	Context context;

	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	private SearchAdapter mAdapter;
	private TextView tvModelBack, tvCencel;
	private LinearLayout llSearchBar, llCancel;

	private ClearEditText etSearchBar;
	private RelativeLayout rlProgress;
	/**
	 * Index 0 holds the "no show" row whenever the list has been rebuilt; clearing the search text
	 * or pressing the magnifier empties it completely, including that row.
	 */
	private List<EntityEventRecommend> eventRecommendList;
	private View footerView;
	/**
	 * True while browsing without a keyword, which routes paging to eventRecommendFirst; false
	 * once the search text changes, which routes paging to eventRecommendSecond.
	 */
	private boolean firstTime = true;
	private boolean needClear = false;
	/**
	 * Set by the reply listeners when a page came back full (30 rows) and cleared as soon as the
	 * next page is requested, so each page is asked for at most once.
	 */
	private boolean hasNext = false;
	private int mPage_index = 1;
	private String strKeyWord = "";
	private String name = "";
	private String eventId = "";
	private String eventType = "";
	EntityEventRecommend noShow;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;

	Handler searchHandler;
	/**
	 * Runs 500 ms after the last keystroke and restarts the keyword search from page 1, replacing
	 * the current rows.
	 */
	Runnable searchRunnable = new Runnable() {

		@Override
		public void run() {
			needClear = true;
			mPage_index = 1;
			rlProgress.setVisibility(View.VISIBLE);
			eventRecommendSecond();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_where_the_event_search);
		context = this;
		initUI();
		eventRecommendFirst();
	}

	private void initUI() {
		// The name passed in by the caller decides which rows start out selected, because getView
		// marks every row whose name equals it.
		name = getIntent().getExtras().getString("name");
		setCenterTitle(0,
				getResources().getString(R.string.str_where_the_event));
		// 列表第一项为“不显示”
		eventRecommendList = new ArrayList<EntityEventRecommend>();
		noShow = new EntityEventRecommend();
		noShow.setEvent_id("0");
		noShow.setName(getResources().getString(
				R.string.str_activity_board_search_no_show));
		eventRecommendList.add(noShow);
		
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		rlProgress = (RelativeLayout) findViewById(R.id.rlProgress);
		rlProgress.setVisibility(View.VISIBLE);
		tvNothingNotice = (TextView) this
				.findViewById(R.id.tvNothingNotice);
		rlNothingContent.setVisibility(View.GONE);
		tvModelBack = (TextView) findViewById(R.id.tvModelBack);
		tvModelBack.setOnClickListener(this);
		llBack.setOnClickListener(this);

		llSearchBar = (LinearLayout) findViewById(R.id.user_contact_rl);
		llSearchBar.setVisibility(View.GONE);
		llCancel = (LinearLayout) findViewById(R.id.llCancel);
		llCancel.setOnClickListener(this);
		tvCencel = (TextView) findViewById(R.id.tvCencel);
		tvCencel.setOnClickListener(this);
		etSearchBar = (ClearEditText) findViewById(R.id.searchBar);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						rlNothingContent.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						// The two branches exclude each other through firstTime: browsing loads
						// the next unfiltered page, and searching loads the next keyword page.
						if (hasNext && firstTime) {
							mPage_index++;
							needClear = false;
							eventRecommendFirst();
						}

						if (hasNext
								&& !firstTime
								&& (mPage_index > 1 || !etSearchBar.getText()
										.toString().isEmpty())) {
							mPage_index++;
							needClear = false;
							eventRecommendSecond();
						}

					}
				});

		mListView = mPullToRefreshListView.getRefreshableView();
		footerView = getLayoutInflater().inflate(
				R.layout.item_pull_down, mListView, false);
		// The inflated footer is wrapped in a FrameLayout so footerView can be switched to GONE
		// without removing the list footer itself.
		FrameLayout footer = new FrameLayout(this);
		footer.addView(footerView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		mListView.addFooterView(footer);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one against eventRecommendList, so tapping
				// position 1 picks index 0, the "no show" row. Positions outside 1..size, such as
				// the footer, are ignored.
				if (position < 1 || position > eventRecommendList.size()) {
					return;
				}
				EntityEventRecommend result = new EntityEventRecommend();
				result = eventRecommendList.get(position - 1);
				// Tapping a row that is already selected leaves the other flags untouched, so
				// earlier selections made by name matching in getView can remain.
				if (!result.isSelected()) {
					for (int i = 0; i < eventRecommendList.size(); i++) {
						if (i != position - 1) {
							eventRecommendList.get(i).setSelected(false);
						} else {
							result.setSelected(true);
						}
					}
				}

				mAdapter.notifyDataSetChanged();
				Intent data = new Intent();
				// If several rows are flagged, the last one in list order supplies the returned
				// values. If none is flagged, the name passed in and the last stored id and type
				// are returned.
				for (int index = 0; index < eventRecommendList.size(); index++) {
					if (eventRecommendList.get(index).isSelected()) {
						name = eventRecommendList.get(index).getName();
						eventId = eventRecommendList.get(index).getEvent_id();
						eventType = eventRecommendList.get(index).getType();
					}
				}
				YetuLog.d("ccj", name + "===" + eventId);
				data.putExtra("name", name);
				data.putExtra("eventId", eventId);
				data.putExtra("eventType", eventType);
				setResult(89, data);
				finish();
			}
		});

		// 点击非输入区隐藏键盘
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent action) {
				YetuUtils.hideKeyboard(ActivityWhereTheEvent.this);
				// Returning false lets the touch go on to scrolling and item clicks after the
				// keyboard is hidden.
				return false;
			}
		});
		mAdapter = new SearchAdapter();

		searchHandler = new Handler();
		etSearchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				firstTime = false;
				rlNothingContent.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				// Empty text drops all rows and cancels a pending search, so no request is sent
				// for an empty keyword.
				if (s == null || s.length() == 0) {
					eventRecommendList.clear();
					mAdapter.notifyDataSetChanged();
					footerView.setVisibility(View.GONE);

					if (searchRunnable != null)
						searchHandler.removeCallbacks(searchRunnable);

				} else {
					strKeyWord = etSearchBar.getText().toString();
					// Removing the pending runnable before posting it again restarts the delay.
					// For example, three keystrokes typed 200 ms apart send a single request 500
					// ms after the third.
					if (searchRunnable != null)
						searchHandler.removeCallbacks(searchRunnable);
					searchHandler.postDelayed(searchRunnable, 500);
				}
			}

		});
		mListView.setAdapter(mAdapter);
		
		//点击放大镜打开搜索的按钮响应时间
		setRightSecondButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is emptied before the search bar opens, so nothing is shown until a
				// keyword has been typed.
				eventRecommendList.clear();
				mAdapter.notifyDataSetChanged();
				footerView.setVisibility(View.GONE);
				showSearch();
				YetuUtils.showKeyboard(ActivityWhereTheEvent.this, etSearchBar);
			}
		}, R.drawable.select_location_team_more_selector, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a queued search so it cannot run and touch views after the activity is
		// destroyed.
		if (searchRunnable != null)
			searchHandler.removeCallbacks(searchRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("所在车队搜索页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("所在车队搜索页面"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * 首次获取车队列表
	 */
	private void eventRecommendFirst() {
		// Requests the unfiltered list for the page in mPage_index. The listener decides whether
		// to replace or append using needClear.
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "80");
		params.put("page_index", mPage_index);
		new YetuClient().eventRecommendFirst(getEventRecommendFirst, params);
	}

	/**
	 * 按关键词搜索车队列表
	 */
	private void eventRecommendSecond() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "80");
		params.put("keyword", strKeyWord);
		params.put("page_index", mPage_index);
		new YetuClient().eventRecommendSecond(getEventRecommendSecond, params);
	}

	BasicHttpListener getEventRecommendFirst = new BasicHttpListener() {
		// Kept across replies. If reading "data" throws a JSONException, count keeps the size from
		// the previous reply.
		int count = 0;

		@Override
		public void onSuccess(JSONObject json) {
			rlProgress.setVisibility(View.GONE);
			mPullToRefreshListView.onRefreshComplete();
			// A rebuild starts again from a fresh "no show" row, which is selected only when the
			// incoming name equals its label.
			if (needClear) {
				eventRecommendList.clear();
				noShow = new EntityEventRecommend();
				noShow.setEvent_id("0");
				noShow.setName(getResources().getString(
						R.string.str_activity_board_search_no_show));

				if (name.equals(getResources().getString(
						R.string.str_activity_board_search_no_show))) {
					noShow.setSelected(true);
				} else {
					noShow.setSelected(false);
				}
				eventRecommendList.add(noShow);
			}
			mAdapter.notifyDataSetChanged();

			JSONArray data;
			try {
				data = json.getJSONArray("data");
				Gson gson = new Gson();
				Type type = new TypeToken<List<EntityEventRecommend>>() {
				}.getType();
				List<EntityEventRecommend> tmparray = gson.fromJson(
						data.toString(), type);

				count = tmparray.size();

				// A rebuilt list already holds the "no show" row, so this notice only appears when
				// an empty reply arrives after the list was emptied and needClear is false.
				if (tmparray.size() == 0
						&& eventRecommendList.size() == 0) {
					tvNothingNotice
							.setText(String.format(
									getString(R.string.no_search_about_event),
									strKeyWord));
					rlNothingContent.setVisibility(View.VISIBLE);
				}

				eventRecommendList.addAll(tmparray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Pages hold 30 rows, so a shorter page is taken as the last one. For example, 12 rows
			// clears hasNext and hides the footer, and exactly 30 sets hasNext and shows it.
			if (count < 30) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				hasNext = false;
			} else {
				hasNext = true;
			}

			YetuLog.d("ccj", hasNext + "d");
			
			// Starting at 1 clears every flag except the "no show" row's. getView then flags rows
			// again when their name matches the current name.
			for (int i = 1; i < eventRecommendList.size(); i++) {
				eventRecommendList.get(i).setSelected(false);
			}

			if (count != 30) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}

			mAdapter.notifyDataSetChanged();

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			footerView.setVisibility(View.GONE);
			rlProgress.setVisibility(View.GONE);
			rlNothingContent.setVisibility(View.VISIBLE);
			tvNothingNotice.setText(getString(R.string.load_faild_and_check_net_or_refresh) + "");
			mPullToRefreshListView.onRefreshComplete();
			mListView.setVisibility(View.GONE);
			// Resetting needClear means a later successful reply appends to whatever rows remain
			// unless a caller sets it again.
			needClear = false;
		}

		@Override
		public void onHttpSuccess(String response) {

		}
	};
	
	BasicHttpListener getEventRecommendSecond = new BasicHttpListener() {
		int count = 0;

		@Override
		public void onSuccess(JSONObject json) {
			rlProgress.setVisibility(View.GONE);
			mPullToRefreshListView.onRefreshComplete();
			if (needClear) {
				eventRecommendList.clear();
				noShow = new EntityEventRecommend();
				noShow.setEvent_id("0");
				noShow.setName(getResources().getString(
						R.string.str_activity_board_search_no_show));

				if (name.equals(getResources().getString(
						R.string.str_activity_board_search_no_show))) {
					noShow.setSelected(true);
				} else {
					noShow.setSelected(false);
				}
				eventRecommendList.add(noShow);
			}
			mAdapter.notifyDataSetChanged();

			JSONArray data;
			try {
				data = json.getJSONArray("data");
				Gson gson = new Gson();
				Type type = new TypeToken<List<EntityEventRecommend>>() {
				}.getType();
				List<EntityEventRecommend> tmparray = gson.fromJson(
						data.toString(), type);

				count = tmparray.size();

				if (tmparray.size() == 0
						&& eventRecommendList.size() == 0) {
					tvNothingNotice
							.setText(String.format(
									getString(R.string.no_search_about_event),
									strKeyWord));
					rlNothingContent.setVisibility(View.VISIBLE);
				}

				eventRecommendList.addAll(tmparray);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// An empty page falls into the else branch and briefly sets hasNext to true; the check
			// below sets it back to false. A reply larger than 30 keeps hasNext true but hides the
			// footer.
			if (count != 0 && count < 30) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				hasNext = false;
			} else {
				hasNext = true;
			}

			if (count == 0) {
				hasNext = false;
				// The no-result tip is shown only for the first page of a search. Running out of
				// rows while paging further stays silent.
				if (mPage_index == 1) {
					YetuUtils.showCustomTip(String.format(
							getString(R.string.no_search_about_event),
							strKeyWord));
				}
			}
			
			for (int i = 1; i < eventRecommendList.size(); i++) {
				eventRecommendList.get(i).setSelected(false);
			}
			
			if (count != 30) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}

			mAdapter.notifyDataSetChanged();

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			rlProgress.setVisibility(View.GONE);
			rlNothingContent.setVisibility(View.VISIBLE);
			tvNothingNotice.setText(getString(R.string.load_faild_and_check_net_or_refresh) + "");
			mPullToRefreshListView.onRefreshComplete();
			mListView.setVisibility(View.GONE);
			needClear = false;
		}

		@Override
		public void onHttpSuccess(String response) {

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the search bar hidden, Back returns the selection exactly as the back button
			// does. With it open, Back only closes the search and reloads the unfiltered list.
			if (llSearchBar.getVisibility() != View.VISIBLE) {
				Intent data = new Intent();
				for (int index = 0; index < eventRecommendList.size(); index++) {
					if (eventRecommendList.get(index).isSelected()) {
						name = eventRecommendList.get(index).getName();
						eventId = eventRecommendList.get(index).getEvent_id();
						eventType = eventRecommendList.get(index).getType();
					}
				}
				YetuLog.d("ccj", name + "==" + eventId);
				data.putExtra("name", name);
				data.putExtra("eventId", eventId);
				data.putExtra("eventType", eventType);
				setResult(89, data);
				finish();
			} else {
				hideSearch();
				YetuUtils.hideKeyboard(this);
			}
		}
		// Returns false even after handling Back and does not call the superclass, so finishing or
		// closing the search is all this key does here.
		return false;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on the surrounding layouts are forwarded to the inner text views so both share one
		// handler.
		case R.id.llHeadBack:
			tvModelBack.performClick();
			break;
		case R.id.tvModelBack:
			Intent data = new Intent();
			for (int index = 0; index < eventRecommendList.size(); index++) {
				if (eventRecommendList.get(index).isSelected()) {
					name = eventRecommendList.get(index).getName();
					eventId = eventRecommendList.get(index).getEvent_id();
					eventType = eventRecommendList.get(index).getType();
				}
			}
			YetuLog.d("ccj", name + "===" + eventId);
			data.putExtra("name", name);
			data.putExtra("eventId", eventId);
			data.putExtra("eventType", eventType);
			setResult(89, data);
			finish();
			break;
		case R.id.llCancel:
			tvCencel.performClick();
			break;
		case R.id.tvCencel:
			hideSearch();
			YetuUtils.hideKeyboard(this);
			break;
		default:
			break;
		}

	}

	private void hideSearch() {
		showHead();
		llSearchBar.setVisibility(View.GONE);
		// Clearing the text fires the watcher, which empties the list and sets firstTime to false.
		// firstTime must be reset after this call so that paging goes back to unfiltered browsing.
		etSearchBar.setText("");
		needClear = true;
		mPage_index = 1;
		firstTime = true;
		// Reloads page 1 of the unfiltered list, replacing the rows because needClear was just
		// set.
		eventRecommendFirst();
	}

	private void showSearch() {
		hideHead();
		llSearchBar.setVisibility(View.VISIBLE);
		etSearchBar.requestFocus();
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip repeated lookups.
	 */
	class SearchViewHolder {
		TextView tvName;
		ImageView ivSelect;
		ImageView divider;
	}

	private class SearchAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call, so it only refers to the row currently being bound.
		 */
		SearchViewHolder ovHolder;

		@Override
		public int getCount() {
			return eventRecommendList.size();
		}

		@Override
		public Object getItem(int position) {
			return eventRecommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling relies on the position rather than the id.
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ovHolder = new SearchViewHolder();
				convertView = LayoutInflater.from(ActivityWhereTheEvent.this)
						.inflate(R.layout.activity_where_event_search, null);
				ovHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				ovHolder.ivSelect = (ImageView) convertView
						.findViewById(R.id.ivSelect);
				ovHolder.divider = (ImageView) convertView.findViewById(R.id.divider);
				convertView.setTag(ovHolder);
			} else {
				ovHolder = (SearchViewHolder) convertView.getTag();
			}
			ovHolder.tvName.setText(eventRecommendList.get(position).getName());
			
			// Name matching only ever sets the flag, so any row that shares the current name stays
			// marked as selected.
			if(name.equals(eventRecommendList.get(position).getName())){
				eventRecommendList.get(position).setSelected(true);
			}
			
			if (eventRecommendList.get(position).isSelected()) {// 被选中了
				ovHolder.ivSelect
						.setBackgroundResource(R.drawable.icon_where_event_search);
			} else {
				ovHolder.ivSelect.setBackgroundColor(getResources().getColor(
						R.color.white));
			}

			// Reaching the last row while hasNext is set starts loading the next page, so
			// scrolling to the bottom pages in without a pull gesture. hasNext is cleared once a
			// request is sent, so rebinding that row does not fire another until the reply arrives.
			if (hasNext
					&& eventRecommendList.size() - 2 < position) {
				rlNothingContent
						.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				if (hasNext && firstTime) {
					mPage_index++;
					needClear = false;
					eventRecommendFirst();
					hasNext = false;
				}

				if (hasNext
						&& !firstTime
						&& (mPage_index > 1 || !etSearchBar.getText()
								.toString().isEmpty())) {
					mPage_index++;
					needClear = false;
					eventRecommendSecond();
					hasNext = false;
				}
			}
			
			// The first row has no divider above it.
			if(position == 0){
				ovHolder.divider.setVisibility(View.GONE);
			} else {
				ovHolder.divider.setVisibility(View.VISIBLE);
			}
			
			// The "no show" row is drawn in grey, found by its label, and every other row is drawn
			// in black.
			if(eventRecommendList.get(position).getName().equals(getResources().getString(
					R.string.str_activity_board_search_no_show))){
				ovHolder.tvName.setTextColor(getResources().getColor(
						R.color.black666666));
			} else {
				ovHolder.tvName.setTextColor(getResources().getColor(
						R.color.black));
			}

			return convertView;
		}
	}
}
