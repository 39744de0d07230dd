/*
 * Shows a tracking home screen with four buttons that open tracking screens, and an auto-scrolling
 * banner carousel above them. onCreate builds the pager and the buttons. The banner request fills
 * the shared banners list, which the nested adapter reads to map a large virtual page index onto a
 * real banner by modulo. A Handler advances the pager every three seconds unless the user is
 * dragging, and onPageSelected updates four indicator dots. onStart requests the user's group list
 * only while the stored HAS_POSITION flag is 0, and that flag later decides which multi-track
 * screen the button opens.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.MainBannerEntity;
import com.renrebex.multitrack.ActivityMultiStartEmpty;
import com.renrebex.multitrack.ActivityMultiStartGroup;
import com.renrebex.multitrack.MyGroupListEntity;
import com.renrebex.multitrack.MyGroupListEntityWrap;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.applications.ModelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import com.renrebex.mainframe.FragmentMainBanner;

public class ActivityTrackHome extends ModelActivity implements OnPageChangeListener,OnClickListener {

	ViewPager bannerPager;
	PagerAdapter bannerAdapter;
	ArrayList<MainBannerEntity> banners;
	ArrayList<ImageView> indicators ;
	Handler handler;
	boolean isScrolling;
	/**
	 * Matches the 99999 returned by BannerPageAdapter.getCount when banners exist; onPageSelected
	 * uses it to jump back to the middle before the pager reaches its last page.
	 */
	private final int virtualPageCount = 99999;

	private Button multiStartButton;
	private Button trackButton;
	private Button markStoreButton;
	private Button historyButton;

	/**
	 * Replaced by each group list response; only its size is used, to set HAS_POSITION.
	 */
	List<MyGroupListEntity> groups = new ArrayList<MyGroupListEntity>();
	Context context;

	/**
	 * 初始化标题和按钮
	 */
	@SuppressWarnings("deprecation")
	private void initViews(){

		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.locus));
		trackButton = (Button)findViewById(R.id.start_track);
		markStoreButton = (Button)findViewById(R.id.start_mark_store);
		historyButton = (Button)findViewById(R.id.view_locus_history);
		multiStartButton = (Button)findViewById(R.id.start_multi_track);
		trackButton.setOnClickListener(this);
		markStoreButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		multiStartButton.setOnClickListener(this);
	}

	private void initBannerPager(){
		// Created before the adapter is attached because BannerPageAdapter.getCount reads it
		// directly; while it is empty the pager has zero pages.
		banners = new ArrayList<MainBannerEntity>();

		bannerPager = (ViewPager)this.findViewById(R.id.main_banner_pager);
		bannerPager.setOffscreenPageLimit(1);
		bannerPager.setOnPageChangeListener(this);

		FragmentManager fManager = getSupportFragmentManager();
		bannerAdapter = new BannerPageAdapter(this, fManager);
		bannerPager.setAdapter(bannerAdapter);

		// The indicators must exist before the banner response arrives, since bannerListener makes
		// them visible.
		initIndicators();
		getMainBanner();
		// Must be assigned before startAutoScroll posts onto it; onDestroy also calls it
		// unconditionally.
		handler = new Handler();
		// Starts a self-rescheduling 3 s tick; its callbacks are removed in onDestroy.
		startAutoScroll();
	}

	private void initIndicators(){

		ImageView indicator_1 = (ImageView)findViewById(R.id.current_indicator_1);
		ImageView indicator_2 = (ImageView)findViewById(R.id.current_indicator_2);
		ImageView indicator_3 = (ImageView)findViewById(R.id.current_indicator_3);
		ImageView indicator_4 = (ImageView)findViewById(R.id.current_indicator_4);
		indicators = new ArrayList<ImageView>();
		indicators.add(indicator_1);
		indicators.add(indicator_2);
		indicators.add(indicator_3);
		indicators.add(indicator_4);
	}

	public void onDestroy() {
		// A null token removes every pending callback, which ends the self-rescheduling
		// auto-scroll chain so it stops touching bannerPager after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_home);
		// The listeners and onClick use this for settings lookups and intents.
		context = this;
		initBannerPager();
		initViews();
	}

	BasicHttpListener groupListListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {

			MyGroupListEntityWrap entityWrap = new Gson().fromJson(
					response.toString(), MyGroupListEntityWrap.class);
			groups = entityWrap.getGrouplist();
			// Stores 1 when the user has at least one group and 0 otherwise; onStart and onClick
			// read this flag.
			if (groups.size() > 0) {
				AppSettings.getInstance().putInt(context, "HAS_POSITION", 1);
			} else {
				AppSettings.getInstance().putInt(context, "HAS_POSITION", 0);
			}
		}

		public void onHttpSuccess(String responses) {

		};

		@Override
		public void onFailure(int statusCode, String content) {
			YetuLog.d("FragmentTabOne==========", "get positon failure!");
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Requests only while the flag is 0, so once a group has been seen the list is not fetched
		// again on later starts.
		if (AppSettings.getInstance().getInt(context, "HAS_POSITION", 0) == 0) {
			requestGroupList();
		}
	}

	/**
	 * 请求group列表
	 */
	private void requestGroupList() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "0");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		YetuClient client = new YetuClient();
		client.GetGroupList(groupListListener, params);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	void startAutoScroll(){
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// While the user drags, the tick skips advancing but still reschedules itself, so
				// scrolling resumes after release.
				if(!isScrolling){
					bannerPager.setCurrentItem(bannerPager.getCurrentItem()+1);
				}
				startAutoScroll();
			}
		}, 3000);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		// The settling state leaves isScrolling unchanged; only dragging sets it and idle clears
		// it.
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			isScrolling = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			isScrolling = false;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		final int size = banners.size();
		//从 bannerList 中找出正确的位置
		final int truePos = position % size;

		// With a single banner the indicators are left as they are.
		if (size > 1) {
			for (int i = 0;i < size && i < indicators.size();i++) {
				if (truePos == i) {
					indicators.get(i).setImageResource(R.drawable.indicator_current);
				}else {
					indicators.get(i).setImageResource(R.drawable.indicator_else);
				}
			}
		}

		// 接近虚拟页数末尾时跳回中间位置
		int currentP = bannerPager.getCurrentItem();
		// Only the last virtual page, 99998, passes this test and resets to 99999 / 2 = 49999 by
		// integer division; every other page is set to itself.
		if (currentP > (virtualPageCount - 2)) {
			currentP = virtualPageCount / 2;
		}
		bannerPager.setCurrentItem(currentP);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("运动主页面");
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("运动主页面");
	}

	/**
	 * 请求banner广告
	 */
	public void getMainBanner() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		YetuClient client = new YetuClient();
		client.getMainBanner(bannerListener, params);
	}

	/*************************** resposeLister 定义回调 **************************************************/
	BasicHttpListener bannerListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject object) {

			JSONArray dataArray = null;
			try {
				// If the response has no "data" array the exception is only printed and dataArray
				// stays null.
				dataArray = object.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ArrayList<MainBannerEntity> entities = new Gson().fromJson(
					dataArray.toString(),
					new TypeToken<ArrayList<MainBannerEntity>>(){}.getType());

			// Clearing first makes a repeated response replace the list rather than append to it;
			// notifying the adapter switches getCount from 0 to 99999.
			banners.clear();
			banners.addAll(entities);
			bannerAdapter.notifyDataSetChanged();
			// 49999 is the middle of the 99999 virtual pages and equals virtualPageCount / 2, so
			// the user can swipe either way for a long time.
			bannerPager.setCurrentItem(49999);
			// Only four indicator views exist, so banners beyond the fourth get no indicator.
			for (int i = 0; i < banners.size() && i < indicators.size() ; i++) {
				indicators.get(i).setVisibility(View.VISIBLE);
			}
		}

		public void onHttpSuccess(String responses) {


		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.start_multi_track:
			// HAS_POSITION 1 opens the group screen; 0 or unset opens the empty-state screen.
			if (AppSettings.getInstance().getInt(context, "HAS_POSITION", 0) == 1) {
				startActivity(new Intent(context,ActivityMultiStartGroup.class));
			}else {
				startActivity(new Intent(context,ActivityMultiStartEmpty.class));
			}
			break;
		case R.id.start_track:
			// While IS_FIRST_MULTI_TRACKING is nonzero only a toast is shown; otherwise
			// IS_FIRST_TRACKING 0 opens ActivityInitLocus, and any other value opens
			// ActivityTracking with fromWhere set to "mainFrame".
			if (TrackSettings.getInt(context, TrackSettings.IS_FIRST_MULTI_TRACKING, 0 ) == 0) {
				if ( TrackSettings.getInt(context, TrackSettings.IS_FIRST_TRACKING, 0) == 0 ){
					startActivity(new Intent(context,ActivityInitLocus.class));
				} else{
					Intent intent = new Intent();
					intent.setClass(context, ActivityTracking.class);
					intent.putExtra("fromWhere", "mainFrame");
					startActivity(intent);
				}
			} else {
				Toast.makeText(context, R.string.multi_playing, Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.start_mark_store:
			startActivity(new Intent(context,ActivityMarkStoreMain.class));
			break;
		case R.id.view_locus_history:
			startActivity(new Intent(context,ActivityHistory.class));
			break;
		}
	}

	/**
	 * Static nested adapter that keeps the activity reference, so it reads the current banners
	 * list on every call instead of holding a copy.
	 */
	public static class BannerPageAdapter extends FragmentPagerAdapter {

	    final ActivityTrackHome outer;


	    public BannerPageAdapter(ActivityTrackHome activity, FragmentManager fm)
	    {
	        super(fm);
	        outer = activity;
	    }

	    public int getCount()
	    {
	        // Must stay equal to virtualPageCount, or the wrap-around test in onPageSelected no
	        // longer fires before the last page.
	        return !outer.banners.isEmpty() ? 99999 : 0;
	    }

	    public Fragment getItem(int position)
	    {
	        FragmentMainBanner fragment;
	        int size = outer.banners.size();
	        // For one banner every position shows banner 0; the else branch would give the same
	        // result, since position % 1 is 0.
	        if(1 == size)
	        {
	            fragment = new FragmentMainBanner();
	            fragment.setPath(outer.banners.get(0).getImage_url());
	        } else
	        {
	            fragment = new FragmentMainBanner();
	            // Example: with 4 banners, position 49999 gives 49999 % 4 = 3, the fourth banner.
	            int index = position % size;
	            fragment.setPath(outer.banners.get(index).getImage_url());
	        }
	        return fragment;
	    }
	}
}
