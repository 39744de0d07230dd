/*
 * Shows a news channel as a pull-to-refresh list with an auto-scrolling banner of recommended
 * items in its header. On creation a CacheTask reads responses stored in the database, shows the
 * first one at once, and then requests the newest page from the server. Each successful response
 * is saved back through CacheTask and then parsed by handleNewsData into newsList, while
 * handleRecommendData fills recommendList from the first response shown, cached or fetched.
 * Reaching the last row pages through stored responses first and then asks the server for rows
 * older than the last one. The nested helper classes hold the fragment and read and change its
 * package-private fields directly, so the lists and flags are shared state across all of them.
 */
package com.renrebex.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.NewsInfoListEntity;
import com.renrebex.entity.NewsInfoListEntity.NewsList;
import com.renrebex.entity.NewsInfoListEntity.scrollList;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.Tools;
import com.renrebex.widge.ChildViewPager;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.Mode;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's item-click listener, the banner pager's page listener and the target of tab
 * refresh requests; the views and lists it sets up in onCreateView must exist before any listener,
 * adapter or callback below runs.
 */
public class FragmentInfoTiesan extends Fragment implements OnItemClickListener,RadioBtnRefresh,OnPageChangeListener{

	Context context;

	private TextView bannerTitleView;
	private RecommendPagerAdapter pagerAdapter;


	
	ChildViewPager viewPager;

	/**
	 * Holds the four indicator dots under the banner, in page order; updateBanner highlights the
	 * one matching the shown item.
	 */
	private ArrayList<ImageView> indicatorViews;

	private RelativeLayout emptyView;

	RelativeLayout loadingView, errorView;
	NewsListAdapter2 newsAdapter;

	private TextView moreButton;

	PullToRefreshListView pullToRefreshListView;
	ListView listView;

	ArrayList<NewsList> newsList;
	ArrayList<scrollList> recommendList;

	private View headerView;

	private TextView headerTextView;

	// 列表尾部加载更多
	View loadMoreView;
	// 加载失败时显示
	View retryView;

	Handler autoScrollHandler;

	/**
	 * Set by a pull-down or by a cached start with network; handleNewsData then clears newsList
	 * and cacheList before adding the new rows, so the response replaces the list instead of
	 * extending it.
	 */
	Boolean isRefreshing = false;

	/**
	 * Tells CacheTask to delete this fragment's stored responses before saving the next one;
	 * CacheTask resets it after that save.
	 */
	protected boolean refresh = false;

	/**
	 * True when the last page had a full 20 rows, so more may exist; NewsListAdapter2 only pages
	 * further while it is set.
	 */
	boolean hasMore = false;
	/**
	 * Guards against sending a second older-page request while one is pending; cleared by
	 * handleNewsData and by onFailure.
	 */
	boolean isLoadingMore = false;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Set once the banner has been filled, so later server responses leave recommendList and the
	 * pager position alone.
	 */
	boolean hasLoadedOnce = false;

	String channelName;

	/**
	 * Stored responses read by the "load" CacheTask, one entry per saved page; pageNumber indexes
	 * the one shown last.
	 */
	List<EntityChche> cacheList = new ArrayList<EntityChche>();
	/**
	 * True while the user drags the banner; AutoScrollTask skips its step then.
	 */
	boolean isDragging;
	int pageNumber = 0;
	String cacheMode = "save";
	boolean autoScrollEnabled = true;

	Runnable autoScrollTask = new AutoScrollTask(this);
	
