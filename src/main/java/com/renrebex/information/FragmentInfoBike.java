/*
 * Shows the bicycle news channel: a swiping banner of recommended items as the list header, and
 * below it a paged list of news rows that each open a detail screen. On creation an AsyncTask
 * reads the stored reply pages from the database, shows the first one, and asks the server for the
 * newest page. Every server reply is stored by the same task and only then parsed into the list;
 * the banner is filled once, from the first page parsed. The flags refresh (wipe the stored pages
 * before the next save) and refreshing (replace the rows rather than append) carry state from the
 * request through the store to the parse. Reaching the last row loads the next stored page or asks
 * for older news, and a pull-down or a tab re-tap reloads from the top.
 */
package com.renrebex.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.NewsInfoListEntity;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.Tools;
import com.renrebex.widge.ChildViewPager;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInfoBike extends Fragment
  implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, RadioBtnRefresh
{
  private BannerPagerAdapter bannerAdapter;
  /**
   * True while the user drags the banner, and AutoScrollTask skips its step while it is set.
   */
  boolean bannerScrolling;
  String category;
  Context context;
  DisplayImageOptions displayOptions;
  View errorFooter;
  RelativeLayout errorView;
  RelativeLayout loadingView;
  ListView listView;
  View loadMoreFooter;
  ImageLoader imageLoader;
  NewsListAdapter newsAdapter;
  /**
   * The rows drawn by NewsListAdapter, cleared on a refresh and appended to by later pages.
   */
  ArrayList<NewsInfoListEntity.NewsList> newsList;
  /**
   * The banner items; the pager maps any page p to item p % size.
   */
  ArrayList<NewsInfoListEntity.scrollList> recommendList;
  private TextView bannerTitle;
  private RelativeLayout emptyView;
  private ArrayList<ImageView> dotViews;
  private TextView headerTitle;
  private TextView headerLink;
  private View bannerHeader;
  Handler handler;
  PullToRefreshListView refreshList;
  /**
   * Set by the cache load and by a pull-down, so the next save first deletes every stored page
   * under this fragment's key; clearing it afterwards lets later pages add to that fresh first
   * page.
   */
  protected boolean refresh = false;
  /**
   * Set once parseRecommend has filled the banner, after which replies leave the banner alone.
   */
  boolean loaded = false;
  /**
   * The stored reply pages read by the load task; pageIndex is the one shown last.
   */
  List<EntityChche> cacheList = new ArrayList();
  int pageIndex = 0;
  String cacheMode = "save";
  Runnable autoScrollTask = new AutoScrollTask(this);
  /**
   * Receives every news request, and a success is saved and then parsed by CacheSaveTask, so the
   * list rows always come from a stored page.
   */
  BasicHttpListener httpListener = new BasicHttpListener()
  {
    public void onFailure(int code, String msg)
    {
      // A failure ends the refresh, so the next parse appends instead of replacing the rows.
      FragmentInfoBike.this.refreshing = Boolean.valueOf(false);
      // With no rows at all the full error view shows; otherwise the rows stay and the footer
      // offers a retry.
      if (FragmentInfoBike.this.newsList.size() == 0)
      {
        FragmentInfoBike.this.errorView.setVisibility(View.VISIBLE);
      }
      else
      {
        FragmentInfoBike.this.errorView.setVisibility(View.GONE);
        FragmentInfoBike.this.errorFooter.setVisibility(View.VISIBLE);
        FragmentInfoBike.this.loadMoreFooter.setVisibility(View.GONE);
        Toast.makeText(FragmentInfoBike.this.context, FragmentInfoBike.this.getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
      }
      // Closes the pull-to-refresh spinner half a second later.
      FragmentInfoBike.this.refreshList.postDelayed(new FailureRetryTask(this), 500L);
    }

    public void onSuccess(JSONObject jsonObject)
    {
      EntityChche cache = new EntityChche("FragmentInfoBike", jsonObject.toString(), "save");
      // Only the first parse fills the banner; later replies leave it unchanged.
      if (!FragmentInfoBike.this.loaded)
        FragmentInfoBike.this.parseRecommend(jsonObject.toString());
      new CacheSaveTask(FragmentInfoBike.this).execute(new EntityChche[] { cache });
    }
  };
  ChildViewPager viewPager;
  /**
   * True while a refresh is in flight; parseNewsList then clears the rows before adding the new
   * page.
   */
  Boolean refreshing = Boolean.valueOf(false);
  Handler refreshHandler = new BikeRefreshHandler(this);
  /**
   * True when the last page came back full, and NewsListAdapter then fetches the next page when it
   * draws the last row.
   */
  boolean hasMore = false;
  /**
   * Starts true and is set again in onResume; it gates both the start of the banner auto-scroll
   * and each re-post.
   */
  boolean visible = true;

  /**
   * Returns counts below 10000 or above 999999999 as plain digits; values in between are shown in
   * units of 万 with one decimal, rounded on the hundreds digit. For example, 12345 takes the else
   * branch as 1 and 2 to give 1.2万, and 12567 has a hundreds digit of 5, so rounded is 13 and the
   * result is 1.3万.
   */
  private String formatCount(int count)
  {
    String str = new StringBuilder(String.valueOf(count)).toString();
    if ((count >= 10000) && (count <= 999999999))
    {
      if ((count % 1000) / 100 >= 5)
      {
        // round up in tenths of 万 so that e.g. 19500 becomes 2.0 rather than 1.10
        int rounded = count / 1000 + 1;
        str = new StringBuilder(String.valueOf(rounded / 10)).append(".").append(rounded % 10).append("万").toString();
      }
      else
      {
        str = new StringBuilder(String.valueOf(count / 10000)).append(".").append((count % 10000) / 1000).append("万").toString();
      }
    }
    return str;
  }

  private void initHeaderViews(LayoutInflater inflater, View view)
  {
    this.emptyView = ((RelativeLayout)view.findViewById(R.id.l_team_none));
    this.headerTitle = ((TextView)view.findViewById(R.id.tv_hint_none));
    // The empty-state hint quotes the channel name between two string resources, so category must
    // already be set, which onCreateView does.
    this.headerTitle.setText(getResources().getString(R.string.article_data_title) + "“" + this.category + "”" + getResources().getString(R.string.article_data_content));
    this.loadingView = ((RelativeLayout)view.findViewById(R.id.ll_news_info_loading));
    this.errorView = ((RelativeLayout)view.findViewById(R.id.rl_news_info_error));
    this.headerLink = ((TextView)view.findViewById(R.id.tv_news_info_more));
    this.headerLink.setOnClickListener(new MoreClickListener(this));
    initListView(view);
  }

  private void initImageOptions()
  {
    this.imageLoader = ImageLoader.getInstance();
    this.handler = new Handler();
    // The same rounded-corner options, with the banner placeholder, are reused for every list
    // picture.
    this.displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.news_info_banner_default_bg).showImageForEmptyUri(R.drawable.news_info_banner_default_bg).showImageOnFail(R.drawable.news_info_banner_default_bg).displayer(new RoundedBitmapDisplayer(6)).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
    this.newsList = new ArrayList();
    this.recommendList = new ArrayList();
  }

