/*
 * Shows a pull-to-refresh list of events grouped by day, with a swiping banner pager as the list
 * header. onCreateView sets up the lists and views and requests the banners, then runs
 * CacheSaveTask3 on a "load" entry, which replays the kept pages and then asks for the first page.
 * Each successful event response goes back through CacheSaveTask3 on a "save" entry before
 * showEventList appends it. Pages hold 10 events, and the next page is requested with the last
 * event's begin time. clear2refresh, set by pull, retry and tab refresh, makes the next
 * showEventList drop the shown rows first.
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
import android.widget.FrameLayout.LayoutParams;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大赛事 铁三的fragment
 * 
 */
public class FragmentEventListNewestTiesan extends Fragment implements
		OnPageChangeListener, OnItemClickListener, RadioBtnRefresh {
	PullToRefreshListView pullListView;
	ListView listView;
	private View headerView;

	private TextView statusTitle;
	RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;

	ChildViewPager bannerPager;
	private BannerPagerAdapter3 bannerAdapter;
	private ArrayList<ImageView> indicators;
	private TextView bannerTitle;

	/**
	 * eventLists holds the day sections as parsed, and eventContents holds every event of those
	 * sections in one flat list. The flat list is what the adapter rows index into.
	 */
	ArrayList<EventListEntity> eventLists;
	ArrayList<EventListEntity.EventContent> eventContents;

	EventListAdapter3 eventAdapter;

	/**
	 * Filled in place by showBanners and read directly by BannerPagerAdapter3,
	 * BannerTouchListener2 and the auto-scroll task.
	 */
	ArrayList<EventBannerEntity> banners;

	/**
	 * sections offset of listview in the pulltorefresh
	 */
	ArrayList<Integer> sectionOffsets;

	ImageLoader imageLoader;
	Handler handler;
	SharedPreferences preferences;

	/**
	 * Sent with every request and read by updateStatusTitle. Integer.valueOf is applied to it, so
	 * a non-numeric value throws NumberFormatException.
	 */
	String status = "5";
	/**
	 * True while the user drags the banner or the fragment is paused; the auto-scroll task does
	 * not turn the page while it is set.
	 */
	boolean scrolling;
	/**
	 * Lets scheduleAutoScroll post the loop; BannerAutoScrollTask clears it on its first run and
	 * onResume sets it again.
	 */
	boolean autoScroll = true;

	View footerView;
	View moreFooterView;
	/**
	 * True only when the last page had exactly 10 events; getView clears it before asking for the
	 * next page, so the last row triggers one request.
	 */
	boolean hasMore = false;
	RelativeLayout errorLayout;
	private TextView retryText;

	/**
	 * Written by CacheSaveTask3 in the background and read in its onPostExecute on the main
	 * thread.
	 */
	List<EntityChche> cacheEntries = new ArrayList<EntityChche>();
	int pageIndex = 0;
	/**
	 * Compared with a cache entry's access value to choose between showing one fetched page and
	 * replaying every kept page.
	 */
	String cacheMode = "save";
	String lastResult = "";
	protected boolean clear2refresh;

	@SuppressLint("ValidFragment")
	public FragmentEventListNewestTiesan() {
	}

	private void bindViews(View rootView) {
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loadingLayout);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
		statusTitle = (TextView) rootView.findViewById(R.id.tv_timeline_title);

		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.loadingErrorLayout);
		retryText = (TextView) rootView.findViewById(R.id.tv_retry);
		// Retry reloads the first page and the banners; see MoreEventsClickListener.
		retryText.setOnClickListener(new MoreEventsClickListener(this));

		setupListView(rootView);
	}

	/**
	 * The banner header is attached to the list only while the pager gets its adapter, then
	 * detached again. showBanners attaches it once banners arrive and removes it when there are
	 * none.
	 */
	private void addBannerHeader(ListView listView) {
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_banner_pager2, null);
		bannerPager = (ChildViewPager) headerView.findViewById(R.id.viewPager);
		ImageView indicator1 = (ImageView) headerView
				.findViewById(R.id.iv_indicator1);
		ImageView indicator2 = (ImageView) headerView
				.findViewById(R.id.iv_indicator2);
		ImageView indicator3 = (ImageView) headerView
				.findViewById(R.id.iv_indicator3);
		ImageView indicator4 = (ImageView) headerView
				.findViewById(R.id.iv_indicator4);
		bannerTitle = (TextView) headerView.findViewById(R.id.tv_banner_title);
		indicators = new ArrayList<ImageView>();
		indicators.add(indicator1);
		indicators.add(indicator2);
		indicators.add(indicator3);
		indicators.add(indicator4);
		// The four indicators are added twice so the list has eight entries; updateIndicators
		// styles only the first four, so banners past the fourth have no indicator of their own.
		indicators.add(indicator1);
		indicators.add(indicator2);
		indicators.add(indicator3);
		indicators.add(indicator4);

		bannerPager.setOnPageChangeListener(this);
		bannerPager.setOnSingleTouchListener(new BannerTouchListener2(this));
		// The pager stays hidden until showBanners has at least one banner.
		bannerPager.setVisibility(View.GONE);

		bannerPager.setOffscreenPageLimit(1);
		FragmentManager fm = getChildFragmentManager();
		bannerPager.setAdapter(null);
		bannerAdapter = new BannerPagerAdapter3(this, fm);

		listView.addHeaderView(headerView);
		bannerPager.setAdapter(bannerAdapter);
		listView.removeHeaderView(headerView);
	}

	private void setupListView(View rootView) {
		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pullTo_listview);
		// Only pull-down refresh is enabled; later pages come from the last row or the more
		// footer.
		pullListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pullListView.getRefreshableView();

		listView = pullListView.getRefreshableView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);

		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.item_loading_pagination, listView, false);
		moreFooterView = getActivity().getLayoutInflater().inflate(
				R.layout.item_more_events, listView, false);
		FrameLayout footerContainer = new FrameLayout(getActivity());
		footerContainer.addView(footerView, 0, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.addFooterView(footerContainer);// 加载中...界面
		FrameLayout moreFooterViewContainer = new FrameLayout(getActivity());
		footerContainer.addView(moreFooterView, 0, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.addFooterView(moreFooterViewContainer);// 更多征程界面

		moreFooterView.setVisibility(View.GONE);
		addBannerHeader(listView);// 添加头，轮播图那一块

		moreFooterView.setOnClickListener(new FooterClickListener3(this));// 点击去加载更多

		eventAdapter = new EventListAdapter3(this);
		listView.setAdapter(eventAdapter);
		pullListView.setOnRefreshListener(new PullRefreshListener3(this));

		// Only banners are requested here; the first event page is requested by the cache task
		// started in onCreateView.
		loadBanners(status);
	}

	/**
	 * Expects a JSON object with a "data" array; if parsing fails the stack trace is printed and
	 * the banners are left as they were.
	 */
	void showBanners(String result) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		JSONArray data = null;
		try {
			data = jsonObject.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Gson gson = new Gson();
		ArrayList<EventBannerEntity> temp = gson.fromJson(data.toString(),
				new EventBannerTypeToken(this).getType());

		// The list is refilled rather than replaced because the pager adapter reads
		// fragment.banners directly.
		banners.clear();
		banners.addAll(temp);
		bannerAdapter.notifyDataSetChanged();

		if (listView.getHeaderViewsCount() < 2) {
			listView.addHeaderView(headerView);
		}

		if (banners.size() > 0) {
			bannerPager.setVisibility(View.VISIBLE);
			if (banners.size() > 1) {
				// Starts in the middle of the size*100 pages so the user can swipe either way.
				// With 3 banners it starts at page 150, and 150 % 3 = 0 shows the first banner
				// with 150 pages on each side.
				bannerPager.setCurrentItem(banners.size() * 50);
			}
		} else { // 为空的时候就把那个切换布局给remove掉
			listView.removeHeaderView(headerView);
		}

		updateIndicators();
		bannerAdapter.notifyDataSetChanged();
		// Posts the auto-scroll loop only if autoScroll is still set, so later banner loads do not
		// start a second loop.
		scheduleAutoScroll();
	}

	/**
	 * Status 2, 3 and 5 each pick a title string; any other number leaves the title empty.
	 */
	private void updateStatusTitle() {
		String title = "";
		switch (Integer.valueOf(status)) {
		case 2:
			title = getResources().getString(R.string.event_list_tag_3);
			break;
		case 3:
			title = getResources().getString(R.string.event_list_tag_1);
			break;
		case 5:
			title = getResources().getString(R.string.event_list_tag_5);
			break;
		default:
			break;
		}
		statusTitle.setText(title);
	}

	final void showEventList(String result) {
		loadingLayout.setVisibility(View.GONE);
		// The refresh header is closed before parsing so it closes even when the response cannot
		// be parsed.
		pullListView.onRefreshComplete();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		JSONArray data = null;
		try {
			data = jsonObject.getJSONArray("data");
			if (data.length() == 0 && eventContents.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e4) {
			e4.printStackTrace();
			return;
		}

		// The old rows are dropped only after "data" has been read, so an unparsable response
		// leaves the shown list intact.
		if (clear2refresh) {
			eventLists.clear();
			eventContents.clear();
			sectionOffsets.clear();
		}
		clear2refresh = false;

		Gson gson = new Gson();
		// The "data" array holds day sections, and each section's getData() holds the events of
		// that day.
		ArrayList<EventListEntity> tempList = gson.fromJson(data.toString(),
				new EventListTypeToken2(this).getType());

		LogT.d("tempList:" + tempList.size());
		int size = 0;
		for (int i = 0; i < tempList.size(); i++) {
			size += tempList.get(i).getData().size();
			ArrayList<EventContent> contents = tempList.get(i).getData();
			eventContents.addAll(contents);
		}

		// eventLists is checked before this page is added at 326, so the empty layout appears only
		// when nothing was shown before and this page is empty too.
		if (size == 0 && eventLists.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setEnabled(false);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}

		// 10 matches page_size in loadEvents. A page of 7 events ends paging, while a page of
		// exactly 10 allows one more request, which may come back empty.
		if (size != 10) {
			footerView.setVisibility(View.GONE);
			hasMore = false;
		} else {
			hasMore = true;
		}

		eventLists.addAll(tempList);
		// sectionOffsets keeps the start index of each section in eventContents, seeded with 0.
		// Sections of 3 and 2 events give [0, 3, 5]; the last entry is the total and becomes the
		// start of the next appended section.
		for (int i = 0; i < tempList.size(); i++) {
			int sectionSize = tempList.get(i).getData().size();

			if (sectionOffsets.size() == 0) {
				sectionOffsets.add(0);
			}
			sectionOffsets.add(sectionOffsets.get(sectionOffsets.size() - 1)
					+ sectionSize);
		}
		eventAdapter.notifyDataSetChanged();
	}

	/**
	 * The server sends seconds as a decimal string, and appending "000" turns it into milliseconds
	 * for Date. Non-digit input throws NumberFormatException. The pattern uses the default locale
	 * and time zone, and EEEE prints the full weekday name.
	 */
	final String formatDayDate(String date) {
		Long longDate = Long.parseLong(date + "000");
		Date d = new Date(longDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  EEEE");
		return sdf.format(d);
	}

	/**
	 * Must run before bindViews, because setupListView builds the adapter over these lists and
	 * requests banners. The preferences file keeps the last banner JSON under "result".
	 */
	private void initData() {
		preferences = getActivity().getSharedPreferences("event_tiesan_new", Context.MODE_PRIVATE);

		eventLists = new ArrayList<EventListEntity>();
		eventContents = new ArrayList<EventListEntity.EventContent>();
		banners = new ArrayList<EventBannerEntity>();
		sectionOffsets = new ArrayList<Integer>();

		imageLoader = ImageLoader.getInstance();

		handler = new Handler();
	}

	/**
	 * Same seconds-to-milliseconds conversion as formatDayDate, printed as year.month.day.
	 */
	final String formatDotDate(String date) {
		Long longDate = Long.parseLong(date + "000");
		Date d = new Date(longDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		return sdf.format(d);
	}

	final String formatTime(String date) {
		Long longDate = Long.parseLong(date + "000");
		Date d = new Date(longDate);
		// "HH" is a 24-hour clock, so 14:05 shows as 14:05.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(d);
	}

	void scheduleAutoScroll() {
		if (autoScroll)
			handler.post(autoScrollTask);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_event_list,
				container, false);

		// If the second inflate below throws InflateException, the view from this first inflate is
		// the one bound and returned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		try {
			rootView = inflater.inflate(R.layout.fragment_event_list,
					container, false);
		} catch (InflateException e) {
		}

		initData();

		bindViews(rootView);
		updateStatusTitle();

		// A "load" entry makes CacheSaveTask3 replay the kept pages and then request the first
		// page.
		EntityChche entityChche = new EntityChche(
				"FragmentEventListNewTiesan", "", "load");
		new CacheSaveTask3(this).execute(entityChche);

		return rootView;
	}

	/**
	 * Banners use request type "8". The status is sent as an Integer, so a non-numeric status
	 * throws here.
	 */
	void loadBanners(String status) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "8");
		params.put("status", Integer.valueOf(status));
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());

		new YetuClient().getBannerList(bannerListener, params);
	}

	/**
	 * The status sent is the field this.status. since_event_begin_time is empty for the first page
	 * and holds the last shown event's begin time for later pages.
	 */
	void loadEvents(String status, String sinceEventBeginTime,
			String maxEventBeginTime) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "1");
		params.put("status", this.status);
		params.put("page_size", 10);
		params.put("event_type", "2");
		params.put("event_level", "");
		params.put("since_event_begin_time", sinceEventBeginTime);
		params.put("max_event_begin_time", maxEventBeginTime);
		new YetuClient().getEventList(eventListener, params);
	}

	/**
	 * These listeners are built at field initialisation and each one holds this fragment.
	 */
	BasicHttpListener eventListener = new EventListListener(this);

	Runnable autoScrollTask = new BannerAutoScrollTask(this);
	BasicHttpListener bannerListener = new BannerListener(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the pending auto-scroll post so the 5-second loop stops with the view.
		handler.removeCallbacks(autoScrollTask);
	}

	void updateIndicators() {
		int L = banners.size();
		if (L == 0) {
			return;
		}

		// Maps the repeated page back to a banner index. With 3 banners, page 151 gives 1, so the
		// second dot is focused and the second banner's name is shown.
		int current = bannerPager.getCurrentItem() % L;
		// The dots are made visible only once, for at most the first four banners.
		if (indicators.get(0).getVisibility() != View.VISIBLE) {
			for (int i = 0; i < L && i < 4; i++) {
				indicators.get(i).setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < L && i < 4; i++) {
			if (i == current) {
				indicators.get(i).setImageResource(
						R.drawable.banner_indicator_focused);
			} else {
				indicators.get(i).setImageResource(R.drawable.banner_indicator);
			}
		}
		if (L > 0) {
			bannerTitle.setText(banners.get(current).getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("ccj", position + "=" + eventContents.size());
		// position counts list headers, so getItem on the list's header-wrapping adapter returns
		// null for header and footer rows. For event rows it returns the index that
		// EventListAdapter3 gives into eventContents.
		if (position < (eventContents.size() + 2)) {
			Intent intent = new Intent(getActivity(),
					ActivityEventDetailMain.class);
			Integer pos = (Integer) listView.getAdapter().getItem(position);
			if (pos == null) {
				return;
			}
			intent.putExtra("event_id", eventContents.get(pos).getEvent_id());
			startActivity(intent);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("src", getString(R.string.um_src_afficheshow));
			map.put("type", getString(R.string.um_type_event));
			map.put("event", eventContents.get(pos).getName());
			MobclickAgent.onEvent(getActivity(), "event_eventDetail", map);
		}
	}

	protected boolean refresh = false;

	/**
	 * ViewPager state 0 is idle and 1 is dragging; state 2 (settling) leaves the flag unchanged.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case 0:
			scrolling = false;
			break;
		case 1:
			scrolling = true;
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
		// The auto-scroll loop keeps posting while paused but does not turn the page.
		scrolling = true;
		super.onPause();
	}

	@Override
	public void onRefresh(String refreshCode) {
		// Any other code is ignored; the reload itself runs in RefreshHandler3.
		if (refreshCode.equals("010")) {// 如果需要刷新，则发送消息
			refreshHandler.sendEmptyMessage(0);
		}
	}

	Handler refreshHandler = new RefreshHandler3(this);

	@Override
	public void onResume() {
		// Resets both flags so the next showBanners can restart the loop and pages turn again.
		scrolling = false;
		autoScroll = true;
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// nothing is saved
	}

	/**
	 * The title and the first requests read status in onCreateView, so it takes full effect only
	 * when set before then.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * One page per banner, repeated 100 times so the pager can be swiped either way.
	 */
	static class BannerPagerAdapter3 extends FragmentPagerAdapter {
		final FragmentEventListNewestTiesan fragment;

		BannerPagerAdapter3(FragmentEventListNewestTiesan fragment, FragmentManager fm) {
			super(fm);
			this.fragment = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			FragmentEventBanner banner = new FragmentEventBanner();
			// Wraps the page index onto the banner list; page 152 of 3 banners shows banner 2.
			banner.setImgPath(fragment.banners.get(position % fragment.banners.size()).getImage_url());
			return banner;
		}

		@Override
		public int getCount() {
			int size = fragment.banners.size();
			// A single banner is not repeated, so it cannot be swiped; 0 banners gives 0 pages.
			return size > 1 ? size * 100 : size;
		}
	}

	/**
	 * Rows are the events; getItem gives the row's index into eventContents. Reaching the last
	 * row of a full page asks for the next one.
	 */
	static class EventListAdapter3 extends BaseAdapter {
		final FragmentEventListNewestTiesan fragment;

		EventListAdapter3(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.eventContents.size();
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
			EventListEntity.EventContent event = fragment.eventContents.get(position);
			String day = "";
			// A row gets a day label when its index equals a section's start offset. With offsets
			// [0, 3, 5], rows 0 and 3 are labelled. The loop stops at eventLists.size() because
			// sectionOffsets has one extra entry.
			for (int g = 0; g < fragment.eventLists.size() && g < fragment.sectionOffsets.size(); g++) {
				if (fragment.sectionOffsets.get(g) == position) {
					day = fragment.formatDayDate(fragment.eventLists.get(g).getDate());
				}
			}
			View row = EventListHelper.eventRow(fragment.getActivity(), convertView, parent, position,
					fragment.eventLists, fragment.sectionOffsets, fragment.eventContents, day,
					fragment.formatDotDate(event.getEvent_begin_time()), fragment.formatDotDate(event.getEvent_end_time()),
					fragment.formatTime(event.getEvent_begin_time()));
			// Drawing the last row of a full page requests the next page from that event's begin
			// time; clearing hasMore first stops redraws from asking again.
			if (position == getCount() - 1 && fragment.hasMore) {
				fragment.hasMore = false;
				fragment.loadEvents(fragment.status, event.getEvent_begin_time(), "");
			}
			return row;
		}
	}

	/**
	 * The retry in the error layout loads the first page and the banners again.
	 */
	static class MoreEventsClickListener implements View.OnClickListener {
		final FragmentEventListNewestTiesan fragment;

		MoreEventsClickListener(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}

	static class BannerTouchListener2 implements ChildViewPager.OnSingleTouchListener {
		final FragmentEventListNewestTiesan fragment;

		BannerTouchListener2(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSingleTouch() {
			// Resolves the tapped banner the same way the pager does: current page modulo banner
			// count.
			int size = fragment.banners.size();
			if (size > 0) {
				EventListHelper.openBanner(fragment.getActivity(),
						fragment.banners.get(fragment.bannerPager.getCurrentItem() % size), fragment.status);
			}
		}
	}

	/**
	 * Tapping the "more events" footer asks for the page after the last event shown.
	 */
	static class FooterClickListener3 implements View.OnClickListener {
		final FragmentEventListNewestTiesan fragment;

		FooterClickListener3(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.moreFooterView.setVisibility(View.GONE);
			fragment.footerView.setVisibility(View.VISIBLE);
			int size = fragment.eventContents.size();
			fragment.loadEvents(fragment.status,
					size == 0 ? "" : fragment.eventContents.get(size - 1).getEvent_begin_time(), "");
		}
	}

	static class PullRefreshListener3 implements PullToRefreshBase.OnRefreshListener<ListView> {
		final FragmentEventListNewestTiesan fragment;

		PullRefreshListener3(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Same reload as retry and tab refresh: the next event page replaces the rows, and the
			// banners are fetched again.
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}

	/**
	 * Subclassing TypeToken keeps the generic list type for Gson at runtime.
	 */
	static class EventBannerTypeToken extends TypeToken<ArrayList<EventBannerEntity>> {
		EventBannerTypeToken(FragmentEventListNewestTiesan fragment) {
		}
	}

	static class EventListTypeToken2 extends TypeToken<ArrayList<EventListEntity>> {
		EventListTypeToken2(FragmentEventListNewestTiesan fragment) {
		}
	}

	/**
	 * "save" keeps a fetched page and shows it; "load" shows the kept pages and asks for fresh
	 * ones.
	 */
	static class CacheSaveTask3 extends AsyncTask<EntityChche, Void, EntityChche> {
		final FragmentEventListNewestTiesan fragment;

		CacheSaveTask3(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		protected EntityChche doInBackground(EntityChche... params) {
			// The third argument is true when a refresh is pending or nothing is shown yet. The
			// returned pages replace cacheEntries, and the entry itself is passed on to
			// onPostExecute.
			List<EntityChche> pages = EventListHelper.saveOrLoad(params[0], "FragmentEventListNewTiesan",
					fragment.clear2refresh || fragment.eventContents.isEmpty());
			fragment.cacheEntries.clear();
			fragment.cacheEntries.addAll(pages);
			return params[0];
		}

		@Override
		protected void onPostExecute(EntityChche result) {
			if (fragment.cacheMode.equals(result.getAccess())) {
				fragment.showEventList(result.getJsonObject());
			} else {
				for (EntityChche page : fragment.cacheEntries) {
					fragment.showEventList(page.getJsonObject());
				}
				// After replaying the kept pages, a fresh first page is requested with
				// clear2refresh set, so it replaces them when it arrives.
				fragment.clear2refresh = true;
				fragment.loadEvents(fragment.status, "", "");
			}
		}
	}

	/**
	 * Turns the banner every 5 seconds while nobody holds it; one loop at a time.
	 */
	static class BannerAutoScrollTask implements Runnable {
		final FragmentEventListNewestTiesan fragment;

		BannerAutoScrollTask(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Clearing autoScroll makes later scheduleAutoScroll calls do nothing while this loop
			// runs.
			fragment.autoScroll = false;
			if (!fragment.scrolling && fragment.banners.size() > 1) {
				fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
			}
			// Removing before posting keeps at most one pending run, even if scheduleAutoScroll
			// posted the task again.
			fragment.handler.removeCallbacks(this);
			fragment.handler.postDelayed(this, 5000);
		}
	}

	/**
	 * A refresh asked for from the tab reloads the first page and the banners.
	 */
	static class RefreshHandler3 extends Handler {
		final FragmentEventListNewestTiesan fragment;

		RefreshHandler3(FragmentEventListNewestTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			fragment.clear2refresh = true;
			fragment.loadEvents(fragment.status, "", "");
			fragment.loadBanners(fragment.status);
		}
	}

	/**
	 * Closes the pull-to-refresh header after a failed request.
	 */
	static class DelayedRefreshTask implements Runnable {
		final EventListListener listener;

		DelayedRefreshTask(EventListListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			// Posted 500 ms after a failed event request by EventListListener.
			listener.fragment.pullListView.onRefreshComplete();
		}
	}

	static class BannerListener extends BasicHttpListener {
		final FragmentEventListNewestTiesan fragment;

		BannerListener(FragmentEventListNewestTiesan fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int statusCode, String errorMsg) {
			// "nothing" is the default returned when no banner JSON was ever stored, and then no
			// banners are shown.
			fragment.lastResult = fragment.preferences.getString("result", "nothing");
			if (!fragment.lastResult.equals("nothing")) {
				fragment.showBanners(fragment.lastResult);
			}
		}

		@Override
		public void onHttpSuccess(String content) {
		};

		@Override
		public void onSuccess(JSONObject response) {
			// The JSON is stored before it is shown so a later failed request can show it again;
			// commit writes synchronously.
			SharedPreferences.Editor editor = fragment.preferences.edit();
			editor.putString("result", response.toString());
			editor.commit();
			fragment.showBanners(response.toString());//显示
		};
	}

	static class EventListListener extends BasicHttpListener {
		final FragmentEventListNewestTiesan fragment;

		EventListListener(FragmentEventListNewestTiesan fragment) {
			super();
			this.fragment = fragment;
		}

		public void onFailure(int statusCode, String errorMsg) {
			fragment.footerView.setVisibility(View.GONE);
			(new Handler()).postDelayed(new DelayedRefreshTask(this), 500L);
			// Cleared so a later successful page appends instead of wiping the rows still shown.
			fragment.clear2refresh = false;
			// With no sections shown, the full error layout with its retry appears. Otherwise a
			// toast is shown, and the more footer lets the user ask for the page again.
			if (fragment.eventLists.size() == 0) {
				fragment.errorLayout.setVisibility(View.VISIBLE);
				return;
			} else {
				fragment.errorLayout.setVisibility(View.GONE);
				fragment.moreFooterView.setVisibility(View.VISIBLE);
				fragment.footerView.setVisibility(View.GONE);
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		public void onHttpSuccess(String content) {
		}

		public void onSuccess(JSONObject response) {
			// A successful page is stored through CacheSaveTask3 as a "save" entry, whose
			// onPostExecute then shows it.
			EntityChche entityChche = new EntityChche("FragmentEventListNewTiesan", response.toString(),
					"save");
			(new CacheSaveTask3(fragment)).execute(new EntityChche[] { entityChche });
		}
	}
}
