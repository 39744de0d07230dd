/*
 * Shows the same data/map two-page pager as a tab layout, but hides the shared header and drives
 * its own title views. tvFirstTitle closes the screen, and btnInfoTwo opens
 * ActivityHistoryTravelRiding for the current user, turning gray while pressed. onCreate sets the
 * static instance first, then runs initView, initTab and initViewPager, since each step reads
 * fields the one before it set. The last tracking time is saved in onDestroy, so it is stored both
 * after back and after the tvFirstTitle finish.
 */
package com.renrebex.mainframe;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.locus.ActivityHistoryTravelRiding;
import com.renrebex.locus.FragmentTrackingData;
import com.renrebex.locus.FragmentTrackingMap;
import com.renrebex.locus.MyPageAdapter;
import com.renrebex.locus.TrackSettings;

import java.util.ArrayList;

public class ActivityTrackingVersion2 extends ModelActivity implements
		View.OnClickListener {
	/**
	 * Set at the start of onCreate. It serves as the Context for the history intent and the
	 * analytics calls, so it must be set before any of them run.
	 */
	public static ActivityTrackingVersion2 activityTrackingVersion2;
	private RelativeLayout rlData;
	private RelativeLayout rlMap;
	public ViewPager trackViewPager;
	public ArrayList<Fragment> fragmentLists = new ArrayList<Fragment>();
	private TextView btnInfoTwo;
	private TextView tvData;
	private TextView tvMap;
	private TextView tvMapDeliver;
	private TextView tvDataDeliver;
	private TextView tvFirstTitle;
	private TextView txtCenterTitle;
	private ArrayList<TextView> tabTitle;
	private ArrayList<TextView> tabDeliver;
	private int currentSelectIndex = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracking);
		activityTrackingVersion2 = this;
		initView();
		initTab();
		initViewPager();
	}


	private void initView() {
		// The base header is hidden, so tvFirstTitle, txtCenterTitle and btnInfoTwo from this
		// layout act as the title bar instead.
		hideHead();
		trackViewPager = (ViewPager) findViewById(R.id.trackViewpager);
		rlData = (RelativeLayout) findViewById(R.id.rlData);
		rlMap = (RelativeLayout) findViewById(R.id.rlMap);
		tvMap = (TextView) findViewById(R.id.tvMap);
		tvData = (TextView) findViewById(R.id.tvData);
		rlData.setOnClickListener(this);
		rlMap.setOnClickListener(this);
		tvData.setOnClickListener(this);
		tvMap.setOnClickListener(this);
		tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitle);
		tvFirstTitle.setOnClickListener(this);
		txtCenterTitle = (TextView) findViewById(R.id.txtCenterTitle);
		btnInfoTwo = (TextView) findViewById(R.id.btnInfoTwo);
		btnInfoTwo.setOnClickListener(this);
		txtCenterTitle.setText(getResources().getString(R.string.tracking));
		btnInfoTwo.setText(getResources().getString(R.string.trackinglist));
		btnInfoTwo.setVisibility(View.VISIBLE);
		tvMapDeliver = (TextView) findViewById(R.id.tvMapDeliver);
		tvDataDeliver = (TextView) findViewById(R.id.tvDataDeliver);
		btnInfoTwo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnInfoTwo.setTextColor(getResources().getColor(
							R.color.gray));

					break;

				case MotionEvent.ACTION_UP:
					btnInfoTwo.setTextColor(getResources().getColor(
							R.color.black));

					break;
				}
				// Returning false leaves the event unconsumed, so the click still reaches onClick
				// after the color change.
				return false;
			}
		});

	}

	private void initTab() {
		tabTitle = new ArrayList<TextView>();
		tabTitle.add(tvData);
		tabTitle.add(tvMap);
		for (int i = 0; i < tabTitle.size(); i++) {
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
		// With only two pages, a limit of 3 keeps both fragments alive after their first creation.
		trackViewPager.setOffscreenPageLimit(3);// 全部预加载
		// Attached after the first setCurrentItem(0), so that first selection is styled by the
		// direct tabSelected(0) call instead.
		trackViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the leftmost page in view. While it is 0, part of the data page
				// still shows and imgShow is made visible. Once the map page fills the view,
				// imgShow is hidden.
				if (position == 0) {
					if (new FragmentTrackingMap().fragmentTrackingMap != null) {
						new FragmentTrackingMap().imgShow.setVisibility(View.VISIBLE);
					}

				} else {
					if (new FragmentTrackingMap().fragmentTrackingMap != null) {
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
	 * Unlike a header-driven version, only label color and underline visibility depend on tab
	 * here. The center title and btnInfoTwo get the same text and visibility on both branches.
	 */
	public void tabSelected(int tab) {

		for (int i = 0; i < tabTitle.size(); i++) {
			if (i == tab) {
				tabTitle.get(i).setTextColor(
						getResources().getColor(R.color.black));
				txtCenterTitle.setText(getResources().getString(
						R.string.tracking));
				btnInfoTwo.setText(getResources().getString(
						R.string.trackinglist));
				btnInfoTwo.setVisibility(View.VISIBLE);

			} else {
				tabTitle.get(i).setTextColor(
						getResources().getColor(R.color.gray));
				txtCenterTitle.setText(getResources().getString(
						R.string.tracking));
				btnInfoTwo.setText(getResources().getString(
						R.string.trackinglist));
				btnInfoTwo.setVisibility(View.VISIBLE);

			}
		}

		for (int i = 0; i < tabDeliver.size(); i++) {
			if (i == tab) {
				tabDeliver.get(i).setVisibility(View.VISIBLE);

			} else {
				// INVISIBLE keeps the hidden underline's layout space, so the tab row does not
				// reflow when switching.
				tabDeliver.get(i).setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvFirstTitle:
			// finish leads to onDestroy, which records the last tracking time.
			finish();
			break;
		case R.id.rlMap:
		case R.id.tvMap:
			// Styling is applied directly too, because setCurrentItem to the page already shown
			// triggers no onPageSelected.
			tabSelected(1);
			trackViewPager.setCurrentItem(1);
			break;
		case R.id.rlData:
		case R.id.tvData:
			tabSelected(0);
			trackViewPager.setCurrentItem(0);
			break;
		case R.id.btnInfoTwo:
			Intent trackingDetailIntent = new Intent(activityTrackingVersion2,
					ActivityHistoryTravelRiding.class);
			trackingDetailIntent.putExtra("fromWhere", "me");
			trackingDetailIntent.putExtra("userId", YetuApplication
					.getCurrentUserAccount().getUseId());
			startActivity(trackingDetailIntent);
			break;

		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tvData:
			currentSelectIndex = 1;
			trackViewPager.setCurrentItem(currentSelectIndex);
			break;
		case R.id.tvMap:
			currentSelectIndex = 0;
			trackViewPager.setCurrentItem(currentSelectIndex);
			break;
		default:
			break;
		}
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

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
		MobclickAgent.onPageEnd("新轨迹主页面");
		// Passes the static instance, which is this activity while it is the latest one created.
		MobclickAgent.onPause(activityTrackingVersion2);// 支持Activity监听方法
	}

	@Override
	public void onDestroy(){
		// Written before super.onDestroy, while the Context is still usable for saving settings.
		TrackSettings.putLong(activityTrackingVersion2, TrackSettings.LAST_TRACKING_TIME, System.currentTimeMillis());
		super.onDestroy();

	}

	public void onResume() {
		super.onResume();
		// The page name matches the one in onPause so the analytics start and end calls pair up.
		MobclickAgent.onPageStart("新轨迹主页面"); // 自定义页面名称
		MobclickAgent.onResume(activityTrackingVersion2);

	}

}
