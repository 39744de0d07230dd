/*
 * Shows four tabs of bundled HTML pages, one per phone maker, in a swipeable pager under a tab
 * strip, and opens on the tab that matches the device's brand. onCreate inflates the layout and
 * then calls initView, which fills the tab title list before it builds the adapter, because the
 * adapter reads both its page count and its titles from that list. The adapter creates one
 * FragmentTrackIncomplete2 per position on first request, hands it the asset page path under the
 * "url" argument, and returns that same instance afterwards. A page-change listener keeps the
 * highlighted tab text in step with the page on screen.
 */
package com.renrebex.locus;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.SysUtils;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;

import java.util.ArrayList;

public class ActivityTrackIncomplete extends ModelActivity{
    private Context context;
    private PagerSlidingTabStrip tabs;
    private ViewPagerListView mViewPager;
    private ArrayList<String> tabTitles;
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_incomplete);
        context = this;
        initView();
    }

    private void initView() {
        setCenterTitle(0, R.string.str_track_noall);
        String url = getIntent().getStringExtra("url");
        fragmentManager = getSupportFragmentManager();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Sets the base colour for every tab label; updateTextColor below then highlights the tab
        // for the first page.
        tabs.setTextColor(getResources().getColor(R.color.black_a0a0a0));
        mViewPager = (ViewPagerListView) findViewById(R.id.viewPage);
        tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(R.string.str_xiaomi));
        tabTitles.add(getResources().getString(R.string.str_huawei));
        tabTitles.add(getResources().getString(R.string.str_oppo));
        tabTitles.add(getResources().getString(R.string.str_vivo));
        mViewPager.setAdapter(new myPageAdapter(fragmentManager));
        tabs.setViewPager(mViewPager);
        tabs.updateTextColor(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-highlights the label of the page that is now showing, whether the change came
                // from a swipe or from the brand selection below.
                tabs.updateTextColor(position);
            }
        });
        // Upper-casing makes the brand match case-insensitive: "Xiaomi" becomes "XIAOMI" and opens
        // page 0. Any brand other than the three named, such as "samsung", falls through to page
        // 3.
        String sysTemName = SysUtils.getDeviceBrand().toUpperCase();
        if ("XIAOMI".equals(sysTemName)) {
            mViewPager.setCurrentItem(0);
        } else if ("HUAWEI".equals(sysTemName)) {
            mViewPager.setCurrentItem(1);
        } else if ("OPPO".equals(sysTemName)) {
            mViewPager.setCurrentItem(2);
        } else {
            mViewPager.setCurrentItem(3);
        }
    }

    /**
     * Positions 0 to 3 follow the order of tabTitles. Each position builds its fragment only once,
     * on first request, and the arguments bundle is attached only at that point.
     */
    private class myPageAdapter extends FragmentPagerAdapter {
        private FragmentTrackIncomplete2 framentXiaomi;
        private FragmentTrackIncomplete2 framentHuawei;
        private FragmentTrackIncomplete2 framentMeizu;
        private FragmentTrackIncomplete2 framentOther;

        public myPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // A new Bundle is built on every call, but it is used only when the fragment for that
            // position is still null.
            Bundle bundle = new Bundle();
            if (position == 0) {
                if (framentXiaomi == null) {
                    framentXiaomi = new FragmentTrackIncomplete2();
                    bundle.putString("url", "file:///android_asset/xiaomi.html");
                    framentXiaomi.setArguments(bundle);
                }
                return framentXiaomi;
            } else if (position == 1) {
                if (framentHuawei == null) {
                    framentHuawei = new FragmentTrackIncomplete2();
                    bundle.putString("url", "file:///android_asset/huawei.html");
                    framentHuawei.setArguments(bundle);
                }
                return framentHuawei;
            } else if (position == 2) {
                if (framentMeizu == null) {
                    framentMeizu = new FragmentTrackIncomplete2();
                    bundle.putString("url", "file:///android_asset/oppo.html");
                    framentMeizu.setArguments(bundle);
                }
                return framentMeizu;
            } else if (position == 3) {
                if (framentOther == null) {
                    framentOther = new FragmentTrackIncomplete2();
                    bundle.putString("url", "file:///android_asset/vivo.html");
                    framentOther.setArguments(bundle);
                }
                return framentOther;
            }

            // Gives any position outside 0 to 3 a new fragment with no arguments. The pager only
            // asks for positions below getCount, so with four titles this line is not reached.
            return new FragmentTrackIncomplete2();
        }

        @Override
        public int getCount() {
            // The page count comes from the title list, so adding a title without a matching
            // branch above would route that page to the fallback fragment.
            return tabTitles.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
