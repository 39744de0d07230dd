/*
 * Runs the home tab: an auto-scrolling banner carousel above four buttons that open the tracking,
 * mark store, history and group-riding screens. getMainBanner fills banners, and BannerPageAdapter
 * fakes an endless carousel by reporting 99999 pages and mapping each page to a banner by modulo.
 * AutoScrollTask advances the pager every three seconds on handler, holding still while the user
 * drags, and reposts itself until onDestroyView clears the handler. onStart requests the group
 * list while the stored HAS_POSITION flag is 0, and the multi-start button reads that flag to
 * choose its screen.
 */
package com.renrebex.mainframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.MainBannerEntity;
import com.renrebex.locus.ActivityHistory;
import com.renrebex.locus.ActivityInitLocus;
import com.renrebex.locus.ActivityMarkStoreMain;
import com.renrebex.locus.ActivityTracking;
import com.renrebex.locus.TrackSettings;
import com.renrebex.multitrack.ActivityMultiStartEmpty;
import com.renrebex.multitrack.ActivityMultiStartGroup;
import com.renrebex.multitrack.MyGroupListEntity;
import com.renrebex.multitrack.MyGroupListEntityWrap;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TabHost Tab1
 */
public class FragmentTabOne extends Fragment implements OnPageChangeListener,View.OnClickListener {
	
	ViewPager bannerPager;
	Handler handler;
	PagerAdapter bannerAdapter;
	// 真实的广告条数据
	ArrayList<MainBannerEntity> banners;
	// 小点点
	ArrayList<ImageView> indicatorDots;
	// 用户开始轮播的标志
	boolean userScrolling;
	// 功能按钮
	private Button trackButton;
	private Button markStoreButton;
	private Button historyButton;
	private Button multiStartButton;
	/**
	 * The page count the adapter reports once any banner exists; the carousel starts near its
	 * middle at 49999, so swiping works in both directions.
	 */
	private final int maxCount = 99999;
	// 组内成员集合
	List<MyGroupListEntity> groupList = new ArrayList<MyGroupListEntity>();
	
