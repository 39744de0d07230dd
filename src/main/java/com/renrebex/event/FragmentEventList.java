/*
 * Shows a pull-to-refresh, paged list of events for one status, with an auto-scrolling banner
 * carousel as the list header. onCreateView runs initData (which also starts the banner request),
 * then initUI to wire views, footers and the banner header, then requests page 1 of events. The
 * listeners in getBannerList and getEventList fill the shared lists bannerEntities, mArrayList,
 * mAllData and timeTag, which BannerAdapter and EventListAdapter read; binding the last row
 * requests the next page. A Handler re-posts banneRunnable every 5 seconds to advance the pager
 * unless isDragging is set. status is read when the view is built and by every request, so
 * setStatus affects requests made after it.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventBannerEntity;
import com.renrebex.entity.EventListEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ChildViewPager;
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

/**
 * Handles row taps of the event list and page changes of the banner pager itself.
 */
@SuppressLint("ValidFragment")
public class FragmentEventList extends Fragment implements AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener {

	private String status = "0"; // 赛事状态的标记
	/**
	 * 1-based page sent as page_index; reset to 1 on pull-down and retry, and incremented by the
	 * adapter just before it requests the next page.
	 */
	private int pageIndex = 1; // 第几页

	/**
	 * autoRun posts the carousel only while this is true; the first run of the runnable clears it
	 * and onResume sets it again.
	 */
	private boolean isFirstRun = true; // 是否为第一次执行Runnable
	/**
	 * Holds the four dot views twice, eight entries in all; setBannerInfo only reads indices 0 to
	 * 3.
	 */
	private ArrayList<ImageView> dotArrayList;

	private EventListAdapter mListAdapter;

	private ChildViewPager childViewPager;

	private BannerAdapter pagerAdapter;

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Day groups as received, each with its date and events; mAllData below is the same events
	 * flattened in order, one per list row.
	 */
	ArrayList<EventListEntity> mArrayList;
	ArrayList<EventListEntity.EventContent> mAllData;

	private ListView reallListView;

	private View hearView;
	private View footerView;
	private View footerViewText;

	/**
	 * Set by pull-down so the next successful event response clears the three lists before
	 * appending; any response resets it.
	 */
	protected boolean clear2refresh;
	private ImageLoader imageLoader;

	private ArrayList<EventBannerEntity> bannerEntities;

	private boolean isDragging; // 记录banner是否在拖动
	/**
	 * Cleared when a later page returns fewer than 10 events; only pull-down sets it back to true.
	 */
	private boolean hasNext = true; // 是否还有下是一页
	/**
	 * Keeps the adapter from issuing a second page request while one is in flight; a successful
	 * response clears it.
	 */
	private boolean isLoadingMore; // 下一页请求是否仍在进行

	private RelativeLayout rlSmallLoading;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	private RelativeLayout rlNetErrorContent;
	private TextView tvReloading;

	private TextView txtEvent;

	/**
	 * Running totals of group sizes, so entry j is the row where group j starts. Example: groups
	 * of 3 and 2 give [0, 3, 5], and rows 0 and 3 show a date header.
	 */
	private ArrayList<Integer> timeTag;

