/*
 * Shows the event home screen as four tabs in a ViewPagerListView, with a search button and a
 * calendar button above them. onCreateView inflates the layout, and initView wires the buttons,
 * the tab strip and MyPagerAdapter; the pager opens on the second tab. Each tab is a
 * FragmentEventListContentMain built once with its own arguments and a FilterCallback that
 * installs a filter list from FilterListUtil. For the second and later tabs, installing that list
 * also starts a network request whose reply replaces the options of filter group 3 with a city
 * list and caches it. Switching tabs recolors the titles and sends a Umeng click event for that
 * tab.
 */
package com.renrebex.mainframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityEventCalendar;
import com.renrebex.event.ActivityEventSearch;
import com.renrebex.event.FilterListUtil;
import com.renrebex.event.FragmentEventListContentMain;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.FilterView;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEventNew extends Fragment implements View.OnClickListener, RadioBtnRefresh {

    public ViewPagerListView mViewPager;
    private PagerSlidingTabStrip tabs;
    private View btnSearch, btnCalendar;
    /**
     * Tab titles in page order. The adapter takes both its page count and its titles from this
     * list, so a new title needs a matching branch in getItem.
     */
    private ArrayList<String> tabTitleCh;
    public FragmentManager fm;
    private MyPagerAdapter mNewsListAdapter;

    public FragmentEventNew() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View resview = null;
        resview = inflater.inflate(R.layout.fragment_event_new, container,
                false);
        if (resview != null) {
            ViewGroup parent = (ViewGroup) resview.getParent();
            if (parent != null) {
                parent.removeView(resview);
            }
        }
        // If this second inflate throws InflateException, resview keeps the view from the first
        // inflate, so initView always gets a view.
        try {
            resview = inflater.inflate(R.layout.fragment_event_new, container,
                    false);
        } catch (InflateException e) {
        }
        initView(resview);
        return resview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View rootView) {
        btnSearch = rootView.findViewById(R.id.imgSearch);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(this);
        btnCalendar = rootView.findViewById(R.id.btnCalendar);
        btnCalendar.setOnClickListener(this);
        tabTitleCh = new ArrayList<String>();
        tabTitleCh.add(getResources().getString(R.string.event_run));
        tabTitleCh.add(getResources().getString(R.string.str_bike));
        tabTitleCh.add(getResources().getString(R.string.str_tiesan));
        tabTitleCh.add(getResources().getString(R.string.str_hua));
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        mViewPager = (ViewPagerListView) rootView
                .findViewById(R.id.viewPage);
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
        // A limit of 4 covers every other page of the four, so no tab's fragment view is torn down
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(4);
        fm = this.getChildFragmentManager();
        mNewsListAdapter = new MyPagerAdapter(fm);
        mViewPager.setAdapter(mNewsListAdapter);
        // Opens on index 1, the bike tab. updateTextColor(1) below highlights the same index, so
        // the strip matches the page shown before any swipe happens.
        mViewPager.setCurrentItem(1);
        tabs.setTextColor(0xff999999);
        tabs.setViewPager(mViewPager);
        tabs.setTextStyle(1);
        tabs.updateTextColor(1);
        // The listener is set on the tab strip after setViewPager. onPageSelected keeps the
        // highlighted title in step with the page and reports the tab that was opened.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabs.updateTextColor(position);
                Map<String, String> map = new HashMap<String, String>();
                // Each index maps to its own Umeng event id, and every event carries action 点击.
                // The else branch handles index 3.
                if (position == 0) {
                    map.put("action", "点击");
                    MobclickAgent.onEvent(getActivity(),
                            "home_running", map);
                } else if (position == 1) {
                    map.put("action", "点击");
                    MobclickAgent.onEvent(getActivity(),
                            "home_cycyling", map);
                } else if (position == 2) {
                    map.put("action", "点击");
                    MobclickAgent.onEvent(getActivity(),
                            "home_triathlon", map);
                } else {
                    map.put("action", "点击");
                    MobclickAgent.onEvent(getActivity(),
                            "home_pushbike", map);
                }


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        // Views are matched by identity against the fields set in initView, so any other view that
        // uses this listener is ignored.
        if (view == btnSearch) {

            Intent toEventSearch = new Intent(getActivity(),ActivityEventSearch.class);
            toEventSearch.putExtra("src", "首页");
            // Request code 101. onActivityResult below is empty, so nothing the search screen
            // returns is used.
            startActivityForResult(toEventSearch, 101);
            StatisticsTrackUtil.simpleTrack(getContext(), "首页-点击搜索");
            StatisticsTrackUtil.simpleTrackMob(getContext(), "home_clickSearch");
        }
        //日历
        else if (view == btnCalendar) {
            StatisticsTrackUtil.simpleTrack(getContext(), "首页-赛历");
            StatisticsTrackUtil.simpleTrackMob(getContext(), "home_eventCalender");
            startActivity(new Intent(getActivity(), ActivityEventCalendar.class));
        }

    }

    /**
     * Builds the tab fragments for the pager and owns the two city-refresh requests. Those
     * requests write into the filter views of the cached fmTieSan and fmBike fragments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private FragmentEventListContentMain fmChuYou, fmTieSan, fmHua,
                fmBike;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitleCh.get(position);

        }

        @Override
        public int getCount() {

            return tabTitleCh.size();

        }

        @Override
        public Fragment getItem(int position) {

            // Each tab fragment is created once and kept in a field, so repeated calls and the
            // refresh callbacks reach the same instance. FragmentPagerAdapter calls getItem only
            // when the child FragmentManager has no fragment stored for that position.
            if (position == 0) {

                if (fmChuYou == null) {
                    fmChuYou = FragmentEventListContentMain.newInstance(
                            -1, "8", "103", "3",
                            "", "FragmentPaobu");
                    fmChuYou.setFilterViewListener(new FilterCallback(fmChuYou, FilterListUtil.generateRunFilter()));
                }
                return fmChuYou;
            } else if (position == 1) {
                if (fmBike == null) {
                    fmBike = FragmentEventListContentMain.newInstance(
                            -1, "8", "103", "1",
                            "", "FragmentEventListNew");
                    // super.wrapFilterList installs the bike filter list first, and only then does
                    // the city request start. Its reply writes into entry 3 of the list held by
                    // fmBike's filter view.
                    fmBike.setFilterViewListener(new FilterCallback(fmBike, FilterListUtil.generateBikeFilter()) {
                        @Override
                        public void wrapFilterList(FilterView filterView) {
                            super.wrapFilterList(filterView);
                            refreshBikeFilterCity();
                        }
                    });
                }
                return fmBike;
            } else if (position == 2) {
                if (fmTieSan == null) {
                    fmTieSan = FragmentEventListContentMain.newInstance(
                            -1, "8", "103", "2",
                            "", "FragmentEventListNewTiesan");
                    // The same pattern as the bike tab, but the request uses type "2", and the
                    // reply fills fmTieSan's filter.
                    fmTieSan.setFilterViewListener(new FilterCallback(fmTieSan, FilterListUtil.generateTieSanFilter()) {
                        @Override
                        public void wrapFilterList(FilterView filterView) {
                            super.wrapFilterList(filterView);
                            refreshTieSasnFilterCity();
                        }
                    });
                }
                return fmTieSan;
            } else if (position == 3) {
                if (fmHua == null) {
                    fmHua = FragmentEventListContentMain.newInstance(
                            -1, "8", "103", "1",
                            "", "FragmentEventListNewHua");
                    fmHua.setFilterViewListener(new FilterCallback(fmHua, FilterListUtil.generateHuaFilter()) {
                        @Override
                        public void wrapFilterList(FilterView filterView) {
                            super.wrapFilterList(filterView);
                            refreshBikeFilterCity();
                        }
                    });
                }
                return fmHua;
            }

            // Positions outside 0 to 3 get a new fragment with no arguments and no filter
            // listener.
            return new FragmentEventListContentMain();
        }

        /**
         * Fetches the city list for type "2" and turns each returned string into a FilterElement.
         * It then replaces the options of filter group 3 on fmTieSan, redraws that row and saves
         * the list to the cache under the same type.
         */
        private void refreshTieSasnFilterCity() {
            YetuClient client = new YetuClient();
            client.getFilterCityList("2", new BasicHttpListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        // Any exception is caught and logged, and the filter is left unchanged.
                        // This covers a filter list with fewer than four groups, a missing "data"
                        // array, or a non-string entry.
                        FilterView.FilterInfo cityFilter = fmTieSan.getFilterView().getFilterList().get(3);
                        JSONArray cityListJsonArry = json.getJSONArray("data");
                        // Example: a data array of ["A","B"] gives two elements, ("A","A") and
                        // ("B","B"), in the same order.
                        List<FilterView.FilterElement> filterElements = new ArrayList<>(cityListJsonArry.length());
                        for (int i = 0; i < cityListJsonArry.length(); i++) {
                            String city = cityListJsonArry.getString(i);
                            FilterView.FilterElement filterElement = new FilterView.FilterElement(city, city);
                            filterElements.add(filterElement);
                        }
                        cityFilter.filterElements = filterElements;
                        // Only row 3 of the filter adapter is redrawn, because it is the only
                        // group whose options changed.
                        fmTieSan.getFilterView().getAdapter().notifyItemChanged(3);
                        PersistentUtil.saveFilterCityCache("2", filterElements);

                    } catch (Exception e) {
                        YetuLog.e(e);
                    }
                }
            });
        }

        /**
         * Works like refreshTieSasnFilterCity, but uses type "1", writes to fmBike's filter group
         * 3 and caches under "1".
         */
        private void refreshBikeFilterCity() {
            YetuClient client = new YetuClient();
            client.getFilterCityList("1", new BasicHttpListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        FilterView.FilterInfo cityFilter = fmBike.getFilterView().getFilterList().get(3);
                        JSONArray cityListJsonArry = json.getJSONArray("data");
                        List<FilterView.FilterElement> filterElements = new ArrayList<>(cityListJsonArry.length());
                        for (int i = 0; i < cityListJsonArry.length(); i++) {
                            String city = cityListJsonArry.getString(i);
                            FilterView.FilterElement filterElement = new FilterView.FilterElement(city, city);
                            filterElements.add(filterElement);
                        }
                        cityFilter.filterElements = filterElements;
                        fmBike.getFilterView().getAdapter().notifyItemChanged(3);
                        PersistentUtil.saveFilterCityCache("1", filterElements);

                    } catch (Exception e) {
                        YetuLog.e(e);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRefresh(String btnId) {
    }

    /**
     * Connects one tab fragment to its filter list. It keeps the fragment so that click handlers
     * can reach its filter view, and it keeps infosSource as the groups that filter view is given.
     */
    private static class FilterCallback implements FragmentEventListContentMain.FilterViewListener {

        FragmentEventListContentMain fragment;

        ArrayList<FilterView.FilterInfo> infosSource;

        FilterCallback(FragmentEventListContentMain fragment, ArrayList<FilterView.FilterInfo> infosSource) {
            this.fragment = fragment;
            this.infosSource = infosSource;
            if (infosSource != null && infosSource.size() > 0) {
                FilterView.FilterElement filterElement = infosSource.get(1).filterElements.get(0);
            }
        }

        @Override
        public void wrapFilterList(FilterView filterView) {
            // Called when the fragment's filter view asks for its groups. It installs the list
            // that FilterListUtil built for this tab.
            filterView.setFilterList(infosSource);
        }

        @Override
        public void cancelFilter(FilterView filterView, boolean withAnime) {
            // Clears the selected elements of every group in infosSource, then unchecks the nonage
            // option on the view. withAnime is not used.
            for (int i = 0; i < infosSource.size(); i++) {
                infosSource.get(i).selectedFilterElements.clear();
            }
            filterView.setNonageCheck(false);
        }

        @Override
        public boolean onFilterElementClick(FilterView.FilterElement filterElement, FilterView.FilterInfo filterInfo, FilterView.FilterViewHolder holder, FilterView.FilterElementViewHolder elementViewHolder) {
            // Any element click or group toggle dismisses the history-event tip on this tab's
            // filter view, and the method then returns true.
            fragment.getFilterView().dismissHistoryEventTip();
            return true;
        }

        @Override
        public boolean onToggleClick(FilterView.FilterInfo filterInfo, FilterView.FilterViewHolder holder) {
            fragment.getFilterView().dismissHistoryEventTip();
            return true;
        }
    }
}
