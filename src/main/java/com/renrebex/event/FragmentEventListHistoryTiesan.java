/*
 * Shows a pull-to-refresh list of events in dated groups, for the status set by setStatus (default
 * "3"), with a looping banner pager as a list header. When the view is created, a background
 * CacheSaveTask hands a "load" entry to EventListHelper.saveOrLoad, replays the pages it returns,
 * then requests a fresh first page. Each fetched page goes through saveOrLoad as a "save" entry
 * and is then passed to onEventListLoaded, which flattens the groups into eventContents and
 * records where each group starts in itemOffsets. Later pages are requested with
 * max_event_begin_time set to the last shown event's begin time, either when the last row of a
 * full page is drawn or when the footer is tapped. Banners are fetched separately, kept in
 * SharedPreferences as a fallback, and turned every five seconds by a task posted on handler.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.EventBannerEntity;
import com.renrebex.entity.EventListEntity;
import com.renrebex.entity.EventListEntity.EventContent;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.LogT;
import com.renrebex.widge.ChildViewPager;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.Mode;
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

public class FragmentEventListHistoryTiesan extends Fragment implements OnPageChangeListener,
		OnItemClickListener, RadioBtnRefresh {

	private TextView titleText;

	private BannerPagerAdapter bannerAdapter;

	RelativeLayout loadingView;
	private RelativeLayout emptyView;

	ListView listView;

	private View bannerHeader;
	private TextView bannerName;

	EventListAdapter eventAdapter;

	/**
	 * Groups as returned by the server; each holds its own list of events and a date.
	 */
	ArrayList<EventListEntity> events;
	/**
	 * All events of all groups in display order; the adapter's rows index into this list.
	 */
	ArrayList<EventContent> eventContents;
	ArrayList<EventBannerEntity> banners;
	/**
	 * Entry g is the index in eventContents where group g starts. Once any group is loaded it has
	 * one more entry than events, the last being the total count.
	 */
	ArrayList<Integer> itemOffsets;

	ChildViewPager bannerPager;
	private ArrayList<ImageView> indicators;

	/**
	 * Set while the user drags the banner and while paused; AutoScrollTask skips its turn while
	 * this is true.
	 */
	boolean isDragging;

	Handler handler;
	
	SharedPreferences prefs;

	/**
	 * Sent with every request and used for the title; 2, 3 and 5 have titles, and it must parse as
	 * an integer.
	 */
	String status = "3";

	/**
	 * startAutoScroll posts the task only while this is true. AutoScrollTask clears it on its
	 * first run, and onResume sets it again.
	 */
	boolean autoScrollEnabled = true;
	/**
	 * When true, the next onEventListLoaded empties events, eventContents and itemOffsets before
	 * adding. It is also passed to saveOrLoad and reset to false after each load.
	 */
	protected boolean clear2refresh;
	/**
	 * True only when the last page had exactly 10 events; the adapter clears it when it asks for
	 * the next page, so each full page triggers one request.
	 */
	boolean hasMore = false;

	/**
	 * Filled by CacheSaveTask in the background and read back in onPostExecute on the main thread.
	 */
	List<EntityChche> cacheList = new ArrayList<EntityChche>();
	int currentPage = 0;
	/**
	 * Compared with an EntityChche's access value to tell a freshly fetched page from a cache
	 * replay.
	 */
	String saveAction = "save";
	String cachedResult = "";
	View footerView;
	View footerNoMore;
	PullToRefreshListView pullToRefreshList;
	RelativeLayout errorView;
	private TextView retryButton;
	protected boolean refresh = false;
	Handler refreshHandler = new RefreshHandler(this);
	ImageLoader imageLoader;

	/**
	 * A single Runnable instance, so removeCallbacks on it cancels any pending turn.
	 */
	Runnable autoScrollTask = new AutoScrollTask(this);

	BasicHttpListener bannerListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jsonObject) {
			// The raw banner JSON is stored under "result" before being shown, so a later failed
			// request can fall back to it.
			Editor edit = prefs.edit();
			edit.putString("result", jsonObject.toString());
			edit.commit();
			showBanners(jsonObject.toString());
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			// "nothing" is the default used to tell that no banner JSON was ever stored.
			cachedResult = prefs.getString("result", "nothing");
			if (!cachedResult.equals("nothing")) {
				showBanners(cachedResult);
			}
		}

		@Override
		public void onHttpSuccess(String response) {

		}

	};
	BasicHttpListener eventListListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jsonObject) {
			// The page is not shown here: the "save" entry makes CacheSaveTask pass it to
			// saveOrLoad and then to onEventListLoaded.
			EntityChche entityChche = new EntityChche("FragmentEventListHistoryTiesan", jsonObject.toString(),
					"save");
			new CacheSaveTask(FragmentEventListHistoryTiesan.this).execute(entityChche);
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			footerView.setVisibility(View.GONE);
			// Closes the pull-to-refresh header after 500 ms.
			new Handler().postDelayed(new RetryTask(this), 500);
			clear2refresh = false;
			// With nothing loaded, the full error view with its retry button is shown; otherwise
			// the list stays and the no-more footer, which retries on tap, appears with a toast.
			if (events.size() == 0) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.GONE);
				footerNoMore.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.GONE);
				Toast.makeText(getActivity(), getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onHttpSuccess(String response) {
		}

	};

	@SuppressLint("ValidFragment")
	public FragmentEventListHistoryTiesan() {
	}

	/**
	 * Finds the status views, wires the retry button and hands on to initListView, which also
	 * starts the banner request.
	 */
	private void initViews(View decorView) {
		loadingView = (RelativeLayout) decorView.findViewById(R.id.rl_loading);
		emptyView = (RelativeLayout) decorView.findViewById(R.id.rl_empty);
		titleText = (TextView) decorView.findViewById(R.id.tv_title);
		errorView = (RelativeLayout) decorView.findViewById(R.id.rl_load_fail);
		retryButton = (TextView) decorView.findViewById(R.id.tv_retry);
		retryButton.setOnClickListener(new RetryClickListener(this));
		initListView(decorView);
	}

	private void addBannerHeader(ListView listView) {
		// The header is inflated without a parent; it is attached to the list only while banners
		// exist.
		bannerHeader = getActivity().getLayoutInflater().inflate(R.layout.fragment_event_list_banner_header_new,
				null);
		bannerPager = (ChildViewPager) bannerHeader.findViewById(R.id.vp_fragment_event_list_banner_pager);
		ImageView ivLeft = (ImageView) bannerHeader.findViewById(R.id.iv_fragment_event_list_indicator_left);
		ImageView ivRight = (ImageView) bannerHeader.findViewById(R.id.iv_fragment_event_list_indicator_right);
		ImageView ivInnerLeft = (ImageView) bannerHeader.findViewById(R.id.iv_fragment_event_list_indicator_inner_left);
		ImageView ivInnerRight = (ImageView) bannerHeader
				.findViewById(R.id.iv_fragment_event_list_indicator_inner_right);
		bannerName = (TextView) bannerHeader.findViewById(R.id.tv_group_name);
		// Eight entries reuse the same four views twice. updateIndicators styles only the first
		// four entries, so banners past the fourth have no indicator of their own.
		indicators = new ArrayList<ImageView>();
		indicators.add(ivLeft);
		indicators.add(ivRight);
		indicators.add(ivInnerLeft);
		indicators.add(ivInnerRight);
		indicators.add(ivLeft);
		indicators.add(ivRight);
		indicators.add(ivInnerLeft);
		indicators.add(ivInnerRight);
		bannerPager.setOnPageChangeListener(this);
		bannerPager.setOnSingleTouchListener(new BannerTouchListener(this));
		// Hidden until showBanners has at least one banner.
		bannerPager.setVisibility(View.GONE);
		bannerPager.setOffscreenPageLimit(1);
		FragmentManager fragmentManager = getChildFragmentManager();
		bannerPager.setAdapter(null);
		bannerAdapter = new BannerPagerAdapter(this, fragmentManager);
		// The header is added only around setAdapter and removed again; showBanners adds it back
		// when banners arrive.
		listView.addHeaderView(bannerHeader);
		bannerPager.setAdapter(bannerAdapter);
		listView.removeHeaderView(bannerHeader);
	}

	private void initListView(View listLayout) {
		pullToRefreshList = (PullToRefreshListView) listLayout.findViewById(R.id.lv_event_list);
		pullToRefreshList.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pullToRefreshList.getRefreshableView();
		listView = pullToRefreshList.getRefreshableView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		// Inflating with the list as root but not attaching gives the footer layout params from
		// the list.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.lv_download_more_item, listView, false);
		footerNoMore = getActivity().getLayoutInflater().inflate(R.layout.lv_download_more_item_click, listView,
				false);
		FrameLayout mFooterLayout = new FrameLayout(getActivity());
		mFooterLayout.addView(footerView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		listView.addFooterView(mFooterLayout);
		FrameLayout mFooterLayout_no = new FrameLayout(getActivity());
		mFooterLayout.addView(footerNoMore, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		listView.addFooterView(mFooterLayout_no);
		// The no-more footer starts hidden; it is shown only after a failed request on a non-empty
		// list.
		footerNoMore.setVisibility(View.GONE);
		addBannerHeader(listView);
		footerNoMore.setOnClickListener(new FooterClickListener(this));
		eventAdapter = new EventListAdapter(this);
		listView.setAdapter(eventAdapter);
		pullToRefreshList.setOnRefreshListener(new PullRefreshListener(this));
		// Banners are requested as soon as the list is built, independently of the event pages.
		loadBanners(status);

	}

	/**
	 * Must run before initViews: the adapter, listeners and banner callbacks read these lists,
	 * prefs and handler.
	 */
	private void initData() {
		prefs = getActivity().getSharedPreferences("event_tiesan_history", Context.MODE_PRIVATE);
		events = new ArrayList<EventListEntity>();
		eventContents = new ArrayList<EventListEntity.EventContent>();
		banners = new ArrayList<EventBannerEntity>();
		itemOffsets = new ArrayList<Integer>();
		imageLoader = ImageLoader.getInstance();
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View decorView = inflater.inflate(R.layout.fragment_event_list_new, container, false);
		if (decorView != null) {
			ViewGroup parent = (ViewGroup) decorView.getParent();
			if (parent != null) {
				parent.removeView(decorView);
			}
		}
		try {
			decorView = inflater.inflate(R.layout.fragment_event_list_new, container, false);
		} catch (InflateException e) {
		}
		// Order matters: the lists and prefs must exist before the views and adapter are built,
		// and titleText must be found before updateTitle sets it.
		initData();
		initViews(decorView);
		updateTitle();
		// The "load" entry makes CacheSaveTask replay the stored pages and then request a fresh
		// first page.
		new CacheSaveTask(FragmentEventListHistoryTiesan.this).execute(new EntityChche("FragmentEventListHistoryTiesan",
				"", "load"));
		return decorView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the pending turn so the loop stops once the view is gone.
		handler.removeCallbacks(autoScrollTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("ccj",position+"="+eventContents.size());
		// The list's adapter wraps headers and footers, so getItem returns null for those
		// positions and otherwise the row index from EventListAdapter.getItem, which is then used
		// to index eventContents.
		if (position < eventContents.size()+2) {
			Intent eventDetailActivity = new Intent(getActivity(), ActivityEventDetailMain.class);
			Integer i = (Integer) listView.getAdapter().getItem(position);
			if (i == null) {
				return;
			}
			eventDetailActivity.putExtra("event_id", eventContents.get(i).getEvent_id());
			startActivity(eventDetailActivity);
			// An analytics event is recorded with the tapped event's name after the detail screen
			// is started.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("src", getString(R.string.src_event_list_all));
			map.put("type", getString(R.string.type_one));
			map.put("event", eventContents.get(i).getName());
			MobclickAgent.onEvent(getActivity(), "event_eventDetail", map);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 1 is dragging and 0 is idle; the settling state 2 leaves the flag unchanged.
		switch (state) {
		case 1:
			isDragging = true;
			break;
		case 0:
			isDragging = false;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateIndicators();
	}

	@Override
	public void onPause() {
		// Setting isDragging keeps the auto-scroll loop running but makes it skip turns while
		// paused.
		isDragging = true;
		super.onPause();
	}

	@Override
	public void onRefresh(String code) {
		// Only code "011" triggers a reload, handled on the main thread by RefreshHandler.
		if (code.equals("011")) {
			refreshHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onResume() {
		isDragging = false;
		autoScrollEnabled = true;
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * The first run turns one page straight away, then repeats every five seconds.
	 */
	void startAutoScroll() {
		if (autoScrollEnabled)
			handler.post(autoScrollTask);
	}

	void loadBanners(String status) {
		Map<Object, Object> body = new HashMap<Object, Object>();
		body.put("type", "8");
		// The status is sent as an integer here, so a non-numeric value throws
		// NumberFormatException.
		body.put("status", Integer.valueOf(status));
		body.put("event_type", "2");
		body.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		YetuClient client = new YetuClient();
		client.getBannerList(bannerListener, body);
	}

	/**
	 * Page size 10 matches the itemCount check in onEventListLoaded that sets hasMore. Callers
	 * pass "" for a first page and the last shown event's begin time to page further.
	 */
	void loadEvents(String status, String sinceBeginTime, String maxBeginTime) {
		Map<Object, Object> body = new HashMap<Object, Object>();
		body.put("type", "1");
		body.put("status", this.status);
		body.put("page_size", 10);
		body.put("event_type", "2");
		body.put("event_level", "");
		body.put("since_event_begin_time", sinceBeginTime);
		body.put("max_event_begin_time", maxBeginTime);
		YetuClient client = new YetuClient();
		client.getEventList(eventListListener, body);
	}

	/**
	 * On bad JSON or a missing "data" array it returns early, leaving the current banners in
	 * place.
	 */
	private void showBanners(String jsonStr) {
		JSONObject jsonObject = null;
		JSONArray bannerArray = null;
		try {
			jsonObject = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		try {
			bannerArray = jsonObject.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Gson gson = new Gson();
		ArrayList<EventBannerEntity> tempBanners = gson.fromJson(bannerArray.toString(),
				new BannerListType(this).getType());
		banners.clear();
		banners.addAll(tempBanners);
		bannerAdapter.notifyDataSetChanged();
		// Adds the banner header back unless two headers are already present, so repeated calls
		// don't stack it.
		if (listView.getHeaderViewsCount() < 2)
			listView.addHeaderView(bannerHeader);
		if (banners.size() > 0) {
			bannerPager.setVisibility(View.VISIBLE);
			// Starting at size*50, the middle of the size*100 pages, lets the user swipe back as
			// far as forward. Example: 3 banners give 300 pages; the pager starts at 150, and 150
			// % 3 = 0 is the first banner.
			if (banners.size() > 1)
				bannerPager.setCurrentItem(banners.size() * 50);
		} else {
			listView.removeHeaderView(bannerHeader);
		}
		updateIndicators();
		bannerAdapter.notifyDataSetChanged();
		startAutoScroll();
	}

	/**
	 * Highlights the indicator of the current banner and shows its name.
	 */
	void updateIndicators() {
		int bannerSize = banners.size();
		if (bannerSize == 0)
			return;
		// Maps the looping pager position to a banner index: item 151 with 3 banners gives 1, so
		// the second indicator is focused.
		int currentPos = bannerPager.getCurrentItem() % bannerSize;
		int indicatorCount = Math.min(bannerSize, 4);
		// The indicators are made visible once, on the first call with banners.
		if (indicators.get(0).getVisibility() != View.VISIBLE)
			for (int i = 0; i < indicatorCount; i++) {
				indicators.get(i).setVisibility(View.VISIBLE);
			}
		for (int i = 0; i < indicatorCount; i++) {
			if (i == currentPos) {
				indicators.get(i).setImageResource(R.drawable.indicator_f);
			} else {
				indicators.get(i).setImageResource(R.drawable.indicator);
			}
		}
		if (bannerSize > 0) {
			bannerName.setText(banners.get(currentPos).getName());
		}

	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Any status other than 2, 3 or 5 leaves the title empty.
	 */
	private void updateTitle() {
		String title = "";
		switch (Integer.valueOf(status)) {
		case 2:
			title = getResources().getString(R.string.pending_event);
			break;
		case 3:
			title = getResources().getString(R.string.finish_event);
			break;
		case 5:
			title = getResources().getString(R.string.ing_event);
			break;
		default:
			break;
		}
		titleText.setText(title);
	}

	/**
	 * Called once per replayed cache page and once per fetched page, so pages append in the order
	 * they arrive unless clear2refresh is set.
	 */
	final void onEventListLoaded(String jsonStr) {
		// The loading view and refresh header are closed first, so they close even when the JSON
		// is rejected.
		loadingView.setVisibility(View.GONE);
		pullToRefreshList.onRefreshComplete();
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		try {
			jsonObject = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		try {
			jsonArray = jsonObject.getJSONArray("data");
			// The loading footer is hidden only when this page is empty and nothing was shown
			// before.
			if (jsonArray.length() == 0 && eventContents.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (clear2refresh) {
			events.clear();
			eventContents.clear();
			itemOffsets.clear();
		}
		clear2refresh = false;
		Gson gson = new Gson();
		ArrayList<EventListEntity> tempList = gson.fromJson(jsonArray.toString(), new EventListType(this).getType());

		LogT.d("tempList:" + tempList.size());
		// Counts events across all groups of this page, not groups.
		int itemCount = 0;
		for (int i = 0; i < tempList.size(); i++) {
			itemCount += tempList.get(i).getData().size();
			ArrayList<EventContent> tempEventContents = tempList.get(i).getData();
			eventContents.addAll(tempEventContents);
		}
		// The empty view appears only when this page brought no events and no groups were loaded
		// before.
		if (itemCount == 0 && events.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEnabled(false);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// A full page of 10 means more may follow: 10 sets hasMore, while 7 hides the footer and
		// stops paging.
		if (itemCount != 10) {
			footerView.setVisibility(View.GONE);
			hasMore = false;
		} else {
			hasMore = true;
		}
		events.addAll(tempList);
		// running totals: where each group's contents start in eventContents
		for (int i = 0; i < tempList.size(); i++) {
			int offset = tempList.get(i).getData().size();
			// Example: a first page with groups of 3 and 2 gives [0, 3, 5]; a next page with a
			// group of 4 appends 9.
			if (itemOffsets.size() == 0) {
				itemOffsets.add(0);
			}
			itemOffsets.add(itemOffsets.get(itemOffsets.size() - 1) + offset);
		}
		eventAdapter.notifyDataSetChanged();
	}

	/**
	 * The time is in seconds; appending "000" turns it into milliseconds, so "1" becomes 1000 ms.
	 * A non-numeric value throws NumberFormatException, and the device's default time zone is
	 * used.
	 */
	final String formatDate(String time) {
		Long dateStr = Long.parseLong(time + "000");
		Date d = new Date(dateStr);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String date = sdf.format(d);
		return date;
	}

	final String formatTime(String time) {
		Long timeStr = Long.parseLong(time + "000");
		Date date = new Date(timeStr);
		// "HH" is the 24-hour clock, so 13:05 formats as "13:05".
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String dateStr = format.format(date);
		return dateStr;
	}

	/**
	 * "EEEE" is the full weekday name in the default locale, after two spaces.
	 */
	final String formatDayOfWeek(String time) {
		Long timeStr = Long.parseLong(time + "000");
		Date date = new Date(timeStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  EEEE");
		String dateStr = format.format(date);
		return dateStr;

	}


	/**
	 * A refresh asked for from the tab reloads the first page and the banners.
	 */
	static class RefreshHandler extends Handler {
		final FragmentEventListHistoryTiesan fragment;

		RefreshHandler(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Same steps as a pull-to-refresh: the first page replaces the list and the banners
			// are reloaded.
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}

	/**
	 * Turns the banner every 5 seconds while nobody holds it; one loop at a time.
	 */
	static class AutoScrollTask implements Runnable {
		final FragmentEventListHistoryTiesan fragment;

		AutoScrollTask(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Cleared on every run, so further startAutoScroll calls post nothing until onResume
			// sets it again.
			fragment.autoScrollEnabled = false;
			if (!fragment.isDragging && fragment.banners.size() > 1) {
				fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
			}
			// Removing before posting keeps at most one pending run of this task.
			fragment.handler.removeCallbacks(this);
			fragment.handler.postDelayed(this, 5000);
		}
	}

	/**
	 * "save" keeps a fetched page and shows it; "load" shows the kept pages and asks for fresh
	 * ones.
	 */
	static class CacheSaveTask extends AsyncTask<EntityChche, Void, EntityChche> {
		final FragmentEventListHistoryTiesan fragment;

		CacheSaveTask(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		protected EntityChche doInBackground(EntityChche... params) {
			List<EntityChche> pages = EventListHelper.saveOrLoad(params[0], "FragmentEventListHistoryTiesan",
					fragment.clear2refresh || fragment.eventContents.isEmpty());
			fragment.cacheList.clear();
			fragment.cacheList.addAll(pages);
			return params[0];
		}

		@Override
		protected void onPostExecute(EntityChche result) {
			// A "save" entry shows just the fetched page. Otherwise each returned page is replayed
			// in order, and clear2refresh is set so the fresh first page replaces them.
			if (fragment.saveAction.equals(result.getAccess())) {
				fragment.onEventListLoaded(result.getJsonObject());
			} else {
				for (EntityChche page : fragment.cacheList) {
					fragment.onEventListLoaded(page.getJsonObject());
				}
				fragment.clear2refresh = true;
				fragment.loadEvents(fragment.status, "", "");
			}
		}
	}

	/**
	 * Closes the pull-to-refresh header after a failed request.
	 */
	class RetryTask implements Runnable {
		RetryTask(BasicHttpListener listener) {
		}

		@Override
		public void run() {
			// Runs on the main thread through the Handler that posted it.
			pullToRefreshList.onRefreshComplete();
		}
	}

	static class RetryClickListener implements View.OnClickListener {
		final FragmentEventListHistoryTiesan fragment;

		RetryClickListener(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Shows the loading view, then reloads the first page so it replaces the list and
			// reloads the banners.
			fragment.errorView.setVisibility(View.GONE);
			fragment.loadingView.setVisibility(View.VISIBLE);
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}

	static class BannerTouchListener implements ChildViewPager.OnSingleTouchListener {
		final FragmentEventListHistoryTiesan fragment;

		BannerTouchListener(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSingleTouch() {
			int size = fragment.banners.size();
			if (size > 0) {
				// The pager position modulo the banner count gives the tapped banner.
				EventListHelper.openBanner(fragment.getActivity(),
						fragment.banners.get(fragment.bannerPager.getCurrentItem() % size), fragment.status);
			}
		}
	}

	/**
	 * One page per banner, repeated 100 times so the pager can be swiped either way.
	 */
	static class BannerPagerAdapter extends FragmentPagerAdapter {
		final FragmentEventListHistoryTiesan fragment;

		BannerPagerAdapter(FragmentEventListHistoryTiesan fragment, FragmentManager fm) {
			super(fm);
			this.fragment = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			// A new page fragment is built for each position, showing the image of banner position
			// % size.
			FragmentEventBanner banner = new FragmentEventBanner();
			banner.setImgPath(fragment.banners.get(position % fragment.banners.size()).getImage_url());
			return banner;
		}

		@Override
		public int getCount() {
			int size = fragment.banners.size();
			// Example: 1 banner gives 1 page with no looping, 3 give 300, and none give 0.
			return size > 1 ? size * 100 : size;
		}
	}

	/**
	 * Tapping the "no more" footer asks again for the events before the last one shown.
	 */
	static class FooterClickListener implements View.OnClickListener {
		final FragmentEventListHistoryTiesan fragment;

		FooterClickListener(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Swaps the no-more footer for the loading footer, then asks for events up to the last
			// shown event's begin time, or the first page when the list is empty.
			fragment.footerNoMore.setVisibility(View.GONE);
			fragment.footerView.setVisibility(View.VISIBLE);
			int size = fragment.eventContents.size();
			fragment.loadEvents(fragment.status, "",
					size == 0 ? "" : fragment.eventContents.get(size - 1).getEvent_begin_time());
		}
	}

	/**
	 * Rows are the events; getItem gives the row's index into eventContents. Reaching the last
	 * row of a full page asks for the events before it.
	 */
	static class EventListAdapter extends BaseAdapter {
		final FragmentEventListHistoryTiesan fragment;

		EventListAdapter(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.eventContents.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, which onItemClick uses as the index into eventContents.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EventListEntity.EventContent event = fragment.eventContents.get(position);
			String day = "";
			// A day label goes only on the first row of a group. With offsets [0, 3, 5], rows 0
			// and 3 get labels; g < events.size() skips the final total entry.
			for (int g = 0; g < fragment.events.size() && g < fragment.itemOffsets.size(); g++) {
				if (fragment.itemOffsets.get(g) == position) {
					day = fragment.formatDayOfWeek(fragment.events.get(g).getDate());
				}
			}
			View row = EventListHelper.eventRow(fragment.getActivity(), convertView, parent, position,
					fragment.events, fragment.itemOffsets, fragment.eventContents, day,
					fragment.formatDate(event.getEvent_begin_time()), fragment.formatDate(event.getEvent_end_time()),
					fragment.formatTime(event.getEvent_begin_time()));
			// hasMore is cleared before the request, so redrawing the last row does not send the
			// request again.
			if (position == getCount() - 1 && fragment.hasMore) {
				fragment.hasMore = false;
				fragment.loadEvents(fragment.status, "", event.getEvent_begin_time());
			}
			return row;
		}
	}

	static class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		final FragmentEventListHistoryTiesan fragment;

		PullRefreshListener(FragmentEventListHistoryTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull reloads the first page so it replaces the list, and reloads the banners.
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}

	/**
	 * The subclass keeps ArrayList<EventBannerEntity> as its type, so getType gives Gson the
	 * element type to build.
	 */
	static class BannerListType extends TypeToken<ArrayList<EventBannerEntity>> {
		BannerListType(FragmentEventListHistoryTiesan fragment) {
		}
	}

	/**
	 * Same as BannerListType, for a list of event groups.
	 */
	static class EventListType extends TypeToken<ArrayList<EventListEntity>> {
		EventListType(FragmentEventListHistoryTiesan fragment) {
		}
	}
}