	// 将大于等于一万的数字格式化为“x.x万”
	private String formatCount(int number){
		String count = number + "";
		if(number>=10000 && number<=999999999){
			if((number % 1000)/100>=5){
				count = number/10000 + "."+ ((number % 10000)/1000 + 1) + "万";
			}else{
				count = number/10000 + "."+ (number % 10000)/1000 + "万";
			}
		}
		return count;
	}

	
	private void bindViews(LayoutInflater inflater, View fragmentView) {
		emptyView = (RelativeLayout) fragmentView.findViewById(R.id.rl_news_info_empty);
		headerTextView = (TextView) fragmentView.findViewById(R.id.tv_header_text);
		// The header line wraps the channel name between two string resources, so channelName must
		// be set before bindViews runs.
		headerTextView.setText(getResources().getString(R.string.article_data_title) + "“" +channelName +"”" +getResources().getString(R.string.article_data_content));
		loadingView = (RelativeLayout) fragmentView.findViewById(R.id.ll_news_info_loading);
		errorView = (RelativeLayout) fragmentView.findViewById(R.id.rl_news_info_error);
		moreButton = (TextView) fragmentView.findViewById(R.id.tv_news_info_more);
		moreButton.setOnClickListener(new ShowMoreClickListener(this));
		initListView(fragmentView);
	}
	

	
	/**
	 * Needs context and loadingView already set, so it must run after initData's caller has
	 * assigned context and after loadingView is bound in bindViews.
	 */
	private void initListView(View fragmentView) {
		pullToRefreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.mlv_news_info_list);
		pullToRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		// The banner header must be added before setAdapter; it is the reason list positions are
		// offset in onItemClick.
		addHeaderBanner(listView);
		newsAdapter = new NewsListAdapter2(this);
		listView.setAdapter(newsAdapter);
		loadMoreView = LayoutInflater.from(context).inflate(R.layout.news_info_course_list_loading_footer, listView, false);
		retryView = LayoutInflater.from(context).inflate(R.layout.news_info_course_list_loadfail_footer, listView, false);
		FrameLayout loadingFooterViewHolder = new FrameLayout(context);
		loadingFooterViewHolder.addView(loadMoreView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		FrameLayout retryFooterViewHolder = new FrameLayout(context);
		loadingFooterViewHolder.addView(retryView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Both footers are added once here; later code only toggles the visibility of loadMoreView
		// and retryView.
		listView.addFooterView(loadingFooterViewHolder);
		listView.addFooterView(retryFooterViewHolder);
		retryView.setVisibility(View.GONE);
		retryView.setOnClickListener(new LoadMoreClickListener(this));
		pullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
		// The list stays hidden behind loadingView until handleRecommendData shows it.
		pullToRefreshListView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void addHeaderBanner(ListView listView2) {
		headerView = getActivity().getLayoutInflater().inflate(R.layout.widget_news_info_view_pager, null);
		viewPager = (ChildViewPager) headerView.findViewById(R.id.news_info_pager);
		
		ImageView indicator0 = (ImageView) headerView.findViewById(R.id.news_info_indicator0);
		ImageView indicator1 = (ImageView) headerView.findViewById(R.id.news_info_indicator1);
		ImageView indicator2 = (ImageView) headerView.findViewById(R.id.news_info_indicator2);
		ImageView indicator3 = (ImageView) headerView.findViewById(R.id.news_info_indicator3);
		
		bannerTitleView = (TextView) headerView.findViewById(R.id.news_info_banner_tv);
		
		indicatorViews = new ArrayList<ImageView>();
		indicatorViews.add(indicator0);
		indicatorViews.add(indicator1);
		indicatorViews.add(indicator2);
		indicatorViews.add(indicator3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnSingleTouchListener(new BannerTouchListener2(this));
		viewPager.setVisibility(View.GONE);
		// Keeps three pages on each side of the current one alive, so nearby banner fragments are
		// not rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(3);
		FragmentManager fragmentManager = getChildFragmentManager();
		pagerAdapter = new RecommendPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		listView2.addHeaderView(headerView);
	}
	
	/**
	 * Parses data.recommend from a full response into recommendList, refreshes the pager and
	 * indicators and reveals the list. With three items the pager jumps to page 3*50-1 = 149, and
	 * 149 % 3 = 2 shows the third item with 150 pages still to its right of the 300.
	 */
	private void handleRecommendData(String response) {
		JSONObject jsonObject = null;
		JSONObject dataObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			dataObject = jsonObject.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Gson gson = new Gson();
		NewsInfoListEntity newsdata = gson.fromJson(dataObject.toString(), NewsInfoListEntity.class);
		if(newsdata.getRecommend().size()>0)
			viewPager.setVisibility(View.VISIBLE);
		// recommendList is the same list the pager adapter reads, so it is cleared and refilled in
		// place rather than replaced.
		recommendList.clear();
		recommendList.addAll(newsdata.getRecommend());
		if(recommendList.size() >0){
			viewPager.setVisibility(View.VISIBLE);
			// 从中间位置开始，以便循环滚动
			if(recommendList.size() >1)
			viewPager.setCurrentItem((recommendList.size()*50)-1);
		}
		updateBanner();
		pagerAdapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		hasLoadedOnce = true;
		// Starts the auto-scroll loop; AutoScrollTask then reposts itself.
		scheduleAutoScroll();
	}

	/**
	 * Parses data.list from a response and appends it to newsList, or replaces it when
	 * isRefreshing is set. A page of 20 rows keeps the loading footer and hasMore on; 13 rows
	 * turns both off, since the server sends at most page_size rows.
	 */
	final void handleNewsData(String response) {
		JSONObject jsonObject = null;
		JSONObject dataObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			dataObject = jsonObject.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(isRefreshing){
			newsList.clear();
			cacheList.clear();
		}
		isRefreshing = false;
		isLoadingMore = false;
		Gson gson = new Gson();
		NewsInfoListEntity newsdata = gson.fromJson(dataObject.toString(), NewsInfoListEntity.class);
		ArrayList<NewsList> newList = newsdata.getList();
		newsList.addAll(newList);
		if(newList.size()<20){
			hasMore = false;
			loadMoreView.setVisibility(View.GONE);
		}else{
			hasMore = true;
			loadMoreView.setVisibility(View.VISIBLE);			
		}
		newsAdapter.notifyDataSetChanged();
		// Ends any pull-down animation, whether this call came from a refresh, a cached page or a
		// next page.
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Turns a seconds timestamp string into milliseconds by appending three zeros, then formats it
	 * as month and day.
	 */
	@SuppressLint("SimpleDateFormat")
	final String formatDate(String date) {
		long oldDate = Long.parseLong(date + "000");
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		return format.format(new Date(oldDate));
	}

	/**
	 * Shared by every request: on success the response is stored and shown through CacheTask, on
	 * failure the view depends on whether rows are already shown.
	 */
	BasicHttpListener httpListener = new BasicHttpListener() {
		@Override
		public void onFailure(int statusCode, String exceptionMessage) {
			isRefreshing = false;
			isLoadingMore = false;
			// With no rows yet, the full-screen error view offers a reload; with rows, only the
			// footer switches to the retry view and a toast appears.
			if(newsList.size() == 0){
				errorView.setVisibility(View.VISIBLE);
			}else{
				errorView.setVisibility(View.GONE);
				retryView.setVisibility(View.VISIBLE);
				loadMoreView.setVisibility(View.GONE);
				Toast.makeText(context, getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
			}
			// onRefreshComplete is delayed by 500 ms rather than called at once.
			pullToRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			},500);
		}

		@Override
		public void onSuccess(JSONObject response) {
			// Every successful response is saved as a "save" entry under this fragment's key; the
			// rows are shown only after CacheTask's onPostExecute, once the database write has
			// run.
			EntityChche enntity = new EntityChche("FragmentInfoTiesan", response.toString(), "save");
			// Only the first response fills the banner, unless a cached response already did.
			if(!hasLoadedOnce)
				handleRecommendData(response.toString());
			new CacheTask(FragmentInfoTiesan.this).execute(enntity);
		}

	};

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		autoScrollHandler = new Handler();
		// Banner and row pictures share these options: the default background for stub, empty and
		// failed images, rounded corners, RGB_565 bitmaps and memory and disk caching.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.news_info_banner_default_bg)
				.showImageForEmptyUri(R.drawable.news_info_banner_default_bg)
				.showImageOnFail(R.drawable.news_info_banner_default_bg)
				.displayer(new RoundedBitmapDisplayer(6))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		newsList = new ArrayList<NewsList>();
		recommendList = new ArrayList<scrollList>();

	}

	/**
	 * Same seconds-to-milliseconds step as formatDate, formatted as hour and minute with the hh
	 * pattern.
	 */
	@SuppressLint("SimpleDateFormat")
	final String formatTime(String time) {
		long oldTime = Long.parseLong(time + "000");
		SimpleDateFormat format = new SimpleDateFormat("hh:mm");
		return format.format(new Date(oldTime));
	}

	/**
	 * Asks for up to 20 rows of this category. In the shown calls the first argument is always
	 * empty and the second is either empty for the newest page or the source time of the last row
	 * for older news.
	 */
	void requestNews(String postTime,String type) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "0");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("page_size", "20");
		params.put("category_id", "铁三");
		params.put("since_source_time", postTime);
		params.put("max_source_time", type);
		YetuClient client = new YetuClient();
		client.getNewsInfoList(httpListener, params);
	}

