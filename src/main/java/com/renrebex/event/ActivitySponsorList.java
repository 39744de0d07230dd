/*
 * Sponsor list with five tabs, one FragmentSponsorList per title, paged in a ViewPager driven by a
 * PagerSlidingTabStrip. SponsorBus events arrive through EventBus and are forwarded to the
 * fragment on the current page. Registration happens in onCreate before initView builds the
 * adapter, and unregistration in onDestroy. The adapter keeps the shared fragment list pointing at
 * the instances the FragmentManager actually attaches, so refresh reaches the fragment that is on
 * screen.
 */
package com.renrebex.event;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.SponsorBus;
import com.renrebex.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 赞助商列表
 */

public class ActivitySponsorList extends ModelActivity {
    private PagerSlidingTabStrip mTabsApply;
    private ViewPager mViewpagerApply;
    private ApplyAdapter applyAdapter;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Its length fixes the page count, and ApplyAdapter titles each page by index from it.
     */
    private String[] tittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_apply_new);
        tittle = new String[]{getString(R.string.event_type_all), getString(R.string.event_type_bike),
                getString(R.string.str_activity_init_locus_run), getString(R.string.event_type_tiesan), getString(R.string.balance_car)};
        setCenterTitle(0, getString(R.string.str_sponsor_list));
        setFirstTitle(0, getResources().getString(R.string.back));
        initView();
    }

    @Subscribe
    public void refresh(SponsorBus bean) {
        try {
            // If an event arrives before initView has created applyAdapter, the
            // NullPointerException is caught and the event is dropped.
            FragmentSponsorList fragment = (FragmentSponsorList) applyAdapter.getItem(mViewpagerApply.getCurrentItem());
            fragment.refresh(bean);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mTabsApply = (PagerSlidingTabStrip) findViewById(R.id.apply_tabs);
        mViewpagerApply = (ViewPager) findViewById(R.id.apply_viewpager);
        mTabsApply.setTextColor(getResources().getColor(R.color.black_a0a0a0));

        for (int i = 0; i < tittle.length; i++) {
            // Each fragment gets its tab index as a string, "0" to "4", plus the source name.
            FragmentSponsorList fragment = FragmentSponsorList.newInstance("" + i, "ActivitySponsorList");
            fragments.add(fragment);
        }
        applyAdapter = new ApplyAdapter(getSupportFragmentManager(), fragments);
        // 缓存全部5个页面
        mViewpagerApply.setOffscreenPageLimit(5);
        mViewpagerApply.setAdapter(applyAdapter);
        mTabsApply.setViewPager(mViewpagerApply);
        // Opens on the page given by the "pos" extra, or page 0 if it is absent.
        int ApplyPos = getIntent().getIntExtra("pos", 0);
        mViewpagerApply.setCurrentItem(ApplyPos);
        // Colours tab 0 at start; the listener below recolours the tab on each page selection.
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
            public void onPageScrollStateChanged(int state) {// state： 0什么都没做 1开始滑动 2滑动结束
            }
        });
    }

    /**
     * Shares the activity's fragment list, so replacing entries here also changes what refresh
     * finds by position.
     */
    public class ApplyAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ApplyAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {//重载此方法 自定义tittle的来源
            // Titles come from the activity's tittle array, so position must stay below its
            // length.
            return tittle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return an existing or restored fragment rather than the one
            // built in initView. Storing it keeps getItem pointing at the live instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Equals the number of titles, because initView builds one fragment per title.
            return fragments.size();
        }
    }
}
