/*
 * Lets the user browse, search, download, pause, update and delete offline map packages through
 * the Baidu offline map SDK. The MKOfflineMap instance reports progress and version news to
 * onGetOfflineMapState. That callback reloads localMapList, the packages already known on the
 * device, and redraws both adapters through updateView. ExAdapter draws the province and city tree
 * held in mProvince and matches each entry to localMapList by city ID to pick a download icon, a
 * progress ring, a done label or pause and cancel buttons. DownListAdapter draws localMapList
 * alone, and the two tab labels switch which list is visible.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityUserOfflineMap extends ModelActivity implements OnClickListener,
		MKOfflineMapListener{

	/**
	 * Created in initBaiDuEngine, which onCreate runs before initData and before
	 * getOfflineCityList, because both of those read it.
	 */
	private MKOfflineMap mOffline;
	private TextView cityList, offLineList;
	private ExpandableListView exListView;
	private ListView downLoadList;
	private ExAdapter exAdapter;
	private DownListAdapter listAdapter;
	private ArrayList<MKOLSearchRecord> mProvince;
	private ArrayList<MKOLUpdateElement> localMapList;
	private ArrayList<Integer> newDataIdList;
	/**
	 * Per-city pause flag set by progress-ring clicks: true means the user paused that city, false
	 * or absent means it is treated as downloading.
	 */
	private HashMap<Integer, Boolean> isLoading;
	/**
	 * City ID from the latest download progress report; rows for this city hide the pause badge.
	 * It stays 0 until the first report arrives.
	 */
	private int mNowLoadingCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_offline_map);
		initBaiDuEngine();
		initUI();
		initData();
		// Replaces the empty placeholder list that initUI installed, and ExAdapter reads the field
		// directly, so the tree now shows the SDK's full city list.
		mProvince =mOffline.getOfflineCityList();

	}

	private void initBaiDuEngine() {
		SDKInitializer.initialize(YetuApplication.getInstance());
		mOffline = new MKOfflineMap();
		// Registers this activity as the listener, so SDK state changes arrive in
		// onGetOfflineMapState.
		mOffline.init(this);
	}
	
	private void initData(){
		isLoading = new HashMap<Integer, Boolean>();
		newDataIdList = new ArrayList<Integer>();
		// The SDK can return null here, and an empty list keeps getCount and the adapters' lookup
		// loops from failing.
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
	}

	private void initUI() {
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_activity_ofmy_map));
		cityList = (TextView) findViewById(R.id.cityList);
		cityList.setOnClickListener(this);
		offLineList = (TextView) findViewById(R.id.offLineList);
		offLineList.setOnClickListener(this);
		exListView = (ExpandableListView) findViewById(R.id.expandableListView);
		exListView.setGroupIndicator(null);
		exAdapter = new ExAdapter();
		// Empty placeholder so getGroupCount can run before onCreate loads the real city list.
		mProvince = new ArrayList<MKOLSearchRecord>();
		exListView.setAdapter(exAdapter);
		downLoadList = (ListView) findViewById(R.id.downLoadList);
		listAdapter = new DownListAdapter();
		downLoadList.setAdapter(listAdapter);
		
		EditText edt=(EditText) findViewById(R.id.edtCityName);
		edt.addTextChangedListener(new TextWatcher() {
			// Holds the latest text from onTextChanged, which afterTextChanged then reads.
			CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp=s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text passes this check because the loop in checkNameChese never runs, so
				// clearing the box restores the full city list. Input such as Latin letters fails,
				// shows the illegal-input tip and leaves the list unchanged.
				boolean flag=checkNameChese(temp.toString());
				if(flag){
					if(temp.toString().equals("")){
						
						mProvince = mOffline.getOfflineCityList();
						exAdapter.notifyDataSetChanged();
						listAdapter.notifyDataSetChanged();
					}else{
						// If the search returns null, the previous mProvince stays in place and
						// only the no-result tip is shown.
						ArrayList<MKOLSearchRecord> arr=mOffline.searchCity(temp.toString());
						if(arr!=null){
							
							
							mProvince=arr;
							
						}else{
							YetuUtils.showCustomTip(R.string.no_search_about);
						}
						listAdapter.notifyDataSetChanged();
						exAdapter.notifyDataSetChanged();
					}
				
					
				}else{
					YetuUtils.showCustomTip(R.string.illegel_input);
				}
			
				
				
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cityList:
			selectCityList();
			break;
		case R.id.offLineList:
			selectDownLoadList();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the city tree, hides the download list and swaps the tab backgrounds and text colours;
	 * selectDownLoadList does the reverse.
	 */
	void selectCityList() {
		cityList.setBackgroundResource(R.drawable.icon_citylist_select);
		cityList.setTextColor(getResources().getColor(R.color.white));
		offLineList.setBackgroundResource(R.drawable.icon_loadlist);
		offLineList.setTextColor(getResources().getColor(R.color.green));
		exListView.setVisibility(View.VISIBLE);
		downLoadList.setVisibility(View.GONE);
	}

	void selectDownLoadList() {
		exListView.setVisibility(View.GONE);
		downLoadList.setVisibility(View.VISIBLE);
		cityList.setBackgroundResource(R.drawable.icon_citylist);
		cityList.setTextColor(getResources().getColor(R.color.green));
		offLineList.setBackgroundResource(R.drawable.icon_loadlist_select);
		offLineList.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * One row per entry of localMapList. Each call inflates a new row instead of reusing
	 * convertView.
	 */
	class DownListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return localMapList == null ? 0 : localMapList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = getLayoutInflater().inflate(R.layout.item_download_list,
					null);
			TextView cityName = (TextView) convertView
					.findViewById(R.id.txtCityName);
			TextView packetSize = (TextView) convertView
					.findViewById(R.id.txtPacketSize);
			final ImageView imgRefresh = (ImageView) convertView
					.findViewById(R.id.imgRefresh);
			final MKOLUpdateElement element = localMapList.get(position);
			LinearLayout llyDelete = (LinearLayout) convertView
					.findViewById(R.id.llDelete);
			cityName.setText(element.cityName);
			packetSize.setText("(" + formatDataSize(element.size) + ")");
			// The refresh icon appears only for cities that a TYPE_VER_UPDATE report added to
			// newDataIdList.
			if (newDataIdList.contains(element.cityID)) {
				imgRefresh.setVisibility(View.VISIBLE);
			}

			imgRefresh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Restarts the download to fetch the newer package, then drops the ID so the
					// icon does not come back on the next redraw. indexOf finds the entry's
					// position, and remove(int) deletes it by that index.
					mOffline.start(element.cityID);
					newDataIdList.remove(newDataIdList
							.indexOf(Integer.valueOf(element.cityID)));
					imgRefresh.setVisibility(View.INVISIBLE);
				}
			});
			llyDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes the package in the SDK, then reloads localMapList so the row
					// disappears.
					mOffline.remove(element.cityID);
					updateView();
				}
			});
			return convertView;
		}

	}

	/**
	 * Reloads the local package list from the SDK and redraws both adapters, so both tabs show
	 * downloads, pauses and deletions. A null result becomes an empty list, as in initData.
	 */
	public void updateView() {
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		listAdapter.notifyDataSetChanged();
		exAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		// For both handled report types, state is the city ID passed to getUpdateInfo.
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				// Marks this city as the one now downloading, so its row hides the pause badge on
				// the redraw that follows.
				mNowLoadingCity = update.cityID;
				updateView();
				// Seeds the flag with false, so the first tap on the progress ring pauses the
				// download.
				if (isLoading.get(update.cityID) == null) {
					isLoading.put(update.cityID, false);
				}
			}

		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			break;
		// Collects cities that have a newer package; DownListAdapter shows a refresh icon for each
		// one.
		case MKOfflineMap.TYPE_VER_UPDATE:
			MKOLUpdateElement we = mOffline.getUpdateInfo(state);
			// we is null-checked here, as in the download-progress branch above.
			if (we != null && we.update) {
				newDataIdList.add(we.cityID);
			}
			break;
		}
	}

	/**
	 * Each group is one entry of mProvince, either a province or a search-result city. Groups
	 * without childCities are leaf rows you can download directly. Groups with childCities expand
	 * into child rows, where child 0 stands for the whole province and child n for
	 * childCities[n-1].
	 */
	public class ExAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return mProvince.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			ArrayList<MKOLSearchRecord> records = mProvince.get(groupPosition).childCities;
			// Example: a province with 3 child cities returns 4, the whole-province row plus the 3
			// cities. A leaf city returns 0.
			return (records != null) ? records.size() + 1 : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mProvince.size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final int cityId = mProvince.get(groupPosition).cityID;
			convertView = getLayoutInflater().inflate(R.layout.item_expandable, null);
			
			TextView cityName = (TextView) convertView
					.findViewById(R.id.txtCityName);
			TextView packetSize = (TextView) convertView
					.findViewById(R.id.txtPacketSize);
			final ImageView downloadIcon = (ImageView) convertView
					.findViewById(R.id.downloadIcon);
			final TextView loadOk = (TextView) convertView
					.findViewById(R.id.txtLoadOK);
			final RoundProgressBar progressBar = (RoundProgressBar) convertView
					.findViewById(R.id.roundProgressBar);
			final ImageView btnPause = (ImageView) convertView
					.findViewById(R.id.btnPause);
			final ImageView btnCancle = (ImageView) convertView
					.findViewById(R.id.btnCancle);
			MKOLSearchRecord record  = mProvince.get(groupPosition);
			cityName.setText(record.cityName);
			packetSize.setText("(" + formatDataSize(record.size)
					+ ")");
			
			// Leaf group: its download state comes from the matching entry in localMapList.
			if(record.childCities==null){
			for (int i = 0; i < localMapList.size(); i++) {
				MKOLUpdateElement e = localMapList.get(i);
				if (e.cityID == cityId) {
					downloadIcon.setVisibility(View.GONE);
					// A ratio of 100 means the package is complete and only the done label shows.
					// Otherwise the ring shows the ratio, for example 40 for 40 percent, and the
					// pause badge shows unless this city is the one now reporting progress.
					if (e.ratio == 100) {
						loadOk.setVisibility(View.VISIBLE);
					} else {
						btnCancle.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(e.ratio);
						if (mNowLoadingCity != cityId) {
							btnPause.setVisibility(View.VISIBLE);
						}
					}
					// Stops at the first entry with this city ID.
					break;
				}
			}

			// Each tap flips the city between paused and downloading. A paused city (flag true) is
			// restarted and its flag cleared; any other city is paused and flagged true.
			progressBar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isLoading.get(cityId) == null) {
						isLoading.put(cityId, false);
					}
					if (isLoading.get(cityId)) {
						isLoading.put(cityId, false);// 再次点击从新下载
						btnPause.setVisibility(View.INVISIBLE);
						mOffline.start(cityId);
					} else {
						mOffline.pause(cityId);// 点击暂停，并开始下载下一个城市
						isLoading.put(cityId, true);
						btnPause.setVisibility(View.VISIBLE);
					}
				}
			});
			// Hides the icon at once, and updateView then pulls the new local entry so the
			// progress ring can appear.
			downloadIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mOffline.start(cityId);
					downloadIcon.setVisibility(View.GONE);
					updateView();

				}
			});
			btnCancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mOffline.remove(cityId);
					updateView();
				}
			});
			return convertView;
			
			}else{
				// A group with children reuses downloadIcon as its expand or collapse arrow and
				// gets no download listeners.
				if(isExpanded){
					downloadIcon.setBackgroundResource(R.drawable.icon_list_isexpand);
				}else{
					downloadIcon.setBackgroundResource(R.drawable.icon_list_unexpand);
				}	
				
				return convertView;
				
			}
			
			
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final ArrayList<MKOLSearchRecord> mkolSearchRecord = mProvince.get(groupPosition).childCities;
			// Child 0 uses the province's own ID; any later child n uses the ID of
			// childCities[n-1].
			int cityId=-1;
			if(childPosition==0){
				cityId = mProvince.get(groupPosition).cityID;
			}else{
				cityId = mkolSearchRecord.get(childPosition - 1).cityID;
			}
			convertView = getLayoutInflater().inflate(R.layout.item_expandable, null);
			convertView.setBackgroundColor(getResources().getColor(R.color.gray_light));
			TextView cityName = (TextView) convertView
					.findViewById(R.id.txtCityName);
			TextView packetSize = (TextView) convertView
					.findViewById(R.id.txtPacketSize);
			final ImageView downloadIcon = (ImageView) convertView
					.findViewById(R.id.downloadIcon);

			final TextView loadOk = (TextView) convertView
					.findViewById(R.id.txtLoadOK);
			final RoundProgressBar progressBar = (RoundProgressBar) convertView
					.findViewById(R.id.roundProgressBar);
			final ImageView btnPause = (ImageView) convertView
					.findViewById(R.id.btnPause);
			ImageView btnCancle = (ImageView) convertView
					.findViewById(R.id.btnCancle);
			if(childPosition==0){
				cityName.setText(R.string.all_province_maps);
				packetSize.setText("("
						+ formatDataSize(mProvince.get(groupPosition).size) + ")");
			}else{
				cityName.setText(mkolSearchRecord.get(childPosition - 1).cityName);
				packetSize.setText("(" + formatDataSize(mkolSearchRecord.get(childPosition - 1).size)
						+ ")");

			}
			
			
			// Same state display as leaf groups: done label, or progress ring with cancel and
			// pause badges, chosen by the first localMapList entry with this ID.
			for (int i = 0; i < localMapList.size(); i++) {
				MKOLUpdateElement e = localMapList.get(i);
				if (e.cityID == cityId) {
					downloadIcon.setVisibility(View.GONE);
					if (e.ratio == 100) {
						loadOk.setVisibility(View.VISIBLE);
					} else {
						btnCancle.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(e.ratio);
						if (mNowLoadingCity != cityId) {
							btnPause.setVisibility(View.VISIBLE);
						}
					}
					
					break;
				}
			}

			// Starts the download without hiding the icon or calling updateView, so the row
			// changes when the next progress report runs updateView.
			downloadIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(childPosition==0){
					
						mOffline.start(mProvince.get(groupPosition).cityID);
					}else{
						mOffline.start(mkolSearchRecord
							.get(childPosition - 1).cityID);
					}

				}
			});
			progressBar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The ID is worked out again at click time with the same child-0 rule used
					// when the row was built.
					int cityID=-1;
					if(childPosition==0){
						cityID=mProvince.get(groupPosition).cityID;
					}else{
						cityID=mkolSearchRecord
							.get(childPosition - 1).cityID;
					}
					if (isLoading.get(cityID) == null) {
						isLoading.put(cityID, false);

					}
					if (isLoading.get(cityID)) {
						isLoading.put(cityID, false);// 再次点击从新下载
						btnPause.setVisibility(View.INVISIBLE);
						mOffline.start(cityID);
					} else {
						mOffline.pause(cityID);// 点击暂停，并开始下载下一个城市
						isLoading.put(cityID, true);
						btnPause.setVisibility(View.VISIBLE);
					}
				
				}
			});
			btnCancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int cityID=-1;
					if(childPosition==0){
						
						cityID=mProvince.get(groupPosition).cityID;
					}else{
						cityID=mkolSearchRecord
							.get(childPosition - 1).cityID;
					}
					mOffline.remove(cityID);
					updateView();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Takes a byte count. Below 1 MiB it shows whole kilobytes, rounded down, so 524288 gives
	 * "512K" and 1023 gives "0K". From 1 MiB up it shows mebibytes with one decimal, so 3670016
	 * gives "3.5M".
	 */
	public String formatDataSize(int size) {
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}

	/**
	 * 判断输入的文字是否合法
	 * */
	public boolean isChinese(char a) {
		// Accepts CJK ideographs, general and CJK punctuation, and half- and full-width forms;
		// ASCII letters and digits fall outside these blocks and are rejected.
		Character.UnicodeBlock block = Character.UnicodeBlock.of(a);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * Returns false at the first character outside the accepted blocks, and true otherwise,
	 * including for an empty string.
	 */
	public boolean checkNameChese(String name) {
		char[] ch = name.toCharArray();
		boolean isNameChese = false;
		for (int i = 0; i < name.length(); i++) {
			char c = ch[i];
			if (isChinese(c)) {

			} else {
				return isNameChese;
			}
		}
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page-level analytics tracking; onPause ends the same page name, so the two calls stay
		// paired.
		MobclickAgent.onPageStart("离线地图页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("离线地图页面");
		MobclickAgent.onPause(this);
	}
}