  private void initListView(View view)
  {
    this.refreshList = ((PullToRefreshListView)view.findViewById(R.id.mlv_news_info_list));
    this.refreshList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    this.listView = this.refreshList.getRefreshableView();
    this.listView.setDivider(null);
    this.listView.setDividerHeight(0);
    this.listView.setOnItemClickListener(this);
    // Older Android ListView versions accept header views only before setAdapter, hence this
    // order.
    initBanner(this.listView);
    this.newsAdapter = new NewsListAdapter(this);
    this.listView.setAdapter(this.newsAdapter);
    this.loadMoreFooter = LayoutInflater.from(this.context).inflate(R.layout.news_info_course_list_loading_footer, this.listView, false);
    this.errorFooter = LayoutInflater.from(this.context).inflate(R.layout.news_info_course_list_loadfail_footer, this.listView, false);
    // Both footers are put into footerFrame (emptyFrame stays empty) and both frames are added as
    // footer views, so the footers' own visibility decides what the list shows.
    FrameLayout footerFrame = new FrameLayout(this.context);
    footerFrame.addView(this.loadMoreFooter, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    FrameLayout emptyFrame = new FrameLayout(this.context);
    footerFrame.addView(this.errorFooter, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    this.listView.addFooterView(footerFrame);
    this.listView.addFooterView(emptyFrame);
    this.errorFooter.setVisibility(View.GONE);
    this.errorFooter.setOnClickListener(new RetryClickListener(this));
    this.refreshList.setOnRefreshListener(new PullRefreshListener(this));
    // The list stays hidden behind the loading view until parseRecommend shows it.
    this.refreshList.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.VISIBLE);
  }

  private void initBanner(ListView list)
  {
    this.bannerHeader = getActivity().getLayoutInflater().inflate(R.layout.widget_news_info_view_pager, null);
    this.viewPager = ((ChildViewPager)this.bannerHeader.findViewById(R.id.news_info_pager));
    ImageView indicator0 = (ImageView)this.bannerHeader.findViewById(R.id.news_info_indicator0);
    ImageView indicator1 = (ImageView)this.bannerHeader.findViewById(R.id.news_info_indicator1);
    ImageView indicator2 = (ImageView)this.bannerHeader.findViewById(R.id.news_info_indicator2);
    ImageView indicator3 = (ImageView)this.bannerHeader.findViewById(R.id.news_info_indicator3);
    this.bannerTitle = ((TextView)this.bannerHeader.findViewById(R.id.news_info_banner_tv));
    this.dotViews = new ArrayList();
    this.dotViews.add(indicator0);
    this.dotViews.add(indicator1);
    this.dotViews.add(indicator2);
    this.dotViews.add(indicator3);
    // Page changes recolour the dots and the title through refreshBanner.
    this.viewPager.setOnPageChangeListener(this);
    this.viewPager.setOnSingleTouchListener(new BannerTouchListener(this));
    // Stays hidden until a parsed reply has at least one recommended item.
    this.viewPager.setVisibility(View.GONE);
    this.viewPager.setOffscreenPageLimit(3);
    FragmentManager fragmentManager = getChildFragmentManager();
    // Uses the child fragment manager because the banner pages are fragments nested inside this
    // one.
    this.bannerAdapter = new BannerPagerAdapter(this, fragmentManager);
    this.viewPager.setAdapter(this.bannerAdapter);
    list.addHeaderView(this.bannerHeader);
  }

  /**
   * Reads data.recommend from a reply string. A reply that is not JSON or has no data object is
   * ignored and leaves the loading view up; otherwise it fills recommendList, shows the list,
   * marks loaded and starts the auto-scroll.
   */
  private void parseRecommend(String json)
  {
    JSONObject data = null;
    JSONObject root;
    try
    {
      root = new JSONObject(json);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      root = null;
    }
    try
    {
      data = root == null ? null : root.getJSONObject("data");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    if (data == null)
      return;
    NewsInfoListEntity entity = new Gson().fromJson(data.toString(), NewsInfoListEntity.class);
    if (entity.getRecommend().size() > 0)
      this.viewPager.setVisibility(View.VISIBLE);
    this.recommendList.clear();
    this.recommendList.addAll(entity.getRecommend());
    if (this.recommendList.size() > 0)
    {
      this.viewPager.setVisibility(View.VISIBLE);
      if (this.recommendList.size() > 1)
        this.viewPager.setCurrentItem(50 * this.recommendList.size() - 1);
    }
    refreshBanner();
    this.bannerAdapter.notifyDataSetChanged();
    this.loadingView.setVisibility(View.GONE);
    this.refreshList.setVisibility(View.VISIBLE);
    this.loaded = true;
    scheduleAutoScroll();
  }

  /**
   * Adds the data.list page of a reply to the rows; a reply it cannot parse only ends the refresh.
   */
  final void parseNewsList(String json)
  {
    JSONObject data = null;
    JSONObject root;
    try
    {
      root = new JSONObject(json);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      root = null;
    }
    try
    {
      data = root == null ? null : root.getJSONObject("data");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    if (data == null)
    {
      this.refreshing = Boolean.valueOf(false);
      this.refreshList.onRefreshComplete();
      return;
    }
    if (this.refreshing)
      this.newsList.clear();
    this.refreshing = Boolean.valueOf(false);
    ArrayList<NewsInfoListEntity.NewsList> page = new Gson().fromJson(data.toString(), NewsInfoListEntity.class).getList();
    this.newsList.addAll(page);
    // a full page means more items may follow
    if (page.size() < 20)
    {
      this.hasMore = false;
      this.loadMoreFooter.setVisibility(View.GONE);
    }
    else
    {
      this.hasMore = true;
      this.loadMoreFooter.setVisibility(View.VISIBLE);
    }
    this.newsAdapter.notifyDataSetChanged();
    this.refreshList.onRefreshComplete();
  }

  /**
   * Source times are in seconds, and appending 000 turns them into milliseconds for Date, so
   * 1400000000 becomes 1400000000000.
   */
  final String formatDate(String sourceTime)
  {
    long time = Long.parseLong(new StringBuilder(String.valueOf(sourceTime)).append("000").toString());
    return new SimpleDateFormat("MM月dd日").format(new Date(time));
  }

  /**
   * Uses the same seconds-to-milliseconds step as formatDate; hh is the 12-hour hour field.
   */
  final String formatTime(String sourceTime)
  {
    long time = Long.parseLong(new StringBuilder(String.valueOf(sourceTime)).append("000").toString());
    return new SimpleDateFormat("hh:mm").format(new Date(time));
  }

  /**
   * Syncs the banner to the current pager page. With items it shows the header, hides the empty
   * view, lights the dot for page % size and shows that item's title; with no items it hides the
   * banner and shows the empty view.
   */
  void refreshBanner()
  {
    int size = this.recommendList.size();
    if (size > 0)
    {
      this.bannerHeader.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.GONE);
      int current = this.viewPager.getCurrentItem() % size;
      // The dots are revealed once, for at most the four that exist, and the check is whether the
      // first dot is already visible.
      if (this.dotViews.get(0).getVisibility() != View.VISIBLE)
      {
        for (int index = 0; index < size && index < this.dotViews.size(); index++)
          this.dotViews.get(index).setVisibility(View.VISIBLE);
      }
      for (int index = 0; index < size && index < this.dotViews.size(); index++)
      {
        if (index == current)
          this.dotViews.get(index).setImageResource(R.drawable.news_info_feature_indicator_active);
        else
          this.dotViews.get(index).setImageResource(R.drawable.news_info_feature_indicator_inactive);
      }
      this.bannerTitle.setText(this.recommendList.get(current).getTitle());
      return;
    }
    this.bannerHeader.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * sinceTime and maxTime are sent as the since and max source times that bound the page;
   * the response goes to httpListener.
   */
  void requestNews(String sinceTime, String maxTime)
  {
    Map params = new HashMap();
    params.put("type", "0");
    params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
    params.put("page_size", "20");
    params.put("category_id", "自行车");
    params.put("since_source_time", sinceTime);
    params.put("max_source_time", maxTime);
    new YetuClient().getNewsInfoList(this.httpListener, params);
  }

  /**
   * Starts the auto-scroll loop at once, and AutoScrollTask then keeps re-posting itself.
   */
  void scheduleAutoScroll()
  {
    if (this.visible)
      this.handler.post(this.autoScrollTask);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_news_info_list_view, container, false);
    this.context = getActivity();
    this.category = getString(R.string.article_channel_bike);
    initImageOptions();
    initHeaderViews(inflater, view);
    // An entity with an empty body and the access "load" starts the cache read; its onPostExecute
    // shows the stored data and asks the server for fresh news.
    new CacheSaveTask(this).execute(new EntityChche[] { new EntityChche("FragmentInfoBike", "", "load") });
    return view;
  }

  public void onDestroy()
  {
    // Stops the three-second banner loop so it no longer posts to the handler.
    this.handler.removeCallbacks(this.autoScrollTask);
    super.onDestroy();
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Row i of newsList sits at list position i + 2. Position 1 and the footer positions past the
    // last row open nothing.
    if (position != 1 && position - 2 < this.newsList.size())
    {
      Intent intent = new Intent(getActivity(), ActivityNewsInfoDetail.class);
      intent.putExtra("newsType", "" + this.category);
      intent.putExtra("news_id", "" + this.newsList.get(position - 2).getNews_id());
      HashMap params = new HashMap();
      params.put("title", this.newsList.get(position - 2).getTitle());
      params.put("type", this.category);
      params.put("src", getString(R.string.article_data_message_center));
      // Logs the view to analytics with the title, the channel and the source.
      MobclickAgent.onEvent(getActivity(), "news_news_view", params);
      startActivity(intent);
    }
  }

  /**
   * Only the drag and idle states change bannerScrolling; during settling it keeps its last value,
   * so a fling still counts as dragging until the pager stops.
   */
  public void onPageScrollStateChanged(int state)
  {
    switch (state)
    {
    case ViewPager.SCROLL_STATE_IDLE:
      this.bannerScrolling = false;
      break;
    case ViewPager.SCROLL_STATE_DRAGGING:
      this.bannerScrolling = true;
      break;
    default:
      break;
    }
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    refreshBanner();
  }

  /**
   * Code 200 is what FragmentInfoInfomation sends to this tab; any other code is ignored.
   */
  public void onRefresh(String code)
  {
    if (code.equals("200"))
      this.refreshHandler.sendEmptyMessage(0);
  }

  public void onResume()
  {
    this.visible = true;
    super.onResume();
  }

  /**
   * The banner pages over recommendList: with two or more items the count is a hundred rounds of
   * them, so the pager, started at the middle, can be swiped both ways; a page shows item
   * position % size.
   */
  static class BannerPagerAdapter extends FragmentPagerAdapter
  {
    final FragmentInfoBike fragment;

    BannerPagerAdapter(FragmentInfoBike fragment, FragmentManager fm)
    {
      super(fm);
      this.fragment = fragment;
    }

    public Fragment getItem(int position)
    {
      FragmentInfoBanner banner = new FragmentInfoBanner();
      // Wraps the page index into the item list, using the same mapping as refreshBanner.
      banner.setImaPath(fragment.recommendList.get(position % fragment.recommendList.size()).getImage_url());
      return banner;
    }

    public int getCount()
    {
      int size = fragment.recommendList.size();
      // A single item gets one page, so it cannot be swiped, and zero items give an empty pager.
      return size > 1 ? size * 100 : size;
    }
  }

  /**
   * News rows: picture, title, date (the time for today's news) and the view count. Reaching the
   * last row while more may follow shows the next cached page, then asks the server for news older
   * than the last row.
   */
  static class NewsListAdapter extends BaseAdapter
  {
    final FragmentInfoBike fragment;

    NewsListAdapter(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    public int getCount()
    {
      return fragment.newsList.size();
    }

    public Object getItem(int position)
    {
      return fragment.newsList.get(position);
    }

    public long getItemId(int position)
    {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
        convertView = LayoutInflater.from(fragment.context).inflate(R.layout.item_info_bike, parent, false);
      NewsInfoListEntity.NewsList news = fragment.newsList.get(position);
      fragment.imageLoader.displayImage(news.getImage_url(), (ImageView)convertView.findViewById(R.id.imgNewsPic), fragment.displayOptions, new ImageLoaderCenterListener());
      ((TextView)convertView.findViewById(R.id.newsTitle)).setText(news.getTitle());
      String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
      // Comparing the yyyyMMdd strings in the device time zone decides what counts as today:
      // today's rows show the hh:mm time and older rows show the month and day.
      String newsDay = new SimpleDateFormat("yyyyMMdd").format(new Date(Long.parseLong(news.getSource_time() + "000")));
      ((TextView)convertView.findViewById(R.id.newsDate)).setText(day.equals(newsDay) ? fragment.formatTime(news.getSource_time()) : fragment.formatDate(news.getSource_time()));
      ((TextView)convertView.findViewById(R.id.newsViewNum)).setText(fragment.formatCount(Integer.parseInt(news.getWatch())));
      // Drawing the last row after a full page triggers the next page. hasMore is cleared first,
      // so redrawing the same row does not fire again.
      if (fragment.hasMore && position == fragment.newsList.size() - 1)
      {
        fragment.hasMore = false;
        // Stored pages are used before the server. The next one is parsed on a later handler turn,
        // outside this getView, and parseNewsList appends it unless a refresh is in flight.
        if (fragment.pageIndex < fragment.cacheList.size() - 1)
        {
          fragment.pageIndex++;
          fragment.handler.post(new Runnable()
          {
            public void run()
            {
              fragment.parseNewsList(fragment.cacheList.get(fragment.pageIndex).getJsonObject());
            }
          });
        }
        else
          fragment.requestNews("", news.getSource_time());
      }
      return convertView;
    }
  }

  /** Moves the banner on every three seconds while it is not being dragged. */
  static class AutoScrollTask implements Runnable
  {
    final FragmentInfoBike fragment;

    AutoScrollTask(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    public void run()
    {
      // Needs two or more items, because a single page has nothing to move to.
      if (!fragment.bannerScrolling && fragment.recommendList.size() > 1)
        fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() + 1);
      // Re-posts itself only while visible.
      if (fragment.visible)
        fragment.handler.postDelayed(this, 3000L);
    }
  }

  /** Ends the pull-to-refresh after a failed request. */
  class FailureRetryTask implements Runnable
  {
    /**
     * The listener argument is not kept.
     */
    FailureRetryTask(BasicHttpListener listener)
    {
    }

    public void run()
    {
      refreshList.onRefreshComplete();
    }
  }

  /**
   * "save" stores a response under this fragment's key (a refresh first drops the stored pages)
   * and then shows it; "load" reads the stored pages, shows the first and asks the server for
   * fresh news.
   */
  static class CacheSaveTask extends AsyncTask<EntityChche, Void, EntityChche>
  {
    final FragmentInfoBike fragment;

    CacheSaveTask(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    /**
     * Returns the request entity even when the database call fails, so onPostExecute still runs
     * and a save still shows its reply.
     */
    protected EntityChche doInBackground(EntityChche... entities)
    {
      try
      {
        if (entities[0].getAccess().equals("save"))
        {
          if (fragment.refresh)
          {
            DeleteBuilder<EntityChche, Integer> deleteBuilder = MyDatabase.getCacheDao().deleteBuilder();
            deleteBuilder.where().eq("cacheName", "FragmentInfoBike");
            deleteBuilder.delete();
          }
          // Cleared after the first save, so the later pages of the session are added to the
          // store.
          fragment.refresh = false;
          MyDatabase.getCacheDao().create(entities[0]);
        }
        else
        {
          // Reads every row under this key into cacheList, and onPostExecute shows entry 0 first.
          List<EntityChche> list = MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName", "FragmentInfoBike").query();
          if (list != null)
            fragment.cacheList.addAll(list);
        }
      }
      catch (SQLException e)
      {
        e.printStackTrace();
      }
      return entities[0];
    }

    protected void onPostExecute(EntityChche entity)
    {
      if (entity.getAccess().equals("save"))
      {
        fragment.parseNewsList(entity.getJsonObject());
        return;
      }
      // With stored pages, the first one fills the banner and the list at once. Without a network,
      // that stored view is all that is shown; otherwise refreshing makes the coming reply replace
      // those rows.
      if (fragment.cacheList.size() != 0)
      {
        fragment.parseRecommend(fragment.cacheList.get(0).getJsonObject());
        fragment.parseNewsList(fragment.cacheList.get(0).getJsonObject());
        if (!YetuUtils.networkAvailable())
          return;
        fragment.refreshing = Boolean.valueOf(true);
      }
      // With or without stored pages, the next save wipes the store. With none, refreshing stays
      // false and the reply is simply appended to the empty list.
      fragment.refresh = true;
      fragment.requestNews("", "");
    }
  }

  /** Message 0 (the tab tapped again): back to the top and pull down to refresh. */
  static class BikeRefreshHandler extends Handler
  {
    final FragmentInfoBike fragment;

    BikeRefreshHandler(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
      if (msg.what != 0)
        return;
      // Jumps to the top only when there are rows; the pull-down is triggered 50 ms later either
      // way.
      if (fragment.newsList.size() != 0)
        fragment.listView.setSelection(0);
      postDelayed(new Runnable()
      {
        public void run()
        {
          Tools.doPullDown(fragment.refreshList);
        }
      }, 50L);
    }
  }

  /** The error view's link: load the first page again. */
  static class MoreClickListener implements View.OnClickListener
  {
    final FragmentInfoBike fragment;

    MoreClickListener(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    public void onClick(View v)
    {
      fragment.errorView.setVisibility(View.GONE);
      fragment.loadingView.setVisibility(View.VISIBLE);
      fragment.requestNews("", "");
    }
  }

  /** The failed-page footer: ask again for news older than the last row. */
  static class RetryClickListener implements View.OnClickListener
  {
    final FragmentInfoBike fragment;

    RetryClickListener(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    public void onClick(View v)
    {
      fragment.errorFooter.setVisibility(View.GONE);
      fragment.loadMoreFooter.setVisibility(View.VISIBLE);
      // errorFooter is shown only when rows exist, so there is always a last row to take the
      // source time from.
      fragment.requestNews("", fragment.newsList.get(fragment.newsList.size() - 1).getSource_time());
    }
  }

  /** Pulling down asks for the newest page; it replaces the rows and the stored pages. */
  static class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
  {
    final FragmentInfoBike fragment;

    PullRefreshListener(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
      // refresh makes the next save wipe the stored pages, and refreshing makes parseNewsList
      // clear the rows.
      fragment.refresh = true;
      fragment.refreshing = Boolean.valueOf(true);
      fragment.requestNews("", "");
    }
  }

  /** A tap on the banner opens the news shown. */
  static class BannerTouchListener implements ChildViewPager.OnSingleTouchListener
  {
    final FragmentInfoBike fragment;

    BannerTouchListener(FragmentInfoBike fragment)
    {
      this.fragment = fragment;
    }

    public void onSingleTouch()
    {
      int size = fragment.recommendList.size();
      Intent intent = new Intent(fragment.getActivity(), ActivityNewsInfoDetail.class);
      intent.putExtra("newsType", "" + fragment.category);
      // The current page % size picks the item, in the same way refreshBanner picks the title.
      intent.putExtra("news_id", "" + fragment.recommendList.get(fragment.viewPager.getCurrentItem() % size).getNews_id());
      fragment.startActivity(intent);
    }
  }
}
