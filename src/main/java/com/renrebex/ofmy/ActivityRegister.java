/*
 * Shows the user's signed-up events as a pull-to-refresh list that loads ten events per page from
 * the server. onCreate builds the views and requests the first page. A pull-down resets pageIndex
 * to 1 and sets clear2refresh; a pull-up requests the next page. getListListener turns each
 * response into date groups and appends them to mArrayList. It also flattens their events into
 * mAllData and extends timeTag with running item counts. EventListAdapter draws one row per entry
 * of mAllData and uses timeTag to decide which rows start a new date group; tapping a row or its
 * join button opens another activity with that event's id.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventListEntity;
import com.renrebex.event.ActivityEventChoosePartToPay;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的活动-已报名
 */
public class ActivityRegister extends ModelActivity implements
        AdapterView.OnItemClickListener
{
    /**
     * Set to this activity in initUI; the inflater, DateUtils labels and every Intent built here
     * use it.
     */
    private Context context;
    /**
     * Passed to getEventList and used by initNothingNotice to pick the empty-list notice; with "0"
     * that notice is empty.
     */
    private String status = "0";
    /**
     * One-based page number for the next request; it only advances after a response whose data
     * array parses.
     */
    private int pageIndex = 1;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView reallListView;
    private EventListAdapter mListAdapter;
    /**
     * Date groups in the order received; group n lines up with timeTag.get(n).
     */
    ArrayList<EventListEntity> mArrayList;
    /**
     * Every event of every group, flattened in the same order; adapter positions index straight
     * into this list.
     */
    ArrayList<EventListEntity.EventContent> mAllData;
    private ImageLoader imageLoader;
    /**
     * When true, the next parsed response clears all three lists before appending; each parsed
     * response resets it to false.
     */
    protected boolean clear2refresh;
    /**
     * Row index in mAllData where each group starts, plus one trailing running total: groups of 3
     * and 2 events give [0, 3, 5].
     */
    private ArrayList<Integer> timeTag;

    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    private View loadingProgress;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_event_list);
        initData();
        initUI();
        initNothingNotice();
        getEventList(status);
    }

    private void initNothingNotice()
    {
        // Status "n" picks array entry n-1, so "2" reads index 1; "0", non-digit or out-of-range
        // values leave the notice as an empty string.
        String[] eventNothingNotice = getResources().getStringArray(R.array.event_list_nothing_notice);
        int ordinal;
        if (status != null && status.matches("\\d+"))
        {
            ordinal = Integer.valueOf(status) - 1;
        }
        else
        {
            ordinal = -1;
        }

        String str = "";
        if (ordinal >= 0 && ordinal < eventNothingNotice.length)
        {
            str = eventNothingNotice[ordinal];
        }
        tvNothingNotice.setText(str);
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

    private void initData()
    {
        // The lists are created before initUI attaches the adapter, because getCount reads
        // mAllData.
        mArrayList = new ArrayList<>();
        mAllData = new ArrayList<>();
        timeTag = new ArrayList<>();

        imageLoader = ImageLoader.getInstance();
        Handler handler = new Handler();
    }

    private void initUI()
    {
        // Assigned before initPullToRefreshList so the refresh listeners and the adapter have a
        // context to use.
        context = this;
        setCenterTitle(0, getString(R.string.str_activity_event_detial_event_signup));

        loadingProgress = findViewById(R.id.loadingProgress);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);

        // 下拉刷新初始化
        initPullToRefreshList();
    }

    private void initPullToRefreshList()
    {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshContent);
        // BOTH enables the pull-down reset and the pull-up next-page load handled below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        reallListView = mPullToRefreshListView.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        reallListView.setOnItemClickListener(this);
        mListAdapter = new EventListAdapter();
        reallListView.setAdapter(mListAdapter);

        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                + DateUtils.FORMAT_SHOW_DATE
                                + DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                getString(R.string.the_last_refresh_time)
                                        + label);
                        // Starting again from page 1 with clear2refresh set makes the reply
                        // replace the list instead of extending it.
                        pageIndex = 1;
                        clear2refresh = true;
                        getEventList(status);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        + DateUtils.FORMAT_SHOW_DATE
                                        + DateUtils.FORMAT_ABBREV_ALL);

                        // Do work to refresh the list here.
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( "" + label);
                        // pageIndex is left as the page after the last parsed one and
                        // clear2refresh stays false, so this reply is appended.
                        getEventList(status);
                    }
                });
    }

    void getEventList(String status)
    {
        // Sends type "1", a fixed status of 4, the current pageIndex and a page size of 10, which
        // is the count onSuccess checks when deciding whether more data exists; the reply goes to
        // getListListener.
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("status", 4);
        map.put("page_index", pageIndex);
        map.put("page_size", 10);
        YetuClient pYetuClient = new YetuClient();
        pYetuClient.getEventList(getListListener, map);
    }

    BasicHttpListener getListListener = new BasicHttpListener()
    {
        private JSONArray jsonData;
        @Override
        public void onSuccess(JSONObject jsonObject)
        {
            // The spinner and refresh header are cleared before parsing, so they stop even when
            // the reply has no data array.
            loadingProgress.setVisibility(View.GONE);
            mPullToRefreshListView.onRefreshComplete();
            try
            {
                jsonData = jsonObject.getJSONArray("data");
            } catch (JSONException e)
            {
                e.printStackTrace();
                // Returning here leaves the lists, clear2refresh and pageIndex untouched, so the
                // next pull asks for the same page again.
                return;
            }

            if (clear2refresh)
            {
                mArrayList.clear();
                mAllData.clear();
                timeTag.clear();
            }
            clear2refresh = false;

            Gson gson = new Gson();
            // Gson maps the data array to a list of groups, each holding a date and its own list
            // of EventContent entries.
            ArrayList<EventListEntity> gsons = gson.fromJson(jsonData
                    .toString(),
                    new TypeToken<List<EventListEntity>>()
                    {
                    }.getType());

            // number counts events, not groups: two groups of 3 and 2 give 5.
            int number = 0;
            for (int n = 0; n < gsons.size(); n++)
            {
                number = number + gsons.get(n).getData().size();
                ArrayList<EventListEntity.EventContent> myEventData = gsons.get(n).getData();
                mAllData.addAll(myEventData);

            }
            // Only an empty first page shows the nothing-here panel.
            if (pageIndex == 1 && number == 0)
            {
                rlNothingContent.setVisibility(View.VISIBLE);
                rlNothingContent.setEnabled(false);
            }
            // A later page without exactly 10 events, such as 7, shows the no-more-data tip,
            // though those events are still appended.
            if (pageIndex > 1 && number != 10)
            {
                YetuUtils.showCustomTip(getString(R.string.no_more_data));
            }

            mArrayList.addAll(gsons);
            // Each group adds the previous total plus its size: starting empty, groups of 3 and 2
            // give [0, 3, 5], and a next page with one group of 4 makes it [0, 3, 5, 9].
            for (int i = 0; i < gsons.size(); i++)
            {
                int ka = gsons.get(i).getData().size();
                if (timeTag.size() == 0)
                {
                    timeTag.add(0);
                }
                timeTag.add(timeTag.get(timeTag.size() - 1) + ka);
            }
            mListAdapter.notifyDataSetChanged();
            // After a pull-down this moves 1 to 2, so the following pull-up fetches page 2.
            pageIndex++;
        }

        @Override
        public void onHttpSuccess(String bodyData)
        {

        }

        @Override
        public void onFailure(int timeOut, String errorResponse)
        {
            // The refresh header is closed 500 ms later via a Handler tied to the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 500);

            loadingProgress.setVisibility(View.GONE);
            // If a pull-down fails, pageIndex is still 1, so clear2refresh stays set and the next
            // successful response clears instead of appending.
            clear2refresh = pageIndex == 1;
            //加载信息失败，检查网络是否正常或刷新重试
            YetuUtils.showCustomTip(R.string.load_faild_and_check_net_or_refresh);
        }
    };

    /**
     * Caches the views of one row; stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    class eventViewHolder
    {
        TextView eventHost;// 活动主办方
        RelativeLayout eventDate;// 日期栏
        TextView dateTime;// 日期tv
        TextView eventName;// 活动名称
        TextView eventSE;// 起止时间
        TextView startTime;// 开始时间
        TextView eventLocal;// 活动地点
        TextView viewNum;// 浏览数量
        TextView commentNum;// 评论数量
        TextView eventJoin;// 报名
        ImageView imgEventPoster;// 活动海报
        ImageView imgDot;
    }

    class EventListAdapter extends BaseAdapter
    {
        /**
         * A single field reassigned on every getView call, so it refers to the row most recently
         * bound.
         */
        eventViewHolder holder;

        @Override
        public int getCount()
        {
            // One row per event across all groups, not one per group.
            return mAllData.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself as an Integer, which onItemClick casts back to index
            // mAllData.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView,
                            ViewGroup parent)
        {
            // A null convertView means a new row is inflated and its holder filled; otherwise the
            // holder is read back from the tag.
            if (convertView == null)
            {
                holder = new eventViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_event_preview, null);
                holder.eventHost = (TextView) convertView
                        .findViewById(R.id.eventHost);
                holder.eventDate = (RelativeLayout) convertView
                        .findViewById(R.id.eventDate);
                holder.eventDate.setVisibility(View.GONE);
                holder.dateTime = (TextView) convertView
                        .findViewById(R.id.dateTime);
                holder.eventName = (TextView) convertView
                        .findViewById(R.id.eventName);
                holder.eventSE = (TextView) convertView
                        .findViewById(R.id.eventSE);
                holder.startTime = (TextView) convertView
                        .findViewById(R.id.startTime);
                holder.viewNum = (TextView) convertView
                        .findViewById(R.id.viewNum);
                holder.commentNum = (TextView) convertView
                        .findViewById(R.id.commentNum);
                holder.eventLocal = (TextView) convertView
                        .findViewById(R.id.eventLocal);
                holder.imgDot = (ImageView) convertView
                        .findViewById(R.id.imgDot);
                holder.imgEventPoster = (ImageView) convertView
                        .findViewById(R.id.imgEventPoster);
                holder.eventJoin = (TextView) convertView
                        .findViewById(R.id.eventJoin);
                convertView.setTag(holder);
            }
            else
            {
                holder = (eventViewHolder) convertView.getTag();
            }
            // Recycled rows may have shown a date header, so it is hidden first and shown again
            // only by the loop below.
            holder.eventDate.setVisibility(View.GONE);
            // 分组
            for (int n = 0; n < mArrayList.size(); n++)
            {
                for (int j = 0; j < mArrayList.get(n).getData().size(); j++)
                {
                    if (timeTag.get(n) == position)
                    {
                        holder.eventDate.setVisibility(View.VISIBLE);
                        holder.dateTime.setText(getMDW(mArrayList.get(n)
                                .getDate()));

                    }
                }
            }
            final EventListEntity.EventContent eventContent = mAllData.get(position);
            holder.eventName.setText(eventContent.getName());
            holder.eventHost.setText(getString(R.string.str_activity_event_sponsor)
                    + eventContent.getOrganizer());
            holder.eventSE.setText(getString(R.string.str_activity_event_detail_time)
                    + getYMD(eventContent.getEvent_begin_time()) + " - "
                    + getYMD(eventContent.getEvent_end_time()));
            holder.viewNum.setText(eventContent.getWatch_num());
            holder.commentNum.setText(eventContent.getNews_num());
            holder.startTime.setText(getMS(eventContent.getEvent_begin_time()));
            holder.eventLocal.setText(eventContent.getAddress());
            // Loads the poster asynchronously into this row's ImageView with the application-wide
            // display options.
            imageLoader.displayImage(eventContent.getImage_url(),
                    holder.imgEventPoster, YetuApplication.optionsEvent,
                    new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String imageUri, View view)
                        {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason)
                        {
                            String message = null;
                            // Maps the failure type to a short text that is written to the error
                            // log; types not listed leave it null.
                            switch (failReason.getType())
                            {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            Log.e(message, "Error:Type");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View v,
                                                      Bitmap loadedImage)
                        {
                            ImageView imageview = ((ImageView) v);
                            // The loaded bitmap is center-cropped to fill the poster view.
                            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageview.setImageBitmap(loadedImage);

                        }
                    }
            );

            String event_regist_flag = eventContent.getEvent_regist_flag();
            if (event_regist_flag.equals("0"))//是否可以报名 0:不可以  1：可以 2：已报名 3：已报名 未支付
            {
                holder.eventJoin.setVisibility(View.GONE);
            }
            else if (event_regist_flag.equals("1"))//可报名
            {
                // Only state "1" leaves the button enabled, with white text on the join
                // background; states "2" and "3" disable it and gray it out.
                holder.eventJoin.setText(R.string.report);
                holder.eventJoin.setEnabled(true);
                holder.eventJoin.setVisibility(View.VISIBLE);
                holder.eventJoin.setTextColor(getResources().getColor(R.color.white));
                holder.eventJoin.setBackgroundResource(R.drawable.btn_of_event_join);
            }
            else if (event_regist_flag.equals("2")) //已报名
            {
                holder.eventJoin.setEnabled(false);
                holder.eventJoin.setText(R.string.has_report);
                holder.eventJoin.setVisibility(View.VISIBLE);
                holder.eventJoin.setTextColor(getResources().getColor(R.color.gray));
                holder.eventJoin
                        .setBackgroundResource(R.drawable.shape_of_event_unjoin);
            }
            else if (event_regist_flag.equals("3"))//已报名  未支付
            {
                holder.eventJoin.setEnabled(false);
                holder.eventJoin.setText(R.string.has_report_and_no_pay);
                holder.eventJoin.setVisibility(View.VISIBLE);
                holder.eventJoin.setTextColor(getResources().getColor(R.color.gray));
                holder.eventJoin.setBackgroundResource(R.drawable.shape_of_event_unjoin);
            }

            // A new listener on each bind captures this row's eventContent, so the pay-choice
            // screen gets this row's event id.
            holder.eventJoin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    holder.eventJoin.setEnabled(true);
                    Intent intent = new Intent(context, ActivityEventChoosePartToPay.class);
                    intent.putExtra("event_id", eventContent.getEvent_id());
                    startActivity(intent);
                }

            });
            return convertView;
        }

    }

    private String getMDW(String timestamp)
    {
        // Appending "000" turns a seconds timestamp string into milliseconds, e.g. "1400000000"
        // becomes 1400000000000; a non-numeric string throws NumberFormatException.
        Long times = Long.parseLong(timestamp + "000");
        Date date = new Date(times);
        // Shows month, day and the full weekday name, using the default locale and time zone.
        return new SimpleDateFormat("MM月dd日  EEEE").format(date);
    }

    private String getYMD(String timestamp)
    {
        Long times = Long.parseLong(timestamp + "000");
        Date date = new Date(times);
        // Single M and d mean single-digit months and days are not zero-padded.
        return new SimpleDateFormat("yyyy/M/d").format(date);
    }

    private String getMS(String timestamp)
    {
        // "HH" is the 24-hour clock, so 14:30 shows as 14:30.
        Long times = Long.parseLong(timestamp + "000");
        Date date = new Date(times);
        // Same seconds-to-milliseconds step as getMDW, showing only hour and minute.
        return new SimpleDateFormat("HH:mm").format(date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // 跳转到详情页面
        Intent intent = new Intent(context, ActivityEventDetailMain.class);
        // The adapter's getItem hands back the position, which is then used to index mAllData.
        int pos = (Integer) reallListView.getAdapter().getItem(position);
        intent.putExtra("event_id", mAllData.get(pos).getEvent_id());
        startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Starts page timing under this page name and resumes session tracking; onPause ends both
        // under the same name.
        MobclickAgent.onPageStart("已报名赛事详情页面");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Closes the page timing begun in onResume, so the two names must match.
        MobclickAgent.onPageEnd("已报名赛事详情页面");
        MobclickAgent.onPause(this);
    }
}