	@SuppressLint("ValidFragment")
	public FragmentEventList() {
		new YeTuMsgClient();
		new ArrayList<Object>();
		new ArrayList<Object>();
		new ArrayList<Object>();
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first inflated view is detached from any parent, then a fresh inflation replaces it;
		// if that throws InflateException, the first view is kept.
		View view = inflater.inflate(R.layout.fragment_event_list, container,
				false);
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.fragment_event_list, container,
					false);
		} catch (InflateException e) {
		}
		// initData must come first because initUI builds adapters over the lists it creates, and
		// initNothingNotice needs tvNothingNotice found by initUI.
		initData();
		initUI(view);
		initNothingNotice();
		getEventList(status);

		aboutDiscover();

		return view;
	}

	/**
	 * Clears the drag flag and re-arms isFirstRun so the next autoRun call can restart the
	 * carousel.
	 */
	public void onResume() {
		isDragging = false;
		isFirstRun = true;
		super.onResume();
	};

	/**
	 * Marking the pager as dragging makes the runnable skip advancing while paused; it still
	 * re-posts itself.
	 */
	public void onPause() {
		isDragging = true;
		super.onPause();
	};

	/**
	 * Status values 1, 2, 3 and 5 select a notice; any other value, including the default "0",
	 * leaves it empty. A non-numeric status makes Integer.valueOf throw NumberFormatException.
	 */
	private void initNothingNotice() {// 根据状态写相应的提示语
		String notice = "";
		switch (Integer.valueOf(status)) {
		case 1: // 报名中
			notice = "";
			break;
		case 2: // 进播中
			notice = getResources().getString(
					R.string.str_activity_event_no_playing);
			break;
		case 3: // 已结束
			notice = getResources().getString(
					R.string.str_activity_event_no_history);
			break;
		case 5: // 即将开始
			notice = getResources().getString(
					R.string.str_activity_event_no_preview);
			break;
		}
		tvNothingNotice.setText(notice);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the self re-posting carousel so it no longer touches the pager after the view is
		// gone.
		mHandler.removeCallbacks(banneRunnable);
	}

	private void initData() {
		mArrayList = new ArrayList<EventListEntity>();
		mAllData = new ArrayList<EventListEntity.EventContent>();
		bannerEntities = new ArrayList<EventBannerEntity>();
		timeTag = new ArrayList<Integer>();
		imageLoader = ImageLoader.getInstance();
		mHandler = new Handler();
		// The banner request starts here; its response is handled later by the listener built in
		// getBannerList.
		getBannerList(status);
	}

	private void initUI(View view) {
		rlSmallLoading = (RelativeLayout) view
				.findViewById(R.id.rlSmallLoading);
		rlNothingContent = (RelativeLayout) view
				.findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		rlNetErrorContent = (RelativeLayout) view
				.findViewById(R.id.rlNetErrorContent);
		tvReloading = (TextView) view.findViewById(R.id.tvReloading);
		// Retry hides the error screen, shows the spinner and after 100 ms reloads page 1 of
		// events and the banners.
		tvReloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				rlSmallLoading.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex = 1;
						getEventList(status);
						getBannerList(status);
					}
				}, 100);
			}
		});
		initPullToRefreshList(view);
	}

	private void initPullToRefreshList(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullRefreshContent);
		// Only pull-down is enabled; further pages are requested by the adapter when the last row
		// is bound.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		reallListView = mPullToRefreshListView.getRefreshableView();
		reallListView.setDivider(null);
		reallListView.setDividerHeight(0);
		reallListView.setOnItemClickListener(this);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.item_pull_down, reallListView, false);
		footerViewText = getActivity().getLayoutInflater().inflate(
				R.layout.item_pull_down_text, reallListView, false);

		// footerView is wrapped in a FrameLayout footer; footerViewText is added to the same
		// container at index 0, so both share one footer, and the second container is added empty.
		FrameLayout contanier = new FrameLayout(getActivity());
		contanier.addView(footerView, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		reallListView.addFooterView(contanier);
		FrameLayout contanier1 = new FrameLayout(getActivity());
		contanier.addView(footerViewText, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		reallListView.addFooterView(contanier1);
		// The tap-to-retry footer stays hidden until a page load fails while rows are already
		// shown.
		footerViewText.setVisibility(View.GONE);
		initBanner(reallListView);

		// Swaps back to the loading footer and after 100 ms requests the current pageIndex again,
		// so the page that failed is fetched once more.
		footerViewText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				footerViewText.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getEventList(status);
					}
				}, 100);
			}
		});

		mListAdapter = new EventListAdapter();
		reallListView.setAdapter(mListAdapter);

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										getResources().getString(
												R.string.the_last_refresh_time)
												+ label);
						// Pull-down restarts paging from page 1, marks the lists for clearing,
						// allows further pages and reloads the banners too.
						pageIndex = 1;
						clear2refresh = true;
						hasNext = true;
						getEventList(status);
						getBannerList(status);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										getResources().getString(
												R.string.the_last_load_time)
												+ label);
						// Requests the current pageIndex without incrementing it.
						getEventList(status);
					}
				});
	}

	private void initBanner(ListView view) {
		hearView = getActivity().getLayoutInflater().inflate(
				R.layout.item_event_banner, null);
		childViewPager = (ChildViewPager) hearView
				.findViewById(R.id.childViewPager);
		// The header and pager are sized to a 2:1 ratio of screen width; for example, a width of
		// 1080 gives a height of 540.
		hearView.setLayoutParams(new AbsListView.LayoutParams(UIHelper
				.getScreenWidth(getActivity()), UIHelper
				.getScreenWidth(getActivity()) / 2));

		childViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				UIHelper.getScreenWidth(getActivity()),
				UIHelper.getScreenWidth(getActivity()) / 2));
		ImageView imgDot1 = (ImageView) hearView.findViewById(R.id.imgDot1);
		ImageView imgDot2 = (ImageView) hearView.findViewById(R.id.imgDot2);
		ImageView imgDot3 = (ImageView) hearView.findViewById(R.id.imgDot3);
		ImageView imgDot4 = (ImageView) hearView.findViewById(R.id.imgDot4);

		txtEvent = (TextView) hearView.findViewById(R.id.txtEvent);

		dotArrayList = new ArrayList<ImageView>();

		dotArrayList.add(imgDot1);
		dotArrayList.add(imgDot2);
		dotArrayList.add(imgDot3);
		dotArrayList.add(imgDot4);

		dotArrayList.add(imgDot1);
		dotArrayList.add(imgDot2);
		dotArrayList.add(imgDot3);
		dotArrayList.add(imgDot4);

		// Each page change reaches onPageSelected, which refreshes the dots and the title.
		childViewPager.setOnPageChangeListener(this);
		childViewPager
				.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch() {
						Intent intent = new Intent(getActivity(),
								ActivityEventDetailMain.class);

						Intent webIntent = new Intent(getActivity(),
								ActivityUserRecommendedPrize.class);

						// The pager's position runs far past the banner count, so the banner is
						// found by current item modulo size. Example: 3 banners, item 149 gives
						// 149 % 3 = 2 and action "3". Only remainders 0 to 3 put an action in the
						// map.
						int size = bannerEntities.size();

						HashMap<String, String> map = new HashMap<String, String>();

						if (childViewPager.getCurrentItem() % size == 0) {
							map.put("action", "1");
						} else if (childViewPager.getCurrentItem() % size == 1) {
							map.put("action", "2");
						} else if (childViewPager.getCurrentItem() % size == 2) {
							map.put("action", "3");
						} else if (childViewPager.getCurrentItem() % size == 3) {
							map.put("action", "4");
						}

						MobclickAgent.onEvent(getActivity(),
								"event_banner", map);

						// With more than one banner the index comes from the modulo; with one it
						// is always index 0.
						if (size > 1) {
							String url = bannerEntities.get(
									childViewPager.getCurrentItem() % size)
									.getActive_url();
							String eventId ;
							String type;
							eventId = bannerEntities
									.get(childViewPager.getCurrentItem() % size)
									.getEvent_id();

							type = bannerEntities.get(
									childViewPager.getCurrentItem() % size)
									.getType();

							// A banner with an active_url opens the web prize screen with its
							// title, url and type; otherwise it opens the event detail with its
							// event_id and this fragment's status.
							if (url != null) {
								webIntent
										.putExtra(
												"title",
												bannerEntities
														.get(childViewPager
																.getCurrentItem()
																% size)
														.getName());
								webIntent.putExtra("url", url);
								webIntent.putExtra("type", type);
								startActivity(webIntent);

							} else {
								intent.putExtra("event_id", eventId);
								intent.putExtra("status", status);
								startActivity(intent);
							}
						} else {

							String url = bannerEntities.get(0).getActive_url();
							String eventId;
							String type;
							eventId = bannerEntities.get(0).getEvent_id();
							type = bannerEntities.get(0).getType();

							if (url != null) {

								webIntent.putExtra("title",
										bannerEntities.get(0).getName());
								webIntent.putExtra("url", url);
								webIntent.putExtra("type", type);
								startActivity(webIntent);
							} else {

								intent.putExtra("event_id", eventId);
								intent.putExtra("status", status);
								startActivity(intent);
							}
						}
					}
				});

		// The pager stays hidden until getBannerList receives at least one banner.
		childViewPager.setVisibility(View.GONE);
		childViewPager.setOffscreenPageLimit(1);
		FragmentManager fragmentManager = getChildFragmentManager();
		// 建立Adapter对象
		childViewPager.setAdapter(null);
		pagerAdapter = new BannerAdapter(fragmentManager);
		// The header is added and then removed again; getBannerList adds it back when banner data
		// arrives.
		view.addHeaderView(hearView);
		childViewPager.setAdapter(pagerAdapter);
		reallListView.removeHeaderView(hearView);
	}

	/**
	 * Advances one page every 5 seconds unless dragging, and holds still with zero or one banner.
	 * It always re-posts itself until removeCallbacks is called. The page wraps at 99999: from
	 * 99998 the next page is 99999 % 99999 = 0.
	 */
	Runnable banneRunnable = new Runnable() {

		@Override
		public void run() {
			isFirstRun = false;
			if (isDragging == false) {
				int nCurrentPage = childViewPager.getCurrentItem();
				if (bannerEntities.size() == 1 || bannerEntities.size() == 0) {
					// 没必要滚动
				} else {
					int nextPage = (nCurrentPage + 1) % (99999);
					childViewPager.setCurrentItem(nextPage);
				}
			}
			mHandler.postDelayed(this, 5000);
		}
	};

	private Handler mHandler;

	/**
	 * Removing before posting keeps this call from starting a second chain; since the first run
	 * clears isFirstRun, later banner responses do not post again until onResume re-arms it.
	 */
	void autoRun() {
		if (isFirstRun) {
			mHandler.removeCallbacks(banneRunnable);
			mHandler.post(banneRunnable);
		}
	}

	/**
	 * For more than one banner the pager reports 999999 pages so it can keep scrolling either way,
	 * and each page index maps to banner index % size. Example: 3 banners, page 7 shows banner 1.
	 * Each page is a new FragmentEventBanner holding only the image path.
	 */
	class BannerAdapter extends FragmentPagerAdapter {

		public BannerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public Fragment getItem(int index) {
			int size = bannerEntities.size();

			if (size == 1) {
				FragmentEventBanner fragmentEventBanner = new FragmentEventBanner();

				fragmentEventBanner.setImgPath(bannerEntities.get(0)
						.getImage_url());
				return fragmentEventBanner;
			} else {
				FragmentEventBanner fragmentEventBanner = new FragmentEventBanner();

				fragmentEventBanner.setImgPath(bannerEntities.get(
						(index % size)).getImage_url());

				return fragmentEventBanner;
			}
		}

		public int getCount() {
			if (bannerEntities.size() > 1) {
				return 999999;
			} else {
				return bannerEntities.size();
			}
		}
	}

	/**
	 * Posts type "8", the status as an int and the current user's id; the "data" array is parsed
	 * with Gson and replaces bannerEntities. A non-numeric status makes Integer.valueOf throw.
	 */
	void getBannerList(String type) {
		BasicHttpListener getBannerListen = new BasicHttpListener() {
			private JSONArray jsonArray;

			@Override
			public void onHttpSuccess(String msg) {

			}

			public void onSuccess(JSONObject jsonObject) {
				try {
					jsonArray = jsonObject.getJSONArray("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Gson gson = new Gson();
				ArrayList<EventBannerEntity> mList = gson.fromJson(
						jsonArray.toString(),
						new TypeToken<List<EventBannerEntity>>() {
						}.getType());

				bannerEntities.clear();
				bannerEntities.addAll(mList);
				pagerAdapter.notifyDataSetChanged();

				if (reallListView.getHeaderViewsCount() < 2) {
					reallListView.addHeaderView(hearView);
				}

				if (bannerEntities.size() > 0) {
					childViewPager.setVisibility(View.VISIBLE);
					if (bannerEntities.size() > 1) {
						// Starting at size * 50 - 1 leaves many pages to the left. Example: 4
						// banners start at 199, and 199 % 4 = 3, so the last banner is shown
						// first.
						childViewPager.setCurrentItem((bannerEntities.size())
								* 50 - 1);
					}
				} else {
					reallListView.removeHeaderView(hearView);
				}

				// Updates dots and title for the new current item, then starts the carousel if
				// isFirstRun is still set.
				setBannerInfo();
				pagerAdapter.notifyDataSetChanged();
				autoRun();
			}
		};

		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "8");
		map.put("status", Integer.valueOf(type));
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

		YetuClient yetuClient = new YetuClient();
		yetuClient.getBannerList(getBannerListen, map);
	}

	/**
	 * Requests type "1" with the status field, the current pageIndex and a page size of 10; the
	 * listener appends the result to the shared lists.
	 */
	void getEventList(String type) {
		BasicHttpListener getListListener = new BasicHttpListener() {
			private JSONArray jsonData;

			@Override
			public void onHttpSuccess(String msg) {

			}

			public void onSuccess(JSONObject jsonObject) {
				isLoadingMore = false;
				rlSmallLoading.setVisibility(View.GONE);
				mPullToRefreshListView.onRefreshComplete();

				try {
					jsonData = jsonObject.getJSONArray("data");

					// The loading footer is hidden only when this response is empty and nothing
					// has been loaded yet.
					if ((jsonData.length() == 0) && (mAllData.size() == 0)) {

						footerView.setVisibility(View.GONE);
					} else {
						footerView.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (clear2refresh) {
					mArrayList.clear();
					mAllData.clear();
					timeTag.clear();
				}
				clear2refresh = false;
				Gson gson = new Gson();
				ArrayList<EventListEntity> list = gson.fromJson(
						jsonData.toString(),
						new TypeToken<List<EventListEntity>>() {
						}.getType());
				// count totals the events in all groups of this page. Since pages hold 10, a later
				// page with fewer is the last: groups of 4 and 3 give 7, and hasNext turns false.
				// A short first page leaves hasNext set, so binding its last row still requests
				// page 2.
				int count = 0;
				for (int j = 0; j < list.size(); j++) {
					count = count + list.get(j).getData().size();
					ArrayList<EventListEntity.EventContent> m = list.get(j)
							.getData();
					mAllData.addAll(m);
				}

				if (pageIndex > 1 && count < 10) {
					footerView.setVisibility(View.GONE);
					hasNext = false;
				}

				// The empty notice appears only when page 1 itself has no events.
				if ((pageIndex == 1) && (count == 0)) {
					rlNothingContent.setVisibility(View.VISIBLE);
					rlNothingContent.setEnabled(false);
				} else {
					rlNothingContent.setVisibility(View.GONE);
				}

				if (pageIndex > 1 && count != 10) {
					footerView.setVisibility(View.GONE);
				}

				mArrayList.addAll(list);

				// timeTag is seeded with 0, then each group appends the previous total plus its
				// size. Example: [0, 3, 5] plus a group of 2 becomes [0, 3, 5, 7]; it keeps one
				// more entry than mArrayList.
				for (int i = 0; i < list.size(); i++) {
					int length = list.get(i).getData().size();
					if (timeTag.size() == 0) {
						timeTag.add(0);
					}

					timeTag.add(timeTag.get(timeTag.size() - 1) + length);
				}
				mListAdapter.notifyDataSetChanged();
			}

			// With nothing loaded the full error screen shows; otherwise the retry footer and a
			// toast appear. The refresh spinner is closed after 500 ms.
			public void onFailure(int errorId, String errorString) {
				footerView.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 500);

				clear2refresh = false;
				if (mArrayList.size() == 0) {
					rlNetErrorContent.setVisibility(View.VISIBLE);
				} else {
					rlNetErrorContent.setVisibility(View.GONE);
					footerViewText.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.GONE);
					YetuUtils
							.showCustomTip(getString(R.string.code_net_error));
				}
			}
		};

		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "1");
		map.put("status", status);
		map.put("page_index", pageIndex);
		map.put("page_size", 10);

		YetuClient yetuClient = new YetuClient();
		yetuClient.getEventList(getListListener, map);
	}

	/**
	 * Maps the current page to a banner index by modulo, e.g. page 199 with 4 banners gives 3. If
	 * the first dot is visible, the first min(size, 4) dots are hidden, then recolored, and the
	 * title is set from that banner.
	 */
	void setBannerInfo() {

		int size = bannerEntities.size();
		if (size == 0) {
			return;
		}

		int startP = childViewPager.getCurrentItem();
		startP = startP % size;

		if (dotArrayList.get(0).getVisibility() != View.GONE) {

			for (int i = 0; i < size && i < 4; i++) {

				dotArrayList.get(i).setVisibility(View.GONE);
			}

		}

		// Only the first size dots, at most the four real ones, are recolored, with the current
		// banner in green.
		for (int j = 0; j < size && j < 4; j++) {
			if (j == startP) {

				dotArrayList.get(j).setImageResource(R.drawable.dot_green);

			} else {
				dotArrayList.get(j).setImageResource(R.drawable.dot_white);
			}
		}

		if (size > 0) {

			txtEvent.setText(bannerEntities.get(startP).getName());
		}
	}

	/**
	 * One row per entry of mAllData; getItem returns the position itself, which onItemClick uses
	 * as the index into mAllData.
	 */
	class EventListAdapter extends BaseAdapter {
		eventViewHolder holder;

		@Override
		public int getCount() {
			return mAllData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final View mView;

			// New rows find their views once and keep them in the tag; recycled rows reuse that
			// holder.
			if (convertView == null) {
				holder = new eventViewHolder();
				mView = getActivity().getLayoutInflater().inflate(
						R.layout.item_event_preview, null);
				holder.eventHost = (TextView) mView
						.findViewById(R.id.eventHost);
				holder.eventDate = (RelativeLayout) mView
						.findViewById(R.id.eventDate);
				holder.eventDate.setVisibility(View.GONE);
				holder.dateTime = (TextView) mView.findViewById(R.id.dateTime);
				holder.eventName = (TextView) mView
						.findViewById(R.id.eventName);
				holder.eventSE = (TextView) mView.findViewById(R.id.eventSE);
				holder.startTime = (TextView) mView
						.findViewById(R.id.startTime);
				holder.viewNum = (TextView) mView.findViewById(R.id.viewNum);
				holder.commentNum = (TextView) mView
						.findViewById(R.id.commentNum);
				holder.eventLocal = (TextView) mView
						.findViewById(R.id.eventLocal);
				holder.imgDot = (ImageView) mView.findViewById(R.id.imgDot);
				holder.imgEventPoster = (ImageView) mView
						.findViewById(R.id.imgEventPoster);

				holder.eventJoin = (TextView) mView
						.findViewById(R.id.eventJoin);

				holder.report_end = (TextView) mView
						.findViewById(R.id.report_end);
				mView.setTag(holder);

			} else {
				mView = convertView;
				holder = (eventViewHolder) mView.getTag();

			}
			// Picks the dot color for status 1 to 3; any other status leaves the recycled row's
			// dot unchanged.
			switch (Integer.valueOf(status)) {
			case 1:
				holder.imgDot.setImageResource(R.drawable.icon_dot_orange);

				holder.eventLocal.setBackgroundResource(R.color.pure_gray);

				break;
			case 2:
				holder.imgDot.setImageResource(R.drawable.icon_dot_green);

				holder.eventLocal.setBackgroundResource(R.color.pure_gray);

				break;
			case 3:
				holder.imgDot.setImageResource(R.drawable.icon_dot_blue);

				holder.eventLocal.setBackgroundResource(R.color.pure_gray);

				break;

			}

			// The date header shows only when the row starts a group. Example: timeTag [0, 3, 5]
			// and position 3 shows group 1's date.
			holder.eventDate.setVisibility(View.GONE);
			for (int j = 0; j < mArrayList.size(); j++) {

				for (int p = 0; p < mArrayList.get(j).getData().size(); p++) {
					if (timeTag.get(j) == position) {
						holder.eventDate.setVisibility(View.VISIBLE);
						holder.dateTime.setText(getMDW(mArrayList.get(j)
								.getDate()));
					}
				}
			}

			final EventListEntity.EventContent eventContent = mAllData.get(position);

			holder.eventName.setText(eventContent.getName());

			// Values outside 0 to 4 leave the level text from a recycled row.
			String event_levelString = eventContent.getEvent_level();
			// 0 未设置 1A 2B 3C 4D
			if (event_levelString.equals("0")) {
				holder.eventHost.setText(""
						+ getResources().getString(
								R.string.str_activity_event_levels));

			} else if (event_levelString.equals("1")) {
				holder.eventHost.setText(getResources().getString(
						R.string.str_activity_event_levels)
						+ getString(R.string.A_Level));
			} else if (event_levelString.equals("2")) {
				holder.eventHost.setText(getResources().getString(
						R.string.str_activity_event_levels)
						+ getString(R.string.B_Level));
			} else if (event_levelString.equals("3")) {
				holder.eventHost.setText(getResources().getString(
						R.string.str_activity_event_levels)
						+ getString(R.string.C_Level));
			} else if (event_levelString.equals("4")) {
				holder.eventHost.setText(getResources().getString(
						R.string.str_activity_event_levels)
						+ getString(R.string.D_Level));

			}

			// Start and end dates are shown as yyyy/M/d, and startTime below is the start's hour
			// and minute.
			holder.eventSE.setText(getResources().getString(
					R.string.str_activity_event_detail_time)
					+ getYMD(eventContent.getEvent_begin_time())
					+ " - "
					+ getYMD(eventContent.getEvent_end_time()));

			holder.viewNum.setText(eventContent.getWatch_num());
			holder.commentNum.setText(eventContent.getDynamic_num());

			holder.startTime.setText(getMS(eventContent.getEvent_begin_time()));

			holder.eventLocal.setText(eventContent.getAddress());

			imageLoader.displayImage(eventContent.getImage_url(),
					holder.imgEventPoster, YetuApplication.optionsEvent,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							((ImageView) view)
									.setScaleType(ImageView.ScaleType.CENTER_CROP);
							try {
								((ImageView) view).setImageBitmap(loadedImage);
							} catch (Exception e) {
							}
						}
					});

			// Flag 0 hides the join button, 1 shows an enabled join, 2 a disabled
			// already-registered label, and 3 a help-register button. The v151 flag checked next
			// overrides this: 4 shows the ended label and 5 a disabled not-started button. An
			// event with status "3" then hides both, so the order of these checks decides the
			// result.
			final String flag = eventContent.getEvent_regist_flag();
			if (flag.equals("0")) {

				holder.eventJoin.setVisibility(View.GONE);
				holder.report_end.setVisibility(View.GONE);
			} else if (flag.equals("1")) {
				holder.eventJoin.setText(R.string.report);
				holder.eventJoin.setEnabled(true);
				holder.eventJoin.setVisibility(View.VISIBLE);
				holder.eventJoin.setTextColor(getResources().getColor(
						R.color.white));
				holder.eventJoin
						.setBackgroundResource(R.drawable.btn_of_event_join);

				holder.report_end.setVisibility(View.GONE);
			} else if (flag.equals("2")) {
				holder.eventJoin.setEnabled(false);
				holder.eventJoin.setText(R.string.has_report);
				holder.eventJoin.setVisibility(View.VISIBLE);
				holder.eventJoin.setTextColor(getResources().getColor(
						R.color.gray));
				holder.eventJoin
						.setBackgroundResource(R.drawable.shape_of_event_unjoin);

				holder.report_end.setVisibility(View.GONE);
			} else if (flag.equals("3")) {
				holder.eventJoin.setEnabled(true);
				holder.eventJoin.setText(R.string.helpe_report);
				holder.eventJoin.setVisibility(View.VISIBLE);
				holder.eventJoin.setTextColor(getResources().getColor(
						R.color.white));
				holder.eventJoin
						.setBackgroundResource(R.drawable.shape_of_event_help_report);

				holder.report_end.setVisibility(View.GONE);
			}

			if (eventContent.getEvent_regist_flag_v151() != null) {
				if (eventContent.getEvent_regist_flag_v151().equals("4")) {
					// 报名结束

					holder.report_end.setVisibility(View.VISIBLE);
					holder.eventJoin.setVisibility(View.GONE);

				} else if (eventContent.getEvent_regist_flag_v151().equals("5")) {
					holder.eventJoin.setEnabled(false);
					holder.eventJoin.setText(R.string.report_no_start);
					holder.eventJoin.setVisibility(View.VISIBLE);
					holder.eventJoin.setTextColor(getResources().getColor(
							R.color.white));
					holder.eventJoin
							.setBackgroundResource(R.drawable.shape_of_event_nostart_report);

					holder.report_end.setVisibility(View.GONE);
				}
			}

			if (eventContent.getStatus().equals("3")) {
				holder.eventJoin.setVisibility(View.GONE);

				holder.report_end.setVisibility(View.GONE);

			}
			// The click passes the event id, name, type and the flag captured for this row.
			holder.eventJoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("portal", "首页");
					MobclickAgent.onEvent(getActivity(), "event_register", map);
					Intent intent = new Intent(getActivity(),
							ActivityEventChoosePartToPay.class);
					intent.putExtra("event_id", eventContent.getEvent_id());
					intent.putExtra("eventName", eventContent.getName());
					intent.putExtra("flag", flag);
					intent.putExtra("type", eventContent.getEvent_type());

					startActivity(intent);

				}
			});

			// Binding the last row starts the next page. Example: with 10 rows, binding row 9
			// raises pageIndex to 2 before the request, so its response is treated as page 2.
			if ((true == hasNext && !isLoadingMore && (position == mAllData.size() - 1))) {

				footerView.setVisibility(View.VISIBLE);
				isLoadingMore = true;
				pageIndex++;
				getEventList(status);
			}

			return mView;
		}
	}

	class eventViewHolder {

		ImageView imgEventPoster;

		TextView eventHost;
		TextView eventName;
		TextView eventSE;
		TextView viewNum;
		TextView commentNum;
		TextView startTime;
		TextView eventJoin;

		ImageView imgDot;
		TextView eventLocal;
		RelativeLayout eventDate;
		TextView dateTime;

		TextView report_end;

	}

	/**
	 * The server sends seconds; appending "000" turns them into milliseconds, e.g. "1500000000"
	 * becomes 1500000000000. The weekday name uses the default locale, and a non-numeric string
	 * throws NumberFormatException.
	 */
	private String getMDW(String timeString) {

		Long time = Long.parseLong(timeString + "000");

		Date date = new Date(time);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  EEEE");
		return format.format(date);
	}

	private String getYMD(String timeString) {
		Long time = Long.parseLong(timeString + "000");
		Date date = new Date(time);

		SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d");

		return format.format(date);
	}

	private String getMS(String timeString) {
		Long time = Long.parseLong(timeString + "000");

		Date date = new Date(time);

		// "HH" is the 24-hour clock, so afternoon times are not shown as morning ones.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}

	/**
	 * The states are ViewPager's IDLE (0), DRAGGING (1) and SETTLING (2); only idle and dragging
	 * change the flag the carousel reads.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

		switch (state) {

		case 0:
			isDragging = false;
			break;
		case 1:
			isDragging = true;
			break;
		case 2:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * ListView positions include header rows, so the item comes from the list's own adapter, which
	 * returns null for header and footer positions and otherwise the row index from
	 * EventListAdapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("ccj", position + "=" + mAllData.size());
		if (position < (mAllData.size() + 2)) {
			Intent intent = new Intent(getActivity(),
					ActivityEventDetailMain.class);

			Integer page = (Integer) (reallListView.getAdapter()
					.getItem(position));
			if (page == null) {
				return;
			}
			intent.putExtra("src", "赛事列表");
			intent.putExtra("event_id", mAllData.get(page).getEvent_id());

			startActivity(intent);

		}
	}

	@Override
	public void onPageSelected(int position) {
		setBannerInfo();

	}

	/**
	 * Set by the response handled in getRegistorDetail.
	 */
	private boolean LeaderLimit;

	/**
	 * LeaderLimit becomes true when the text of the response's "data" object contains the
	 * character '1' anywhere, keys included, and false otherwise; a failure leaves it unchanged.
	 */
	public void getRegistorDetail() {

		BasicHttpListener getRegistorDetailListener = new BasicHttpListener() {
			private JSONObject data;

			@Override
			public void onHttpSuccess(String msg) {

			}

			public void onSuccess(JSONObject jsonObject) {

				try {
					data = jsonObject.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (data.toString().contains("1")) {
					LeaderLimit = true;
				} else {
					LeaderLimit = false;
				}

			}

			public void onFailure(int errorId, String errorString) {

			}

		};

		YetuClient registorClient = new YetuClient();
		registorClient.getLeaderBooleanEdit(getRegistorDetailListener);

	}

	private void aboutDiscover() {
	}

}
