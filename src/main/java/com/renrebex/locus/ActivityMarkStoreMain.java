/*
 * Route management screen that holds two fragments, route store and mark store, in a pager that
 * does not swipe and is switched only by two tab buttons. onClick keeps two booleans,
 * ruteTabSelected and markTabSelected, so that one of them is true. It also restyles both buttons,
 * changes the title and moves the pager. The top-right add button reads markTabSelected to open
 * either route creation or the address picker. onResume and onPause report page timing to the
 * analytics library.
 */
package com.renrebex.locus;

import android.app.LocalActivityManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.ScrollViewPager;

import java.util.ArrayList;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * 路线管理界面
 * 
 */
public class ActivityMarkStoreMain extends ModelActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Button ruteTabButton, markTabButton, addButton;
	private ScrollViewPager pager;
	private LocalActivityManager localActivityManager = null;
	private int currentPage = 0;

	/**
	 * After initViews, ruteTabSelected is true and markTabSelected is false; a tab click sets its
	 * own flag true and the other false, and MarkStoreTouchListener reads markTabSelected.
	 */
	Boolean markTabSelected = false, ruteTabSelected = false;
	private ArrayList<Fragment> fragments;

	private void initViews() {

		setFirstTitle(0, R.string.back);
		setCenterTitle(0, R.string.mark_store_tab);
		// 顶部右侧按钮
		getFirstButton(R.color.selector_btn_back, "", 0);
		// 固定View
		pager = (ScrollViewPager) findViewById(R.id.content_pager);
		// fragments view
		fragments = new ArrayList<Fragment>();
		// List order fixes the page indices: 0 is the route store and 1 is the mark store,
		// matching the setCurrentItem calls in onClick.
		fragments.add(new FragmentRuteStore());
		fragments.add(new FragmentMarkStore());
		// 显示view
		pager.setAdapter(new MyPageAdapter(getSupportFragmentManager(),
				fragments));
		// 默认显示在第一页
		pager.setCurrentItem(0);
		// 滚动 标示
		pager.setCanScroll(false);

		// 按钮初始化

		ruteTabButton = (Button) findViewById(R.id.tab_mark_ruterstore);
		markTabButton = (Button) findViewById(R.id.tab_places_ruterstore);

		markTabButton.setTextColor(getResources().getColor(
				R.color.dark_green_button_bg));
		ruteTabButton.setTextColor(getResources().getColor(R.color.white));
		markTabButton.setOnClickListener(this);
		markTabButton.setSelected(false);
		ruteTabSelected = true;
		ruteTabButton.setSelected(true);
		ruteTabButton.setBackgroundResource(R.drawable.mark_button_tab_left);
		ruteTabButton.setOnClickListener(this);

		addButton = (Button) findViewById(R.id.btn_rightbutton);
		addButton.setBackgroundResource(R.drawable.add_iamge_btn);
		addButton.setOnTouchListener(new MarkStoreTouchListener(this));

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the two tab ids to pages 0 and 1; any other id changes nothing.
		switch (checkedId) {

		case R.id.tab_mark_ruterstore:// 第一个
			currentPage = 0;
			pager.setCurrentItem(currentPage);
			break;
		case R.id.tab_places_ruterstore:// 第二个
			currentPage = 1;
			pager.setCurrentItem(currentPage);
			break;
		}
	}

	/**
	 * button的监听事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_mark_ruterstore:
			// The guard makes tapping the already active tab do nothing, so its styling and page
			// are not applied again.
			if (!ruteTabSelected) {
				// 轨迹仓库
				ruteTabSelected = true;
				markTabSelected = false;
				markTabButton.setSelected(false);
				ruteTabButton
						.setBackgroundResource(R.drawable.mark_button_tab_left);
				markTabButton
						.setBackgroundResource(R.drawable.mark_button_unclick_tab_right_b);

				markTabButton.setTextColor(getResources().getColor(
						R.color.dark_green_button_bg));
				ruteTabButton.setTextColor(getResources().getColor(R.color.white));
				setCenterTitle(0, R.string.mark_store_tab);
				pager.setCurrentItem(0);
			}
			break;
		case R.id.tab_places_ruterstore:
			if (!markTabSelected) {
				// 标记地点
				markTabSelected = true;
				ruteTabSelected = false;
				ruteTabButton.setSelected(false);
				ruteTabButton
						.setBackgroundResource(R.drawable.mark_button_unclick_tab_left_b);
				markTabButton
						.setBackgroundResource(R.drawable.mark_button_unclick_tab_right_g);
				markTabButton.setTextColor(getResources().getColor(R.color.white));
				ruteTabButton.setTextColor(getResources().getColor(
						R.color.dark_green_button_bg));
				setCenterTitle(0, R.string.mark_store_place_tab);
				pager.setCurrentItem(1);
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_ruterstore_main);
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);

		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("标记地点主页");
		MobclickAgent.onPause(ActivityMarkStoreMain.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("标记地点主页");
		MobclickAgent.onResume(ActivityMarkStoreMain.this);
	}

	/** The add button creates a route book on the route tab, a mark on the place tab. */
	static class MarkStoreTouchListener implements View.OnTouchListener {
		final ActivityMarkStoreMain activity;

		MarkStoreTouchListener(ActivityMarkStoreMain activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on ACTION_UP, so one tap starts one activity; returning true consumes
			// every touch event on the button.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The address picker is started without a "fromWhere" extra, so it runs with its
				// default source 10. Because startActivity is used rather than
				// startActivityForResult, the result it sets is not delivered back to this screen.
				Class<?> target = activity.markTabSelected ? ActivityMarkStoreChoiceAddress.class
						: ActivityRuteStoreCreate.class;
				activity.startActivity(new Intent(activity, target));
			}
			return true;
		}
	}
}
