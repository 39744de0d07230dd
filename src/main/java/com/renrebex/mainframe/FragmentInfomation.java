/*
 * Shows the news area as tabs whose titles come from the server. onActivityCreated calls getData,
 * which fetches the titles, moves one entry to index 2 and inserts two fixed tabs. It then hides
 * the progress bar on the handler's thread and builds the pager and the tab strip. The list data
 * is shared state: MyPagerAdapter takes its count and titles from it and passes each title to the
 * fragment it creates, so initView needs data to be set. onRefresh sends message 0 to the handler,
 * which asks the fragment on the current tab to refresh.
 */
package com.renrebex.mainframe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.appliction.R;
import com.renrebex.discover.FragmentImageBox;
import com.renrebex.information.FragmentNewsEvent;
import com.renrebex.information.FragmentNewsVideo;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInfomation extends Fragment implements RadioBtnRefresh {

    private ViewPagerListView mViewPager;
    private PagerSlidingTabStrip tabs;
    public FragmentManager fm;
    private MyPagerAdapter mNewsListAdapter;
    /**
     * Created without a Looper, so it uses the looper of the thread that constructs the fragment.
     * Both the refresh message and the posted view setup run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // mViewPager stays null until initView runs, so a refresh before the tabs load
                    // is ignored. For indexes 0 to 8, getItem returns the cached instance. That
                    // fragment must implement RadioBtnRefresh, or the cast throws
                    // ClassCastException.
                    if (mViewPager != null) {
                        ((RadioBtnRefresh) mNewsListAdapter.getItem(mViewPager.getCurrentItem())).onRefresh("0");
                    }
                    break;

            }
        }
    };
    List<String> data;
    YetuProgressBar progressBar;
    View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = null;

        rootView = inflater.inflate(R.layout.fragment_discover_news, container, false);

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_discover_news,
                    container, false);
        } catch (InflateException e) {


        }

        // The progress bar stays visible until the tab request returns. contentView keeps the root
        // view for getData, which runs later in onActivityCreated.
        progressBar = rootView.findViewById(R.id.progressBar1);
        contentView = rootView;

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so contentView is already set when it is passed on.
        getData(contentView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void getData(final View view) {

        YetuClient client = new YetuClient();
        client.getNewsTabs(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                try {

                    // Gson reads the "data" array as a list of title strings.
                    data = new Gson().fromJson(json.getJSONArray("data").toString(), new TypeToken<List<String>>() {
                    }.getType());

                    // Example: the server returns ["A","铁三","B"]. Removing 铁三 leaves ["A","B"],
                    // and the inserts give ["A","B","铁三","视频","图集"]. add(2, …) needs at least two
                    // entries left after the removal; with fewer it throws
                    // IndexOutOfBoundsException, which this catch does not handle.
                    data.remove("铁三");
                    data.add(2, "铁三");
                    data.add(3, "视频");
                    data.add(4, "图集");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the fragment has been detached, so the view
                        // setup is skipped when isAdded is false.
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        initView(view);
                    }
                });
            }
        });
    }

    /**
     * @param rootView 初始化控件
     */
    private void initView(View rootView) {
        List<String> tabTitleEn = new ArrayList<String>();
        List<String> tabTitleCh = new ArrayList<String>();

        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setShouldExpand(false);
        tabs.setShowUnderLine(true);
        mViewPager = (ViewPagerListView) rootView
                .findViewById(R.id.viewPage);
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
        mViewPager.setStopScroll(true);
        // With limit 3, up to three pages on each side of the current one keep their views.
        mViewPager.setOffscreenPageLimit(3);
        fm = this.getChildFragmentManager();
        mNewsListAdapter = new MyPagerAdapter(fm);
        mViewPager.setAdapter(mNewsListAdapter);

        tabs.setViewPager(mViewPager);
        tabs.setTextColor(getActivity().getResources().getColor(R.color.gray_a0a0a0));
        // Highlights tab 0, because the pager opens on its first page.
        tabs.updateTextColor(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabs.updateTextColor(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("类型", data.get(0));
        // Passes three statistics event names to the tab strip.
        tabs.setStatisticsEvents(new String[]{"新闻-自行车", "新闻-铁三", "新闻-视频"});
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Maps each position in data to a news fragment, keeping one instance per position for indexes
     * 0 to 8.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private FragmentNewsEvent fmNews, fmTieSan, fmKnowledge, fmEvent, fmYeJie, fmQiWen, fmProduct;
        private FragmentImageBox fmImage;
        private FragmentNewsVideo fmVideo;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return data.get(position);
        }

        @Override
        public int getCount() {

            return data.size();

        }

        @Override
        public Fragment getItem(int position) {
            FragmentNewsEvent fmCurrent;

            // Indexes 0 to 2 and 5 to 8 become a FragmentNewsEvent configured with the title at
            // that index and the index itself.
            if (position == 0) {
                if (fmNews == null) {
                    fmNews = new FragmentNewsEvent();
                    fmNews.setParams(data.get(position), "0", data.get(position), position);

                }
                return fmNews;
            } else if (position == 1) {
                if (fmEvent == null) {
                    fmEvent = new FragmentNewsEvent();
                    fmEvent.setParams(data.get(position), "0", data.get(position), position);
                }
                return fmEvent;
            } else if (position == 2) {
                if (fmTieSan == null) {
                    fmTieSan = new FragmentNewsEvent();
                    fmTieSan.setParams(data.get(position), "0", data.get(position), position);
                }
                return fmTieSan;
            }
            else if (position == 3) {
                // Indexes 3 and 4 hold the video and image tabs that getData inserts, so they use
                // their own fragment types and get no setParams call.
                if (fmVideo == null)

                    fmVideo = new FragmentNewsVideo();
                return fmVideo;
            } else if (position == 4) {
                if (fmImage == null)

                    fmImage = new FragmentImageBox();
                return fmImage;
            } else if (position == 5) {
                if (fmProduct == null) {
                    fmProduct = new FragmentNewsEvent();
                    fmProduct.setParams(data.get(position), "0", data.get(position), position);
                }
                return fmProduct;
            } else if (position == 6) {
                if (fmYeJie == null) {
                    fmYeJie = new FragmentNewsEvent();
                    fmYeJie.setParams(data.get(position), "0", data.get(position), position);
                }
                return fmYeJie;
            } else if (position == 7) {
                if (fmQiWen == null) {
                    fmQiWen = new FragmentNewsEvent();
                    fmQiWen.setParams(data.get(position), "0", data.get(position), position);
                }
                return fmQiWen;
            } else if (position == 8) {
                if (fmKnowledge == null) {
                    fmKnowledge = new FragmentNewsEvent();
                    fmKnowledge.setParams(data.get(position), "0", data.get(position), position);
                }
                return fmKnowledge;
            } else
                fmCurrent = new FragmentNewsEvent();
            // Indexes above 8 are not cached, so every call builds and configures a new fragment.
            fmCurrent.setParams(data.get(position), "0", data.get(position), position);
            return fmCurrent;


        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {


            super.destroyItem(container, position, object);
        }
    }

    /**
     * Sends the refresh through the handler rather than calling it directly, so it runs on the
     * handler's thread after any messages already queued.
     */
    @Override
    public void onRefresh(String btnId) {
        //刷新当前标签页数据
        handler.sendEmptyMessage(0);
    }


}
