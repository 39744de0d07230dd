/*
 * Shows the user's applications split over five tabs, each a FragmentMyApplyNew created with its
 * own index, held in a ViewPager that a PagerSlidingTabStrip labels and follows. onCreate builds
 * the title array first, because initView sizes the fragment list from it and the adapter reads
 * its titles from it. The start tab comes from the "pos" extra, and the right button opens a
 * search screen for the tab in view.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyApplyNew2 extends ModelActivity {
	private List<Fragment> fragments=new ArrayList<>();	
	private ViewPager mViewpagerApply;
	private PagerSlidingTabStrip mTabsApply;
	private ApplyAdapter applyAdapter;
	/**
	 * Tab titles in page order; index i labels the fragment created with argument i, so this array
	 * and the fragment list must stay the same length.
	 */
	private String[] tittle;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apply_new);
		tittle=new String[]{getString(R.string.event_type_all),getString(R.string.str_activity_ofmy_motify_event_detail_wait_pay),getString(R.string.str_activity_ofmy_motify_event_detail_wait_check),getString(R.string.wait_join),getString(R.string.wait_say)};
		setCenterTitle(0, getString(R.string.str_activity_ofmy_my_report));
		setFirstTitle(0, getResources().getString(R.string.back));
		initView();

		setRightSecondButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsTrackUtil.simpleTrackMob(ActivityMyApplyNew2.this,"my_myOrder_clickSearch");
				Intent intent = new Intent(ActivityMyApplyNew2.this, ActivityMyApplyListSearch.class);
				// The search screen gets the index of the visible tab, for example 3 while the
				// fourth tab is shown.
				intent.putExtra("list_type", mViewpagerApply.getCurrentItem());
				startActivity(intent);
			}
		}, R.drawable.select_location_team_more_selector,"");
	}

	public class ApplyAdapter extends FragmentPagerAdapter
	{
		private List<Fragment> fragments;
		public ApplyAdapter(FragmentManager fm,List<Fragment> fragments) {
			super(fm);
			this.fragments=fragments;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return tittle[position];
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}	
	private void initView()
	{
		mTabsApply = (PagerSlidingTabStrip)findViewById(R.id.apply_tabs);
		mViewpagerApply = (ViewPager)findViewById(R.id.apply_viewpager);
		mTabsApply.setTextColor(getResources().getColor(R.color.black_a0a0a0));
		// create fragment，匹配五个点中类型
		for (int i = 0; i < tittle.length; i++) {
			// The fragment argument is the tab index as a string, "0" through "4" for the five
			// titles.
			FragmentMyApplyNew fman = FragmentMyApplyNew.newInstance("" + i);
			fragments.add(fman);
		}
		
		applyAdapter=new ApplyAdapter(getSupportFragmentManager(), fragments);
		// A limit of five pages on each side covers all five tabs, so the pager keeps every
		// fragment instead of dropping far ones while swiping.
		mViewpagerApply.setOffscreenPageLimit(5);
		mViewpagerApply.setAdapter(applyAdapter);
		// The start tab comes from the "pos" extra, 0 when absent.
		mViewpagerApply.setCurrentItem(getIntent().getIntExtra("pos", 0));
		mTabsApply.setViewPager(mViewpagerApply);
		mTabsApply.updateTextColor(0);
		mTabsApply.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mTabsApply.updateTextColor(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

}
