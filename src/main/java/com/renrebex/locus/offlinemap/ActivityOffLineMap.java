/*
 * Screen for managing AMap offline map downloads, with a two-page ViewPager: an expandable list of
 * all provinces and cities, and a list of downloaded and downloading cities. init builds both
 * pages before it creates the pager adapter, and the OfflineMapManager created while building the
 * first page is shared by both adapters. Download, remove and update callbacks from the manager go
 * through a Handler, which refreshes whichever page is showing. onClick and onPageSelected keep
 * the two tab labels and the pager in step.
 */
package com.renrebex.locus.offlinemap;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityOffLineMap extends ModelActivity implements
		OfflineMapManager.OfflineMapDownloadListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static ActivityOffLineMap activity;
	private OfflineMapManager amapManager = null;
	/**
	 * Groups for the expandable list: indices 0 to 2 hold the built summary, municipality and Hong
	 * Kong/Macau groups, and later indices hold provinces whose city count is not 1.
	 */
	private List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();
	/**
	 * Backing list for mDownloadedAdapter; initCityList refills it in place.
	 */
	private List<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();

	private ExpandableListView mAllOfflineMapList;
	private ListView mDownLoadedList;
	private OfflineListAdapter adapter;
	private OfflineDownloadedAdapter mDownloadedAdapter;
	private ProgressDialog initDialog = null;
	private PagerAdapter mPageAdapter;
	private ViewPager mContentViewPage;
	private TextView mDownloadText;
	private TextView mDownloadedText;
	private TextView downLoad_list_bg, downloaded_list_bg;
	private RelativeLayout mDownLoadedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_map_layout);
		setCenterTitle(0, R.string.str_activity_ofmy_map);
        activity = this;
		// The progress bar is hidden on a fixed 3000 ms timer, not when loading ends; init runs
		// synchronously before the timer is posted.
		showProgressBar();
		init();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideProgressbar();
			}
		}, 3000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void init() {
		// Order matters: initAllCityList creates amapManager, which initDownloadedList hands to
		// its adapter and queries, and both page views must exist before OfflinePagerAdapter is
		// built.
		initAllCityList();
		initDownloadedList();
		mDownloadText = (TextView) findViewById(R.id.download_list_text);
		mDownloadedText = (TextView) findViewById(R.id.downloaded_list_text);
		downLoad_list_bg = (TextView) findViewById(R.id.downLoad_list_bg);
		downloaded_list_bg = (TextView) findViewById(R.id.downloaded_list_bg);
		mDownloadText.setOnClickListener(this);
		mDownloadedText.setOnClickListener(this);
		mContentViewPage = (ViewPager) findViewById(R.id.content_viewpage);
		mPageAdapter = new OfflinePagerAdapter(mContentViewPage,
				mAllOfflineMapList, mDownLoadedView);
		mContentViewPage.setAdapter(mPageAdapter);
		mContentViewPage.setCurrentItem(0);
		mContentViewPage.setOnPageChangeListener(this);
		// Page 0 starts selected, so its tab gets the highlight colour and the other tab the grey
		// one.
		mDownloadText.setTextColor(getResources().getColor(R.color.greenolder));
		downLoad_list_bg.setVisibility(View.VISIBLE);
		downLoad_list_bg.setTextColor(getResources().getColor(
				R.color.greenolder));
		mDownloadedText.setTextColor(getResources().getColor(R.color.gray));
		downloaded_list_bg.setVisibility(View.INVISIBLE);
	}

	public void initAllCityList() {
		View providerList = LayoutInflater.from(this).inflate(
				R.layout.offline_province_listview, null);
		mAllOfflineMapList = (ExpandableListView) providerList
				.findViewById(R.id.province_download_list);
		// The manager must exist before initProvinceListAndCityMap, which reads the province list
		// from it; this activity is its download listener.
		amapManager = new OfflineMapManager(this, this);
		initProvinceListAndCityMap();
		adapter = new OfflineListAdapter(provinceList, amapManager,
				ActivityOffLineMap.this);
		mAllOfflineMapList.setAdapter(adapter);
		mAllOfflineMapList.setOnGroupCollapseListener(adapter);
		mAllOfflineMapList.setOnGroupExpandListener(adapter);
		mAllOfflineMapList.setGroupIndicator(null);
	}

	// 前三项依次为概要图、直辖市、港澳，其余为各省
	private void initProvinceListAndCityMap() {
		List<OfflineMapProvince> mProvinceList = amapManager
				.getOfflineMapProvinceList();
		// Three null placeholders reserve indices 0 to 2, so real provinces are appended from
		// index 3; the placeholders are replaced after the loop.
		provinceList.add(null);
		provinceList.add(null);
		provinceList.add(null);
		ArrayList<OfflineMapCity> mZXSCities = new ArrayList<OfflineMapCity>();
		ArrayList<OfflineMapCity> mGAQCities = new ArrayList<OfflineMapCity>();
		ArrayList<OfflineMapCity> mGAGCity = new ArrayList<OfflineMapCity>();
		for (int i = 0; i < mProvinceList.size(); i++) {
			OfflineMapProvince province = mProvinceList.get(i);
			// A province whose city list size is not exactly 1, including 0, becomes its own
			// group; single-city entries are merged by name: names containing 香港 or 澳门 go to group
			// 2, 全国概要图 to group 0, and all others to group 1.
			if (province.getCityList().size() != 1) {
				provinceList.add(province);
			} else {
				String name = province.getProvinceName();
				if (name.contains("香港")) {
					mGAQCities.addAll(province.getCityList());
				} else if (name.contains("澳门")) {
					mGAQCities.addAll(province.getCityList());
				} else if (name.contains("全国概要图")) {
					mGAGCity.addAll(province.getCityList());
				} else {
					mZXSCities.addAll(province.getCityList());
				}
			}
		}
		OfflineMapProvince em = new OfflineMapProvince();
		em.setProvinceName("概要图");
		em.setCityList(mGAGCity);
		provinceList.set(0, em);
		em = new OfflineMapProvince();
		em.setProvinceName("直辖市");
		em.setCityList(mZXSCities);
		provinceList.set(1, em);
		em = new OfflineMapProvince();
		em.setProvinceName("港澳");
		em.setCityList(mGAQCities);
		provinceList.set(2, em);
	}

	public void initDownloadedList() {
		mDownLoadedView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.offline_downloaded_list, null);
		TextView nothingTxt = (TextView) mDownLoadedView
				.findViewById(R.id.tvNothingNotice3);
        nothingTxt.setText(getString(R.string.str_no_download_map));
		mDownLoadedList = (ListView) mDownLoadedView
				.findViewById(R.id.downloaded_map_list);
		mDownloadedAdapter = new OfflineDownloadedAdapter(this, cities,
				amapManager);
		mDownLoadedList.setAdapter(mDownloadedAdapter);
		// initCityList fills cities after the adapter is attached, then notifies it.
		initCityList();
	}

	private void initCityList() {
		// cities is emptied in place rather than replaced, since this same list object was passed
		// to mDownloadedAdapter.
		if (cities != null) {
			System.currentTimeMillis();
			Iterator<OfflineMapCity> cityItr = cities.iterator();
			while (cityItr.hasNext()) {
				cityItr.next();
				cityItr.remove();
			}
		}
		System.currentTimeMillis();
		// Downloaded cities come first, then those still downloading, so a download in progress is
		// listed after the finished ones.
		cities.addAll(amapManager.getDownloadOfflineMapCityList());
		cities.addAll(amapManager.getDownloadingCityList());
		mDownloadedAdapter.notifyDataSetChanged();
		// With no cities the ListView is hidden entirely.
		if (cities.size() == 0) {
			mDownLoadedList.setVisibility(View.GONE);
		} else {
			mDownLoadedList.setVisibility(View.VISIBLE);
		}
	}

	public void notifyDataChange() {
		System.currentTimeMillis();
		initCityList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// amapManager is released after super.onDestroy; initDialog is dismissed only when it is
		// non-null.
		if (amapManager != null) {
			amapManager.destroy();
		}
		if (initDialog != null) {
			initDialog.dismiss();
			initDialog.cancel();
		}
	}

	@Override
	public void onDownload(int status, int completeCode, String downName) {
		// Status 101 shows a network-error tip and pauses the manager; every status then triggers
		// a refresh through the handler instead of touching views from the callback.
		if (status == 101) {
			YetuUtils.showCustomTip("网络异常");
			amapManager.pause();

		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created with the no-argument constructor during field initialisation, so it posts to the
	 * thread that built the activity, which is the main thread for activities.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
            // 更新状态
			case 0:
				// Only the visible page is refreshed: page 0 redraws the province list from its
				// adapter, and page 1 rebuilds the downloaded list from the manager.
				if(mContentViewPage.getCurrentItem()==0){
					adapter.notifyDataSetChanged();
				}else{
					notifyDataChange();
				}
				
				break;
			case 1:
				break;
			case 2:
				initDialog.dismiss();
				handler.sendEmptyMessage(0);
				break;

			case 3:
				if (initDialog != null) {
					initDialog.show();
				}
				break;
			}
		}

	};

	@Override
	public void onCheckUpdate(boolean hasNew, String name) {
		Log.i("amap-demo", "onCheckUpdate " + name + " : " + hasNew);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = "CheckUpdate " + name + " : " + hasNew;
		handler.sendMessage(msg);
	}

	@Override
	public void onRemove(boolean success, String name, String describe) {
		Log.i("amap-demo", "onRemove " + name + " : " + success + " , "
				+ describe);
		// Removal results refresh the visible page through message 0; message 1 carries only text
		// and changes no views.
		handler.sendEmptyMessage(0);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = "onRemove " + name + " : " + success + " , " + describe;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		// Clicking a tab selects its pager page, swaps the highlight and grey colours, and
		// rebuilds the downloaded list; only the first tab also copies its padding onto both
		// labels.
		if (v.equals(mDownloadText)) {
			int paddingLeft = mDownloadText.getPaddingLeft();
			int paddingTop = mDownloadText.getPaddingTop();
			mContentViewPage.setCurrentItem(0);
			mDownloadText.setTextColor(getResources().getColor(
					R.color.greenolder));
			downLoad_list_bg.setVisibility(View.VISIBLE);
			downLoad_list_bg.setTextColor(getResources().getColor(
					R.color.greenolder));
			mDownloadedText.setTextColor(getResources().getColor(R.color.gray));
			downloaded_list_bg.setVisibility(View.INVISIBLE);
			mDownloadedText.setPadding(paddingLeft, paddingTop, paddingLeft,
					paddingTop);
			mDownloadText.setPadding(paddingLeft, paddingTop, paddingLeft,
					paddingTop);
			notifyDataChange();
		} else if (v.equals(mDownloadedText)) {
			int paddingLeft = mDownloadedText.getPaddingLeft();
			int paddingTop = mDownloadedText.getPaddingTop();
			mContentViewPage.setCurrentItem(1);
			mDownloadedText.setTextColor(getResources().getColor(
					R.color.greenolder));
			downloaded_list_bg.setVisibility(View.VISIBLE);
			downloaded_list_bg.setTextColor(getResources().getColor(
					R.color.greenolder));
			mDownloadText.setTextColor(getResources().getColor(R.color.gray));
			downLoad_list_bg.setVisibility(View.INVISIBLE);
			notifyDataChange();
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Padding is read from the downloaded tab and applied to both tabs after the switch, which
		// keeps the two labels alike.
		int paddingLeft = mDownloadedText.getPaddingLeft();
		int paddingTop = mDownloadedText.getPaddingTop();
		switch (position) {
		// Page 0 only recolours the tabs; page 1 also calls setCurrentItem(1), which is already
		// the current page here.
		case 0:
			mDownloadText.setTextColor(getResources()
					.getColor(R.color.greenolder));
			downLoad_list_bg.setVisibility(View.VISIBLE);
			downLoad_list_bg.setTextColor(getResources().getColor(
					R.color.greenolder));
			mDownloadedText
					.setTextColor(getResources().getColor(R.color.gray));
			downloaded_list_bg.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mContentViewPage.setCurrentItem(1);
			mDownloadedText.setTextColor(getResources().getColor(
					R.color.greenolder));
			downloaded_list_bg.setVisibility(View.VISIBLE);
			downloaded_list_bg.setTextColor(getResources().getColor(
					R.color.greenolder));
			mDownloadText.setTextColor(getResources().getColor(R.color.gray));
			downLoad_list_bg.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		// Queues a refresh so the newly shown page is updated through the handler.
		handler.sendEmptyMessage(0);
		mDownloadedText.setPadding(paddingLeft, paddingTop, paddingLeft,
				paddingTop);
		mDownloadText.setPadding(paddingLeft, paddingTop, paddingLeft,
				paddingTop);
	}

}
