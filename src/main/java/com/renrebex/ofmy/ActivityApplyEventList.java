/*
 * Shows a paged, pull-to-refresh list of events fetched through YetuClient and opens
 * ActivityEventDetailMain for a tapped row. onCreate sets up the collections and views, then
 * requests page 1. getListListener receives a "data" array of date groups and flattens their
 * contents into mAllData. It also keeps the groups in mArrayList and their cumulative start
 * offsets in timeTag. EventListAdapter renders mAllData, shows a date header at each group start
 * and asks for the next page when the second-to-last row is bound. pageIndex, hasNext, loadingNext
 * and clear2refresh are shared between the adapter, the pull-down handler and the response
 * listener.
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
import android.view.Gravity;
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
import com.renrebex.entity.MsgUserContactWrapper;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.SelectPicPopupWindow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityApplyEventList extends ModelActivity implements AdapterView.OnItemClickListener {
    private ImageLoader imageLoader;
    private View footerView;
    private ListView reallListView;
    private View loadingProgress;
    /**
     * Cumulative row offsets into mAllData. It starts with 0, and each received group adds the
     * index just past its rows, so entry i is where group i begins.
     */
    private ArrayList<Integer> timeTag;//储存时间标志点
    /**
     * One-based page number sent as page_index. Pull-down resets it to 1, and the adapter
     * increments it just before requesting the next page, so the listener always sees the page it
     * is handling.
     */
    private int pageIndex = 1;//默认页面是第一页
    private EventListAdapter mListAdapter;//数据列表适配器
    private RelativeLayout rlNothingContent;// 如果没有数据，界面显示
    private TextView tvNothingNotice;// 如果没有数据，界面显示
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Cleared once a later page comes back short. Only pull-down sets it back to true.
     */
    private boolean hasNext = true;//默认肯定有下一页
    /**
     * Guards against duplicate next-page requests while one is in flight. Both listener callbacks
     * reset it.
     */
    private boolean loadingNext = false;//下一页请求进行中
    private SelectPicPopupWindow menuWindow;
    private Context context;
    Handler mHandler;
    // 下拉刷新时是否清空已有数据
    protected boolean clear2refresh;
    // 活动列表对象
    ArrayList<EventListEntity> mArrayList;
    // 活动内容对象
    ArrayList<EventListEntity.EventContent> mAllData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_event_list);
        // Collections must exist before initUI, because the adapter created there reads mAllData
        // in getCount.
        initData();
        initUI();
        // Sent after initUI because the response listener touches loadingProgress, the footer and
        // the refresh view.
        getApplyEventList();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mArrayList = new ArrayList<EventListEntity>();
        mAllData = new ArrayList<EventListEntity.EventContent>();
        timeTag = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        mHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must reach onPageEnd in onPause so the analytics start/end calls pair
        // up.
        MobclickAgent.onPageStart("已报名赛事详情页面"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已报名赛事详情页面"); // 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
    /**
     * 初始化控件函数
     */
    private void initUI() {
        context = this;
        setCenterTitle(0, getString(R.string.str_activity_event_detial_event_signup));
        loadingProgress = findViewById(R.id.loadingProgress);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.str_activity_event_no_event_apply));
        initPullToRefreshList();
    }
    /**
     * 初始化刷新控件
     */
    private void initPullToRefreshList(){
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshContent);
        // With only pull-down enabled, paging comes from the adapter's near-end trigger rather
        // than a pull-up gesture.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        reallListView = mPullToRefreshListView.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        reallListView.setOnItemClickListener(this);
        // Wrapping the footer in a FrameLayout lets footerView be shown or hidden while the list
        // keeps the same footer row.
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);
        FrameLayout footerLayoutHolder = new FrameLayout(this);
        footerLayoutHolder.addView(footerView, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
        // Added before setAdapter, which older Android versions require for footers to appear.
        reallListView.addFooterView(footerLayoutHolder);
        mListAdapter = new EventListAdapter();
        reallListView.setAdapter(mListAdapter);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.the_last_refresh_time) + label);
                        // Resets paging to the first page. The old rows are only cleared when the
                        // new response succeeds, because clear2refresh is checked in onSuccess.
                        pageIndex = 1;
                        clear2refresh = true;
                        hasNext = true;
                        getApplyEventList();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("" + label);
                        getApplyEventList();
                    }
                });
    }

    /**
     * 获取赛事列表网络请求
     */
    void getApplyEventList() {
        // page_size 10 has to match the literal 10 in the listener's short-page checks, or
        // last-page detection breaks.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("type","1");
        map.put("status",4);
        map.put("page_index", pageIndex);
        map.put("page_size", 10);
        YetuClient client = new YetuClient();
        // Asynchronous; the result is delivered to getListListener.onSuccess or onFailure.
        client.getApplyEventList(getListListener, map);
    }
    // /////////////////////Adpter///////////////////////////////////////
    class EventListAdapter extends BaseAdapter {
        eventViewHolder holder;
        @Override
        public int getCount() {
            return mAllData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position boxed as an Integer, which onItemClick uses directly as the
            // index into mAllData.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new eventViewHolder();
                // Inflated once per new row; recycled rows reuse the views cached in the holder
                // set as the tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_event_preview, null);
                holder.eventLevel = (TextView) convertView.findViewById(R.id.eventHost);
                holder.eventDate = (RelativeLayout) convertView.findViewById(R.id.eventDate);
                holder.eventDate.setVisibility(View.GONE);
                holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
                holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
                holder.eventSE = (TextView) convertView.findViewById(R.id.eventSE);
                holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
                holder.viewNum = (TextView) convertView.findViewById(R.id.viewNum);
                holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
                holder.eventLocal = (TextView) convertView.findViewById(R.id.eventLocal);
                holder.imgDot = (ImageView) convertView.findViewById(R.id.imgDot);
                holder.imgEventPoster = (ImageView) convertView.findViewById(R.id.imgEventPoster);
                holder.eventJoin = (TextView) convertView.findViewById(R.id.eventJoin);
                convertView.setTag(holder);
            } else {
                holder = (eventViewHolder) convertView.getTag();
            }
            // Reset on every bind because a recycled row may still show the header from a previous
            // position.
            holder.eventDate.setVisibility(View.GONE);
            // 获取指定条件的位置 显示 星期 月
            for(int i=0;i<mArrayList.size();i++)
                for(int j=0;j<mArrayList.get(i).getData().size();j++){
                    // Shows the date header when this position starts a group. Example: groups of
                    // 3 and 2 rows give timeTag [0,3,5], so positions 0 and 3 get headers with
                    // their group's date. The last entry, 5, is never compared because i stops at
                    // the group count.
                    if(timeTag.get(i)==position){
                        holder.eventDate.setVisibility(View.VISIBLE);
                        holder.dateTime.setText(getMDW(mArrayList.get(i).getDate()));
                    }
                }
            EventListEntity.EventContent eventContent = mAllData.get(position);
            holder.eventName.setText(eventContent.getName());
            String level="";
            // Levels "1" to "4" map to the four level strings; any other value leaves the suffix
            // empty.
            if(eventContent.getEvent_level().equals("1")){
                level = getString(R.string.A_Level);
            }else if(eventContent.getEvent_level().equals("2")){
                level = getString(R.string.B_Level);
            }else if(eventContent.getEvent_level().equals("3")){
                level = getString(R.string.C_Level);
            }else if(eventContent.getEvent_level().equals("4")){
                level = getString(R.string.D_Level);
            }
            holder.eventLevel.setText(getString(R.string.str_activity_event_levels) + level);
            // Begin and end are both formatted by getYMD and joined with " - ".
            holder.eventSE.setText(getString(R.string.str_activity_event_detail_time) + getYMD(eventContent.getEvent_begin_time()) + " - " + getYMD(eventContent.getEvent_end_time()));
            holder.viewNum.setText(eventContent.getWatch_num());
            holder.commentNum.setText(eventContent.getNews_num());
            holder.startTime.setText(getMS(eventContent.getEvent_begin_time()));
            holder.eventLocal.setText(eventContent.getAddress());
            // Loads asynchronously. The view only switches to CENTER_CROP after a successful load,
            // so the placeholder keeps its own scale type.
            imageLoader.displayImage(eventContent.getImage_url(),holder.imgEventPoster,YetuApplication.optionsEvent,new SimpleImageLoadingListener(){
                @Override
                public void onLoadingStarted(String imageUri, View view) {}
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Converts the loader's failure type into readable text for the log call
                    // below.
                    switch (failReason.getType()) {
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
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            });

            // Flag "0" hides the button. "1" and "3" show an enabled button with white text and
            // different labels and backgrounds. "2" shows a disabled gray button. Any other value
            // leaves whatever state the recycled view already had.
            String flag = eventContent.getEvent_regist_flag();
            if (flag.equals("0")) {
                holder.eventJoin.setVisibility(View.GONE);
            } else if (flag.equals("1")) {
                holder.eventJoin.setText(R.string.report);
                holder.eventJoin.setEnabled(true);
                holder.eventJoin.setVisibility(View.VISIBLE);
                holder.eventJoin.setTextColor(getResources().getColor(R.color.white));
                holder.eventJoin.setBackgroundResource(R.drawable.btn_of_event_join);
            } else if (flag.equals("2")) {
                holder.eventJoin.setEnabled(false);
                holder.eventJoin.setText(R.string.has_report);
                holder.eventJoin.setVisibility(View.VISIBLE);
                holder.eventJoin.setTextColor(getResources().getColor(R.color.gray));
                holder.eventJoin.setBackgroundResource(R.drawable.shape_of_event_unjoin);
            } else if (flag.equals("3")) {
                holder.eventJoin.setEnabled(true);
                holder.eventJoin.setText(R.string.helpe_report);
                holder.eventJoin.setVisibility(View.VISIBLE);
                holder.eventJoin.setTextColor(getResources().getColor(R.color.white));
                holder.eventJoin.setBackgroundResource(R.drawable.shape_of_event_help_report);
            }
            // Reattached on every bind. The popup's click handler only acts on
            // R.id.apply_personal: it calls startActivitytoChoosePartTopay on the static
            // activityEventDetailMain instance and closes the menu.
            holder.eventJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.eventJoin.setEnabled(true);
                    menuWindow = new SelectPicPopupWindow();
                    menuWindow.setFocusable(true);
                    menuWindow.selectApplyKindPopupWindow(ActivityApplyEventList.this,new View.OnClickListener() {
                        public void onClick(View v) {

                            switch (v.getId()) {
                                case R.id.apply_personal:
                                    ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopay();
                                    menuWindow.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Anchored to the window's content root so the popup appears at the bottom,
                    // horizontally centered.
                    menuWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });

            // 滑到倒数第二项时加载下一页
            if ((true == hasNext) && !loadingNext && (position == mAllData.size() - 2)) {
                loadingNext = true;
                footerView.setVisibility(View.VISIBLE);
                pageIndex = pageIndex + 1;
                getApplyEventList();
            }
            return convertView;
        }

    }

    class eventViewHolder {
        TextView eventLevel;
        RelativeLayout eventDate;
        TextView dateTime;
        TextView eventName;
        TextView eventSE;
        TextView startTime;
        TextView viewNum;
        TextView commentNum;
        TextView eventLocal;
        ImageView imgDot;
        ImageView imgEventPoster;
        TextView eventJoin;

    }
    @SuppressLint("SimpleDateFormat")
    private String getMDW(String data){
        // The server sends seconds as a digit string. Appending "000" multiplies by 1000 for
        // Date's milliseconds, e.g. "1500" becomes 1500000. A non-numeric string makes parseLong
        // throw NumberFormatException.
        Long time = Long.parseLong(data+"000");   //服务器发过来的  秒
        Date date = new Date(time);
        // The pattern comes from a string resource, so the month/day/weekday layout can change per
        // locale.
        DateFormat sdf = new SimpleDateFormat(getString(R.string.time_format_mm_dd_week));
        return sdf.format(date);
    }
    @SuppressLint("SimpleDateFormat")
    private String getYMD(String data){
        Long time = Long.parseLong(data+"000");   //服务器发过来的  秒
        Date date = new Date(time);
        // Single-letter M and d print without zero padding.
        DateFormat sdf = new SimpleDateFormat("yyyy/M/d");
        return sdf.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    private String getMS(String data){
        Long time = Long.parseLong(data+"000");   //服务器发过来的  秒
        Date date = new Date(time);
        // "HH" is the 24-hour clock, so 14:05 is shown as 14:05.
        DateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * 用户联系人请求监听
     */
    private List<MsgUserEntity> mFrendsList = new ArrayList<MsgUserEntity>();
    private List<UserAssociationEntity> leagueList = new ArrayList<UserAssociationEntity>();
    private YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
    private boolean NofriendsNoLeages = true;

    /**
     * Parses the contact response into MsgUserContactWrapper and replaces both lists.
     * NofriendsNoLeages becomes true only when both the friend list and the league list are empty.
     */
    BasicHttpListener getUserContactListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject result) {
            Gson gson = new Gson();
            MsgUserContactWrapper msgUserContactWrapper = gson.fromJson(result.toString(), MsgUserContactWrapper.class);

            mFrendsList = msgUserContactWrapper.getData().getFriend_list();
            leagueList = msgUserContactWrapper.getData().getLeague_list();

            NofriendsNoLeages = mFrendsList.size()==0&&leagueList.size()==0;

        }

        @Override
        public void onFailure(int errCode, String errMsg) {
        }

        @Override
        public void onHttpSuccess(String jsonString) {

        }
    };

    /**
     * 赛事列表请求监听
     */
    BasicHttpListener getListListener = new BasicHttpListener() {
        private JSONArray jsonData;

        /**
         * 获取列表成功
         */
        @Override
        public void onSuccess(JSONObject result) {
            // Cleared first so that, once rows are rebound, the adapter can trigger the next page
            // again.
            loadingNext = false;
            loadingProgress.setVisibility(View.GONE);
            mPullToRefreshListView.onRefreshComplete();
            try {
                jsonData = result.getJSONArray("data");
                // The footer stays hidden only when this response is empty and no rows are already
                // loaded.
                if (jsonData.length() == 0 && mAllData.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                {
                    e.printStackTrace();
                }
            }
            // Old data is dropped only here, after a successful refresh response, so a failed
            // pull-down keeps the previous rows on screen.
            if (clear2refresh) {
                mArrayList.clear();
                mAllData.clear();
                timeTag.clear();
            }
            clear2refresh = false;
            Gson gson = new Gson();
            // Each element is a date group whose getData() holds that day's events.
            ArrayList<EventListEntity> tempList = (ArrayList<EventListEntity>) gson.fromJson(jsonData.toString(), new TypeToken<List<EventListEntity>>() {
            }.getType());
            // count is the total number of event rows across every group on this page, compared
            // below against the page size 10.
            int count = 0;
            for (int i = 0; i < tempList.size(); i++) {
                count += tempList.get(i).getData().size();
                ArrayList<EventListEntity.EventContent> data=tempList.get(i).getData();
                mAllData.addAll(data);
            }
            // A short later page marks the end. Example: page 2 with 7 rows hides the footer and
            // sets hasNext false. Page 1 never changes hasNext here.
            if (pageIndex > 1 && count < 10) {
                footerView.setVisibility(View.GONE);
                hasNext = false;
            }
            // An empty first page shows the placeholder. It is hidden again once data arrives.
            if (pageIndex == 1 && count == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
                // Only shown for an empty first page; any page with rows hides it again below.
                rlNothingContent.setEnabled(false);
            } else if (count > 0) {
                rlNothingContent.setVisibility(View.GONE);
            }
            // Shows the no-more-data toast for any later page whose row count is not exactly 10.
            if (pageIndex > 1 && count != 10) {
                Toast.makeText(context, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                footerView.setVisibility(View.GONE);
            }
            // Groups are appended so that index i in mArrayList lines up with timeTag.get(i) in
            // getView.
            mArrayList.addAll(tempList);
            for(int j=0;j<tempList.size();j++){
                int size = tempList.get(j).getData().size();
                // Seeds the leading 0 after a clear or on the first load, so the first group
                // starts at row 0.
                if(timeTag.size() == 0){
                    timeTag.add(0);
                }
                // Each group extends the running total. Example: timeTag [0,3,5] plus a new group
                // of 4 rows appends 9.
                timeTag.add(timeTag.get(timeTag.size()-1)+size);
            }
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // Resets the in-flight flag so a later bind or pull can request again.
            loadingNext = false;
            footerView.setVisibility(View.GONE);
            Handler handler = new Handler();
            // Ends the refresh animation 500 ms later instead of immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 500);
            // Cleared so the next successful response appends to the rows still shown rather than
            // replacing them.
            clear2refresh = false;
            Toast.makeText(context, R.string.load_faild_and_check_net_or_refresh, Toast.LENGTH_SHORT).show();
        }

        public void onHttpSuccess(String jsonString) {}
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ActivityEventDetailMain.class);
        // Goes through the ListView's adapter, so a tap on the footer row yields null instead of a
        // position from EventListAdapter.
        Integer itemPosition=(Integer) reallListView.getAdapter().getItem(position);
        // 点击底部加载视图时没有对应数据
        if (itemPosition == null) {
            return;
        }
        // Passes only the event_id; ActivityEventDetailMain reads the event from that id.
        intent.putExtra("event_id",mAllData.get(itemPosition).getEvent_id());
        startActivity(intent);
    }


}
