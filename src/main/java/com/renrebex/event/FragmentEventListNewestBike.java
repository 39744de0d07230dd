/*
 * Shows a pull-to-refresh list of events grouped by date, with an auto-turning banner pager as a
 * list header. onCreateView sets up state and views, then starts a cache task that shows saved
 * pages and asks the server for a fresh first page. Event replies pass through that cache task,
 * which stores each page and hands it to handleEventList to append rows and group offsets. Banner
 * replies are kept in SharedPreferences and replayed when a banner request fails. Refresh, retry,
 * footer taps and reaching the last row all go back through requestEvents, and the clear2refresh
 * flag decides whether the next reply replaces or extends the list.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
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
import com.renrebex.appliction.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.EventBannerEntity;
import com.renrebex.entity.EventListEntity;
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
public class FragmentEventListNewestBike extends Fragment implements
		OnPageChangeListener, OnItemClickListener,RadioBtnRefresh {

	
	
	RelativeLayout loadingLayout;
	private View bannerHeader;
	ChildViewPager bannerPager;
	private BannerPagerAdapter2 bannerPagerAdapter;

	View footerLoading;
	View footerEnd;
	private TextView tabTitle;
	private RelativeLayout emptyView;
	protected boolean refresh = false;


	ArrayList<Integer> positions;

	private TextView bannerTitle;

	RelativeLayout errorLayout;

	private TextView retryButton;

	/**
	 * Filled by CacheSaveTask2 on its background thread and read in onPostExecute on the main
	 * thread, one task at a time per reply.
	 */
	List<EntityChche> eventCache = new ArrayList<>();

	int selectedIndex = 0;
	public FragmentEventListNewestBike() {
	}

	/**
	 * Access tag that makes CacheSaveTask2 store and show one reply; any other tag makes it replay
	 * the stored pages.
	 */
	final String saveAction = "save";
	private ArrayList<ImageView> dots;

	/**
	 * Holds the last good banner reply under "result" so a failed banner request can still show
	 * banners.
	 */
	SharedPreferences prefs;
	String lastResult = "";

	private void initViews(View view) {
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView = (RelativeLayout) view.findViewById(R.id.emptyView);
		tabTitle = (TextView) view.findViewById(R.id.Head_Title_Text);
		
		errorLayout = (RelativeLayout) view.findViewById(R.id.default_page);
		retryButton = (TextView) view.findViewById(R.id.Dp_Retry_Btn);
		retryButton.setOnClickListener(new RetryClickListener2(this));
		initListView(view);
	}
	
	private void initBannerHeader(ListView listView) {

		bannerHeader = getActivity().getLayoutInflater().inflate(
				R.layout.banner_header,null);
		bannerPager = (ChildViewPager) bannerHeader.findViewById(R.id.bannerPager);
		ImageView dotOne = (ImageView) bannerHeader.findViewById(R.id.dotone);
		ImageView dotTwo = (ImageView) bannerHeader.findViewById(R.id.dottwo);
		ImageView dotThree = (ImageView) bannerHeader.findViewById(R.id.dotthree);
		ImageView dotFour = (ImageView) bannerHeader.findViewById(R.id.dotfour);
		bannerTitle = (TextView) bannerHeader.findViewById(R.id.eventNameTextView);
		// Each dot view is added twice, so indexes 4 to 7 reuse the first four views; updateDots
		// sets only the first four, so banners past the fourth have no dot of their own.
		dots = new ArrayList<ImageView>();
		dots.add(dotOne);
		dots.add(dotTwo);
		dots.add(dotThree);
		dots.add(dotFour);
		dots.add(dotOne);
		dots.add(dotTwo);
		dots.add(dotThree);
		dots.add(dotFour);
		
		// This fragment gets page changes for the dots and drag state; a single tap opens the
		// banner under the finger.
		bannerPager.setOnPageChangeListener(this);
		bannerPager.setOnSingleTouchListener(new PagerTouchListener(this));
		bannerPager.setVisibility(View.GONE);
		bannerPager.setOffscreenPageLimit(1);
		FragmentManager fm = getChildFragmentManager();
		bannerPager.setAdapter(null);
		bannerPagerAdapter = new BannerPagerAdapter2(this, fm);
		listView.addHeaderView(bannerHeader);
		bannerPager.setAdapter(bannerPagerAdapter);
		listView.removeHeaderView(bannerHeader);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_event_list2, container, false);

		// 在添加view之前要先判断rootView是否有父view
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.fragment_event_list2, container,
					false);
		} catch (InflateException e) {
		}
		// initData must run first: initListView builds the adapter over the lists it creates and
		// calls requestBanners, whose listener reads prefs.
		initData();
		initViews(view);
		updateTitle();
		// Started only after the views exist, because onPostExecute hides the loading layout and
		// fills the list.
		new CacheSaveTask2(FragmentEventListNewestBike.this).execute(new EntityChche(
				"FragmentEventListNew", "", "load"));

		return view;
	}
	private void initListView(View view) {
		
		pullToRefreshList = (PullToRefreshListView) view
				.findViewById(R.id.eventListView);
		// Pulling down only refreshes; later pages come from the adapter reaching its last row or
		// from a tap on the end footer.
		pullToRefreshList.setMode(Mode.PULL_DOWN_TO_REFRESH);
		
		pullToRefreshList.getRefreshableView();
		eventListView = pullToRefreshList.getRefreshableView();
		eventListView.setDivider(null);
		eventListView.setDividerHeight(0);
		eventListView.setOnItemClickListener(this);

		footerLoading = getActivity().getLayoutInflater().inflate(
				R.layout.footer_event_loading, eventListView, false);
		footerEnd = getActivity().getLayoutInflater().inflate(
				R.layout.footer_event_end, eventListView, false);

		FrameLayout flFooterLoading = new FrameLayout(getActivity());
		flFooterLoading.addView(footerLoading, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		eventListView.addFooterView(flFooterLoading);

		// the end footer is placed in the loading footer's frame; the second frame stays empty
		FrameLayout flFooterEnd = new FrameLayout(getActivity());
		flFooterLoading.addView(footerEnd, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		eventListView.addFooterView(flFooterEnd);
		footerEnd.setVisibility(View.GONE);

		initBannerHeader(eventListView);
		
		footerEnd.setOnClickListener(new FooterClickListener2(
				FragmentEventListNewestBike.this));
		listAdapter = new EventListAdapter2(
				FragmentEventListNewestBike.this);
		eventListView.setAdapter(listAdapter);
		// A pull clears the list on the next reply and reloads the banners too.
		pullToRefreshList.setOnRefreshListener(new PullRefreshListener2(
				FragmentEventListNewestBike.this));

		// Banners are requested here; events are requested by CacheSaveTask2 once the cached pages
		// are shown.
		requestBanners(status);
	}

	/**
	 * Reply must be a JSON object whose "data" array maps to EventBannerEntity; a parse error
	 * leaves the current banners untouched.
	 */
	private void updateBanners(String response) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		JSONArray dataArray = null;
		try {
			dataArray = jsonObject.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Gson gson = new Gson();
		Type type = new BannerListTypeToken(
				FragmentEventListNewestBike.this).getType();
		ArrayList<EventBannerEntity> tempList = gson.fromJson(
				dataArray.toString(), type);
		banners.clear();
		banners.addAll(tempList);
		bannerPagerAdapter.notifyDataSetChanged();
		// Puts the banner header back if a previous empty reply removed it, and keeps it from
		// being added twice.
		if(eventListView.getHeaderViewsCount()<2){
			
			eventListView.addHeaderView(bannerHeader);
		}
		if (banners.size() > 0) {
			bannerPager.setVisibility(View.VISIBLE);
			if (banners.size() > 1){
				// Starts in the middle of the repeated pages so the user can swipe both ways, e.g.
				// 3 banners give 300 pages and item 150, and 150 % 3 = 0 shows the first banner.
				bannerPager.setCurrentItem(banners.size() * 50);
			}
		}else{
			
			eventListView.removeHeaderView(bannerHeader);
		}
		updateDots();
		scheduleAutoScroll();
	}

	
	boolean autoScroll = true;
	protected boolean clear2refresh;

	/**
	 * True while the user drags the banner or the fragment is paused; the auto-scroll task does
	 * not turn pages while it is set.
	 */
	boolean pagerBusy;

	/**
	 * Called only from onCreateView, so a later setStatus changes what is requested but not the
	 * title text.
	 */
	private void updateTitle() {
		String title = "";
		// status must be a numeric string, or Integer.valueOf throws; codes 2, 5 and 3 pick a
		// title and any other code leaves it empty.
		switch (Integer.valueOf(status)) {
		case 2:
			title = getResources().getString(R.string.event_ongoing);
			break;
		case 5:
			title = getResources().getString(R.string.event_hoting);
			break;
		case 3:
			title = getResources().getString(R.string.event_history);
			break;
		default:
			break;
		}
		tabTitle.setText(title);
	}

	final Runnable autoScrollTask = new AutoScrollTask2(
			FragmentEventListNewestBike.this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner loop, since the task re-posts itself every 5 seconds for as long as it
		// is queued.
		handler.removeCallbacks(autoScrollTask);
	}

	final BasicHttpListener bannerListener = new BasicHttpListener() {

		@Override
		public void onFailure(int error, String msg) {
			// "nothing" is the default when no reply was ever saved, in which case the banners
			// stay as they are.
			lastResult = prefs.getString("result", "nothing");
			if (!lastResult.equals("nothing")) {
				updateBanners(lastResult);
			}
		}

		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onSuccess(JSONObject response) {
			// The raw reply is saved with a synchronous commit before it is shown, so the next
			// failure can replay it.
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("result", response.toString());
			edit.commit();
			updateBanners(response.toString());
		}

	};

	final BasicHttpListener eventListListener = new BasicHttpListener() {

		@Override
		public void onFailure(int error, String msg) {
			footerLoading.setVisibility(View.GONE);
			Handler handler = new Handler();
			// Closes the refresh header after half a second, so a pull that fails does not leave
			// the spinner open.
			handler.postDelayed(new DelayedRetryTask2(this), 500);
			// Reset so a later reply appends instead of clearing the rows already shown.
			clear2refresh = false;
			// With nothing shown the full error page with its retry button appears; otherwise the
			// rows stay, a toast is shown and the end footer lets the user tap to try again.
			if (eventLists.size() == 0) {
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.GONE);
				footerEnd.setVisibility(View.VISIBLE);
				footerLoading.setVisibility(View.GONE);
				Toast.makeText(getActivity(), getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onSuccess(JSONObject response) {
			// The reply is routed through the cache task with the save tag, which stores it off
			// the main thread and then shows it in onPostExecute.
			EntityChche entityChche = new EntityChche("FragmentEventListNew",
					response.toString(), saveAction);
			new CacheSaveTask2(FragmentEventListNewestBike.this).execute(entityChche);
		}

	};

	EventListAdapter2 listAdapter;

	Handler handler;

	final Handler refreshHandler = new RefreshHandler2(
			FragmentEventListNewestBike.this);

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Log.d("ccj", position + "=" + eventContents.size());
		// The wrapped list adapter shifts positions by the header rows; header and footer rows
		// added without data return null from getItem and are skipped below.
		if (position < eventContents.size()+2) {
			Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
			// EventListAdapter2.getItem returns the row's own index, so this is the index into
			// eventContents.
			Integer sectionStart = (Integer) eventListView.getAdapter()
					.getItem(position);
			if (sectionStart == null) {
				return;
			}

			intent.putExtra("event_id", eventContents.get(sectionStart)
					.getEvent_id());
			startActivity(intent);
			HashMap<String, String> eventMap = new HashMap<>();
			eventMap.put("src", getString(R.string.bike));
			eventMap.put("type", getString(R.string.list));
			eventMap.put("event", eventContents.get(sectionStart).getName());
			MobclickAgent.onEvent(getActivity(), "event_eventDetail", eventMap);
		}
	}


	private void initData() {
		prefs = getActivity().getSharedPreferences("event_bike_new",
				getActivity().MODE_PRIVATE);
		eventLists = new ArrayList<EventListEntity>();
		eventContents = new ArrayList<EventListEntity.EventContent>();
		banners = new ArrayList<EventBannerEntity>();
		positions = new ArrayList<Integer>();
		imageLoader = ImageLoader.getInstance();

		handler = new Handler();
	}

	ArrayList<EventListEntity> eventLists;
	ArrayList<EventListEntity.EventContent> eventContents;
	ArrayList<EventBannerEntity> banners;
	/**
	 * Status code sent with every event and banner request; "5" is used until setStatus changes
	 * it.
	 */
	String status = "5";

	ListView eventListView;

	/**
	 * Set by handleEventList when a full page of 10 arrives; the adapter clears it before asking
	 * for the next page so one request goes out per page.
	 */
	boolean hasMore = false;

	ImageLoader imageLoader;

	PullToRefreshListView pullToRefreshList;

	/**
	 * The status string is sent as an Integer, so it must be numeric; the user id comes from the
	 * current account.
	 */
	void requestBanners(final String status) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "8");
		params.put("status", Integer.valueOf(status));
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		new YetuClient().getBannerList(bannerListener, params);
	}

	/**
	 * Requests a page of events; the status sent is the fragment's current status.
	 * 
	 * @param status
	 * @param sinceEventBeginTime
	 * @param maxEventBeginTime 
	 */
	
	void requestEvents(final String status,
	                   final String sinceEventBeginTime, final String maxEventBeginTime) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "1");
		// The status argument is not used; the fragment's field is sent instead.
		params.put("status", this.status);
		params.put("page_size", 10);
		params.put("event_type", "1");
		params.put("event_level","");
		// Empty time strings ask for the first page; a begin time asks for the events after that
		// event, in pages of 10.
		params.put("since_event_begin_time", sinceEventBeginTime);
		params.put("max_event_begin_time",maxEventBeginTime);
		new YetuClient().getEventList(eventListListener, params);
	}


	void scheduleAutoScroll() {
		// autoScroll is cleared by the first run of the task, so later calls do not post a second
		// loop until onResume sets it again.
		if (autoScroll)
			handler.post(autoScrollTask);
	}

	public void setStatus(String status) {
		this.status = status;

	}
	/**
	 * Must run on the main thread since it touches views; it expects a JSON object whose "data"
	 * array holds date groups, each with a list of events.
	 */
	final void handleEventList(String response) {
		loadingLayout.setVisibility(View.GONE);
		pullToRefreshList.onRefreshComplete();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		JSONArray dataArray = null;
		try {
			dataArray = jsonObject.getJSONArray("data");
			// The loading footer is hidden only when the reply and the list are both empty; it is
			// hidden again below when the page is not full.
			if (dataArray.length() == 0 && eventContents.size() == 0) {
				footerLoading.setVisibility(View.GONE);
			} else {
				footerLoading.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// Set by refresh, retry, a tab refresh or a cache load, so this reply replaces every row,
		// group and offset instead of being appended.
		if (clear2refresh) {
			eventLists.clear();
			eventContents.clear();
			positions.clear();
		}
		clear2refresh = false;

		Gson gson = new Gson();
		Type type = new EventListTypeToken(FragmentEventListNewestBike.this).getType();
		ArrayList<EventListEntity> tempList = gson.fromJson(
				dataArray.toString(), type);
		LogT.d("tempList:" + tempList.size());
		int resultCount = 0;
		for (int j = 0; j < tempList.size(); j++) {
			
			// Counts events across all date groups, since a page of 10 events may span several
			// dates.
			resultCount += tempList.get(j).getData().size();
			ArrayList<EventListEntity.EventContent> someEvent = tempList.get(j)
					.getData();
			eventContents.addAll(someEvent);
		}
		// eventLists is checked before this page is added, so the empty view shows only when
		// nothing was held before and this reply has no events.
		if (resultCount == 0 && eventLists.size() == 0) {

			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEnabled(false);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		// A count other than the page size of 10 ends paging, e.g. 7 events mean no more pages and
		// the loading footer is hidden.
		if (resultCount != 10) {
			footerLoading.setVisibility(View.GONE);
			hasMore = false;
		} else {
			hasMore = true;
		}
		eventLists.addAll(tempList);

		// positions holds the index in eventContents where each date group starts, plus one past
		// the end; groups of 3 and 2 give [0, 3, 5], and a later page of 4 appends 9.
		for (int i = 0; i < tempList.size(); i++) {
			int count = tempList.get(i).getData().size();
			if (positions.size() == 0) {
				positions.add(0);
			}
			positions.add(positions.get(positions.size() - 1) + count);
		}
		listAdapter.notifyDataSetChanged();
	}

	// 解析时间戳
	final String formatTimestampWithWeekday(String timeStamp) {
		// The server gives seconds; appending "000" to the digits turns them into milliseconds,
		// e.g. "1500000000" becomes 1500000000000. A non-numeric string throws
		// NumberFormatException.
		Long timSp = Long.parseLong(timeStamp + "000");
		Date date = new Date(timSp);
		// Uses the device's default locale and time zone, so the weekday name follows the device
		// language.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  EEEE");
		String time = sdf.format(date);
		return time;
	}
	final String formatDate(String timeStamp) {
		Long timSp = Long.parseLong(timeStamp + "000");
		Date date = new Date(timSp);
		// Same seconds-to-milliseconds step as above, formatted as year.month.day for the begin
		// and end dates of a row.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String dateString = sdf.format(date);
		return dateString;
	}

	final String formatTime(String timeStamp) {
		Long timSp = Long.parseLong(timeStamp + "000");
		Date date = new Date(timSp);
		// HH is the 24-hour clock, so 14:05 formats as 14:05.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String time = sdf.format(date);
		return time;
	}
	/**
	 * Tracks whether the user is holding the pager so the auto-scroll task does not move it during
	 * a drag.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:

			// 按下的瞬间
			pagerBusy = true;

			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			// 释放手指时

			break;
		case ViewPager.SCROLL_STATE_IDLE:

			// 页面停止时
			pagerBusy = false;

			break;
		}

	}

	void updateDots() {

		int size = banners.size();

		if (size == 0)
			return;
		// The pager item repeats the banners, so the modulo maps it back, e.g. item 151 with 3
		// banners is index 1 and the second dot is highlighted.
		int currIndex = bannerPager.getCurrentItem()
				% banners.size();
		// Dots are shown once, and at most four, for the banners present; a fifth banner and
		// beyond has no dot to highlight.
		if (dots.get(0).getVisibility() != View.VISIBLE) {
			for (int i = 0; i < size && i < 4; i++) {
				dots.get(i).setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < size && i < 4; i++) {
			if (i == currIndex) {
				dots.get(i).setImageResource(R.drawable.page_one);
			} else {
				dots.get(i).setImageResource(R.drawable.page_two);
			}

		}
		if(size>0){
			// The caption follows the banner whose page is showing, with the same modulo index as
			// the dots.
			bannerTitle.setText(banners.get(currIndex).getName());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateDots();
	}

	@Override
	public void onPause() {
		// Stops page turns while the fragment is not visible; the loop itself keeps posting until
		// onDestroyView.
		pagerBusy = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		pagerBusy = false;
		// Lets the next scheduleAutoScroll post the task again; the task removes its own pending
		// copy, so this does not start a second loop.
		autoScroll = true;

		super.onResume();
	}

	@Override
	public void onRefresh(String list) {
		// Only the "000" code from the tab triggers a reload; it goes through the handler's
		// message queue.
		if (list.equals("000")) {
			refreshHandler.sendEmptyMessage(0);
		}

	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}


	static class RetryClickListener2 implements View.OnClickListener {
		final FragmentEventListNewestBike fragment;

		RetryClickListener2(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			fragment.clear2refresh = true;
			fragment.requestEvents(fragment.status, "", "");
			fragment.requestBanners(fragment.status);
		}
	}

	static class PagerTouchListener implements ChildViewPager.OnSingleTouchListener {
		final FragmentEventListNewestBike fragment;

		PagerTouchListener(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSingleTouch() {
			int size = fragment.banners.size();
			if (size > 0) {
				// The current item modulo the banner count gives the tapped banner, as in
				// updateDots.
				EventListHelper.openBanner(fragment.getActivity(),
						fragment.banners.get(fragment.bannerPager.getCurrentItem() % size), fragment.status);
			}
		}
	}

	/**
	 * One page per banner, repeated 100 times so the pager can be swiped either way.
	 */
	static class BannerPagerAdapter2 extends FragmentPagerAdapter {
		final FragmentEventListNewestBike fragment;

		BannerPagerAdapter2(FragmentEventListNewestBike fragment, FragmentManager fm) {
			super(fm);
			this.fragment = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			FragmentEventBanner banner = new FragmentEventBanner();
			// Pages repeat the banners in order, so page 4 with 3 banners shows the second
			// banner's image.
			banner.setImgPath(fragment.banners.get(position % fragment.banners.size()).getImage_url());
			return banner;
		}

		@Override
		public int getCount() {
			int size = fragment.banners.size();
			// One banner gets one page with no wrap-around, none gets zero pages, and more than
			// one is repeated 100 times, e.g. 3 banners make 300 pages.
			return size > 1 ? size * 100 : size;
		}
	}

	/**
	 * "save" keeps a fetched page and shows it; "load" shows the kept pages and asks for fresh
	 * ones.
	 */
	static class CacheSaveTask2 extends AsyncTask<EntityChche, Void, EntityChche> {
		final FragmentEventListNewestBike fragment;

		CacheSaveTask2(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		protected EntityChche doInBackground(EntityChche... params) {
			// The flag tells saveOrLoad whether the stored pages start over, which is true when
			// the list is being replaced or has no rows yet.
			List<EntityChche> pages = EventListHelper.saveOrLoad(params[0], "FragmentEventListNew",
					fragment.clear2refresh || fragment.eventContents.isEmpty());
			fragment.eventCache.clear();
			fragment.eventCache.addAll(pages);
			// Returns the request unchanged so onPostExecute can tell a save from a load by its
			// access tag.
			return params[0];
		}

		@Override
		protected void onPostExecute(EntityChche result) {
			if (fragment.saveAction.equals(result.getAccess())) {
				fragment.handleEventList(result.getJsonObject());
			} else {
				// Cached pages are shown in order, then clear2refresh makes the fresh first page
				// replace them all.
				for (EntityChche page : fragment.eventCache) {
					fragment.handleEventList(page.getJsonObject());
				}
				fragment.clear2refresh = true;
				fragment.requestEvents(fragment.status, "", "");
			}
		}
	}

	/**
	 * Tapping the end footer asks for the page after the last event shown.
	 */
	static class FooterClickListener2 implements View.OnClickListener {
		final FragmentEventListNewestBike fragment;

		FooterClickListener2(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.footerEnd.setVisibility(View.GONE);
			fragment.footerLoading.setVisibility(View.VISIBLE);
			int size = fragment.eventContents.size();
			fragment.requestEvents(fragment.status,
					size == 0 ? "" : fragment.eventContents.get(size - 1).getEvent_begin_time(), "");
		}
	}

	/**
	 * Rows are the events; getItem gives the row's index into eventContents. Reaching the last
	 * row of a full page asks for the next one.
	 */
	static class EventListAdapter2 extends BaseAdapter {
		final FragmentEventListNewestBike fragment;

		EventListAdapter2(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.eventContents.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, which onItemClick uses as the index into eventContents
			// after the list's header offset.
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
			// A row that starts a date group gets that group's date with its weekday as a heading;
			// other rows get an empty day.
			for (int g = 0; g < fragment.eventLists.size() && g < fragment.positions.size(); g++) {
				if (fragment.positions.get(g) == position) {
					day = fragment.formatTimestampWithWeekday(fragment.eventLists.get(g).getDate());
				}
			}
			View row = EventListHelper.eventRow(fragment.getActivity(), convertView, parent, position,
					fragment.eventLists, fragment.positions, fragment.eventContents, day,
					fragment.formatDate(event.getEvent_begin_time()), fragment.formatDate(event.getEvent_end_time()),
					fragment.formatTime(event.getEvent_begin_time()));
			// Reaching the last row of a full page asks for events after this row's begin time;
			// hasMore is cleared first so repeated getView calls for this row send no duplicate
			// requests.
			if (position == getCount() - 1 && fragment.hasMore) {
				fragment.hasMore = false;
				fragment.requestEvents(fragment.status, event.getEvent_begin_time(), "");
			}
			return row;
		}
	}

	static class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ListView> {
		final FragmentEventListNewestBike fragment;

		PullRefreshListener2(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The next reply replaces all rows, and banners are reloaded alongside.
			fragment.clear2refresh = true;
			fragment.requestEvents(fragment.status, "", "");
			fragment.requestBanners(fragment.status);
		}
	}

	/**
	 * Subclassing TypeToken keeps the list's element type for Gson; the fragment argument is not
	 * stored.
	 */
	static class BannerListTypeToken extends TypeToken<ArrayList<EventBannerEntity>> {
		BannerListTypeToken(FragmentEventListNewestBike fragment) {
		}
	}

	/**
	 * Same Gson type capture for the date groups of an event reply.
	 */
	static class EventListTypeToken extends TypeToken<ArrayList<EventListEntity>> {
		EventListTypeToken(FragmentEventListNewestBike fragment) {
		}
	}

	/**
	 * Turns the banner every 5 seconds while nobody holds it; one loop at a time.
	 */
	static class AutoScrollTask2 implements Runnable {
		final FragmentEventListNewestBike fragment;

		AutoScrollTask2(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Cleared so scheduleAutoScroll does not post this task again while it is already
			// looping.
			fragment.autoScroll = false;
			// A single banner is never turned, since its pager has only one page.
			if (!fragment.pagerBusy && fragment.banners.size() > 1) {
				fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
			}
			// Removing any pending copy before re-posting keeps exactly one run queued, even if
			// the task was posted twice.
			fragment.handler.removeCallbacks(this);
			fragment.handler.postDelayed(this, 5000);
		}
	}

	/**
	 * Closes the pull-to-refresh header after a failed request.
	 */
	class DelayedRetryTask2 implements Runnable {
		DelayedRetryTask2(BasicHttpListener listener) {
		}

		@Override
		public void run() {
			// An inner class so it can reach the outer fragment's list; the listener argument is
			// not stored.
			pullToRefreshList.onRefreshComplete();
		}
	}

	/**
	 * A refresh asked for from the tab reloads the first page and the banners.
	 */
	static class RefreshHandler2 extends Handler {
		final FragmentEventListNewestBike fragment;

		RefreshHandler2(FragmentEventListNewestBike fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Same reload as a pull-to-refresh: the next event reply replaces the list and banners
			// are fetched again.
			fragment.clear2refresh = true;
			fragment.requestEvents(fragment.status, "", "");
			fragment.requestBanners(fragment.status);
		}
	}
}