	/**
	 * Posts the first step at once; AutoScrollTask keeps the 3000 ms cycle going itself.
	 */
	void scheduleAutoScroll() {
		if (autoScrollEnabled)
			autoScrollHandler.post(autoScrollTask);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_news_info_list_view, container, false);
		context = getActivity();
		channelName = getString(R.string.article_channel_tiesan);

		initData();
		bindViews(inflater, fragmentView);

		// The "load" entry carries no data; CacheTask uses it to read stored pages and then start
		// a fresh request.
		EntityChche entity = new EntityChche("FragmentInfoTiesan", "", "load");

		new CacheTask(this).execute(entity);

		return fragmentView;
	}



	@Override
	public void onDestroy() {
		// Stops the auto-scroll loop so the handler no longer posts steps that touch this
		// fragment's views.
		autoScrollHandler.removeCallbacks(autoScrollTask);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are header views, so newsList row n sits at position n + 2; positions
		// past the rows belong to the footers and are ignored.
		if (position < 2 || position - 2 >= newsList.size()) {
			return;
		}
		Intent intent = new Intent(getActivity(), ActivityNewsInfoDetail.class);
		intent.putExtra("newsType", "" + channelName);
		intent.putExtra("news_id", "" + newsList.get(position - 2).getNews_id());

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", newsList.get(position - 2).getTitle());
		map.put("type", channelName);
		map.put("src", getString(R.string.article_data_message_center));
		// Logs an analytics event with the title, channel and source before the detail screen
		// opens.
		MobclickAgent.onEvent(getActivity(), "news_news_view", map);
		startActivity(intent);
	}

	@Override
	public void onRefresh(String channelID) {
		if (channelID.equals("21")) {
			refreshHandler.sendEmptyMessage(0);
		}
	}

	Handler refreshHandler = new RefreshHandler(this);




	/**
	 * Shows the banner header or the empty view, then marks the indicator of the shown item and
	 * sets its title. The shown item is the pager page modulo the item count, e.g. page 149 with 3
	 * items is item 2.
	 */
	void updateBanner() {
		int size = recommendList.size();
		if (size > 0){
			headerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		int activeIndex = viewPager.getCurrentItem() % size;
		// Only four indicator views exist, so this loop and the one below stop at the fourth
		// recommended item.
		int indicatorCount = Math.min(size, indicatorViews.size());
		// Indicators are made visible only on the first call, when the first one is still hidden.
		if (indicatorViews.get(0).getVisibility() != View.VISIBLE) {
			for (int i = 0; i < indicatorCount; i++) {
				indicatorViews.get(i).setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < indicatorCount; i++) {
			if (i == activeIndex) {
				indicatorViews.get(i).setImageResource(R.drawable.news_info_feature_indicator_active);
			} else {
				indicatorViews.get(i).setImageResource(R.drawable.news_info_feature_indicator_inactive);
			}
		}
		bannerTitleView.setText(recommendList.get(activeIndex).getTitle());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Tracks only dragging and idle; settling leaves isDragging as it was.
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			isDragging = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			isDragging = false;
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
		updateBanner();
	}

	@Override
	public void onResume() {
		autoScrollEnabled = true;
		super.onResume();
	}

	/**
	 * The banner pages over recommendList: with two or more items the count is a hundred rounds of
	 * them, so the pager, started at the middle, can be swiped both ways; a page shows item
	 * position % size.
	 */
	static class RecommendPagerAdapter extends FragmentPagerAdapter {
		final FragmentInfoTiesan fragment;

		/**
		 * Pages are built by the child fragment manager passed from addHeaderBanner.
		 */
		RecommendPagerAdapter(FragmentInfoTiesan fragment, FragmentManager fm) {
			super(fm);
			this.fragment = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new banner fragment showing the image of item position % size.
			FragmentInfoBanner banner = new FragmentInfoBanner();
			banner.setImaPath(fragment.recommendList.get(position % fragment.recommendList.size()).getImage_url());
			return banner;
		}

		@Override
		public int getCount() {
			int size = fragment.recommendList.size();
			// With one item there is one page and no looping; with none there are no pages, so
			// getItem is never called on an empty list.
			return size > 1 ? size * 100 : size;
		}
	}

	/**
	 * News rows: picture, title, date (the time for today's news) and the view count. Reaching the
	 * last row while more may follow shows the next cached page, then asks the server for news
	 * older than the last row.
	 */
	static class NewsListAdapter2 extends BaseAdapter {
		final FragmentInfoTiesan fragment;

		NewsListAdapter2(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when there is one; every field is set again below, so
			// no old content is left.
			if (convertView == null) {
				convertView = LayoutInflater.from(fragment.context).inflate(R.layout.item_info_bike, parent, false);
			}
			NewsList news = fragment.newsList.get(position);
			fragment.imageLoader.displayImage(news.getImage_url(), (ImageView) convertView.findViewById(R.id.imgNewsPic),
					fragment.displayOptions, new ImageLoaderCenterListener());
			((TextView) convertView.findViewById(R.id.newsTitle)).setText(news.getTitle());
			// Rows from the same calendar day as now show the time; older ones show the date.
			String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
			String newsDay = new SimpleDateFormat("yyyyMMdd").format(new Date(Long.parseLong(news.getSource_time() + "000")));
			((TextView) convertView.findViewById(R.id.newsDate)).setText(day.equals(newsDay)
					? fragment.formatTime(news.getSource_time()) : fragment.formatDate(news.getSource_time()));
			((TextView) convertView.findViewById(R.id.newsViewNum)).setText(fragment.formatCount(Integer.parseInt(news.getWatch())));
			// Drawing the last row while hasMore is set loads the next page.
			if (fragment.hasMore && position == fragment.newsList.size() - 1) {
				// Stored pages are used first; pageNumber moves on one per call until the last
				// stored page, and only then does the server get asked.
				if (fragment.pageNumber < fragment.cacheList.size() - 1) {
					fragment.pageNumber++;
					// Posted so handleNewsData runs after this getView call returns rather than
					// changing newsList while the row is being built.
					fragment.autoScrollHandler.post(new Runnable() {
						@Override
						public void run() {
							fragment.handleNewsData(fragment.cacheList.get(fragment.pageNumber).getJsonObject());
						}
					});
				} else if (!fragment.isLoadingMore) {
					fragment.isLoadingMore = true;
					// Asks for news older than this last row's source time; isLoadingMore stops
					// repeat calls while the request is pending.
					fragment.requestNews("", news.getSource_time());
				}
			}
			return convertView;
		}
	}

	/** Moves the banner on every three seconds while it is not being dragged. */
	static class AutoScrollTask implements Runnable {
		final FragmentInfoTiesan fragment;

		AutoScrollTask(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Needs more than one item, since a single item has a single page and nothing to move
			// to.
			if (!fragment.isDragging && fragment.recommendList.size() > 1) {
				fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() + 1);
			}
			// The loop continues only while autoScrollEnabled stays true; onDestroy removes any
			// pending step.
			if (fragment.autoScrollEnabled) {
				fragment.autoScrollHandler.postDelayed(this, 3000);
			}
		}
	}

	/** The error view's link: load the first page again. */
	static class ShowMoreClickListener implements View.OnClickListener {
		final FragmentInfoTiesan fragment;

		ShowMoreClickListener(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Swaps the error view for the loading view, then requests the newest page as on first
			// load.
			fragment.errorView.setVisibility(View.GONE);
			fragment.loadingView.setVisibility(View.VISIBLE);
			fragment.requestNews("", "");
		}
	}

	/** The failed-page footer: ask again for news older than the last row. */
	static class LoadMoreClickListener implements View.OnClickListener {
		final FragmentInfoTiesan fragment;

		LoadMoreClickListener(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.retryView.setVisibility(View.GONE);
			fragment.loadMoreView.setVisibility(View.VISIBLE);
			// Needs at least one row, which holds here because the retry footer is shown only when
			// newsList is not empty.
			fragment.requestNews("", fragment.newsList.get(fragment.newsList.size() - 1).getSource_time());
		}
	}

	/** Pulling down asks for the newest page; it replaces the rows and the stored pages. */
	static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		final FragmentInfoTiesan fragment;

		RefreshListener(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// refresh makes the next save drop the stored pages; isRefreshing makes handleNewsData
			// replace the rows.
			fragment.refresh = true;
			fragment.isRefreshing = true;
			fragment.requestNews("", "");
		}
	}

	/** A tap on the banner opens the news shown. */
	static class BannerTouchListener2 implements ChildViewPager.OnSingleTouchListener {
		final FragmentInfoTiesan fragment;

		BannerTouchListener2(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSingleTouch() {
			// Uses the same modulo mapping as the pager adapter, so the tapped page opens the item
			// it shows.
			int size = fragment.recommendList.size();
			Intent intent = new Intent(fragment.getActivity(), ActivityNewsInfoDetail.class);
			intent.putExtra("newsType", "" + fragment.channelName);
			intent.putExtra("news_id", "" + fragment.recommendList.get(fragment.viewPager.getCurrentItem() % size).getNews_id());
			fragment.startActivity(intent);
		}
	}

	/**
	 * "save" stores a response under this fragment's key (a refresh first drops the stored pages)
	 * and then shows it; "load" reads the stored pages, shows the first and asks the server for
	 * fresh news.
	 */
	static class CacheTask extends AsyncTask<EntityChche, Void, EntityChche> {
		final FragmentInfoTiesan fragment;

		CacheTask(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		protected EntityChche doInBackground(EntityChche... entities) {
			try {
				if (entities[0].getAccess().equals("save")) {
					if (fragment.refresh) {
						DeleteBuilder<EntityChche, Integer> deleteBuilder = MyDatabase.getCacheDao().deleteBuilder();
						// Removes every stored response of this fragment, so after a refresh the
						// cache holds only pages saved since.
						deleteBuilder.where().eq("cacheName", "FragmentInfoTiesan");
						deleteBuilder.delete();
					}
					fragment.refresh = false;
					MyDatabase.getCacheDao().create(entities[0]);
				} else {
					// Every stored page under this fragment's key is appended to cacheList;
					// without stored pages the list stays as it was.
					List<EntityChche> list = MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName", "FragmentInfoTiesan").query();
					if (list != null) {
						fragment.cacheList.addAll(list);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Passes the entry on so onPostExecute can tell a save from a load by its access
			// value.
			return entities[0];
		}

		@Override
		protected void onPostExecute(EntityChche entity) {
			if (entity.getAccess().equals("save")) {
				fragment.handleNewsData(entity.getJsonObject());
				return;
			}
			if (fragment.cacheList.size() != 0) {
				// The first stored page fills both the banner and the list, so something is shown
				// before the network answers.
				fragment.handleRecommendData(fragment.cacheList.get(0).getJsonObject());
				fragment.handleNewsData(fragment.cacheList.get(0).getJsonObject());
				// Offline, the cached page stays and no request is sent.
				if (!YetuUtils.networkAvailable()) {
					return;
				}
				// With network, the fresh response replaces the cached rows instead of being
				// appended to them.
				fragment.isRefreshing = true;
			}
			// Either way the next save clears the stored pages first, so the cache starts again
			// from the newest page.
			fragment.refresh = true;
			fragment.requestNews("", "");
		}
	}

	/** Message 0 (the tab tapped again): back to the top and pull down to refresh. */
	static class RefreshHandler extends Handler {
		final FragmentInfoTiesan fragment;

		RefreshHandler(FragmentInfoTiesan fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				return;
			}
			if (fragment.newsList.size() != 0) {
				// Jumps to the top first so the pull-down is shown at the head of the list; with
				// no rows there is nothing to scroll.
				fragment.listView.setSelection(0);
			}
			// The pull-down runs 50 ms after the jump to the first row.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					Tools.doPullDown(fragment.pullToRefreshListView);
				}
			}, 50);
		}
	}
}
