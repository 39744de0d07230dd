/*
 * Shows one news category as a pull-to-refresh list with an auto-advancing banner of recommended
 * items on top, both filled through the same YetuClient request. setTitle must be called before
 * the view is created, because initUI and both requests read the title; it is sent as category_id,
 * shown in the empty notice and passed as the newsType extra. onCreateView builds the list and
 * banner, then sends two requests. getNewsListener adds pages to newsList and advances pageIndex.
 * getRecommendListener replaces recommend, refreshes the banner and starts a Handler loop that
 * moves the banner every three seconds; drags pause it and onDestroyView stops it.
 */
package com.renrebex.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.NewsInfoListEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.ChildViewPager;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentNews extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Set only through setTitle and never read back from a Bundle, so it must be assigned before
     * onCreateView runs; it also prefixes every lifecycle log tag.
     */
    private String         title;
    /**
     * Banner header added to the list; setBannerInfo shows it only while recommend has items.
     */
    private View           hearView;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs first because initUI creates adapters whose counts read newsList and
        // recommend, and autoRun later needs mHandler.
        View convertView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        initData();
        initUI(inflater, convertView);
        getNewsInfoList();
        getRecomment();
        // Created here, but only posted once autoRun is called from the recommendation response.
        myRunnerAble = new MyRunnerAble();
        Log.d("onCreateView" + title, "生命周期");
        return convertView;
    }

    private RelativeLayout rlNothingContent;
    private TextView       tvNothingNotice;
    private FrameLayout    loadingPrograss;
    private TextView       txtEvent;

    private void initUI(LayoutInflater inflater, View convertView) {
        rlNothingContent = (RelativeLayout) convertView.findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) convertView.findViewById(R.id.tvNothingNotice);
        // The empty notice is two string resources with the title in quotes between them and a
        // trailing tilde.
        tvNothingNotice.setText(getResources().getString(R.string.zanshi_wu) + "“" + title + "”"
                                        + getResources().getString(R.string.information) + "~");
        loadingPrograss = (FrameLayout) convertView.findViewById(R.id.loadingPrograss);
        // The progress overlay starts hidden; the news listener only ever hides it again.
        loadingPrograss.setVisibility(View.GONE);
        initPullToRefreshList(convertView);
    }

    private PullToRefreshListView mPullToRefreshListView;
    private NewsListAdapter       mAdapter;

    private void initPullToRefreshList(View convertView) {
        mPullToRefreshListView = (PullToRefreshListView) convertView.findViewById(R.id.pullRefreshContent);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        // The banner header is added before setAdapter, so it sits above the news rows.
        initBanner(listView);
        mAdapter = new NewsListAdapter();
        listView.setAdapter(mAdapter);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Builds an abbreviated date-and-time label for the moment of the pull, shown
                // after the last-refresh prefix.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                                                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getResources().getString(R.string.the_last_refresh_time) + label);
                // Resetting the page and setting the flag makes getNewsListener clear newsList
                // before adding the fresh first page, instead of appending it to the old rows.
                pageIndex = 1;
                clear2refresh = true;
                getNewsInfoList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Requests pageIndex as left by the last successful load; e.g. after the first
                // page arrives pageIndex is 2, so a pull-up asks for page 2.
                getNewsInfoList();
            }

        });
    }

    private ChildViewPager        childViewPager;
    private ArrayList<ImageView>  dotArrayList;

    private void initBanner(ListView listView) {
        // Inflated without a parent, so the size is set explicitly: header and pager are screen
        // width wide and half as tall, e.g. 1080 by 540 pixels.
        hearView = getActivity().getLayoutInflater().inflate(R.layout.item_event_banner, null);
        childViewPager = (ChildViewPager) hearView.findViewById(R.id.childViewPager);
        hearView.setLayoutParams(new AbsListView.LayoutParams(UIHelper.getScreenWidth(getActivity()),
                UIHelper.getScreenWidth(getActivity()) / 2));
        childViewPager.setLayoutParams(new RelativeLayout.LayoutParams(UIHelper.getScreenWidth(getActivity()),
                UIHelper.getScreenWidth(getActivity()) / 2));
        ImageView imgDot1 = (ImageView) hearView.findViewById(R.id.imgDot1);
        ImageView imgDot2 = (ImageView) hearView.findViewById(R.id.imgDot2);
        ImageView imgDot3 = (ImageView) hearView.findViewById(R.id.imgDot3);
        ImageView imgDot4 = (ImageView) hearView.findViewById(R.id.imgDot4);
        txtEvent = (TextView) hearView.findViewById(R.id.txtEvent);
        // Dots in display order; setBannerInfo indexes this list by banner position.
        dotArrayList = new ArrayList<ImageView>();
        dotArrayList.add(imgDot1);
        dotArrayList.add(imgDot2);
        dotArrayList.add(imgDot3);
        dotArrayList.add(imgDot4);
        childViewPager.setOnPageChangeListener(this);
        childViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                // With more than one item the pager sits deep in a large virtual range, so the
                // current page is reduced modulo the list size; e.g. page 5555 with three items
                // opens item 2.
                int count = recommend.size();
                Intent intent = new Intent(getActivity(), ActivityNewsInfoDetail.class);
                intent.putExtra("newsType", "" + title);
                if (count > 1)
                    intent.putExtra("news_id",
                            "" + recommend.get(childViewPager.getCurrentItem() % (recommend.size())).getNews_id());
                else
                    intent.putExtra("news_id", "" + recommend.get(0).getNews_id());

                startActivity(intent);
            }
        });
        // Stays hidden until getRecommendListener receives at least one recommendation.
        childViewPager.setVisibility(View.GONE);
        // Keeps up to three pages on each side of the current one attached, so nearby banner pages
        // are not rebuilt on every swipe.
        childViewPager.setOffscreenPageLimit(3);
        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new BannerAdapter(fragmentManager);
        childViewPager.setAdapter(pagerAdapter);

        listView.addHeaderView(hearView);
    }

    /**
     * Brings the header, dots, caption and empty notice in line with recommend; called after each
     * recommendation load and on every page selection.
     */
    void setBannerInfo() {
        int count = recommend.size();
        if (count > 0) {
            hearView.setVisibility(View.VISIBLE);
            rlNothingContent.setVisibility(View.GONE);
            // Maps the virtual page to an item; e.g. page 5556 with five items gives position 1.
            int position = childViewPager.getCurrentItem() % (count);
            // Only four dot views exist, so the dots cover at most the first four recommended
            // items.
            if (dotArrayList.get(0).getVisibility() != View.VISIBLE)
                for (int i = 0; i < Math.min(count, dotArrayList.size()); i++) {
                    dotArrayList.get(i).setVisibility(View.VISIBLE);
                }

            // Green marks the dot at position. When position is 4 or more, e.g. item 5 of 6, every
            // shown dot stays white while the caption still shows that item.
            for (int i = 0; i < Math.min(count, dotArrayList.size()); i++) {
                if (i == position)
                    dotArrayList.get(i).setImageResource(R.drawable.dot_green);
                else
                    dotArrayList.get(i).setImageResource(R.drawable.dot_white);
            }
            txtEvent.setText(recommend.get(position).getTitle());
        } else {
            // The empty notice depends only on recommend, so it appears when there are no
            // recommendations even if newsList has rows.
            hearView.setVisibility(View.GONE);
            rlNothingContent.setVisibility(View.VISIBLE);
        }

    }

    private BannerAdapter                               pagerAdapter;
    private ArrayList<NewsInfoListEntity.NewsList>      newsList;
    private DisplayImageOptions                         options;
    private ImageLoader                                 imageLoader;
    private ArrayList<NewsInfoListEntity.scrollList>    recommend;
    /**
     * Next page to request: starts at 1, grows by one after each successful news page and is reset
     * to 1 by pull-down.
     */
    private int                                         pageIndex = 1;
    /**
     * Set by pull-down and cleared by every response of getNewsListener, success or failure.
     */
    private Boolean                                     clear2refresh = false;

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        // Uses one placeholder for loading, empty URLs and failures, rounds corners by 6, decodes
        // to RGB_565 (2 bytes per pixel) and caches in memory and on disc.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_dadada)
                .showImageForEmptyUri(R.drawable.bg_dadada).showImageOnFail(R.drawable.bg_dadada)
                .displayer(new RoundedBitmapDisplayer(6))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The Handler binds to the thread running onCreateView, so the banner runnable runs there
        // and may touch views.
        mHandler = new Handler();
        newsList = new ArrayList<NewsInfoListEntity.NewsList>();
        recommend = new ArrayList<NewsInfoListEntity.scrollList>();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Parses the same entity type as getNewsListener but uses only its recommend list.
     */
    BasicHttpListener getRecommendListener = new BasicHttpListener() {
                                               JSONObject data;

                                               @Override
                                               public void onSuccess(JSONObject response) {
                                                   try {
                                                       data = response.getJSONObject("data");
                                                   } catch (JSONException e) {
                                                       e.printStackTrace();
                                                       return;
                                                   }
                                                   // A response without a "data" object returns from the
                                                   // catch, so data here holds this response's value.
                                                   NewsInfoListEntity resultEntity = new Gson().fromJson(data.toString(),
                                                           NewsInfoListEntity.class);
                                                   if (resultEntity.getRecommend().size() > 0) {
                                                       childViewPager.setVisibility(View.VISIBLE);
                                                   }
                                                   // Replaced rather than appended, so a repeated load
                                                   // shows no duplicates.
                                                   recommend.clear();
                                                   recommend.addAll(resultEntity.getRecommend());
                                                   if (recommend.size() > 0) {
                                                       childViewPager.setVisibility(View.VISIBLE);
                                                       if (recommend.size() > 1) {
                                                           // Starting at 5555 inside the 999999-page range
                                                           // leaves room to swipe both ways; with two items
                                                           // 5555 % 2 = 1, so the second item shows first.
                                                           childViewPager.setCurrentItem(5555);
                                                       }
                                                   }
                                                   setBannerInfo();
                                                   // Notified after recommend changes so
                                                   // BannerAdapter's count switches among 0, 1 and
                                                   // 999999.
                                                   pagerAdapter.notifyDataSetChanged();
                                                   // Each successful load posts one more run of
                                                   // myRunnerAble.
                                                   autoRun();
                                               }

                                               @Override
                                               public void onHttpSuccess(String response) {}
                                           };

    /**
     * Sends exactly the parameters of getNewsInfoList, including the current pageIndex, but routes
     * the reply to getRecommendListener.
     */
    void getRecomment() {

        Map<Object, Object> getNewsInfoListMap = new HashMap<Object, Object>();
        getNewsInfoListMap.put("type", "0");
        getNewsInfoListMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        getNewsInfoListMap.put("page_size", "15");
        getNewsInfoListMap.put("page_index", pageIndex);
        getNewsInfoListMap.put("category_id", title);
        new YetuClient().getNewsInfoList(getRecommendListener, getNewsInfoListMap);
    }

    void autoRun() {
        // Skips scheduling once the view is gone, since the runnable drives childViewPager.
        if (getView() == null)
            return;
        mHandler.postDelayed(myRunnerAble, 3000);
    }

    private Handler      mHandler;
    private MyRunnerAble myRunnerAble;
    /**
     * Written by onPageScrollStateChanged; while true, MyRunnerAble skips its advance but keeps
     * rescheduling.
     */
    private boolean      isDragging;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate" + title, "生命周期");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d("onStart" + title, "生命周期");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("onStop" + title, "生命周期");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy" + title, "生命周期");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d("onDestroyView" + title, "生命周期");
        // removeCallbacks drops every pending post of this runnable, including those queued by
        // repeated autoRun calls, so the loop ends with the view.
        mHandler.removeCallbacks(myRunnerAble);

        super.onDestroyView();
    }

    /**
     * Requests one page of 15 items of this category at pageIndex; the reply goes to
     * getNewsListener.
     */
    void getNewsInfoList() {
        Map<Object, Object> getNewsInfoListMap = new HashMap<Object, Object>();
        getNewsInfoListMap.put("type", "0");
        getNewsInfoListMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        getNewsInfoListMap.put("page_size", "15");
        getNewsInfoListMap.put("page_index", pageIndex);
        getNewsInfoListMap.put("category_id", title);
        new YetuClient().getNewsInfoList(getNewsListener, getNewsInfoListMap);
    }

    BasicHttpListener getNewsListener = new BasicHttpListener() {
                                                      private JSONObject data;

                                                      @Override
                                                      public void onSuccess(JSONObject response) {
                                                          try {
                                                              data = response.getJSONObject("data");
                                                          } catch (JSONException e) {
                                                              e.printStackTrace();
                                                              // The flag is reset on error paths too, so a later
                                                              // pull-up does not wipe the list.
                                                              clear2refresh = false;
                                                              loadingPrograss.setVisibility(View.GONE);
                                                              mPullToRefreshListView.onRefreshComplete();
                                                              return;
                                                          }
                                                          // Ends the refresh animation before parsing,
                                                          // whichever direction started it.
                                                          mPullToRefreshListView.onRefreshComplete();
                                                          loadingPrograss.setVisibility(View.GONE);
                                                          // Clears only when the request came from pull-down,
                                                          // so a reload replaces the rows and a pull-up
                                                          // appends.
                                                          if (clear2refresh)
                                                              newsList.clear();
                                                          clear2refresh = false;
                                                          NewsInfoListEntity entity = new Gson().fromJson(data.toString(),
                                                                  NewsInfoListEntity.class);
                                                          ArrayList<NewsInfoListEntity.NewsList> list = entity.getList();
                                                          // Advanced only on success, so after a failed
                                                          // pull-up the next pull-up asks for the same page
                                                          // again.
                                                          pageIndex++;
                                                          newsList.addAll(list);
                                                          mAdapter.notifyDataSetChanged();
                                                      }

                                                      @Override
                                                      public void onFailure(int errorCode, String errorMessage) {
                                                          clear2refresh = false;
                                                          loadingPrograss.setVisibility(View.GONE);
                                                          mPullToRefreshListView.onRefreshComplete();
                                                      }

                                                      @Override
                                                      public void onHttpSuccess(String response) {}
                                                  };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The code treats position 1 as the banner header and maps position 2 onward to newsList
        // index position - 2; e.g. tapping position 4 opens newsList[2].
        if (position != 1) {
            Intent intent = new Intent(getActivity(), ActivityNewsInfoDetail.class);
            intent.putExtra("newsType", "" + title);
            intent.putExtra("news_id", "" + newsList.get(position - 2).getNews_id());
            intent.putExtra("src", "新闻列表");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", newsList.get(position - 2).getTitle());
            map.put("type", title);
            // Reports an analytics event carrying the news title and this fragment's category.
            MobclickAgent.onEvent(getActivity(), "discovery_news_view", map);
            startActivity(intent);
        }
    }

    class NewsListAdapter extends BaseAdapter {
        /**
         * Holder of the row being bound, reassigned on every getView call; getItem and getItemId
         * are unused stubs since clicks read newsList directly.
         */
        ViewHolder vh;

        @Override
        public int getCount() {
            return newsList == null ? 0 : newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag, skipping inflation and view
            // lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_news_info_preview, null);
                vh.imgNewsPic = (ImageView) convertView.findViewById(R.id.imgNewsPic);
                vh.newsSubTitle = (TextView) convertView.findViewById(R.id.newsSubTitle);
                vh.newsViewNum = (TextView) convertView.findViewById(R.id.newsViewNum);
                vh.newsTitle = (TextView) convertView.findViewById(R.id.newsTitle);
                vh.newsSource = (TextView) convertView.findViewById(R.id.newsSource);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            NewsInfoListEntity.NewsList info = newsList.get(position);
            imageLoader.displayImage(info.getImage_url(), vh.imgNewsPic, options,
                    new ImageLoaderCenterListener());
            vh.newsTitle.setText(info.getTitle());
            // The content is trimmed before being shown as the subtitle line.
            vh.newsSubTitle.setText(info.getContent().trim() + "");
            vh.newsViewNum.setText(getResources().getString(R.string.scanner) + "" + info.getWatch());
            vh.newsSource.setText(getResources().getString(R.string.source) + info.getSource());
            return convertView;
        }
    }

    /**
     * Caches the five child views of one news row.
     */
    class ViewHolder {
        ImageView imgNewsPic;
        TextView  newsSubTitle;
        TextView  newsTitle;
        TextView  newsViewNum;
        TextView  newsSource;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPageSelected(int currentPageIndex) {
        setBannerInfo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Tracks only whether a drag is in progress; settling leaves the previous value.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:

                isDragging = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:

                isDragging = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * With more than one item it reports 999999 pages and maps each to position % count, so the
     * banner seems to loop; e.g. with four items page 5557 shows item 1.
     */
    class BannerAdapter extends FragmentPagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            int count = recommend.size();
            // A single item gives a count of 1, so the only page shows item 0.
            if (count == 1) {
                FragmentInfoBanner fragmentEventBanner = new FragmentInfoBanner();
                fragmentEventBanner.setImaPath(recommend.get(0).getImage_url());
                fragment = fragmentEventBanner;
            } else {
                FragmentInfoBanner fragmentEventBanner = new FragmentInfoBanner();
                fragmentEventBanner.setImaPath(recommend.get(position % (count)).getImage_url());
                fragment = fragmentEventBanner;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return recommend.size() > 1 ? 999999 : recommend.size();
        }

    }

    /**
     * Moves the banner one page every 3000 ms and reposts itself whether or not it moved, so it
     * runs until onDestroyView removes it.
     */
    class MyRunnerAble implements Runnable {

        @Override
        public void run() {
            if (!isDragging) {
                int crrent = childViewPager.getCurrentItem();
                if (recommend.size() == 1 || recommend.size() == 0) {} else {
                    // Wraps modulo 99999: from 5555 it goes to 5556, and from 99998 it goes to 0,
                    // which still maps to an item via position % count.
                    childViewPager.setCurrentItem((crrent + 1) % 99999);
                }
            }
            mHandler.postDelayed(this, 3000);
        }
    }
}