	BasicHttpListener bannerListener = new BasicHttpListener() {

		private JSONArray dataArray;

		@Override
		public void onSuccess(JSONObject t) {
			try {
				dataArray = t.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Gson gson = new Gson();
			ArrayList<MainBannerEntity> tempBanners = gson.fromJson(dataArray.toString(),new TypeToken<ArrayList<MainBannerEntity>>(){}.getType());
			// A missing data array returns early and keeps the old banners; otherwise the list is
			// replaced, not appended to.
			banners.clear();
			banners.addAll(tempBanners);
			bannerAdapter.notifyDataSetChanged();
			// Jumps to the middle page; with 3 banners, 49999 % 3 is 1, so the carousel starts on
			// the second banner.
			bannerPager.setCurrentItem(49999);
			// Only four dots exist, so at most the first four banners get a visible dot.
			for(int i = 0; i< banners.size() && i < indicatorDots.size() ;i++){
				indicatorDots.get(i).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHttpSuccess(String jsonString) {
		}
	};
	
	private void initButtons(View parentView){
		trackButton = (Button) parentView.findViewById(R.id.trackStart);
		markStoreButton = (Button) parentView.findViewById(R.id.markStore);
		historyButton = (Button) parentView.findViewById(R.id.history);
		multiStartButton = (Button)parentView.findViewById(R.id.multiStart);
		trackButton.setOnClickListener(this);
		markStoreButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		multiStartButton.setOnClickListener(this);
	}
	
	/**
	 * 获取组分组列表
	 */
	private void requestGroupList() {
    	Map<Object,Object> params = new HashMap<Object,Object>();
    	params.put("type", "0");
    	params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
    	new YetuClient().GetGroupList(groupListListener, params);
		
	}

	/**
	 * 组分组列表回调
	 */
	BasicHttpListener groupListListener = new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject t) {
			Gson gson = new Gson();
			MyGroupListEntityWrap gl = gson.fromJson(t.toString(),MyGroupListEntityWrap.class);
		    // The parsed list replaces groupList; HAS_POSITION is stored as 1 when the user has
		    // any group and 0 otherwise, and onStart stops requesting once it is 1.
		    groupList = gl.getGrouplist();
			if(groupList.size() > 0){
				AppSettings.getInstance().putInt(getActivity(), "HAS_POSITION", 1);
			}else{
				AppSettings.getInstance().putInt(getActivity(), "HAS_POSITION", 0);
			}
		}
		
		@Override
		public void onHttpSuccess(String jsonString) {
		}
		
		@Override
		public void onFailure(int error_code, String msg) {
			// Failure only logs and leaves HAS_POSITION as it was, so the next onStart asks again
			// while the flag is still 0.
			YetuLog.d("FragmentTabOne==========", "get positon failure!");
		}
	};

	/**
	 * 初始Banner
	 */
	private void initBanner(View parentView) {
		
		// 初始化数据
		banners = new ArrayList<MainBannerEntity>();
		
		// banners must exist before the adapter is set, since getCount and onPageSelected read it.
		bannerPager = (ViewPager) parentView.findViewById(R.id.main_banner_pager);
		bannerPager.setOffscreenPageLimit(1);
		bannerPager.setOnPageChangeListener(this);
		bannerAdapter = new BannerPageAdapter(getChildFragmentManager());
		bannerPager.setAdapter(bannerAdapter);
		// 初始化小点
		initIndicators(parentView);
		getMainBanner();
		// The banner request is asynchronous, so the timer starts at once; handler is created
		// first because startBannerTimer posts to it.
		handler = new Handler();
		startBannerTimer();
	}
	
	private void initIndicators(View parentView) {
		ImageView indicator1 = (ImageView) parentView.findViewById(R.id.indicator1);
		ImageView indicator2 = (ImageView) parentView.findViewById(R.id.indicator2);
		ImageView indicator3 = (ImageView) parentView.findViewById(R.id.indicator3);
		ImageView indicator4 = (ImageView) parentView.findViewById(R.id.indicator4);
		indicatorDots = new ArrayList<ImageView>();
		indicatorDots.add(indicator1);
		indicatorDots.add(indicator2);
		indicatorDots.add(indicator3);
		indicatorDots.add(indicator4);
	}
	
	void startBannerTimer() {
		// Each run posts a new task 3000 ms ahead, giving a steady three-second cycle.
		handler.postDelayed(new AutoScrollTask(this), 3 * 1000);
	}
	
	public void getMainBanner() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		YetuClient tmpClient = new YetuClient();
		tmpClient.getMainBanner(bannerListener, map);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		YetuLog.d("TabHost", "Tab_One__onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		YetuLog.d("TabHost", "Tab_One__onAttach");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// 开始轨迹
			case R.id.trackStart:
				
				// A nonzero multi-tracking flag blocks a solo ride. Otherwise a solo flag of 0
				// opens the setup screen, and any other value resumes tracking directly.
				if(TrackSettings.getInt(getActivity(), TrackSettings.IS_FIRST_MULTI_TRACKING, 0) == 0){
					// 不是第一步多人骑行
					if(TrackSettings.getInt(getActivity(), TrackSettings.IS_FIRST_TRACKING, 0) == 0){
						// start track Locus
						// 不是第一步单人骑行
						startActivity(new Intent(getActivity(), ActivityInitLocus.class));
					} else {
						// 直接跳转到跟踪界面
						Intent intent = new Intent(getActivity(), ActivityTracking.class);
						intent.putExtra("fromWhere", "mainFrame");
						startActivity(intent);
					}
				} else {
					// 提示用户正在多人骑行中
					Toast.makeText(getActivity(), R.string.one_mulit_tracking_is_started, Toast.LENGTH_LONG).show();
				}
				break;
			// 设置标记点
			case R.id.markStore:
				startActivity(new Intent(getActivity(),ActivityMarkStoreMain.class));
				break;
			// 历史轨迹
			case R.id.history:
				startActivity(new Intent(getActivity(),ActivityHistory.class));
				break;
			case R.id.multiStart:
				// group position start
				int flag = AppSettings.getInstance().getInt(getActivity(), "HAS_POSITION", 0);	
				if(flag == 1){
					startActivity(new Intent(getActivity(),ActivityMultiStartGroup.class));
				}else{
				startActivity(new Intent(getActivity(),ActivityMultiStartEmpty.class));
				}
				break;
			default:
				;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YetuLog.d("TabHost", "Tab_One__onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		YetuLog.d("TabHost", "Tab_One__onCreateView");
		View view = inflater.inflate(R.layout.tab_one, container, false);
		// Banner setup sends the request and starts the three-second timer as soon as the view is
		// built.
		initBanner(view);
		initButtons(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Removes every pending AutoScrollTask, which would otherwise keep reposting itself and
		// touch bannerPager after the view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// userScrolling is set while dragging and cleared only at idle, so the settling phase
			// after a drag still blocks auto-scroll.
			userScrolling = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			userScrolling = true;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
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
		int size = banners.size();
		// Maps the page to a banner, e.g. page 50000 with 3 banners is index 2. Dots change only
		// when there are at least two banners, and only the first four banners have dots.
		int index = position % size;
		if (size > 1) {
			for (int i = 0; i < size && i < indicatorDots.size(); i++) {
				if (index == i) {
					indicatorDots.get(i).setImageResource(R.drawable.circle_view_focused_icon);
				} else {
					indicatorDots.get(i).setImageResource(R.drawable.circle_view_no_focused_icon);
				}
			}
		}
		int currentItem = bannerPager.getCurrentItem();
		int tempItem = 0;
		// On page 99998, the last one, the pager is sent back to 49999; on any other page,
		// setCurrentItem receives the current page again.
		if (currentItem > maxCount - 2) {
			tempItem = 49999;
		} else {
			tempItem = currentItem;
		}
		bannerPager.setCurrentItem(tempItem);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("轨迹主页面");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("轨迹主页面");
	}

	@Override
	public void onStart() {
		super.onStart();

		int flag = AppSettings.getInstance().getInt(getActivity(), "HAS_POSITION", 0);
		if(flag == 0){
			requestGroupList();
		}
	}


	@Override
	public void onStop() {
		super.onStop();
	}
	
	public class BannerPageAdapter extends FragmentPagerAdapter {

		public BannerPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			int size = banners.size();
			// With no banners the pager is empty; with any banners it reports maxCount pages.
			if(size == 0){
				return 0;
			}
			return maxCount;
		}

		@Override
		public Fragment getItem(int position) {
			int size = banners.size();
			FragmentMainBanner f = null;
			// One banner fills every page; otherwise position modulo the banner count picks the
			// banner, e.g. position 7 with 3 banners shows banner 1.
			if (1 == size) {
				f = new FragmentMainBanner();
				f.setPath(banners.get(0).getImage_url());
			} else {
				f = new FragmentMainBanner();
				int index = position % size;
				f.setPath(banners.get(index).getImage_url());
			}
			return f;
		}
	}

	/**
	 * 轮播：每3秒翻到下一页（用户拖动时不翻），然后再次计时
	 */
	static class AutoScrollTask implements Runnable {
		/**
		 * Holds the fragment directly, and the chain ends only when onDestroyView removes the
		 * handler's callbacks.
		 */
		private final FragmentTabOne fragment;

		AutoScrollTask(FragmentTabOne fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Skips the advance while dragging but always reschedules, so auto-scroll resumes on
			// the first tick after the drag ends.
			if (!fragment.userScrolling) {
				fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
			}
			fragment.startBannerTimer();
		}
	}
}
