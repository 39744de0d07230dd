/*
 * Lists past bike events of one status under a swipeable banner header, with pull-to-refresh and
 * paging. When the view is created, fields and views are built and banners are requested. A
 * CacheTask with "load" then replays stored pages before asking the server for the first page.
 * Each server page passes through a "save" CacheTask before onEventsLoaded parses it, flattens the
 * date groups into events and records in sectionOffsets where each group starts, so the adapter
 * can put a date heading on a group's first row. Banners are stored in SharedPreferences for use
 * when their request fails, and are shown in a repeating pager that turns every five seconds. A
 * pull, the retry button or a tab refresh sets clear2refresh so that the next page replaces the
 * list.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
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

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentEventListHistoryBike extends Fragment implements
		OnPageChangeListener, OnItemClickListener, RadioBtnRefresh {

	ChildViewPager bannerPager;
	PullToRefreshListView pullListView;
	ImageLoader imageLoader;
	private TextView bannerTitle;
	EventListAdapter listAdapter;
	private BannerAdapter bannerAdapter;
	Handler handler;
	ListView listView;
	private View bannerHeader;

	/**
	 * The date groups as received, in order; group g's events start at index sectionOffsets[g] of
	 * events.
	 */
	ArrayList<EventListEntity> groups;
	/**
	 * The events of all groups flattened in arrival order; list rows and click positions index
	 * into this.
	 */
	ArrayList<EventListEntity.EventContent> events;
	ArrayList<Integer> sectionOffsets;
	ArrayList<EventBannerEntity> banners;
	View loadMoreView, noMoreView;
	RelativeLayout errorLayout;
	private RelativeLayout emptyLayout;
	RelativeLayout loadingLayout;
	private TextView retryText;
	private TextView titleText;
	private ArrayList<ImageView> bannerDots;
	SharedPreferences cachePrefs;
	/**
	 * The status code sent with both requests and used to pick the title; "3" selects the
	 * past-events title.
	 */
	String status = "3";
	String cachedJson = "";
	/**
	 * Set while the banner is being dragged or the fragment is paused; while it is set, the
	 * auto-scroll task skips its turn.
	 */
	boolean paused;
	/**
	 * autoScrollEnabled lets startAutoScroll post the loop; hasMore is set when the last page was
	 * full, and the adapter reads it once at the last row.
	 */
	boolean autoScrollEnabled = true, hasMore = false;
	/**
	 * When true, the next onEventsLoaded empties groups, events and sectionOffsets before adding
	 * the page, then resets it.
	 */
	protected boolean clear2refresh;

	Runnable autoScrollTask = new AutoScrollTask(this);
	
	public FragmentEventListHistoryBike() {
		super();

	}

	/**
	 * Each successful banner response is stored under "result" in the event_bike_history
	 * preferences. On failure the stored copy is shown instead, with "nothing" meaning no copy is
	 * stored.
	 */
	BasicHttpListener bannerListener = new BasicHttpListener() {

		@Override
		public void onFailure(int statusCode, String error) {
			cachedJson = cachePrefs.getString("result", "nothing");
			if (!cachedJson.equals("nothing")) {
				applyBannerJson(cachedJson);
			}
		}

		@Override
		public void onSuccess(JSONObject result) {
			SharedPreferences.Editor editor = cachePrefs.edit();
			editor.putString("result", result.toString());
			// commit writes to storage before returning, on the calling thread.
			editor.commit();

			applyBannerJson(result.toString());
		}

		@Override
		public void onHttpSuccess(String result) {

		}

	};

	BasicHttpListener listListener = new BasicHttpListener() {

		@Override
		public void onFailure(int statusCode, String error) {
			loadMoreView.setVisibility(View.GONE);
			// The pull header is closed 500 ms later rather than at once.
			new Handler().postDelayed(new DelayedRefresh(this), 500);
			clear2refresh = false;
			// With nothing shown, the error screen with its retry button replaces the list.
			// Otherwise the loaded rows stay, and the "no more" footer lets the user ask again.
			if (groups.size() == 0) {
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.GONE);
				noMoreView.setVisibility(View.VISIBLE);
				loadMoreView.setVisibility(View.GONE);
				Toast.makeText(getActivity(), getString(R.string.error_no_more),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSuccess(JSONObject result) {
			// The page goes through CacheTask with action "save", so it is stored off the main
			// thread before onPostExecute shows it.
			EntityChche entity = new EntityChche("FragmentEventListHistory",
					result.toString(), "save");
			new CacheTask(FragmentEventListHistoryBike.this).execute(entity);
		}

		@Override
		public void onHttpSuccess(String result) {
		}

	};

	/**
	 * Pages returned by EventListHelper.saveOrLoad; filled on the background thread and read
	 * afterwards in onPostExecute.
	 */
	List<EntityChche> cacheEntries = new ArrayList<EntityChche>();
	protected boolean refresh = false;
	int offset = 0;
	/**
	 * CacheTask compares each entity's access value with this to tell a fresh page from a replay
	 * of stored pages.
	 */
	String cacheAction = "save";

	private void initViews(View rootView) {
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_loading);

		emptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.event_list_empty);

		titleText = (TextView) rootView.findViewById(R.id.tv_fragment_title);

		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_error);
		retryText = (TextView) rootView.findViewById(R.id.activity_retry);

		retryText.setOnClickListener(new RetryClickListener(this));

		initListView(rootView);
	}

	/**
	 * The pager starts hidden, and the header is attached only around setAdapter. applyBannerJson
	 * attaches it again when banners arrive and removes it when there are none.
	 */
	private void initBannerHeader(ListView lv) {
		bannerHeader = getActivity().getLayoutInflater().inflate(
				R.layout.listview_banner_item, null);
		bannerPager = (ChildViewPager) bannerHeader
				.findViewById(R.id.viewpager);
		// Each dot is added twice, so index i and i+4 point to the same view. updateBannerIndicator
		// styles only the first four entries, so banners past the fourth have no dot of their own.
		ImageView iv1 = (ImageView) bannerHeader.findViewById(R.id.dot1);
		ImageView iv2 = (ImageView) bannerHeader.findViewById(R.id.dot2);
		ImageView iv3 = (ImageView) bannerHeader.findViewById(R.id.dot3);
		ImageView iv4 = (ImageView) bannerHeader.findViewById(R.id.dot4);
		bannerTitle = (TextView) bannerHeader
				.findViewById(R.id.listview_banner_title);
		bannerDots = new ArrayList<ImageView>();
		bannerDots.add(iv1);
		bannerDots.add(iv2);
		bannerDots.add(iv3);
		bannerDots.add(iv4);
		bannerDots.add(iv1);
		bannerDots.add(iv2);
		bannerDots.add(iv3);
		bannerDots.add(iv4);
		bannerPager.setOnPageChangeListener(this);
		bannerPager
				.setOnSingleTouchListener(new BannerTouchListener(this));
		bannerPager.setVisibility(View.GONE);
		// Keeps one page on each side of the current banner alive.
		bannerPager.setOffscreenPageLimit(1);

		FragmentManager fm = getChildFragmentManager();

		bannerPager.setAdapter(null);
		bannerAdapter = new BannerAdapter(this, fm);

		lv.addHeaderView(bannerHeader);
		bannerPager.setAdapter(bannerAdapter);
		lv.removeHeaderView(bannerHeader);
	}

	/**
	 * Each footer sits inside a FrameLayout, so switching the inner view's visibility shows or
	 * hides it without removing the footer from the list.
	 */
	private void initListView(View rootView) {
		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview_event);
		pullListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pullListView.getRefreshableView();
		listView = pullListView.getRefreshableView();

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);

		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.listview_loadmore_item, listView, false);
		noMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.listview_nomore_item, listView, false);
		FrameLayout loadMoreFrame = new FrameLayout(getActivity());
		loadMoreFrame.addView(loadMoreView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(loadMoreFrame);
		FrameLayout noMoreFrame = new FrameLayout(getActivity());
		noMoreFrame.addView(noMoreView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(noMoreFrame);

		noMoreView.setVisibility(View.GONE);

		// The banner header is set up before setAdapter. loadBanners runs last because its
		// listener uses bannerAdapter, listView and bannerHeader.
		initBannerHeader(listView);
		noMoreView.setOnClickListener(new NoMoreClickListener(this));
		listAdapter = new EventListAdapter(this);
		listView.setAdapter(listAdapter);
		pullListView.setOnRefreshListener(new RefreshListener(this));

		loadBanners(status);
	}

	/**
	 * Parses one page: a JSON object whose "data" array holds date groups, each with its own list
	 * of events. It is called on the main thread for both replayed and fresh pages.
	 */
	final void onEventsLoaded(String result) {

		loadingLayout.setVisibility(View.GONE);
		pullListView.onRefreshComplete();
		
		JSONObject obj = null;
		JSONArray list = null;

		try {
			obj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		try {
			// An unparseable result has already returned above, so obj is set here.
			list = obj.getJSONArray("data");
			// The load-more footer is hidden here only when both this page and the shown list are
			// empty.
			if (list.length() == 0 && events.size() == 0) {
				loadMoreView.setVisibility(View.GONE);
			} else {
				loadMoreView.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		if (clear2refresh) {
			groups.clear();
			events.clear();
			sectionOffsets.clear();
		}
		clear2refresh = false;
		Type type = new EventListType(this).getType();
		ArrayList<EventListEntity> tempList = new Gson().fromJson(
				list.toString(), type);
		LogT.d("tempList:" + tempList.size());

		// Only a page of exactly 10 events in all counts as full, for example groups of 4 and 6. A
		// total of 9 or 11 hides the load-more footer and clears hasMore.
		int totalCount = 0;

		for (int i = 0; i < tempList.size(); i++) {
			totalCount += tempList.get(i).getData().size();
			ArrayList<EventContent> longLink = tempList.get(i).getData();
			events.addAll(longLink);
		}
		if (totalCount == 0 && groups.size() == 0) {

			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setEnabled(false);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		if (totalCount != 10) {
			loadMoreView.setVisibility(View.GONE);
			hasMore = false;
		} else {
			hasMore = true;
		}

		groups.addAll(tempList);
		// running start index of each group's events
		for (int i = 0; i < tempList.size(); i++) {
			int tempLength = tempList.get(i).getData().size();
			// The leading 0 is added only once, so the list holds each group's start plus the end
			// of the last group, and the next page continues from that end. For example, groups of
			// 3 and 4 give 0, 3, 7; a later group of 2 adds 9.
			if (sectionOffsets.size() == 0) {
				sectionOffsets.add(0);
			}
			sectionOffsets
					.add(sectionOffsets.get(sectionOffsets.size() - 1)
							+ tempLength);
		}

		listAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Replaces the banners with the response's "data" array, shows or hides the header and pager,
	 * and restarts the dots and the loop.
	 */
	private void applyBannerJson(String jsonString) {
		JSONObject obj = null;
		JSONArray array = null;

		try {
			obj = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		try {
			array = obj.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		Type type = new BannerListType(this).getType();
		ArrayList<EventBannerEntity> rawBanners = new Gson().fromJson(
				array.toString(), type);

		banners.clear();
		banners.addAll(rawBanners);
		bannerAdapter.notifyDataSetChanged();

		if (listView.getHeaderViewsCount() < 2) {
			listView.addHeaderView(bannerHeader);
		}

		// With 3 banners the pager has 300 pages and starts at 150, which is banner 150 % 3 = 0,
		// leaving 150 pages to swipe each way. A single banner gets one page and no jump.
		if (banners.size() > 0) {
			bannerPager.setVisibility(View.VISIBLE);
			if (banners.size() > 1) {
				// start far from the first page so the banner can be swiped both ways
				bannerPager.setCurrentItem(banners.size() * 50);
			}
		} else {
			listView.removeHeaderView(bannerHeader);
		}

		updateBannerIndicator();
		bannerAdapter.notifyDataSetChanged();

		startAutoScroll();
	}

	/**
	 * Must run before initViews, because the adapters and the banner request started there read
	 * these lists and the handler.
	 */
	private void initFields() {
		cachePrefs = getActivity().getSharedPreferences("event_bike_history",
				Context.MODE_PRIVATE);
		groups = new ArrayList<EventListEntity>();
		events = new ArrayList<EventListEntity.EventContent>();
		banners = new ArrayList<EventBannerEntity>();
		sectionOffsets = new ArrayList<Integer>();
		imageLoader = ImageLoader.getInstance();
		handler = new Handler();
	}

	private void initTitle() {
		String title = "";
		// status must be numeric text, or valueOf throws; a code other than 5, 2 or 3 leaves the
		// title empty.
		switch (Integer.valueOf(status)) {
		case 5:
			title = this.getResources().getString(R.string.event_is_ongoning);
			break;
		case 2:
			title = this.getResources().getString(R.string.event_comming_soon);
			break;
		case 3:
			title = this.getResources().getString(R.string.event_past);
			break;

		default:
			break;
		}
		titleText.setText(title);
	}

	/**
	 * Timestamps arrive as text in seconds, and appending "000" turns them into milliseconds:
	 * "1400000000" becomes 1400000000000. The result is formatted in the device's default time
	 * zone.
	 */
	final String formatDateDot(String timeStampString) {
		Long timestamp = Long.parseLong(timeStampString + "000");
		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		return sdf.format(date);
	}

	final String formatTime(String timeStampString) {
		Long timestamp = Long.parseLong(timeStampString + "000");
		Date date = new Date(timestamp);
		// "HH" is a 24-hour clock, so 13:05 shows as 13:05.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	final String formatDate(String timeStampString) {
		Long timestamp = Long.parseLong(timeStampString + "000");
		Date date = new Date(timestamp);
		// EEEE gives the full weekday name in the default locale, after two spaces.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  EEEE");
		return sdf.format(date);
	}

	/**
	 * Posts the loop at once only while autoScrollEnabled is set, which is after creation and
	 * after each onResume.
	 */
	void startAutoScroll() {
		if (autoScrollEnabled) {
			handler.post(autoScrollTask);
		}
	}

	/**
	 * Requests banners of type "8" for this status and the current user; the reply goes to
	 * bannerListener.
	 */
	void loadBanners(String status) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "8");
		params.put("status", Integer.valueOf(status));
		YetuClient client = new YetuClient();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		client.getBannerList(bannerListener, params);
	}

	/**
	 * Requests 10 events of this status; empty strings leave the begin-time bounds open. Paging
	 * passes the last shown event's begin time as max_event_begin_time.
	 */
	void loadEvents(String ignored, String after, String before) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "1");
		params.put("status", status);
		params.put("page_size", 10);
		params.put("event_type", "1");
		params.put("event_level", "");
		params.put("since_event_begin_time", after);
		params.put("max_event_begin_time", before);
		YetuClient client = new YetuClient();
		client.getEventList(listListener, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_event_list_history,
				container, false);

		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.fragment_event_list_history,
					container, false);
		} catch (InflateException e) {
		}

		// Order matters: initFields creates what initViews uses, and initTitle needs titleText,
		// which initViews finds.
		initFields();
		initViews(rootView);
		initTitle();

		// First replays stored pages; the "load" path of CacheTask then requests the first fresh
		// page with clear2refresh set.
		new CacheTask(this).execute(new EntityChche(
				"FragmentEventListHistory", "", "load"));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner loop, which would otherwise keep reposting itself after the view is
		// gone.
		handler.removeCallbacks(autoScrollTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Log.d("evt", position + "=" + events.size());
		// Positions below events.size() plus the header count are treated as items. The adapter's
		// getItem must return an Integer index into events.
		if (position < events.size() + listView.getHeaderViewsCount()) {
			Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
			Integer realItem = (Integer) listView.getAdapter().getItem(
					position);
			if (realItem == null) {
				return;
			}
			intent.putExtra("event_id", events.get(realItem).getEvent_id());
			startActivity(intent);

			// Reports the opened event to Umeng analytics with its source, type and name.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("src", getString(R.string.um_home_src_event));
			map.put("type", getString(R.string.um_event_type_history));
			map.put("event",events.get(realItem).getName());
			MobclickAgent.onEvent(getActivity(), "event_eventDetail", map);

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Holding the banner pauses auto-scroll and letting it rest resumes it; settling leaves
		// paused unchanged.
		switch (state) {
		// idle
		case 0:

			paused = false;
			break;
		// dragging
		case 1:

			paused = true;
			break;
		// settling
		case 2:

			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateBannerIndicator();
	}

	void updateBannerIndicator() {
		int size = banners.size();
		if (size == 0) {
			return;
		}
		// Maps the repeated pager item back to a banner: item 151 with 3 banners is banner 1.
		int position = bannerPager.getCurrentItem() % size;
		// Dots are made visible once, for at most four banners, when the first one is not yet
		// visible.
		if (bannerDots.get(0).getVisibility() != View.VISIBLE) {
			for (int i = 0; i < size && i < 4; i++) {
				bannerDots.get(i).setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < size && i < 4; i++) {
			if (i == position) {
				bannerDots.get(i).setImageResource(R.drawable.dot_focused);
			} else {
				bannerDots.get(i).setImageResource(R.drawable.dot_normal);
			}
		}

		if (size > 0) {
			bannerTitle.setText(banners.get(position).getName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		// Setting this again lets the next banner load post the loop afresh; the task's
		// removeCallbacks keeps the extra post from doubling it.
		autoScrollEnabled = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	Handler refreshHandler = new RefreshHandler(this);

	@Override
	public void onRefresh(String status) {

		// Only the code "001" triggers a reload. Sending a message to refreshHandler runs the
		// reload on the thread that created the fragment.
		if (status.equals("001"))
			refreshHandler.sendEmptyMessage(0);

	}

	/**
	 * Should be set before the view is created, because the title and the first requests read
	 * status then.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Turns the banner every 5 seconds while nobody holds it; one loop at a time.
	 */
	static class AutoScrollTask implements Runnable {
		final FragmentEventListHistoryBike fragment;

		AutoScrollTask(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Clearing this on the first run turns later startAutoScroll calls into no-ops until
			// onResume.
			fragment.autoScrollEnabled = false;
			if (!fragment.paused && fragment.banners.size() > 1) {
				fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
			}
			// Removing pending copies before reposting leaves exactly one scheduled run, even if
			// the task was posted twice.
			fragment.handler.removeCallbacks(this);
			fragment.handler.postDelayed(this, 5000);
		}
	}

	/**
	 * Closes the pull-to-refresh header after a failed request.
	 */
	class DelayedRefresh implements Runnable {
		DelayedRefresh(BasicHttpListener listener) {
		}

		@Override
		public void run() {
			pullListView.onRefreshComplete();
		}
	}

	/**
	 * "save" keeps a fetched page and shows it; "load" shows the kept pages and asks for fresh
	 * ones.
	 */
	static class CacheTask extends AsyncTask<EntityChche, Void, EntityChche> {
		final FragmentEventListHistoryBike fragment;

		CacheTask(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		protected EntityChche doInBackground(EntityChche... params) {
			List<EntityChche> pages = EventListHelper.saveOrLoad(params[0], "FragmentEventListHistory",
					fragment.clear2refresh || fragment.events.isEmpty());
			fragment.cacheEntries.clear();
			fragment.cacheEntries.addAll(pages);
			return params[0];
		}

		@Override
		protected void onPostExecute(EntityChche result) {
			if (fragment.cacheAction.equals(result.getAccess())) {
				fragment.onEventsLoaded(result.getJsonObject());
			} else {
				// Stored pages are replayed with clear2refresh as it stood. Setting it only
				// afterwards makes the fresh first page replace them.
				for (EntityChche page : fragment.cacheEntries) {
					fragment.onEventsLoaded(page.getJsonObject());
				}
				fragment.clear2refresh = true;
				fragment.loadEvents(fragment.status, "", "");
			}
		}
	}

	static class RetryClickListener implements View.OnClickListener {
		final FragmentEventListHistoryBike fragment;

		RetryClickListener(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			// Retrying reloads both the first page, replacing the list, and the banners.
			fragment.loadBanners(fragment.status);
		}
	}

	static class BannerTouchListener implements ChildViewPager.OnSingleTouchListener {
		final FragmentEventListHistoryBike fragment;

		BannerTouchListener(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSingleTouch() {
			// Maps the repeated pager item back to a banner with modulo, as updateBannerIndicator
			// does.
			int size = fragment.banners.size();
			if (size > 0) {
				EventListHelper.openBanner(fragment.getActivity(),
						fragment.banners.get(fragment.bannerPager.getCurrentItem() % size), fragment.status);
			}
		}
	}

	/**
	 * One page per banner, repeated 100 times so the pager can be swiped either way.
	 */
	static class BannerAdapter extends FragmentPagerAdapter {
		final FragmentEventListHistoryBike fragment;

		BannerAdapter(FragmentEventListHistoryBike fragment, FragmentManager fm) {
			super(fm);
			this.fragment = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			FragmentEventBanner banner = new FragmentEventBanner();
			// position % size picks the banner. This is reached only with at least one banner,
			// since getCount is 0 otherwise.
			banner.setImgPath(fragment.banners.get(position % fragment.banners.size()).getImage_url());
			return banner;
		}

		@Override
		public int getCount() {
			int size = fragment.banners.size();
			// Three banners give 300 pages; a single banner gives one page and cannot be swiped.
			return size > 1 ? size * 100 : size;
		}
	}

	/**
	 * Tapping the "no more" footer asks again for the events before the last one shown.
	 */
	static class NoMoreClickListener implements View.OnClickListener {
		final FragmentEventListHistoryBike fragment;

		NoMoreClickListener(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.noMoreView.setVisibility(View.GONE);
			fragment.loadMoreView.setVisibility(View.VISIBLE);
			// With no events shown, the upper begin-time bound is left empty.
			int size = fragment.events.size();
			fragment.loadEvents(fragment.status, "",
					size == 0 ? "" : fragment.events.get(size - 1).getEvent_begin_time());
		}
	}

	/**
	 * Rows are the events; getItem gives the row's index into events. Reaching the last row of a
	 * full page asks for the events before it.
	 */
	static class EventListAdapter extends BaseAdapter {
		final FragmentEventListHistoryBike fragment;

		EventListAdapter(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.events.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EventListEntity.EventContent event = fragment.events.get(position);
			String day = "";
			// A row gets a date heading when its index equals a group's start. The g <
			// groups.size() bound skips the final end entry. With starts 0, 3, 7, rows 0 and 3 get
			// headings; if an empty group shares a start, the later group's date wins.
			for (int g = 0; g < fragment.groups.size() && g < fragment.sectionOffsets.size(); g++) {
				if (fragment.sectionOffsets.get(g) == position) {
					day = fragment.formatDate(fragment.groups.get(g).getDate());
				}
			}
			View row = EventListHelper.eventRow(fragment.getActivity(), convertView, parent, position,
					fragment.groups, fragment.sectionOffsets, fragment.events, day,
					fragment.formatDateDot(event.getEvent_begin_time()), fragment.formatDateDot(event.getEvent_end_time()),
					fragment.formatTime(event.getEvent_begin_time()));
			// Drawing the last row of a full page fetches the next page once. hasMore is cleared
			// first, so redrawing that row does not repeat the request.
			if (position == getCount() - 1 && fragment.hasMore) {
				fragment.hasMore = false;
				fragment.loadEvents(fragment.status, "", event.getEvent_begin_time());
			}
			return row;
		}
	}

	static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		final FragmentEventListHistoryBike fragment;

		RefreshListener(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull replaces the list with the first page and reloads the banners.
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}

	static class EventListType extends TypeToken<ArrayList<EventListEntity>> {
		EventListType(FragmentEventListHistoryBike fragment) {
		}
	}

	static class BannerListType extends TypeToken<ArrayList<EventBannerEntity>> {
		BannerListType(FragmentEventListHistoryBike fragment) {
		}
	}

	/**
	 * A refresh asked for from the tab reloads the first page and the banners.
	 */
	static class RefreshHandler extends Handler {
		final FragmentEventListHistoryBike fragment;

		RefreshHandler(FragmentEventListHistoryBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}
}
