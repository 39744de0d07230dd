/*
 * Shows a pull-to-refresh list of videos that is filled first from pages cached in the local
 * database and then from the network. A load task reads every cached page for this list; the first
 * page is shown at once, and while the network is available a fresh first page is requested. Each
 * network page is written to the cache by a save task, then parsed and appended by setVideo; a
 * refresh response first empties the list and deletes the old cached pages. Drawing the last row
 * pulls in the next cached page or, once those run out, the next page from the server, keyed by
 * the last item's source_time.
 */
package com.renrebex.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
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

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.EntityEventDetailVideo;
import com.renrebex.event.ActivityEventDetailVideo;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also answers the host's RadioBtnRefresh signal by jumping to the top and starting a pull-down.
 */
public class FragmentInfoVideo extends Fragment implements RadioBtnRefresh {
    private PullToRefreshListView lvInfoVideo;
    private ImageLoader imageLoader;
    /**
     * Rows shown by the adapter, in the order pages were appended; setVideo only adds, and the
     * save task's progress step is the only place it is cleared.
     */
    private ArrayList<EntityEventDetailVideo> listVideo;
    private VideoAdapter mAdapter;
    private ListView reallListView;
    /**
     * Loading footer, shown while another page is expected and hidden once a page comes back with
     * fewer than 20 items.
     */
    private View footerView;
    /**
     * Retry footer, shown after a failed request when rows already exist; tapping it asks again
     * for the page after the last row.
     */
    private View footerViewText;
    protected boolean clear2refresh = false;
    /**
     * Turns false once a page holds fewer than 20 items, which stops getView from requesting more;
     * a pull-down sets it true again.
     */
    private boolean hasNext = true;
    private RelativeLayout rlNetErrorContent;
    private TextView tvReloading;
    /**
     * Set before a request whose response must replace the list; the save task reads it to clear
     * the list and the old cache rows, then resets it.
     */
    protected boolean refresh = false;
    private Context context;
    /**
     * Every cached page for this list as read by the load task, one database row per page, in
     * query order.
     */
    private List<EntityChche> cacheList = new ArrayList<EntityChche>();
    /**
     * Index in cacheList of the last cached page appended to the list.
     */
    private int cachePostion = 0;
    /**
     * Keeps getView from asking for the next page twice while one is pending; setVideo and
     * onFailure clear it.
     */
    private boolean loadingNext = false;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View  view = inflater.inflate(R.layout.fragment_info_item_video,null);
        initView(view);//初始化页面
        // Started after initView so that its onPostExecute can fill the adapter that initView
        // creates.
        new SaveAndGetCache().execute(new EntityChche("FragmentInfoVideo", "", "load"));//读取缓存
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "点击");
        // Logs one analytics event under news_video each time the fragment is created.
        MobclickAgent.onEvent(getActivity(), "news_video", map);

    }
    /**
     * 初始化布局
     * @param view
     */
    private void initView(View view) {
        imageLoader = ImageLoader.getInstance();
        rlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only from the full-screen error view, which onFailure shows when no rows
                // exist; the first page is asked for again 100 ms later.
                rlNetErrorContent.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVideoList("", "");
                    }
                },100);
            }
        });

        //没有数据的界面的数据初始化
        rlNothingContent = (RelativeLayout) view.findViewById(R.id.rlNothingContent);

        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);

        tvNothingNotice.setText(getString(R.string.str_no_video));

        lvInfoVideo = (PullToRefreshListView) view.findViewById(R.id.lvInfoVideo);
        lvInfoVideo.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        reallListView = lvInfoVideo.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        // The context comes from getActivity() in onCreateView, so the cast gives access to the
        // activity's inflater.
        View footer = ((Activity)context).getLayoutInflater().inflate( R.layout.item_pull_down, reallListView, false);
        footerView = footer;
        View footerText = ((Activity)context).getLayoutInflater().inflate( R.layout.item_pull_down_text, reallListView, false);
        footerViewText = footerText;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(footer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout frameLayoutText = new FrameLayout(context);
        frameLayout.addView(footerText,0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        // The footers are added before the adapter is set further down.
        reallListView.addFooterView(frameLayout);
        reallListView.addFooterView(frameLayoutText);
        // The retry footer starts hidden; only onFailure makes it visible.
        footerViewText.setVisibility(View.GONE);
        footerViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerViewText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onFailure shows this footer only when listVideo already has rows, so the
                        // last element exists; its source_time is sent as max_source_time.
                        getVideoList("",listVideo.get(listVideo.size() - 1).getSource_time() + "");
                    }
                },100);

            }
        });
        listVideo = new ArrayList<EntityEventDetailVideo>();
        lvInfoVideo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getResources().getString(R.string.the_last_refresh_time) +label);
                // Old rows and cached pages stay visible until the new response is saved; because
                // refresh is set here, the save task clears them only at that point.
                refresh = true;
                clear2refresh=true;
                hasNext = true;
                getVideoList("","");


            }

            // Only updates the label; further pages are loaded from getView when the last row is
            // drawn.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getResources().getString(R.string.the_last_load_time) + label);

            }
        });

        reallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 头部和底部视图不对应列表数据
                if (position - 1 < 0 || position - 1 >= listVideo.size()) {
                    return;
                }
                // The position has already been checked against listVideo, so position - 1 indexes
                // a real row for every extra.
                Intent intent = new Intent(context, ActivityEventDetailVideo.class);
                intent.putExtra("url", listVideo.get(position - 1).getUrl());
                intent.putExtra("image", listVideo.get(position - 1).getSrc());
                intent.putExtra("shareUrl", listVideo.get(position - 1).getShare_url());
                intent.putExtra("title", listVideo.get(position - 1).getTitle());
                intent.putExtra("content",listVideo.get(position - 1).getContent());
                intent.putExtra("newId",listVideo.get(position - 1).getVideo_id());
                startActivity(intent);
                //列表项点击事件统计
                HashMap<String, String> maps = new HashMap<>();
                // Logs the opened title under news_news_view after the detail screen is started.
                maps.put("title", listVideo.get(position - 1).getTitle());
                maps.put("type", "视频");
                maps.put("src", "视频");
                MobclickAgent.onEvent(getActivity(), "news_news_view", maps);
            }
        });
        mAdapter = new VideoAdapter();
        lvInfoVideo.setAdapter(mAdapter);
    }

    /**
     * 解析视频列表数据
     * @param data
     */
    private void setVideo(String data) {
        // Expects a body whose data.list holds the video entries; Gson turns them into
        // EntityEventDetailVideo objects that are appended, never replacing earlier rows.
        JSONObject mObject = null;
        try {
            mObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        // If data or list is missing, the exception is printed and this empty array stays, so an
        // empty page is appended and hasNext turns false.
        JSONArray mArray=new JSONArray();
        try {
            object = mObject.getJSONObject("data");
            mArray=object.getJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<EntityEventDetailVideo> mList2 = new Gson().fromJson(mArray.toString(), new TypeToken<ArrayList<EntityEventDetailVideo>>(){}.getType());
        listVideo.addAll(mList2);
        loadingNext = false;
        // A page shorter than the requested page_size of 20 counts as the last: 13 items hide the
        // loading footer and stop paging, while exactly 20 keep it going.
        if(mList2.size() < 20)
        {
            hasNext = false;
            footerView.setVisibility(View.GONE);

        }
        else
        {
            hasNext = true;
            footerView.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
        // Ends any running pull-to-refresh animation, for cached and network pages alike.
        lvInfoVideo.onRefreshComplete();
    }

    private void getVideoList(String since_source_time,String max_source_time)
    {
        // Callers pass ("", "") for the first page, and the last row's source_time as
        // max_source_time for the next page; the page size matches the 20 that setVideo checks.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("since_source_time", since_source_time);
        map.put("max_source_time", max_source_time);
        map.put("page_size", 20);
        new YetuClient().getEventVideoListDiscover(getVideoListener, map);
    }
    BasicHttpListener getVideoListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject data) {
            // Each successful response is stored by the save task before it is shown; its
            // onPostExecute then parses it, so display waits for the database write.
            EntityChche entityChche = new EntityChche("FragmentInfoVideo", data.toString(), "save");
            new SaveAndGetCache().execute(entityChche);
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // The pull-to-refresh state is completed after 500 ms rather than at once.
            lvInfoVideo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvInfoVideo.onRefreshComplete();
                }
            }, 500);
            loadingNext = false;
            // With no rows, the full-screen error view offers a retry; with rows, the retry footer
            // replaces the loading footer and a network-error tip is shown.
            if(listVideo.size() == 0)
                rlNetErrorContent.setVisibility(View.VISIBLE);
            else
            {
                rlNetErrorContent.setVisibility(View.GONE);
                footerViewText.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                YetuUtils.showCustomTip(getString(R.string.code_net_error), false);
            }
        }

        @Override
        public void onHttpSuccess(String result) {}
    };

    @Override
    public void onRefresh(String str) {
        // Only the signal "22" is acted on; the work is posted through handler.
        if(str.equals("22")){
            handler.sendEmptyMessage(0);
        }

    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                // Jumps to the first row only when there are rows, then 50 ms later starts a
                // pull-down through Tools.doPullDown.
                if(listVideo.size() != 0){

                    reallListView.setSelection(0);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Tools.doPullDown(lvInfoVideo);
                    }
                }, 50);

            }
        }
    };
    /**
     * Either saves one network response or loads every cached page, chosen by the entity's access
     * value; the database work runs in doInBackground and the list is updated in onPostExecute.
     */
    class SaveAndGetCache extends AsyncTask<EntityChche,String,EntityChche>
    {

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread after publishProgress, so the list is emptied and the adapter
            // notified before onPostExecute appends the new page.
            listVideo.clear();
            cacheList.clear();
            cachePostion = 0;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected EntityChche doInBackground(EntityChche... entityChches) {
            if (entityChches[0].getAccess().equals("save")) {
                // Only a response that replaces the list deletes earlier cached pages, so after a
                // refresh the cache holds just the new first page, and paging adds more rows after
                // it.
                if (refresh) {
                    publishProgress();
                    DeleteBuilder<EntityChche, Integer> deleteBuilder = MyDatabase.getCacheDao().deleteBuilder();
                    try {
                        deleteBuilder.where().eq("cacheName", "FragmentInfoVideo");

                        deleteBuilder.delete();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                refresh = false;
                try {
                    // Each page is stored as its own row under the same cacheName, which is why
                    // the load path gets one row per page.
                    MyDatabase.getCacheDao().create(new EntityChche("FragmentInfoVideo",entityChches[0].getJsonObject().toString(),"save"));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    List<EntityChche> list = MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName","FragmentInfoVideo").query();
                    if (list != null) {
                        // Filled off the UI thread; the rows are first read in onPostExecute.
                        cacheList.addAll(list);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return entityChches[0];
        }

        @Override
        protected void onPostExecute(EntityChche entityChche) {
            super.onPostExecute(entityChche);
            if (entityChche.getAccess().equals("save")) {
                setVideo(entityChche.getJsonObject());
            } else {
                // With a cache, the first cached page shows at once and, when online, refresh is
                // set so the fresh first page replaces it; with no cache, the network is asked
                // directly.
                if (cacheList.size() != 0) {
                    setVideo(cacheList.get(cachePostion).getJsonObject());
                    if (YetuUtils.networkAvailable()) {
                        refresh = true;
                        getVideoList("", "");
                    }
                } else {
                    refresh = true;
                    getVideoList("", "");
                }
            }
        }
    }

    /**
     * Binds listVideo rows and also drives paging: drawing the last row starts loading the next
     * page.
     */
    public class VideoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return listVideo.size();
        }

        @Override
        public Object getItem(int position) {
            return listVideo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a new
            // row is inflated.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_info_video,null);
                holder = new ViewHolder();
                holder.ivImage =(ImageView)convertView.findViewById(R.id.ivImage);
                holder.tvTitile = (TextView)convertView.findViewById(R.id.tvTitile);
                holder.tvWatchNum = (TextView)convertView.findViewById(R.id.tvWatchNum);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            EntityEventDetailVideo entityVideo = listVideo.get(position);
            imageLoader.displayImage(entityVideo.getSrc(),holder.ivImage,YetuApplication.optionsVideo);
            holder.tvTitile.setText(entityVideo.getTitle());
            String watchNum = entityVideo.getWatch_num()+"";
            // Counts from 10000 to 999999999 become a whole part plus one tenths digit put into
            // unit_wan_. 12340 has hundreds digit 3, giving "1." and tenths 12340 % 10000 / 1000 =
            // 2. 19960 has hundreds digit 9, so roundedThousands is 20, giving "2." and tenths 0.
            // Smaller counts are shown unchanged.
            if(entityVideo.getWatch_num()>=10000 && entityVideo.getWatch_num()<=999999999 ){
                if((entityVideo.getWatch_num()%1000)/100>=5) {
                    // 向上取整到千位，进位时整数部分加一
                    long roundedThousands = entityVideo.getWatch_num() / 1000 + 1;
                    watchNum = roundedThousands / 10 + ".";
                    watchNum+=getString(R.string.unit_wan_,String.valueOf(roundedThousands % 10));
                }
                else {
                    watchNum = entityVideo.getWatch_num() / 10000 + ".";
                    watchNum+=getString(R.string.unit_wan_,String.valueOf(entityVideo.getWatch_num()%10000/1000));
                }
            }
            holder.tvWatchNum.setText(watchNum);
            // Drawing the last row means the user has scrolled to the end of the list.
            if(true == hasNext && !loadingNext){
                if(position == listVideo.size() - 1) {
                    loadingNext = true;
                    // cachePostion only moves forward, so each cached page is appended once. A
                    // refresh that replaces the list clears the cached pages and resets it.
                    if (cachePostion < cacheList.size() - 1) {
                        cachePostion++;
                        final String cacheJson = cacheList.get(cachePostion).getJsonObject();
                        // The next cached page is appended after 1 s, with the loading footer
                        // shown in the meantime.
                        footerView.setVisibility(View.VISIBLE);
                        //继续读取下一页缓存
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVideo(cacheJson);
                            }
                        },1000);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        // Once no cached pages are left, the server is asked for the page after
                        // the last row's source_time.
                        getVideoList("",listVideo.get(listVideo.size() - 1).getSource_time() + "");
                    }
                }

            }

            return convertView;
        }
    }
    /**
     * Holds the three views of an item_info_video row in its tag, so recycled rows skip the
     * lookups.
     */
    class ViewHolder{
        ImageView ivImage;
        TextView tvTitile;
        TextView tvWatchNum;

    }
}
