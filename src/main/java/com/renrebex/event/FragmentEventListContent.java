/*
 * Shows a paged list of events with a banner header, an optional filter popup, and a sticky date
 * bar that follows scrolling. Setters such as setParams, setKeyword and setFilterViewListener must
 * run before the view is created, because onCreateView and initFilterView read that state. The
 * list controller calls onLoadData to build the request, parseData to turn each JSON page into
 * items and group them by day, and onCreateItemView/onBindItemView to render each row. Filter
 * choices are saved in holdFilterState when confirmed and become request parameters on the next
 * refresh. The banner is loaded through getBannerList, with the last good response cached in
 * SharedPreferences.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renrebex.appliction.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.BannerAdapter;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.EventBannerEntity;
import com.renrebex.entity.EventListEntity;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.FilterView;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.YetuListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.selsaro.bannerview.BannerView;

/**
 * Serves as its own list callback through createCallback, and as the scroll listener that drives
 * the sticky date bar.
 */
public class FragmentEventListContent extends YetuListFragment<EventListEntity.EventContent>
		implements RadioBtnRefresh,
		YetuListFragment.YetuListFragmentCallback<EventListEntity.EventContent>
		, AbsListView.OnScrollListener {
	/**
	 * Lets the host supply filter content. The popup opens only when a listener is set.
	 */
	public static interface FilterViewListener extends
			FilterView.OnFilterElementClickListener {
		/**
		 * Called on every showFilter, after saved selections are restored, so the host can fill or
		 * adjust the filter list before it is shown.
		 */
		void wrapFilterList(FilterView filterView);

		/**
		 * Called from cancelFilter when a refresh is asked for and the filter view has a list, so
		 * the host can reset its own filter state.
		 */
		void cancelFilter(FilterView filterView, boolean refreshData);
	}

	private View mainView;
	/**
	 * Default -1 means no status is sent by onLoadData (it checks status >= 0) and
	 * getNothingNotice falls back to the generic no-result text.
	 */
	private int status = -1;
	/**
	 * A null value turns the banner off: getHeadView hides it, and getBannerList and
	 * onPullDownToRefresh return early.
	 */
	private String bannerType = "5";
	private boolean isSearch = false;
	private String type = "1";
	/**
	 * eventType picks the banner click route and the statistics bucket in setParams. If both
	 * eventType and keyword are null, onLoadData sends no request.
	 */
	private String eventType = "1", eventLevel = "";

	private BannerAdapter mBannerAdapter;
	private BannerView bannerView;
	private String keyword = null;
	/**
	 * Set by setParams from eventType: 0 for "1", 1 for "2", 2 for "0". Any other eventType leaves
	 * it unchanged, which is the int default 0 unless set before.
	 */
	private int staticsType;

	/**
	 * Maps an absolute list position to the raw begin time of the first item of each new month-day
	 * group. Rows at these positions show the inline date header.
	 */
	private Map<Integer, String> timeTag = new HashMap<>();
	/**
	 * Maps every absolute position to the begin time of its group header. onScroll reads it to
	 * label the sticky date bar.
	 */
	private Map<Integer, String> itemDates = new HashMap<>();
	/**
	 * Position of the most recent group header seen by parseData. It carries over between pages so
	 * a page that continues the previous day gets that day's date.
	 */
	int lastDatePositon = 0;

	private LinearLayout containerFilter;
	/**
	 * True after ensureFilter applies a filter and false after cancelFilter. onItemClick uses it
	 * to tag the detail source as filtered results.
	 */
	private boolean isFilter;
	/**
	 * 标识没有数据的提示语
	 */
	private String nothingNotice;



	/**
	 * Builds the base list view and then wires this fragment's extra views. These views must exist
	 * before initFilterView attaches listeners to them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mainView= super.onCreateView(inflater, container, savedInstanceState);

		getResources().getStringArray(com.amap.api.navi.R.array.filter_outing_types);
		// Search mode paints the root container white.
		if(isSearch){
			mainView.findViewById(R.id.llAll).setBackgroundColor(getResources().getColor(R.color.white));
		}

		PullToRefreshListView pullRefreshContent = (PullToRefreshListView)mainView.findViewById(R.id.pullRefreshContent);
		// Registers this fragment so that onScroll can update the sticky date bar.
		pullRefreshContent.setOnScrollListener(this);
		rlEventDateStay = (RelativeLayout) mainView.findViewById(R.id.rlEventDateStay);
		tvDateTimeStay = (TextView) mainView.findViewById(R.id.tvDateTimeStay);
		initFilterView(mainView);

		return mainView;
	}

	/**
	 * Restarts banner auto-scroll only when the adapter already holds banners. Before setAD runs
	 * there is nothing to scroll.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(bannerView!=null && mBannerAdapter!=null && mBannerAdapter.getCount()>0){
			bannerView.startAutoScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(bannerView!=null && bannerView.isAutoScrolling()){
			bannerView.stopAutoScroll();
		}
	}

	@Override
	public void setNothingNotice(String nothingImg, View emptyView) {
		super.setNothingNotice(nothingImg, emptyView);
	}

	/**
	 * Stores the visibility for the filter button. It only takes effect if called before
	 * initFilterView reads isVisible during view creation.
	 */
	public void setFilterVisible(int visible) {
		isVisible = visible;
	}

	/**
	 * Finds the filter bar views, creates the FilterView that will later be placed in the popup,
	 * and wires three controls. The filter button toggles the popup. The cancel button on the
	 * current-filter bar and the reset button on the empty view both clear the filter and reload.
	 */
	private void initFilterView(View mainView) {
		filterView = new FilterView(getContext());
		containerFilter = (LinearLayout) mainView.findViewById(R.id.container_filter);
		containerCurrentFilter = (RelativeLayout) mainView.findViewById(R.id.container_current_filter);
		tvCurrentFilter = (TextView) mainView.findViewById(R.id.tv_current_filter);
		btnCancelFilter = (Button) mainView.findViewById(R.id.btn_cancel_filter);
		btnFilter = mainView.findViewById(R.id.rl_filter_label);
		// isVisible must already hold its final value here, because nothing later in this file
		// reapplies it.
		btnFilter.setVisibility(isVisible);
		filterIcon = mainView.findViewById(R.id.iv_arrow);
		// The filter container is shown only when a host listener exists, which matches showFilter
		// refusing to open without one.
		if (mFilterViewListener != null) {
			containerFilter.setVisibility(View.VISIBLE);
		}
		btnFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the popup's showing state as the toggle, so a second tap closes an open
				// popup instead of opening another.
				boolean isShowing = filterWindow != null && filterWindow.isShowing();
				if (isShowing) {
					cancelShowFilter();
				} else {
					showFilter();
				}
			}
		});

		btnCancelFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Marks the cancel as coming from the result bar, so mobEventFilter reports that
				// source and not the popup.
				isClickCancelFilter = true;
				// Hides the sticky date bar at once, because cancelFilter triggers a reload that
				// resets the list.
				rlEventDateStay.setVisibility(View.GONE);
				tvDateTimeStay.setVisibility(View.GONE);
				cancelFilter(true);
			}
		});

		mainView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickCancelFilter = true;
				cancelFilter(true);

			}
		});



	}

	public void setIsSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	public boolean getIsSearch() {
		return isSearch;
	}

	/**
	 * Set by the cancel and reset buttons just before cancelFilter. mobEventFilter reads it to
	 * pick the reported source and then clears it.
	 */
	private boolean isClickCancelFilter;

	/**
	 * Sends the filter-cancel analytics. It maps staticsType 0, 1 and 2 to a category label and a
	 * page name, and returns silently for any other value. It reports one of two source labels
	 * depending on isClickCancelFilter, then resets that flag so a later popup reset is not
	 * reported as a result-bar cancel.
	 */
	private void mobEventFilter() {
		if (staticsType >= 0) {
			String mobEventId = null;
			String trackPageName = null;
			if (staticsType == 0) {
				mobEventId = "自行车";
				trackPageName = "首页-自行车筛选-取消";
			} else if (staticsType == 1) {
				mobEventId = "铁三";
				trackPageName = "首页-铁三筛选-取消";
			} else if (staticsType == 2) {
				mobEventId = "出游";
				trackPageName = "首页-活动筛选-取消";
			} else {
				return;
			}
			Map<String, String> map = new HashMap<String, String>(1);
			map.put("type", mobEventId);
			MobclickAgent.onEvent(getContext(), "home_filter_cancel", map);

			if(isClickCancelFilter){
				StatisticsTrackUtil.simpleTrack(getActivity(), trackPageName, "来源", "结果");
			} else {
				StatisticsTrackUtil.simpleTrack(getActivity(), trackPageName, "来源", "弹层");
			}

			isClickCancelFilter = false;

		}
	}

	/**
	 * Clears every trace of the active filter: the static age bounds, the summary text, the saved
	 * selections and the nonage flag. It then tells the host and reloads the list.
	 */
	private void cancelFilter(boolean needRefresh) {
		// Read before the summary text is cleared. The list reloads only if a filter was really
		// shown, so cancelling with no active filter makes no network request.
		boolean havaData = tvCurrentFilter.getText().length() > 0;
		// minage and maxage are static on FilterView, so resetting them here affects every
		// FilterView user.
		FilterView.minage = 0;
		FilterView.maxage = 0;
		tempShowTimebar = true;
		tvCurrentFilter.setText(null);
		containerCurrentFilter.setVisibility(View.GONE);
		// With the saved state empty, the next showFilter clears each group's selection instead of
		// restoring it.
		holdFilterState.clear();

		if (needRefresh && filterView.getFilterList() != null) {
			if (mFilterViewListener != null) {
				mFilterViewListener.cancelFilter(filterView, needRefresh);
			}
		}
		isNonageCheck = false;

		if (havaData) {
			getController().refreshData();
		}

		// Brings the banner back, since no filter bar is visible any more.
		tryBannerViewShow();
		mobEventFilter();
		isFilter = false;
		
	}

	/**
	 * showTimebar controls the inline date headers in onBindItemView. tempShowTimebar is the
	 * pending value, copied into showTimebar at the end of each parseData, so a change takes
	 * effect with the next loaded page.
	 */
	private boolean showTimebar = true;
	private boolean tempShowTimebar = true;
	/**
	 * Applies the confirmed popup selection. It saves each group's selected elements in
	 * holdFilterState and builds a summary text plus two analytics maps. It updates the filter
	 * bar, then refreshes the list, whose onLoadData turns the selection into request parameters.
	 * If the new summary equals the one already shown, it returns before refreshing, so confirming
	 * an unchanged filter makes no request.
	 */
	private void ensureFilter() {
		HashMap<String, Object> mobParams = new HashMap<String, Object>();
        HashMap<String, Object> properties = new HashMap<>();
        StringBuilder tv=new StringBuilder();
		ArrayList<FilterView.FilterInfo> list = filterView.getFilterList();
		if (list != null && list.size() > 0) {
			for (FilterView.FilterInfo info : list) {
                // sb holds one group's names for analytics, while tv gathers the names of all
                // groups for the on-screen summary.
                StringBuilder sb=new StringBuilder();
				if (info.selectedFilterElements.size() > 0) {
					holdFilterState.put(info.paramsName, info.selectedFilterElements);

					for(int i=0;i<info.selectedFilterElements.size();i++){
						tv.append(info.selectedFilterElements.get(i).elementName);
						tv.append("、");
						sb.append(info.selectedFilterElements.get(i).elementName);
						sb.append("、");
					}
					// Removes the trailing separator. For example, names A and B give "A、B、",
					// which becomes "A、B". A group only reaches this point with at least one
					// element, so sb is never empty here.
					sb.deleteCharAt(sb.length()-1);
					properties.put(info.filterName, sb.toString());
					mobParams.put(info.paramsName,sb.toString());
				}
			}
		}
		// Adds an age range when either static bound is non-zero. A zero bound is read as
		// open-ended: min 0 gives a range from 0 up to the larger value, and max 0 gives the
		// larger value and above.
		if(FilterView.maxage!=0||FilterView.minage!=0){
			if (FilterView.minage==0) {
				tv.append("0-"+Math.max(FilterView.maxage, FilterView.minage)+"岁");
			}	
			if (FilterView.maxage==0) {
				tv.append(Math.max(FilterView.maxage, FilterView.minage)+"岁及以上");
			}	
			// When both bounds are set, min and max are applied again so the range reads in
			// ascending order even if the two were stored swapped.
			if (FilterView.maxage!=0&&FilterView.minage!=0) {
				tv.append(Math.min(FilterView.maxage, FilterView.minage)+"-"+Math.max(FilterView.maxage, FilterView.minage)+"岁");
			}
			
		}
		
		// Deletes the last character of the whole summary, which is the trailing separator when
		// only element names were added.
		if (tv.length() > 0) {
			tv.deleteCharAt(tv.length() - 1);
			String filterText = getString(R.string.already_select_filter_, tv.toString());
			if (tvCurrentFilter.getText().toString().equals(filterText)) {
				return;
			}
			tvCurrentFilter.setText(filterText);
			containerCurrentFilter.setVisibility(View.VISIBLE);
			// An active filter hides the banner. tryBannerViewShow will not show it again while
			// the filter bar is visible.
			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
			String mob = null;
			String trackName = null;
			// Picks the confirm event and page name from staticsType. Values outside 0..2 leave
			// both null, so nothing is sent.
			if (staticsType >= 0) {
				if (staticsType == 0) {
					mob = "home_cycling_filter_confirm";
					trackName = "首页-自行车筛选-确定";
				} else if (staticsType == 1) {
					mob = "home_triathlon_filter_confirm";
					trackName = "首页-铁三筛选-确定";
				} else if (staticsType == 2) {
					mob = "home_activity_filter_confirm";
					trackName = "首页-活动筛选-确定";
				}

				if (mob != null) {
					StatisticsTrackUtil.trackMob(getContext(), mob, mobParams);
				}
				if (trackName != null) {
					StatisticsTrackUtil.track(getContext(), trackName, properties);
				}
			}
		} else {
			if (tvCurrentFilter.getText().length() == 0) {
				return;
			}
			tvCurrentFilter.setText(null);
			containerCurrentFilter.setVisibility(View.GONE);
			tryBannerViewShow();
			tempShowTimebar = true;
			mobEventFilter();
		}
		// Copies the popup's nonage checkbox state so that the next showFilter can restore it.
		isNonageCheck = filterView.getNonageCheck();
		getController().refreshData();

		isFilter = true;
	}

	/**
	 * Tells the dismiss listener whether the popup closed through code (cancelShowFilter) or
	 * through an outside touch or back press. Only the latter is reported as a collapse.
	 */
	private boolean isCancelShowFilter;
	private void cancelShowFilter() {
		isCancelShowFilter = true;// 用于点击取消按钮时判断。
		if (filterWindow != null) {
			filterWindow.dismiss();
		}
	}

	/**
	 * Shows the banner only when no filter bar is visible and the banner adapter has at least one
	 * item. It never hides the banner itself.
	 */
	private void tryBannerViewShow() {
		if (containerCurrentFilter.getVisibility() == View.VISIBLE) {
			return;
		}
		if (bannerView != null && bannerView.getAdapter() != null && bannerView.getAdapter().getCount() > 0) {
			bannerView.setVisibility(View.VISIBLE);
		}
	}

	private boolean isNonageCheck;

	private PopupWindow filterWindow;
	private FilterView filterView;
	private View btnFilter;
	private RelativeLayout containerCurrentFilter;
	private RelativeLayout rlEventDateStay;
	private TextView tvDateTimeStay;
	private TextView tvCurrentFilter;
	private Button btnCancelFilter;
	private View filterIcon;

	/**
	 * Builds the popup once, on first use. Confirm and reset in the FilterView first close the
	 * popup through cancelShowFilter, which suppresses the collapse analytics, and then apply or
	 * clear the filter.
	 */
	private void initFilterWindow() {
		filterWindow = new PopupWindow();

		filterView.setBackgroundColor(Color.WHITE);
		filterView.setOnFilterListener(new FilterView.OnFilterListener() {
			@Override
			public void onEnsureFilter(ArrayList<FilterView.FilterInfo> list) {
				cancelShowFilter();
				ensureFilter();
			}

			@Override
			public void onResetFilter(ArrayList<FilterView.FilterInfo> list) {
				cancelShowFilter();
				cancelFilter(true);
			}
		});
		filterView.setOnFilterElementClickListener(mFilterViewListener);
		filterWindow.setContentView(filterView);
		filterWindow.setFocusable(true);
		// A background drawable, even a transparent one, together with outside-touchable lets a
		// touch outside the popup dismiss it.
		filterWindow.setBackgroundDrawable(new ColorDrawable((Color.parseColor("#00000000"))));
		filterWindow.setOutsideTouchable(true);
		filterWindow.setAnimationStyle(R.style.AniFadeStyle);
		// On every dismiss, this rotates the arrow back (180 to 360 degrees) to undo the opening
		// rotation. It shows the current-filter bar again if a summary exists, since showFilter
		// hid it. It also closes the history tip.
		filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				RotateAnimation rotateAnim = new RotateAnimation(180f, 360f, filterIcon.getWidth() / 2, filterIcon
						.getHeight() / 2);
				rotateAnim.setDuration(500);
				rotateAnim.setFillAfter(true);
				filterIcon.startAnimation(rotateAnim);
				if (tvCurrentFilter.getText().length() == 0) {
					containerCurrentFilter.setVisibility(View.GONE);
				} else {
					containerCurrentFilter.setVisibility(View.VISIBLE);
				}

				filterView.dismissHistoryEventTip();
				
				// A user dismissal (outside touch or back) is tracked as a collapse per
				// staticsType. For an unknown staticsType it returns early. The flag is still
				// false then, so skipping the reset below changes nothing.
				if(!isCancelShowFilter){
					if (staticsType == 0) {
						StatisticsTrackUtil.simpleTrack(getContext(), "首页-自行车筛选", "操作", "收起");
					} else if(staticsType == 1){
						StatisticsTrackUtil.simpleTrack(getContext(), "首页-铁三筛选", "操作", "收起");
					} else if(staticsType == 2){
						StatisticsTrackUtil.simpleTrack(getContext(), "首页-活动筛选", "操作", "收起");
					} else {
						return;
					}
				}
				isCancelShowFilter = false;
			}
		});

		filterWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		filterWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	private FilterViewListener mFilterViewListener;

	/**
	 * Opens the filter popup. It does nothing unless a host listener is set. It restores each
	 * group's confirmed selection, or clears groups with none saved, so changes left unconfirmed
	 * the last time are dropped. It then lets the host wrap the list, positions and shows the
	 * popup, flips the arrow, hides the current-filter bar while open, and sends the open
	 * analytics.
	 */
	private void showFilter() {
		if (mFilterViewListener == null) { return; }
		if (filterWindow == null) {
			initFilterWindow();
		}

		if (filterView.getFilterList() != null) {
			for (FilterView.FilterInfo info : filterView.getFilterList()) {
				if (holdFilterState.get(info.paramsName) == null) {
					info.selectedFilterElements.clear();
				} else {
					// Puts the saved list object back into the group. ensureFilter stored the
					// element lists themselves, so later popup edits work on that same list.
					info.selectedFilterElements = holdFilterState.get(info.paramsName);
				}
			}
		}
		filterView.setNonageCheck(isNonageCheck);
		mFilterViewListener.wrapFilterList(filterView);

		int[] location = new int[2];
		btnFilter.getLocationInWindow(location);
		// For devices whose brand string matches, the popup is placed at an absolute window
		// position: the button's top plus its height plus 8 px, anchored to the content root.
		// Other devices drop it below the button with a 5 dp offset.
		int top = location[1] + btnFilter.getHeight() + 8;
		if(Build.BRAND.toLowerCase().contains("huawei")){
			filterWindow.showAtLocation(((ViewGroup) (getActivity().getWindow().findViewById(android.R.id.content))).getChildAt(0),
					Gravity.NO_GRAVITY, 0, top);
		}else{
			filterWindow.showAsDropDown(btnFilter, 0, UIHelper.dip2px(getContext(), 5));

		}

		((FilterView) filterWindow.getContentView()).getAdapter().notifyDataSetChanged();
		RotateAnimation rotateAnim = new RotateAnimation(0f, 180f, filterIcon.getWidth() / 2,
				filterIcon.getHeight() / 2);
		rotateAnim.setDuration(500);
		rotateAnim.setFillAfter(true);
		filterIcon.startAnimation(rotateAnim);
		containerCurrentFilter.setVisibility(View.GONE);
		
		System.currentTimeMillis();
		// Open analytics per staticsType. An unknown type returns here, so the history tip below
		// is never scheduled for it.
		if(staticsType >= 0){
			if (staticsType == 0) {
				StatisticsTrackUtil.simpleTrack(getContext(), "首页-自行车筛选");
				StatisticsTrackUtil.simpleTrackMob(getContext(), "home_bike_filter");
				
			} else if(staticsType == 1){
				StatisticsTrackUtil.simpleTrack(getContext(), "首页-铁三筛选");
				StatisticsTrackUtil.simpleTrackMob(getContext(), "home_activity_filter");
				
			} else if(staticsType == 2){
				StatisticsTrackUtil.simpleTrack(getContext(), "首页-活动筛选");
				StatisticsTrackUtil.simpleTrackMob(getContext(), "home_triathlon_filter");
				
			} else {
				return;
			}
		}
		
		// After 500 ms, once the popup has laid out, this shows the history tip the first time
		// only. A boolean in the app settings preferences records that it has been shown.
		filterView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences appSettingsSp = PersistentUtil.getAppSettingsSP();
				boolean isHistoryEventMove2_4Show = appSettingsSp.getBoolean("isHistoryEventMove2.4Show", false);
				if (!isHistoryEventMove2_4Show) {
					filterView.showHistoryEventTip(getActivity());
					appSettingsSp.edit().putBoolean("isHistoryEventMove2.4Show", true).apply();
				}
			}
		}, 500);
	}

	/**
	 * An explicit setNothingNotice text wins. Otherwise the empty-list message depends on status,
	 * with a generic no-result text for -1 and any unlisted status.
	 */
	private String getNothingNotice() {
		if (nothingNotice != null) { return nothingNotice; }
		switch (status) {
		case 2:
			return getResources().getString(R.string.str_activity_event_no_playing);
		case 3:
			return getResources().getString(R.string.str_activity_event_no_history);
		case 5:
			return getResources().getString(R.string.str_activity_event_no_preview);
		default:
			return getString(R.string.hint_filter_no_result);
		}
	}

	/**
	 * Requests banners for the current type, status, event type and user. A successful JSON
	 * response is cached under "result" in the "event_bike_new" preferences, then rendered. On
	 * failure the cached response is rendered instead, with the literal "nothing" marking that no
	 * cache exists yet.
	 */
	void getBannerList() {
		Map<Object, Object> paramsMap = new HashMap<Object, Object>();
		if (bannerType == null) return;
		paramsMap.put("type", bannerType);
		paramsMap.put("status", status);
		paramsMap.put("event_type", eventType);
		paramsMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		YetuClient yetuClient = new YetuClient();
		
		yetuClient.getBannerList(new BasicHttpListener() {
			
			@Override
			public void onSuccess(JSONObject json) {
				// commit writes the cache synchronously before setAD renders, so a failure right
				// after this still finds the response.
				SharedPreferences sp = getActivity().getSharedPreferences("event_bike_new", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("result", json.toString());
				editor.commit();
				setAD(json.toString());

			}

			@Override
			public void onFailure(int code, String msg) {
                    SharedPreferences sp = getContext().getSharedPreferences("event_bike_new", Activity.MODE_PRIVATE);
                    String result = sp.getString("result", "nothing");
                    if(!result.equals("nothing")){
                        setAD(result);
                    }
                }



		}, paramsMap);
	}

	/**
	 * Renders a banner JSON response. It hides the banner when the "data" array is missing, cannot
	 * be parsed, or is empty. Otherwise it shows the banner (unless a filter bar is visible),
	 * reuses or creates the adapter, and starts auto-scroll. It returns at once if the header
	 * banner was never created.
	 */
	private void setAD(String json) {
		if (bannerView == null) { return; }

		JSONArray jsonArray;
		try {
			JSONObject response = new JSONObject(json);
			jsonArray = response.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			bannerView.setVisibility(View.GONE);
			return;
		}
		ArrayList<EventBannerEntity> eventBannerEntities = new Gson().fromJson(jsonArray.toString(), YetuUtils
				.getListTypeFromType(EventBannerEntity.class));
		if (eventBannerEntities == null || eventBannerEntities.size() == 0) {
			bannerView.setVisibility(View.GONE);
			return;
		}

		tryBannerViewShow();

		if(mBannerAdapter==null){
			mBannerAdapter = new BannerAdapter(getActivity().getLayoutInflater());
		}
		mBannerAdapter.setBannerEntities(eventBannerEntities);
		bannerView.setAdapter(mBannerAdapter);
		bannerView.startAutoScroll();
	}

	/**
	 * Inflates the list layout. If the first inflated view already has a parent it is detached,
	 * and a second inflation is returned. The first view is returned only if that second inflate
	 * throws InflateException.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View cachedView = inflater.inflate(R.layout.fragment_event_list, container, false);
		if (cachedView != null) {
			ViewGroup cachedParent = (ViewGroup) cachedView.getParent();
			if (cachedParent != null) {
				cachedParent.removeView(cachedView);
			}
		}
		try {
			return inflater.inflate(R.layout.fragment_event_list, container, false);
		} catch (InflateException e) {
		}
		return cachedView;
	}

	/**
	 * Builds one page request for the controller. Normal mode sends type, event type, keyword and
	 * status (when 0 or greater), the page and page size, the confirmed filter parameters, and an
	 * age range. Search mode sends only page, a fixed page size of 10, keyword and search basis to
	 * the search endpoint. The http listener passed in receives the result. With no keyword and no
	 * event type it returns without any request.
	 */
	@Override
	public void onLoadData(boolean isRefresh, int pageIndex, EventListEntity.EventContent eventContent, IHttpListener http) {
		if(keyword == null && eventType == null){
			return;
		}
		
		Map<Object, Object> paramsMap = new HashMap<Object, Object>();
		if (type != null) {
			paramsMap.put("type", type);
		}
		if (eventType != null) {
			paramsMap.put("event_type", eventType);
		}
		if (keyword != null) {
			paramsMap.put("keyword", keyword);
		}

		if (status >= 0) {
			paramsMap.put("status", status);

		}

		paramsMap.put("page_index", pageIndex);
		paramsMap.put("page_size", getController().getPageSize());

		// Filter parameters are added only while the summary bar shows text. Selections made in
		// the popup but not confirmed therefore never reach the server.
		if (mFilterViewListener != null && filterView != null && filterView.getFilterList() != null
				&& tvCurrentFilter != null && tvCurrentFilter.getText().length() != 0) {
			for (int i = 0; i < filterView.getFilterList().size(); i++) {
				FilterView.FilterInfo filterInfo = filterView.getFilterList().get(i);
				if (filterInfo.paramsName != null && filterInfo.selectedFilterElements.size() > 0) {
					// "state" and "time" take a single value, the first selected element. Every
					// other group is sent as a JSON array string; for example, values a and b
					// become ["a","b"].
					if ("state".equals(filterInfo.paramsName) ||
							"time".equals(filterInfo.paramsName)) {
						if (filterInfo.selectedFilterElements.get(0).paramValue != null) {
							paramsMap.put(filterInfo.paramsName, filterInfo.selectedFilterElements.get(0).paramValue);
						}
					} else {
						ArrayList<String> postValue = new ArrayList<>();
						for (int k = 0; k < filterInfo.selectedFilterElements.size(); k++) {
							postValue.add(filterInfo.selectedFilterElements.get(k).paramValue);
						}
						if (postValue.size() > 0) {
							paramsMap.put(filterInfo.paramsName, new Gson().toJson(postValue));
						}
					}

				}
			}
		}
		// The static age bounds are sent sorted. For example, minage 18 with maxage 12 sends
		// min_age "12" and max_age "18". When one bound is 0, min_age becomes "0".
		if(FilterView.maxage!=0||FilterView.minage!=0){
			paramsMap.put("min_age",""+Math.min(FilterView.maxage,FilterView.minage));
			paramsMap.put("max_age",""+Math.max(FilterView.maxage,FilterView.minage));
		}
		
		if (isSearch) {
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("page_index", pageIndex);
			params.put("page_size", 10);
			params.put("keyword", keyword);
			params.put("search_basis", 1);
			new YetuClient().getSearchResult(http, params);
		} else {
			new YetuClient().getEventList(http, paramsMap);
		}
	}

	@Override
	public void initViewData() {
		super.initViewData();
	}

	/**
	 * Caches a row's child views. onCreateItemView attaches it as the row tag and onBindItemView
	 * reads it back, so binding skips repeated findViewById calls.
	 */
	private static class EventViewHolder {
		TextView eventHost,            //赛事类型
				eventName,            //赛事标题
				eventSE,              //赛事时间
				startTime,
				viewNum,               //浏览次数
				dateTime,              //赛事时间 4/23
				dateTimeWeek;           //赛事时间 周五
		LinearLayout eventDate;        //时间
		TextView eventLocal;         //赛事地点
	    View imageComment;
		TextView commentNum;         //评论次数
		ImageView imgDot,               //赛事地点的小圆点
				imgEventPoster;
		TextView tvState, tvStateCancel;
		View divider;
		LinearLayout llComment,
				llNonage,
				llStateStop,
				llStateHint,
				llDeclare,
				llTags;
		View declareDivider;
		TextView tvNonage,
				tvNonageInfo,
				tvStateStop,
				tvStateStopInfo,
				tvStateHint,
				tvStateHintInfo;
		LinearLayout llEventContent;
		TextView tvOnline;
		LinearLayout linearLayout2;


	}

	/**
	 * Scratch buffer for getLocationOnScreen in onBindItemView. It is reused for each row and each
	 * call.
	 */
	private int[] location=new int[2];
	/**
	 * Inflates a fresh row with no parent and fills the holder. The date header starts hidden, and
	 * binding decides whether to show it.
	 */
	@Override
	public View onCreateItemView(YetuListFragmentController<EventListEntity.EventContent> controller,
								 ViewGroup parent, EventListEntity.EventContent eventContent, int position) {
		EventViewHolder holder = new EventViewHolder();
		View convertView = getActivity().getLayoutInflater().inflate(R.layout.item_event_main, null);
		holder.eventHost = (TextView) convertView.findViewById(R.id.eventHost);
		holder.eventDate = (LinearLayout) convertView.findViewById(R.id.eventDate);
		holder.eventDate.setVisibility(View.GONE);
		holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
		holder.dateTimeWeek = (TextView) convertView.findViewById(R.id.dateTimeWeek);
		holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
		holder.eventSE = (TextView) convertView.findViewById(R.id.eventSE);
		holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
		holder.viewNum = (TextView) convertView.findViewById(R.id.viewNum);
		holder.imageComment = convertView.findViewById(R.id.imgComment);
		holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
		holder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
		holder.eventLocal = (TextView) convertView.findViewById(R.id.eventLocal);
		holder.imgDot = (ImageView) convertView.findViewById(R.id.imgDot);
		holder.imgEventPoster = (ImageView) convertView.findViewById(R.id.imgEventPoster);
		holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
		holder.tvStateCancel = (TextView) convertView.findViewById(R.id.tvStateCancel);
		holder.divider = convertView.findViewById(R.id.divider);
		holder.declareDivider = convertView.findViewById(R.id.declareDivider);

		holder.llNonage = (LinearLayout) convertView.findViewById(R.id.llNonage);
		holder.tvNonage = (TextView) convertView.findViewById(R.id.tvNonage);
		holder.tvNonageInfo = (TextView) convertView.findViewById(R.id.tvNonageInfo);
		holder.llStateStop = (LinearLayout) convertView.findViewById(R.id.llStateStop);
		holder.tvStateStop = (TextView) convertView.findViewById(R.id.tvStateStop);
		holder.tvStateStopInfo = (TextView) convertView.findViewById(R.id.tvStateStopInfo);
		holder.llStateHint = (LinearLayout) convertView.findViewById(R.id.llStateHint);
		holder.tvStateHint = (TextView) convertView.findViewById(R.id.tvStateHint);
		holder.tvStateHintInfo = (TextView) convertView.findViewById(R.id.tvStateHintInfo);
		holder.llDeclare = (LinearLayout) convertView.findViewById(R.id.llDeclare);
		holder.llEventContent = (LinearLayout) convertView.findViewById(R.id.llEventContent);
		holder.tvOnline = (TextView) convertView.findViewById(R.id.tvOnline);
		holder.linearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
		holder.llTags = (LinearLayout) convertView.findViewById(R.id.llTags);

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Fills a row from controller.getData().get(position) and not from the eventContent argument.
	 * It sets the status dot, the inline date header, the level label, times, location, poster,
	 * phase and alert badges, the declare block, the online badge and the label tags.
	 */
	@Override
	public void onBindItemView(YetuListFragmentController<EventListEntity.EventContent> controller, View convertView,
							   EventListEntity.EventContent eventContent, int position) {
		EventViewHolder holder = (EventViewHolder) convertView.getTag();

		// Status 1, 2 and 3 pick the dot color. Other statuses leave whatever the row already had.
		switch (status) {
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

		holder.eventDate.setVisibility(View.GONE);
		// The header shows only at positions where parseData started a new day, while time bars
		// are on and outside search. Otherwise the divider is shown instead.
		if (timeTag.containsKey(position) && showTimebar && !isSearch) {
			holder.eventDate.setVisibility(View.VISIBLE);
			holder.dateTime.setText(DataUtils.getMD(timeTag.get(position)));
			holder.dateTimeWeek.setText(DataUtils.getDay(timeTag.get(position)));
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		// In search mode the first row has no divider above it, and every other row has one.
		if(isSearch) {
			if(position == 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}

		final EventListEntity.EventContent eventContent2 = controller.getData().get(position);

		holder.eventName.setText(eventContent2.getName());
		String event_level = eventContent2.getEvent_level();

		// event_level is read against a different label table when event_type is "3". A level
		// missing from the matching table leaves the text unchanged.
		if ("3".equals(eventContent2.getEvent_type())) {
            if("0".equals(event_level)) {
                holder.eventHost.setText("");
            } else if ("1".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.just_run));
            } else if ("2".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.marathon));
            } else if ("3".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.cross_country));
            } else if ("4".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.on_foot));
            } else if ("10".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.item_online));
            }
        } else {
            if("0".equals(event_level)) {
                holder.eventHost.setText("");
            } else if ("1".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.A_Level));
            } else if ("2".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.B_Level));
            } else if ("3".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.C_Level));
            } else if ("4".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.D_Level));
            } else if ("5".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.str_board_sj));
            } else if ("6".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.str_board_xl));
            } else if ("7".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.chuyou2));
            } else if ("8".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.qipao));
            } else if ("9".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.chuyou));
            } else if ("10".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.item_online));
            } else if ("11".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.challenge));
            } else if ("19".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.balance_car));
            } else if ("22".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.event_activity));
            } else if ("23".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.type_other));
            } else if ("24".equals(event_level)) {
                holder.eventHost.setText(getString(R.string.type_round));
            }
        }

		if (eventContent2.getPending_flag() == 1) {
			holder.eventSE.setText(getResources().getString(R.string.label_for_event_time) + "时间待定");
		} else {
			holder.eventSE.setText(getResources().getString(R.string.label_for_event_time) + DataUtils
					.getEventTime(eventContent2.getEvent_begin_time(), eventContent2.getEvent_end_time()));
		}
		// Event type "0" always shows the level label. Other types hide it when the level is "0".
		String type = eventContent2.getEvent_type();
		if(type.equals("0")){
			holder.eventHost.setVisibility(View.VISIBLE);
		} else {
			if("0".equals(event_level)) {
                holder.eventHost.setVisibility(View.GONE);
            } else {
                holder.eventHost.setVisibility(View.VISIBLE);
            }
		}
		holder.viewNum.setText(eventContent2.getWatch_num());
		holder.startTime.setText(DataUtils.getMS(eventContent2.getEvent_begin_time()));
		// For Chinese-language settings, spaces are put between the province characters; for
		// example, "ABC" becomes "A B C". Other languages and empty values show the province as
		// given.
		if (eventContent2.getProvince() != null && eventContent2.getProvince().length() > 0 && YetuApplication.LGE.contains("zh")) {
			StringBuffer province = new StringBuffer(eventContent2.getProvince().substring(0, 1));
			for (int j = 1; j < eventContent2.getProvince().toString().length(); j++) {
				province.append(" ").append(eventContent2.getProvince().substring(j, j + 1));
			}
			holder.eventLocal.setText(province);
		} else {
			holder.eventLocal.setText(eventContent2.getProvince());
		}

		ImageLoader.getInstance().displayImage(eventContent2.getImage_url(), holder.imgEventPoster, YetuApplication.optionsEvent);


		// The badge text, color and background come from event_phase "0".."4". The rounded
		// background variant depends on whether event_level is "0". Other phases leave the badge
		// as it was.
		if (eventContent2.getEvent_phase().equals("0")) {
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setText(getResources().getString(R.string.event_no_start));
			holder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));
			holder.tvState.setBackgroundResource("0".equals(event_level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
		} else if (eventContent2.getEvent_phase().equals("1")) {
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setText(getResources().getString(R.string.event_register_ing));
			holder.tvState.setTextColor(getResources().getColor(R.color.greenolder));
			holder.tvState.setBackgroundResource("0".equals(event_level)?R.drawable.shape_icon_online:R.drawable.shape_icon_state_half_radius);
		} else if (eventContent2.getEvent_phase().equals("2")) {
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setText(getResources().getString(R.string.event_register_end));
			holder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));
			holder.tvState.setBackgroundResource("0".equals(event_level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
		} else if (eventContent2.getEvent_phase().equals("3")) {
			holder.tvState.setVisibility(View.VISIBLE);
			if ("0".equals(eventContent2.getEvent_type())){
				holder.tvState.setText(R.string.active_doing);
			} else {
				holder.tvState.setText(R.string.event_doing);
			}
			
			holder.tvState.setTextColor(getResources().getColor(R.color.greenolder));
			holder.tvState.setBackgroundResource("0".equals(event_level)?R.drawable.shape_icon_online:R.drawable.shape_icon_state_half_radius);
		} else if (eventContent2.getEvent_phase().equals("4")) {
			holder.tvState.setVisibility(View.VISIBLE);
			if ("0".equals(eventContent2.getEvent_type())) {
				holder.tvState.setText(R.string.activity_over);
			} else {
				holder.tvState.setText(R.string.event_over);
			}
			holder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));
			holder.tvState.setBackgroundResource("0".equals(event_level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
		}

		// These checks run after the phase badge. Alert flag "2" overwrites that badge with the
		// cancelled text and also shows the stop notice. Flag "1" shows a date-change notice.
		if ("0".equals(eventContent2.getAlert_flag())) {
			holder.llStateStop.setVisibility(View.GONE);
		} else if ("1".equals(eventContent2.getAlert_flag())) {
			holder.llStateStop.setVisibility(View.VISIBLE);
			holder.tvStateStop.setText(R.string.str_change_date_single);
			holder.tvStateStopInfo.setText(eventContent2.getAlert());
		} else if ("2".equals(eventContent2.getAlert_flag())) {
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setText(getResources().getString(R.string.event_cancel));
			holder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));
			holder.tvState.setBackgroundResource("0".equals(event_level)?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
			holder.llStateStop.setVisibility(View.VISIBLE);
			holder.tvStateStop.setText(R.string.str_stop_event_single);
			holder.tvStateStopInfo.setText(eventContent2.getAlert());
		}
		// The nonage line is hidden for both flag values. For "1" its info text is still filled
		// in.
		if ("0".equals(eventContent2.getYoung_flag())) {
			holder.llNonage.setVisibility(View.GONE);
		} else if ("1".equals(eventContent2.getYoung_flag())) {
			holder.llNonage.setVisibility(View.GONE);
			holder.tvNonageInfo.setText(eventContent2.getYoung());
		}

		if (TextUtils.isEmpty(eventContent2.getRemind_alert())) {
			holder.llStateHint.setVisibility(View.GONE);
		} else {
			holder.llStateHint.setVisibility(View.VISIBLE);
			holder.tvStateHintInfo.setText(eventContent2.getRemind_alert());
		}

		// The declare block and its divider appear only if at least one of the nonage, stop or
		// hint lines is visible.
		if (holder.llNonage.getVisibility() == View.GONE && holder.llStateStop.getVisibility() == View.GONE
				&& holder.llStateHint.getVisibility() == View.GONE) {
			holder.llDeclare.setVisibility(View.GONE);
			holder.declareDivider.setVisibility(View.GONE);
		} else {
			holder.llDeclare.setVisibility(View.VISIBLE);
			holder.declareDivider.setVisibility(View.VISIBLE);
		}

		// The bottom padding drops from 15 dp to 10 dp when the declare block follows the content.
		int padding = UIHelper.dip2px(getContext(), 15);
		if (holder.llDeclare.getVisibility() == View.GONE) {
			holder.llEventContent.setPadding(padding, padding, padding, padding);
		} else {
			holder.llEventContent.setPadding(padding, padding, padding, UIHelper.dip2px(getContext(), 10));
		}

		if ("0".equals(eventContent2.getOnline_flag())) {
			holder.tvOnline.setVisibility(View.GONE);
		} else if ("1".equals(eventContent2.getOnline_flag())) {
			holder.tvOnline.setVisibility(View.VISIBLE);
		}

		// Tags are fitted between the right edge of the state badge and the left edge of
		// linearLayout2, using their on-screen positions. A row that has not been laid out yet
		// reports 0 for these positions and takes the fallback branch.
		if(eventContent2.getEvent_label()!=null&& eventContent2.getEvent_label().size()>0){
			holder.tvState.getLocationOnScreen(location);
			int stateRight=location[0] + holder.tvState.getWidth();

			holder.linearLayout2.getLocationOnScreen(location);
			int stateleft=location[0];

			holder.llTags.removeAllViews();
			if(stateRight!=0&&stateleft!=0){

				int width=Math.abs(stateleft-stateRight);

				for (int i = 0; i < eventContent2.getEvent_label().size(); i++) {
					holder.llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(),eventContent2.getEvent_label().get(i))));

				}

				holder.llTags.measure(0,0);
				holder.tvOnline.measure(0,0);

				int oyyerWidth=holder.tvOnline.getMeasuredWidth();

				if("0".equals(eventContent2.getOnline_flag()))
					oyyerWidth=0;

				// The reserved space is 10 dp without the online badge and 30 dp with it. The
				// badge's measured width counts only when the event is online.
				int space= "0".equals(eventContent2.getOnline_flag())? UIHelper.dip2px(getActivity(),10):UIHelper.dip2px(getActivity(),30);
				UIHelper.filterTag(holder.llTags.getMeasuredWidth(),width-space,holder.llTags,oyyerWidth);
			}else {
				// Fallback without layout: an offline event shows the first two labels when it has
				// more than two, and only the first label otherwise. An online event shows just
				// the first label.
				if("0".equals(eventContent2.getOnline_flag())){
					if(eventContent2.getEvent_label().size()>2){
						holder.llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(),eventContent2.getEvent_label().get(0))));
						holder.llTags.addView(UIHelper.creatTag(getActivity(),YetuUtils.numToLabelName(getActivity(),eventContent2.getEvent_label().get(1))));

					}else {
						holder.llTags.addView(UIHelper.creatTag(getActivity(),YetuUtils.numToLabelName(getActivity(),eventContent2.getEvent_label().get(0))));
					}
				}else {
					holder.llTags.addView(UIHelper.creatTag(getActivity(),YetuUtils.numToLabelName(getActivity(),eventContent2.getEvent_label().get(0))));

				}
			}
		}else{
			holder.llTags.removeAllViews();
		}
		
	}

	private SearchItemClick searchItemClick;

	public void setSearchItemClickListener(SearchItemClick searchItemClick) {
		this.searchItemClick = searchItemClick;
	}
	
	/**
	 * Picks the detail screen from event type and level. In the long condition, && binds tighter
	 * than ||. So type 1 goes to the main detail unless its level is 9 or 10, types 2 and 3 go
	 * there unless the level is 10, and type 4 always goes there. Level 9 opens the activities
	 * detail. Level 10 with a URL opens the web view. Anything else falls back to the main detail.
	 * The search callback runs after any click.
	 */
	@Override
	public void onItemClick(YetuListFragmentController<EventListEntity.EventContent> controller, View view, int position, long id) throws JSONException {
		if (position < getController().getData().size() + 2) { //排除headview 和 footview
			EventListEntity.EventContent eventContent = getController().getData().get(position);
			if ("1".equals(eventContent.getEvent_type()) && (!"9".equals(eventContent.getEvent_level())) && !"10".equals(eventContent.getEvent_level()) || ("2".equals(eventContent.getEvent_type())) && !"10".equals(eventContent.getEvent_level()) || 
					("3".equals(eventContent.getEvent_type())) && !"10".equals(eventContent.getEvent_level())
					|| "4".equals(eventContent.getEvent_type())) {
				Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
				intent.putExtra("event_id", eventContent.getEvent_id());
				intent.putExtra("alert", eventContent.getAlert());
				intent.putExtra("alertflag", eventContent.getAlert_flag());
				intent.putExtra("type", eventContent.getEvent_type());
	            intent.putExtra("eventLevel", eventContent.getEvent_level());
				// The source tag follows the mode order search, then filtered, then plain list.
				// Online events also send a detail-view event with that source.
				if (getIsSearch()) {
					intent.putExtra("src", " 搜索结果列表");
					if("1".equals(eventContent.getOnline_flag())) {
						HashMap<String, Object> properties = new HashMap<String, Object>();
						properties.put("来源", "搜索结果列表");
						StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", properties);
						StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", properties);
					}
				}else if (isFilter) {
					intent.putExtra("src", "筛选结果列表");
					if("1".equals(eventContent.getOnline_flag())) {
						HashMap<String, Object> properties = new HashMap<String, Object>();
						properties.put("来源", "筛选结果列表");
						StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", properties);
						StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", properties);
					}
				} else {
					intent.putExtra("src", "首页列表");
					if("1".equals(eventContent.getOnline_flag())) {
						HashMap<String, Object> properties = new HashMap<String, Object>();
						properties.put("来源", "赛事列表");
						StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", properties);
						StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", properties);
					}
				}
				if("1".equals(eventContent.getEvent_type())){
					intent.putExtra("zgsrc", "自行车-活动详情");
				}else{
					intent.putExtra("zgsrc", "铁三-赛事详情");
				}
				

				startActivity(intent);

				Map<String, String> map = new HashMap<String, String>();
				map.put("src", getString(R.string.event_notice));
				map.put("type", getString(R.string.str_bike));
				map.put("event", eventContent.getName());
				MobclickAgent.onEvent(getActivity(), "activity_detail", map);
			} else if("9".equals(eventContent.getEvent_level())) {
				//活动详情
				Intent intent = new Intent(getActivity(), ActivityEventActivitiesDetail.class);
				intent.putExtra("event_id", eventContent.getEvent_id());
				intent.putExtra("alert", eventContent.getAlert());
				intent.putExtra("type", eventContent.getEvent_type());
				intent.putExtra("alertflag", eventContent.getAlert_flag());
				intent.putExtra("eventLevel", eventContent.getEvent_level());
				if (getIsSearch()) {
					intent.putExtra("src", " 搜索结果列表");
				}else if (isFilter) {
					intent.putExtra("src", "筛选结果列表");
				} else {
					intent.putExtra("src", "首页列表");
				}

				intent.putExtra("zgsrc", "活动-活动详情");
				startActivity(intent);
			} else if ("10".equals(eventContent.getEvent_level()) && !TextUtils.isEmpty(eventContent.getOnline_url())){//线上赛
				Intent intent = new Intent(getActivity(), ActivityOnlineEventWeb.class);
				intent.putExtra("url", eventContent.getOnline_url());
				intent.putExtra("eventDetailUrl", eventContent.getOnline_url());
				intent.putExtra("eventTitle", eventContent.getName());
				intent.putExtra("imageUrl", eventContent.getImage_url());
				startActivity(intent);
			} else {

				Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
				intent.putExtra("event_id", eventContent.getEvent_id());
				intent.putExtra("alert", eventContent.getAlert());
				intent.putExtra("alertflag", eventContent.getAlert_flag());
				intent.putExtra("type", eventContent.getEvent_type());
	            intent.putExtra("eventLevel", eventContent.getEvent_level());
	            if (getIsSearch()) {
					intent.putExtra("src", " 搜索结果列表");
					if("1".equals(eventContent.getOnline_flag())) {
						HashMap<String, Object> properties = new HashMap<String, Object>();
						properties.put("来源", "搜索结果列表");
						StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", properties);
						StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", properties);
					}
				}else if (isFilter) {
					intent.putExtra("src", "筛选结果列表");
					if("1".equals(eventContent.getOnline_flag())) {
						HashMap<String, Object> properties = new HashMap<String, Object>();
						properties.put("来源", "筛选结果列表");
						StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", properties);
						StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", properties);
					}
				} else {
					intent.putExtra("src", "首页列表");
					if("1".equals(eventContent.getOnline_flag())) {
						HashMap<String, Object> properties = new HashMap<String, Object>();
						properties.put("来源", "赛事列表");
						StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", properties);
						StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", properties);
					}
				}
				if ("1".equals(eventContent.getEvent_type())) {
					intent.putExtra("zgsrc", "自行车-活动详情");
				} else {
					intent.putExtra("zgsrc", "铁三-赛事详情");
				}
				startActivity(intent);
				Map<String, String> map = new HashMap<String, String>();
				map.put("src", getString(R.string.event_notice));
				map.put("type", getString(R.string.str_bike));
				map.put("event", eventContent.getName());
				MobclickAgent.onEvent(getActivity(), "activity_detail", map);
			}
		}
		if (searchItemClick != null) {
			searchItemClick.onItemClick();
		}
	}

	@Override
	public boolean onItemLongClick(YetuListFragmentController<EventListEntity.EventContent> controller, View view, int position, long id) {
		return false;
	}

	/**
	 * Returns the name given in setParams, which the base list uses for its cache. It is null
	 * until setParams runs.
	 */
	@Override
	public String getCacheName() {
		return cacheName;
	}

	private String cacheName;

	/**
	 * Parses a page from the "data" array. It returns null when that array is missing or the JSON
	 * cannot be parsed. Items are grouped by month-day: each item whose day differs from the
	 * previous position's group date starts a new group in timeTag. Example: three items where the
	 * first two share a day give headers at positions 0 and 2, and itemDates maps 0 and 1 to the
	 * first date and 2 to the third.
	 */
	@Override
	public List parseData(boolean isClear, String s) {
		// A clearing load (a refresh) starts positions at 0, so old headers are dropped. itemDates
		// is not cleared, but its entries are overwritten as positions are reused.
		if(isClear){
			if(timeTag!=null){
				timeTag.clear();
			}else{
				timeTag = new HashMap<>();
			}
		}
		JSONArray jsonArray = null;
		try {
			JSONObject response = new JSONObject(s);
			jsonArray = response.getJSONArray("data");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jsonArray == null) {
			return null;
		}
		ArrayList<EventListEntity.EventContent> eventContents = new Gson().fromJson(jsonArray.toString(),
				YetuUtils.getListTypeFromType(EventListEntity.EventContent.class));

		// An appended page continues from the current item count. Its first item is then compared
		// with the last item of the previous page, which keeps headers from repeating across
		// pages.
		int startIndex = 0;
		if (!isClear) {
			if (getController().getData() != null) {
				startIndex = getController().getData().size();
			}
		}
		for (int i = 0; i < eventContents.size(); i++) {
			int j = startIndex + i;
			String date = eventContents.get(i).getEvent_begin_time();
			String prevDate = j > 0 ? this.itemDates.get(j - 1) : null;
			if (date != null && (prevDate == null
					|| !TextUtils.equals(DataUtils.getMD(date), DataUtils.getMD(prevDate)))) {
				this.timeTag.put(j, date);
			}
			// An item with no begin time starts no group and takes the date of the latest header.
			if (this.timeTag.containsKey(j)) {
				this.lastDatePositon = j;
			}

			if (this.timeTag.get(j) == null) {
				this.itemDates.put(j, this.timeTag.get(this.lastDatePositon));
			} else {
				this.itemDates.put(j, this.timeTag.get(j));
			}
		}
		showTimebar = tempShowTimebar;
		return eventContents;
	}

	/**
	 * A pull-down also reloads the banner, but only while no filter bar is showing, because an
	 * active filter keeps the banner hidden.
	 */
	@Override
	public void onPullDownToRefresh() {
		if (bannerType == null) { return; }
		if (containerCurrentFilter.getVisibility() == View.GONE) {
			getBannerList();
		}
	}

	private YetuListFragmentController<EventListEntity.EventContent> mController;

	/**
	 * Creates the controller lazily on first use, with this fragment as its callback. Its
	 * empty-state hook fills in the notice and shows the reset button, without the logo, while a
	 * filter summary exists.
	 */
	@Override
	public YetuListFragmentController<EventListEntity.EventContent> getController() {
		if (mController == null) {
			mController = new YetuListFragmentController<EventListEntity.EventContent>(this, createCallback()) {
				@Override
				public void showNothingToShow() {
					super.showNothingToShow();
					FragmentEventListContent.this.setNothingNotice(FragmentEventListContent.this.getNothingNotice(), mContainerNothingShow);
					if(tvCurrentFilter.getText().length()>0){
						mContainerNothingShow.findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
						mContainerNothingShow.findViewById(R.id.iv_logo).setVisibility(View.GONE);
					}else{
						mContainerNothingShow.findViewById(R.id.btn_reset).setVisibility(View.GONE);
						mContainerNothingShow.findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);
					}
					
					// Search results center the empty text and shift it up by 50 dp, with no logo.
					if(isSearch){
						mContainerNothingShow.findViewById(R.id.iv_logo).setVisibility(View.GONE);
						RelativeLayout rlNothingContent=  (RelativeLayout) mContainerNothingShow.findViewById(R.id.rlNothingContent);
						rlNothingContent.setGravity(Gravity.CENTER);
						rlNothingContent.setPadding(0, UIHelper.dip2px(FragmentEventListContent.this.getContext(), -50), 0, 0);
					}

				}
			};

		}
		return mController;
	}

	/**
	 * Builds the banner header and starts its first load. It returns null if there is no inflater.
	 * Any exception during setup is swallowed, which also gives a null or partly built header.
	 */
	@Override
	protected View getHeadView() {
		FrameLayout bannerContainer = null;
		try {
			if (getActivity().getLayoutInflater() == null) { return null; }
			bannerView = (BannerView) getActivity().getLayoutInflater().inflate(R.layout.layout_bannerview,
					getController().getPullToRefreshListView().getRefreshableView(), false);
			bannerView.setShowIndicator(false);
			bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
				@Override
				public void onClick(BannerView h, int i) {
					// Banner positions may go past the item count, so the index wraps. For
					// example, 3 banners and i = 4 give index 1. Only the first four frames get
					// frame and action values.
					final int index = i % mBannerAdapter.bannerEntities.size();
					Map<String, String> map = new HashMap<String, String>();
					JSONObject json = new JSONObject();
					if (index == 0) {
						try {
							json.put("帧", "1");
							map.put("帧", "1");
							map.put("action", "1");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (index == 1) {
						try {
							json.put("帧", "2");
							map.put("帧", "2");
							map.put("action", "2");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (index == 2) {
						try {
							json.put("帧", "3");
							map.put("帧", "3");
							map.put("action", "3");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (index == 3) {
						try {
							json.put("帧", "4");
							map.put("帧", "4");
							map.put("action", "4");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// This line still reads the fragment field type. The local type declared
					// below, which holds the banner's own type, only takes effect from there on.
					if (type.equals("0")) {
						map.put("type", "跑步");
						MobclickAgent.onEvent(getActivity(), "running_banner", map);
					} else if (type.equals("1")) {
						if(TextUtils.isEmpty(eventLevel)){
							map.put("type", "自行车");
							MobclickAgent.onEvent(getActivity(), "bike_banner", map);
						}else {
							if(eventLevel.equals("19")){
								map.put("type", "滑步车");
								MobclickAgent.onEvent(getActivity(), "pushbike_banner", map);
							}else {
								map.put("type", "自行车");
								MobclickAgent.onEvent(getActivity(), "bike_banner", map);
							}
						}
					} else if (type.equals("2")) {
						map.put("type", "铁三");
						MobclickAgent.onEvent(getActivity(), "triathlon_banner", map);
					} else {
						map.put("type", "滑步车");
						MobclickAgent.onEvent(getActivity(), "pushbike_banner", map);
					}
					EventBannerEntity bannerEntity = mBannerAdapter.bannerEntities.get(index);
					
					String activeUrl = bannerEntity.getActive_url();
					String eventId = bannerEntity.getEvent_id();
					String type = bannerEntity.getType();
					// For event type "0" the activity detail opens and the method returns. The
					// type extra is eventType minus one, so "0" sends "-1".
					if(eventType.equals("0")){
						// 活动详情
						Intent intent = new Intent(getActivity(), ActivityEventActivitiesDetail.class);
						intent.putExtra("event_id", eventId);
						intent.putExtra("status", status);
						intent.putExtra("alert", bannerEntity.getAlert());
						intent.putExtra("alertflag", bannerEntity.getAlert_flag());
						intent.putExtra("src", "首页列表");
						
						
						intent.putExtra("type", +(Integer.valueOf(eventType)-1)+"");
						startActivity(intent);
						return;
					}

					// A banner with an active URL opens a web page. Otherwise it opens the main
					// event detail, with the type extra again set to eventType minus one; for
					// example, "2" sends "1".
					if (activeUrl != null) {
						Intent intent = new Intent(getActivity(), ActivityUserRecommendedPrize.class);
						intent.putExtra("title", bannerEntity.getName());
						intent.putExtra("url", activeUrl);
						intent.putExtra("type", type);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
						intent.putExtra("event_id", eventId);
						intent.putExtra("status", status);
						intent.putExtra("alert", bannerEntity.getAlert());
						intent.putExtra("type", +(Integer.valueOf(eventType)-1)+"");
						intent.putExtra("alertflag", bannerEntity.getAlert_flag());
						startActivity(intent);
					}

				}
			});
			// Starts with an empty adapter. setAD fills it and reuses the same instance.
			mBannerAdapter = new BannerAdapter(getActivity().getLayoutInflater());
			bannerView.setAdapter(mBannerAdapter);
			bannerContainer = new FrameLayout(getActivity());
			bannerContainer.addView(bannerView);
			if (bannerType == null) {
				bannerView.setVisibility(View.GONE);
			} else {
				getBannerList();
			}
		} catch (Exception e) {
		}
		return bannerContainer;
	}

	/**
	 * Any refresh command from the tab bar reloads the list from the first page.
	 */
	@Override
	public void onRefresh(String refreshCommand) {
		getController().refreshData();
	}

	/**
	 * Sets the list's type, status, banner and cache name, and picks the statistics bucket from
	 * eventType. Call it before the view is created, because the banner header and the first load
	 * read these fields.
	 */
	public void setParams(int status, String bannerType, String type, String eventType,String eventLevel, String cacheName) {
		this.status = status;
		this.bannerType = bannerType;
		this.type = type;
		this.eventType = eventType;
		this.eventLevel = eventLevel;
		this.cacheName = cacheName;
		if("1".equals(eventType)){
			staticsType = 0;
		} else if("2".equals(eventType)) {
			staticsType = 1;
		} else if ("0".equals(eventType)) {
			staticsType = 2;
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setNothingNotice(String nothingNotice) {
		this.nothingNotice = nothingNotice;
	}

	public void setFilterViewListener(FilterViewListener l) {
		this.mFilterViewListener = l;
	}

	public PopupWindow getFilterWindow() {
		return filterWindow;
	}

	public FilterView getFilterView() {
		return filterView;
	}

	/**
	 * Confirmed filter selections keyed by parameter name. ensureFilter fills it, showFilter
	 * restores from it, and cancelFilter empties it.
	 */
	private HashMap<String, ArrayList<FilterView.FilterElement>> holdFilterState = new HashMap<String, ArrayList<FilterView.FilterElement>>();

	int isVisible = View.VISIBLE;

	@Override
	protected YetuListFragmentCallback<EventListEntity.EventContent> createCallback() {
		return this;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}




	@Override
	public void onPullUpToRefresh() {

	}
	/**
	 * Moves the sticky date bar. Positions 0 and 1 are treated as header rows, so the bar hides
	 * there. Below them, data index firstVisibleItem - 2 gives the date. The text is set only when
	 * it changes, and nothing happens in search mode or while the list is empty.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		if(!isSearch && getController().getCount() > 0){
			if(firstVisibleItem == 0 || firstVisibleItem == 1){
				rlEventDateStay.setVisibility(View.GONE);
				tvDateTimeStay.setVisibility(View.GONE);
			} else {
				if(!tvDateTimeStay.getText().equals(DataUtils.getMDWnew(itemDates.get(firstVisibleItem-2)))){
					tvDateTimeStay.setText(DataUtils.getMDWnew(itemDates.get(firstVisibleItem-2)));
				}
				rlEventDateStay.setVisibility(View.VISIBLE);
				tvDateTimeStay.setVisibility(View.VISIBLE);
			}
		}
	}
}
