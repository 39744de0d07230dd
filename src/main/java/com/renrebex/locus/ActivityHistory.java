/*
 * Shows the trip-history screen. It loads every stored route record from the database into the
 * static list FragmentTravelAll.RuteHistoryList and sums their distance and time into the header
 * text views. It hosts four fragments in a pager that the bottom tab buttons switch between, and
 * each tab click restyles all four buttons. The title-right button opens
 * ActivityHistoryLoaderBoard. onCreate must set the layout before initViews looks up views, and
 * getData runs only after the two header text views are found.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.utils.YetuLog;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.RuteHistory;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.ScrollViewPager;
import com.renrebex.widge.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens both for button clicks and for RadioGroup checks, and both map the same four tab ids to
 * pager pages.
 */
public class ActivityHistory extends ModelActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ScrollViewPager viewPager;
	private TextView durationText, distanceText;
	private ArrayList<Fragment> fragments;
	/**
	 * Pager page index from 0 to 3, in the order the fragments are added in initViews: all,
	 * riding, foot, drive.
	 */
	private int currentIndex = 0;

	// 底部 tab
	private Button rankButton, allTab, ridingTab, footTab, driveTab;
	// 各 tab 是否选中
	private Boolean allChecked = false, ridingChecked = false, footChecked = false, driveChecked = false;

	// 首页上的显示信息
	private double totalDistance;// 公里
	/**
	 * Sum of getRoute_time over all records, turned into display text by Tools.cookDuration.
	 */
	private long totalTime;

	/**
	 * The order matters here. The text views are found before getData writes to them, and the
	 * fragment list order fixes the page indices that the tab handlers use. The All tab starts
	 * selected with allChecked true, which matches currentIndex 0.
	 */
	private void initViews() {
		setFirstTitle(0, R.string.top_home);
		setCenterTitle(0, R.string.history_title);
		getFirstButton(R.color.history_tab_text_checked, getString(R.string.history_rank), 0);
		viewPager = (ScrollViewPager) findViewById(R.id.viewpager);

		durationText = (TextView) findViewById(R.id.duration_tv);
		distanceText = (TextView) findViewById(R.id.distance_tv);

		fragments = new ArrayList<Fragment>();
		fragments.add(new FragmentTravelAll());
		fragments.add(new FragmentTravelRiding());
		fragments.add(new FragmentTravelFoot());
		fragments.add(new FragmentTravelDrive());

		// Fills FragmentTravelAll.RuteHistoryList and the totals before the adapter is attached.
		getData();
		viewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(currentIndex);
		// The pager is set not to scroll, so the tab buttons are how pages change on this screen.
		viewPager.setCanScroll(false);

		allTab = (Button) findViewById(R.id.tab_bottom_all_btn);
		allTab.setTextColor(getResources().getColor(R.color.history_tab_text_checked));
		ridingTab = (Button) findViewById(R.id.tab_bottom_riding_btn);
		footTab = (Button) findViewById(R.id.tab_bottom_foot_btn);
		driveTab = (Button) findViewById(R.id.tab_bottom_drive_btn);

		allTab.setOnClickListener(this);
		allTab.setBackgroundResource(R.drawable.history_tab_left_selected);
		allTab.setSelected(true);
		allChecked = true;
		ridingTab.setOnClickListener(this);
		ridingTab.setSelected(false);
		footTab.setOnClickListener(this);
		footTab.setSelected(false);
		driveTab.setOnClickListener(this);
		driveTab.setSelected(false);
		rankButton = (Button) findViewById(R.id.title_right_btn);
		rankButton.setBackgroundResource(R.color.title_button_green);
		rankButton.setOnClickListener(this);
	}

	/**
	 * Keeps each Boolean flag in step with its button's selected state. Callers pass exactly one
	 * true, and they set the backgrounds and text colours themselves.
	 */
	private void setTabSelection(boolean isAll,boolean isRiding,boolean isFoot,boolean isDrive) {
		allChecked=isAll;
		allTab.setSelected(isAll);
		ridingChecked=isRiding;
		ridingTab.setSelected(isRiding);
		footChecked=isFoot;
		footTab.setSelected(isFoot);
		driveChecked=isDrive;
		driveTab.setSelected(isDrive);
	}

	// 获取所有行程信息
	public void getData() {

		try {
			// If queryForAll throws SQLException, the list stays this empty one, so the loop below
			// sees zero records and both totals show as 0.
			FragmentTravelAll.RuteHistoryList = new ArrayList<RuteHistory>();
			FragmentTravelAll.RuteHistoryList = MyDatabase
					.getRuteHistoryDao().queryForAll();

		} catch (SQLException e) {
			YetuLog.e(e.toString());
			e.printStackTrace();
		}

		List<RuteHistory> ruteHistorys = FragmentTravelAll.RuteHistoryList;
		// The totals are reset so that a second call does not add onto the previous sums.
		totalDistance = 0;
		totalTime = 0;
		for (int i = 0; i < ruteHistorys.size(); i++) {
			totalDistance += ruteHistorys.get(i).getRoute_distance();
			totalTime += ruteHistorys.get(i).getRoute_time();
		}
		// For example, records of 1.2 and 2.5 give totalDistance 3.7. That value passes through
		// Tools.roundDecimal with 2 as its second argument and is shown with "KM" appended.
		distanceText.setText(String.valueOf(Tools.roundDecimal(totalDistance,2))
				+ "KM");
		durationText.setText(Tools.cookDuration(totalTime));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab id maps to its page index. Any other id leaves the current page unchanged.
		switch (checkedId) {
		// 当选中 所有 时 触发
		case R.id.tab_bottom_all_btn:
			currentIndex = 0;
			viewPager.setCurrentItem(currentIndex);
			break;

		// 当选中 骑行riding 时 触发
		case R.id.tab_bottom_riding_btn:
			currentIndex = 1;
			viewPager.setCurrentItem(currentIndex);
			break;
		// 当选中 徒步foot 时 触发
		case R.id.tab_bottom_foot_btn:
			currentIndex = 2;
			viewPager.setCurrentItem(currentIndex);
			break;

		// 当选中 开车drive 时 触发
		case R.id.tab_bottom_drive_btn:
			currentIndex = 3;
			viewPager.setCurrentItem(currentIndex);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tab_bottom_all_btn:
			// The guard makes a click on the already-selected tab do nothing. Otherwise the
			// clicked tab gets the checked text colour and its selected drawable, and the others
			// get green text and normal drawables.
			if (!allChecked) {
				setTabSelection(true, false, false, false);
				allTab.setBackgroundResource(R.drawable.history_tab_left_selected);
				allTab.setTextColor(getResources().getColor(R.color.history_tab_text_checked));
				driveTab.setTextColor(getResources().getColor(R.color.title_button_green));
				footTab.setTextColor(getResources().getColor(R.color.title_button_green));
				ridingTab.setTextColor(getResources().getColor(R.color.title_button_green));
				ridingTab.setBackgroundResource(R.drawable.history_tab_middle_normal);
				footTab.setBackgroundResource(R.drawable.history_tab_middle_normal);
				// The tabs use left, middle and right drawables by position, so each branch must
				// pick the matching left, middle or right variant.
				driveTab.setBackgroundResource(R.drawable.history_tab_right_normal);
				// The page index here is the tab's position in the fragment list built in
				// initViews.
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tab_bottom_riding_btn:
			if (!ridingChecked) {
				setTabSelection(false, true, false, false);
				allTab.setBackgroundResource(R.drawable.history_tab_left_normal);
				ridingTab.setTextColor(getResources().getColor(R.color.history_tab_text_checked));
				driveTab.setTextColor(getResources().getColor(R.color.title_button_green));
				footTab.setTextColor(getResources().getColor(R.color.title_button_green));
				allTab.setTextColor(getResources().getColor(R.color.title_button_green));
				ridingTab.setBackgroundResource(R.drawable.history_tab_middle_selected);
				footTab.setBackgroundResource(R.drawable.history_tab_middle_normal);
				driveTab.setBackgroundResource(R.drawable.history_tab_right_normal);
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.tab_bottom_foot_btn:
			if (!footChecked) {
				setTabSelection(false, false, true, false);
				allTab.setBackgroundResource(R.drawable.history_tab_left_normal);
				footTab.setTextColor(getResources().getColor(R.color.history_tab_text_checked));
				allTab.setTextColor(getResources().getColor(R.color.title_button_green));
				driveTab.setTextColor(getResources().getColor(R.color.title_button_green));
				ridingTab.setTextColor(getResources().getColor(R.color.title_button_green));
				ridingTab.setBackgroundResource(R.drawable.history_tab_middle_normal);
				footTab.setBackgroundResource(R.drawable.history_tab_middle_selected);
				driveTab.setBackgroundResource(R.drawable.history_tab_right_normal);
				viewPager.setCurrentItem(2);
			}
			break;
		case R.id.tab_bottom_drive_btn:
			if (!driveChecked) {
				setTabSelection(false, false, false, true);
				allTab.setBackgroundResource(R.drawable.history_tab_left_normal);
				driveTab.setTextColor(getResources().getColor(R.color.history_tab_text_checked));
				allTab.setTextColor(getResources().getColor(R.color.title_button_green));
				footTab.setTextColor(getResources().getColor(R.color.title_button_green));
				ridingTab.setTextColor(getResources().getColor(R.color.title_button_green));
				ridingTab.setBackgroundResource(R.drawable.history_tab_middle_normal);
				footTab.setBackgroundResource(R.drawable.history_tab_middle_normal);
				driveTab.setBackgroundResource(R.drawable.history_tab_right_selected);
				viewPager.setCurrentItem(3);
			}
			break;

		case R.id.title_right_btn:
			// Opens the leaderboard without finishing this activity, so Back returns here.
			intent = new Intent(ActivityHistory.this,
					ActivityHistoryLoaderBoard.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, since every findViewById there depends on
		// it.
		setContentView(R.layout.activity_history);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page label here must match the one passed to onPageStart in onResume, so the page
		// start and end pair up.
		MobclickAgent.onPageEnd("历史行程主页面"); // 统计页面
		MobclickAgent.onPause(this);
	}

	// 开始页面统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("历史行程主页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

}
