/*
 * Runs a screen with a two-page pager, holding a data fragment at index 0 and a map fragment at
 * index 1, plus two tab labels and two underline views that follow the current page. onCreate
 * binds views, builds the tab lists, then fills the pager. This order matters because
 * initViewPager calls tabSelected(0), which reads those lists. Tab clicks call tabSelected
 * directly and move the pager, while swipes reach tabSelected through the page listener. The
 * header button logs an analytics event and opens ActivityHistoryTravelRiding for the current
 * user, and pressing back stores the current time under LAST_TRACKING_TIME.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class ActivityTrackingNews extends ModelActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * Static handle to the most recently created instance, assigned in findView.
	 */
	public static ActivityTrackingNews activityTrackingNews;
	private RelativeLayout rlData;
	private RelativeLayout rlMap;
	public ViewPager trackViewPager;
	/**
	 * Adapter order sets page indices: 0 is data and 1 is map, the same indices used by tabTitle,
	 * tabDeliver and onClick.
	 */
	public ArrayList<Fragment> fragmentLists = new ArrayList<Fragment>();
	private Button btnFirst;
	private TextView tvData;
	private TextView tvMap;
	private TextView tvMapDeliver;
	private TextView tvDataDeliver;
	/**
	 * Parallel lists indexed like the pager pages, so tabSelected(i) can style label i and
	 * underline i together.
	 */
	private ArrayList<TextView> tabTitle;
	private ArrayList<TextView> tabDeliver;
	private int currentSelectIndex = 0;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracking_home_news);
		// findView fills the fields that initTab puts into lists, and initViewPager needs those
		// lists. Calling these in another order would pass nulls into tabSelected.
		findView();
		initTab();
		initViewPager();
	}


	private void findView() {
		activityTrackingNews = this;
		context = this;
		setFirstTitle(0, R.string.back);
		setCenterTitle(0, R.string.tracking);
		getFirstButton(0, getString(R.string.trackinglist), 0);
		trackViewPager = (ViewPager) findViewById(R.id.trackViewpager);
		rlData = (RelativeLayout) findViewById(R.id.rlData);
		rlMap = (RelativeLayout) findViewById(R.id.rlMap);
		tvMap = (TextView) findViewById(R.id.tvMap);
		tvData = (TextView) findViewById(R.id.tvData);
		rlData.setOnClickListener(this);
		rlMap.setOnClickListener(this);
		tvData.setOnClickListener(this);
		tvMap.setOnClickListener(this);

		tvMapDeliver = (TextView) findViewById(R.id.tvMapDeliver);
		tvDataDeliver = (TextView) findViewById(R.id.tvDataDeliver);
		btnFirst = (Button) findViewById(R.id.btnInfoOne);
		btnFirst.setOnClickListener(this);


	}


	private void initTab() {
		tabTitle = new ArrayList<TextView>();
		tabTitle.add(tvData);
		tabTitle.add(tvMap);
		for (int i = 0; i < tabTitle.size(); i++) {
			// tvData and tvMap already got this listener in findView, so this sets the same
			// listener again.
			tabTitle.get(i).setOnClickListener(this);
		}

		tabDeliver = new ArrayList<TextView>();
		tabDeliver.add(tvDataDeliver);
		tabDeliver.add(tvMapDeliver);

	}

	private void initViewPager() {

			if (!new FragmentTrackingData().isAdded()) {
				fragmentLists.add(new FragmentTrackingData());
			}

		if (!new FragmentTrackingMap().isAdded()) {
			fragmentLists.add(new FragmentTrackingMap());
		}
		trackViewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager(), fragmentLists));
		trackViewPager.setCurrentItem(0);// 默认打开数据
		tabSelected(0);
		// A limit of 3 is more than the two pages, so both fragments stay alive once created and
		// swiping never rebuilds them.
		trackViewPager.setOffscreenPageLimit(3);//全部预加载
		// The listener is attached after setCurrentItem(0), so it does not see the first
		// selection. That is why tabSelected(0) is called directly above.
		trackViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


			@Override
			public void onPageSelected(int tab) {
				tabSelected(tab);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the leftmost visible page, so any scroll that still shows the data page
				// shows imgShow. Once only the map page is visible, imgShow is hidden.
				if(position==0 ){
					if(new FragmentTrackingMap().fragmentTrackingMap!=null){
						new FragmentTrackingMap().imgShow.setVisibility(View.VISIBLE);
					}

				}else{
					if(new FragmentTrackingMap().fragmentTrackingMap!=null){
						new FragmentTrackingMap().imgShow.setVisibility(View.GONE);
					}

				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Colors the selected label black and the others gray, and shows only the selected underline.
	 * The header setters repeat on every pass, so for setBackIsVisiable the last pass wins. With
	 * two tabs, tab 0 ends on the else branch (VISIBLE) and tab 1 ends on the selected branch
	 * (GONE). An index outside 0..1 grays both labels and hides both underlines.
	 */
	public void tabSelected(int tab) {

		for (int i = 0; i < tabTitle.size(); i++) {
			if (i == tab) {
				tabTitle.get(i).setTextColor(getResources().getColor(R.color.black));
				setBackIsVisiable(View.GONE);
				setFirstTitle(0, R.string.back);
				setCenterTitle(0, R.string.tracking);
				getFirstButton(0, getString(R.string.trackinglist), 0);

			} else {
				tabTitle.get(i).setTextColor(getResources().getColor(R.color.gray));
				setFirstTitle(0, R.string.back);
				setBackIsVisiable(View.VISIBLE);
				setCenterTitle(0, R.string.tracking);
				getFirstButton(0, getString(R.string.trackinglist), 0);

			}
		}

		for (int i = 0; i < tabDeliver.size(); i++) {
			if (i == tab) {
				tabDeliver.get(i).setVisibility(View.VISIBLE);

			} else {
				// INVISIBLE rather than GONE keeps the underline's space, so the labels do not
				// shift when the tab changes.
				tabDeliver.get(i).setVisibility(View.INVISIBLE);
			}
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlMap:
			case R.id.tvMap:
				// If the pager is already on this page, setCurrentItem fires no onPageSelected, so
				// this direct call is what keeps the tab styling right.
				tabSelected(1);
				trackViewPager.setCurrentItem(1);
				break;
			case R.id.rlData:
			case R.id.tvData:
				tabSelected(0);
				trackViewPager.setCurrentItem(0);
				break;
			case R.id.btnInfoOne:
				HashMap<String, String> map = new HashMap<String ,String>();
				map.put("src", "轨迹");
				// Counts the history-button click under event id track_trackList, with the src
				// attribute attached.
				MobclickAgent.onEvent(context, "track_trackList", map);//事件点击数统计
				Intent trackingDetailIntent = new Intent(context, ActivityHistoryTravelRiding.class);
				trackingDetailIntent.putExtra("fromWhere", "me");
				trackingDetailIntent.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
				startActivity(trackingDetailIntent);
				break;

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.tvData:
				currentSelectIndex =1;
				trackViewPager.setCurrentItem(currentSelectIndex);
				break;
			case R.id.tvMap:
				currentSelectIndex =0;
				trackViewPager.setCurrentItem(currentSelectIndex);
				break;

			default:
				break;
		}

	}
	@Override
	public void onBackPressed() {
		// Stored before super.onBackPressed so the time is written before the activity finishes.
		TrackSettings.putLong(this, TrackSettings.LAST_TRACKING_TIME, System.currentTimeMillis());
		super.onBackPressed();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {


		}

	}

	@Override
	public void onPause() {
		super.onPause();
		/** 监听方法 */
		MobclickAgent.onPageEnd("轨迹页面");
		MobclickAgent.onPause(this);// 支持Activity监听方法
	}

	public void onResume() {
		super.onResume();
		/** 监听方法 */
		MobclickAgent.onPageStart("轨迹页面"); // 自定义页面名称
		MobclickAgent.onResume(this);// 支持Activity监听方法

	}
}
