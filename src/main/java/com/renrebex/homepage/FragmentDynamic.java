/*
 * Shows one user's feed items as a paged RecyclerView, five per request, and on the viewer's own
 * page also saves each fetched page as a row in a local cache table that can be replayed page by
 * page while offline. onCreateView and initData start either getShareList or loadDataFromCache.
 * After that, the adapter calls loadNextPage when it binds the last row, and loadNextPage reads
 * mCachePosition to pick the source: -1 means network. The fragment and its inner adapter share
 * newsList, isLoading, page_index_share and mCachePosition. Row holders drive video autoplay
 * through the active-item calculator. Publish-menu, camera and permission results are told apart
 * by request code.
 */
package com.renrebex.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.discover.ActivitySafe;
import com.renrebex.entity.DynamicDelOrPublish;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.event.ActivitySelectPicTwo;
import com.renrebex.event.Bimp;
import com.renrebex.event.publish.PublishLocalEntityUtil;
import com.renrebex.event.publish.PublishService;
import com.renrebex.locus.ActivityTrackDetail;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.AdapterUserShareImageGridItem;
import com.renrebex.ofmy.InnerGridView;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.utils.Constant;
import com.renrebex.event.ImageBucket;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.SpannableUtil;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoDownloadManager;
import com.renrebex.video.VideoHistoryActivity;
import com.renrebex.video.VideoPlayActivity;
import com.renrebex.video.VideoUtil;
import com.renrebex.video.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.renrebex.video.videolist.visibility.items.ListItem;
import com.renrebex.video.videolist.visibility.scroll.ItemsProvider;
import com.renrebex.video.videolist.visibility.scroll.RecyclerViewItemPositionGetter;
import com.renrebex.video.videolist.widget.ScalableType;
import com.renrebex.video.videolist.widget.TextureVideoView;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.RoundProgressBar;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment acts as its own click listener only for btnGo. Row clicks are handled by each
 * DynamicViewHolder, and share-panel clicks by OnShareClickListener.
 */
public class FragmentDynamic extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CorrectLinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter. A first-page load clears it, puts the locally queued
     * publishing entries first and then appends the server items. Later pages and replayed cache
     * pages are appended at the end.
     */
    private List<EventShareListEntity> newsList = new ArrayList<>();
    /**
     * Keeps getShareList and loadDataFromCache from overlapping. It is set before a request or
     * cache query starts and cleared in every completion path. It is volatile because the flag is
     * read from adapter binding as well as from callbacks.
     */
    private volatile boolean isLoading;
    private HomeDynamicAdapter dynamicAdapter;
    private LinearLayout progess;
    /**
     * Page number sent to the server, starting at 1. loadNextPage increments it only while
     * mCachePosition is -1, and it is reset to 1 by the Refresh receiver and by result 998 from
     * the detail screen.
     */
    private int page_index_share = 1;
    /**
     * The user whose feed is listed. It is read from the arguments, and when it is null or equals
     * the current user's id the fragment treats the page as the viewer's own.
     */
    private String targetId;
    /**
     * Last scroll state reported by the RecyclerView. It is passed to the calculator on every
     * onScrolled call, because onScrolled itself does not supply a state.
     */
    private int mScrollState;
    private SingleListViewItemActiveCalculator mItemCalculator;
    private SelectPicPopupWindow menuWindow;
    private PublishReceiver publishReceiver;
    /**
     * Becomes true on the first Refresh broadcast. After that, getShareList no longer shows the
     * full-screen progress layout for first-page reloads.
     */
    private boolean isPublish;
    /**
     * Entries that PublishLocalEntityUtil still holds locally. They are placed ahead of the server
     * items whenever page 1 arrives.
     */
    private List<EventShareListEntity> publishingEntity;
    private LinearLayout llNothingContent;
    private TextView tvNothingNotice;
    private Button btnGo;
    /**
     * True on the viewer's own page. It decides whether btnGo is shown, whether responses are
     * written to the cache, whether offline start-up skips the network call, and the isMyRoute
     * extra for track cards.
     */
    private boolean isMy;
    /**
     * Index of the next cached page row to replay. -1 means the cache is not in use, so the next
     * page comes from the network. It starts at 0, so an offline start-up on the viewer's own page
     * replays the first stored row; getShareList sets it to -1 as soon as a network load begins.
     */
    private int mCachePosition = 0;
    @Override
    public void setArguments(Bundle args) {
        // Arguments must be a non-null bundle, because it is read directly. A missing "targetId"
        // key leaves targetId null, which makes the page count as the viewer's own.
        super.setArguments(args);
        targetId = args.getString("targetId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the list, an empty-state block with a notice and action button, and a
        // full-screen progress layout. It is inflated without a parent and returned for the
        // fragment to attach.
        View view = inflater.inflate(R.layout.fragment_homepage_dynamic, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_home);
        llNothingContent = (LinearLayout) view.findViewById(R.id.llNothingContent);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_dynamic_now);
        btnGo = (Button) view.findViewById(R.id.btnGo);
        progess = (LinearLayout) view.findViewById(R.id.progess);
        layoutManager = new CorrectLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        // Someone else's page hides the action button. Only the viewer's own page offers
        // publishing and routes the button's clicks to onClick.
        if (targetId != null && !targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
            btnGo.setVisibility(View.GONE);
            isMy = false;
        } else {
            btnGo.setText(R.string.publish_dynamic_now);
            btnGo.setVisibility(View.VISIBLE);
            btnGo.setOnClickListener(this);
            isMy = true;
        }
        // initData runs after every view lookup, because it uses mRecyclerView and the progress
        // layout, and a network load may update llNothingContent.
        initData();
        return view;
    }

    /**
     * Sets up the list, the active-item calculator for video autoplay, and the "Refresh" broadcast
     * receiver. getShareList also runs before the network/cache choice below, except on the
     * viewer's own page while offline. Its isLoading guard makes the second call on the network
     * branch return early while the first is still pending.
     */
    private void initData() {
        if (!isMy || YetuUtils.networkAvailable())
            getShareList();
        // The adapter is created here, after the possible first getShareList call. Its response
        // callback only uses dynamicAdapter once the request completes, by which time the adapter
        // has been set.
        mRecyclerView.setLayoutManager(layoutManager);
        dynamicAdapter = new HomeDynamicAdapter(getContext());
        dynamicAdapter.setShowAttention(false);
        mRecyclerView.setAdapter(dynamicAdapter);
        // The calculator gets the adapter as its ItemsProvider and resolves visible positions
        // through the layout manager. It finds the holder for a position through getListItem.
        mItemCalculator = new SingleListViewItemActiveCalculator(dynamicAdapter, new RecyclerViewItemPositionGetter(layoutManager, mRecyclerView));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                // The active item is chosen again only when scrolling stops on a non-empty list.
                // Any other state returns early, so videos do not switch during a drag or fling.
                if (dynamicAdapter == null || dynamicAdapter.getItemCount() <= 0 || newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                mItemCalculator.onScrollStateIdle();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll step reports the last known scroll state.
                mItemCalculator.onScrolled(mScrollState);
            }
        });

        // Traced offline: on the viewer's own page mCachePosition is still 0 here, so the cache is
        // replayed from its first row. On another user's page, the call above has already set
        // isLoading, so loadDataFromCache returns at once.
        if (YetuUtils.networkAvailable()) {
            getShareList();
        } else {
            loadDataFromCache();
        }
        //发布新的后刷新列表
        publishReceiver = new PublishReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("Refresh");
        // The receiver is registered on the host activity and removed again in onDestroy. Any
        // broadcast with the "Refresh" action reloads the first page.
        getActivity().registerReceiver(publishReceiver, intent);
    }



    public void getShareList() {
        // The full-screen progress layout is shown only before the first Refresh broadcast. For
        // pages after the first it is hidden again right away, because the row footer's loading
        // view is used instead.
        if (!isPublish)
            progess.setVisibility(View.VISIBLE);
        if (page_index_share > 1)
            progess.setVisibility(View.GONE);
        // The guard comes after the progress toggling, so a call that is rejected still updates
        // the progress layout.
        if (isLoading)
            return;
        isLoading = true;
        // From this point the fragment is in network mode, and every later loadNextPage call asks
        // the server for the next page instead of reading the cache.
        mCachePosition = -1;
        // Request fields: a fixed type value, the viewer's id, the target user's id (possibly
        // null) and the page number, with a page size of 5. The page size is also the number of
        // items one cached row holds.
        HashMap map = new HashMap<>();
        map.put("type", "15");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", targetId);
        map.put("page_index", page_index_share + "");
        map.put("page_size", "5");
        new YetuClient().getNewsList(new BasicHttpListener() {

            // Left empty; all the handling happens in the JSONObject callback below.
            @Override
            public void onHttpSuccess(String str) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                progess.setVisibility(View.GONE);
                // A response without a "data" array gives null, which is treated as an empty page.
                List<EventShareListEntity> parseList = parseData(jsonObject.toString());
                if (parseList == null)
                    parseList = new ArrayList<>();
                int totalNum = 0;
                // An empty first page shows the empty-state block. An empty later page only hides
                // it, leaving the items already shown.
                if (parseList.size() == 0) {
                    if (page_index_share == 1) {
                        llNothingContent.setVisibility(View.VISIBLE);
                    } else {
                        llNothingContent.setVisibility(View.GONE);
                    }
                } else {
                    llNothingContent.setVisibility(View.GONE);
                    // The total item count comes from the first item's user_news_num. Only an
                    // all-digit string is used: "12" gives 12, while null or "12a" gives 0.
                    String temp = parseList.get(0).getUser_news_num();
                    if (temp != null && temp.matches("\\d+")) {
                        totalNum = Integer.valueOf(temp);
                    } else {
                        totalNum = 0;
                    }
                }
                // On page 1 the list is rebuilt: old rows are dropped and local publishing entries
                // come first, so they stay at the top after every refresh.
                if (page_index_share == 1) {
                    newsList.clear();
                    publishingEntity = PublishLocalEntityUtil.loadAll();
                    if (publishingEntity != null)
                        newsList.addAll(publishingEntity);
                }

                // Only the viewer's own page is cached. Page 1 replaces the stored rows and later
                // pages add one row each, so the cache mirrors the pages fetched since the last
                // refresh.
                if (isMy) {
                    saveCache(page_index_share == 1, jsonObject.toString());
                }

                newsList.addAll(parseList);
                // hasMore compares the adapter's count, including local publishing entries, with
                // the server total. With a total of 12, ten items give true and twelve give false.
                // A total of 0 always gives false.
                dynamicAdapter.setHasMore(dynamicAdapter.getItemCount() >= totalNum ? false : true);
                dynamicAdapter.notifyDataSetChanged();
                // isLoading is cleared only after the list is updated, so a bind of the new last
                // row can start the next page.
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure the list is left as it was. The adapter refresh re-binds the footer,
                // which lets the user retry by tapping it.
                progess.setVisibility(View.GONE);
                isLoading = false;
                dynamicAdapter.notifyDataSetChanged();
            }
        }, map);
    }

    /**
     * Returns the "data" array mapped by Gson to entities, or null when "data" is missing or is
     * not an array. The input must be valid JSON, because a failed parse leaves jsonObject null
     * for the lookup below.
     */
    private List<EventShareListEntity> parseData(String strEntity) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<EventShareListEntity> list = null;
        try {
            JSONArray data = jsonObject.getJSONArray("data");
            Gson gson = new Gson();
            list = gson.fromJson(data.toString(), new TypeToken<ArrayList<EventShareListEntity>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存json串到 本地库 ,此方法在子线程里面执行
     *
     * @param refresh     true 则先清除原先的数据再保存;
     *                    否则（false）
     *                    只是单纯的保存数据
     * @param jsonResault 请求网络返回的json串
     */
    protected void saveCache(final boolean refresh, final String jsonResault) {

        // The clear and the insert run one after the other on the same background thread, so a
        // refresh removes the old rows before the new page is written. Each call stores exactly
        // one row holding one page's raw response.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (refresh) {
                    clearCacheSync();
                }
                try {
                    // The cache name is the key that clearCacheSync deletes by and loadAllCache
                    // queries by. All three must use the same value.
                    MyDatabase.getCacheDao().create(new EntityChche("activity_home_page_of_mine", jsonResault, "save"));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 清除本地缓存(同步)
     */
    protected void clearCacheSync() {
        // Deletes every row stored under this fragment's cache name. It runs on the calling
        // thread, which is why saveCache calls it from its worker thread.
        DeleteBuilder<EntityChche, Integer> deleteBuilder = MyDatabase.getCacheDao().deleteBuilder();
        try {
            deleteBuilder.where().eq("cacheName", "activity_home_page_of_mine");
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分查询数据库,每一次查询一页;加载下一页数据则调用此方法
     */
    protected void loadDataFromCache() {
        if (isLoading)
            return;

        isLoading = true;
        // The footer stays enabled and more is assumed while cache rows are being replayed. The
        // real hasMore value is set once the row count is known.
        dynamicAdapter.setHasMore(true);
        dynamicAdapter.setShowFooterView(true);
        // Each call queries every cached row off the main thread and then uses only the row at
        // mCachePosition. Replaying three rows therefore runs three queries.
        new AsyncTask<Void, Void, List<EntityChche>>() {

            @Override
            protected List<EntityChche> doInBackground(Void... params) {
                return loadAllCache();
            }

            @Override
            protected void onPostExecute(List<EntityChche> list) {
                // With no cache the fragment switches to the network. getShareList has already set
                // mCachePosition to -1 by the time this line runs.
                if (list == null || list.size() == 0) {
                    isLoading = false;
                    //没有缓存了
                    getShareList();
                    mCachePosition = -1;
                    return;
                }

                String jsonObject = null;
                // A position outside the row range leaves jsonObject null. That switches to the
                // network when one is available and otherwise just stops, with isLoading cleared.
                if (mCachePosition < list.size() && mCachePosition >= 0) {
                    jsonObject = list.get(mCachePosition).getJsonObject();
                }

                if (jsonObject == null) {
                    isLoading = false;
                    if (YetuUtils.networkAvailable()) {
                        getShareList();
                        mCachePosition = -1;
                    }
                    return;
                }

                try {
                    // More is reported while rows remain after the current one. With three rows,
                    // position 1 gives true and position 2 gives false.
                    if (mCachePosition < list.size() - 1) {
                        dynamicAdapter.setHasMore(true);
                    } else {
                        dynamicAdapter.setHasMore(false);
                    }
                    List<EventShareListEntity> entities = parseData(jsonObject);
                    if (entities != null) {
                        newsList.addAll(entities);
                        dynamicAdapter.notifyDataSetChanged();
                        // When online, the first cached page is shown only as a placeholder.
                        // getShareList then loads page 1 (page_index_share is still 1), which
                        // clears the list and replaces it with fresh data.
                        if (mCachePosition == 0 && YetuUtils.networkAvailable()) {
                            isLoading = false;
                            getShareList();
                            return;
                        }
                        // The position moves forward only after a row parses. An unparseable row
                        // is read again on the next call.
                        mCachePosition++;
                    }
                } catch (Exception e) {
                    YetuLog.e(e);
                    // Any failure while applying a row ends the replay: the next loadNextPage goes
                    // to the network, and the footer no longer offers more.
                    mCachePosition = -1;
                    dynamicAdapter.setHasMore(false);
                }
                isLoading = false;
            }
        }.execute();
    }

    /**
     * 查询缓存表里所有的数据
     */
    protected List<EntityChche> loadAllCache() {

        try {
            // A SQL error returns null, which onPostExecute treats the same as an empty cache.
            return MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName", "activity_home_page_of_mine").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * mCachePosition picks the source: -1 fetches the next server page, and any other value
     * replays the next cached row without changing the page number.
     */
    private void loadNextPage() {
        if(mCachePosition==-1){
            page_index_share += 1;
            getShareList();
        }else {
            loadDataFromCache();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnGo) {
            // A non-zero result means storage access is not granted yet. The permission answer for
            // request 1053 then opens publishNewsDialog.
            if (YetuUtils.checkStoragePermission(getActivity(), 1053) != 0)
                return;
            Intent intent = new Intent(getActivity(), ActivityReportEventNewsNew.class);
            // Opens the composer. No result handler is registered for request code 102 in
            // onActivityResult.
            intent.putExtra("from", "discover");
            intent.putExtra("ok", "no");
            intent.putExtra("src", "发现");
            startActivityForResult(intent, 102);

        }
    }


    /**
     * 点击删除后发送请求网络
     */
    private void delDongtaiOrPinglun(String target_type, String target_id) {
        // Request fields for deletion: a fixed type value, the kind of target (the delete button
        // passes "1"), the viewer's id and the item id.
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "47");
        map.put("target_type", target_type);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", target_id);

        new YetuClient().delMovingOrPinglun(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Tools.toast(getContext(), getContext().getString(R.string.delete_success));
                // Success broadcasts a deletion event on the EventBus. The row itself has already
                // been removed from newsList by the delete dialog, whatever the server answers.
                EventBus.getDefault().post(DynamicDelOrPublish.getDelete());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Tools.toast(getContext(), getContext().getString(R.string.delete_no_success));
            }
        }, map);
    }

    /**
     * 点赞
     */
    private void likeEventShare(String dynamic_id, int flag, final int position) {
        // Items without an id have not finished publishing, so no request is sent. The holder
        // already checks this before calling.
        if (StringUtils.isEmpty(dynamic_id))
            return;
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "15");
        // The status is 1 to like and 0 to unlike, as passed by the holder after it has already
        // updated the row.
        map.put("status", flag);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("dynamic_id", dynamic_id);
        YetuClient client = new YetuClient();
        client.likeEventShare(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success only logs. Failure shows a tip but leaves the like state that the holder
                // changed before the request.
                Log.d("点赞成功", "success");
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (YetuUtils.isServerErrorCode(statusCode)) {
                    YetuUtils.showTip(error_msg);
                } else {
                    YetuUtils.showTip(R.string.praise_error);
                }
            }
        }, map);
    }


    private void publishNewsDialog() {
        // Menu item 0 records a video, 1 takes a photo and 2 picks from the album. Each choice
        // checks its own permission and either continues or requests it.
        new MaterialDialog.Builder(getContext()).items(R.array.publish_news_items).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(final MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    case 0: {
                        // When recorded files already exist, the history screen opens instead of
                        // the recorder.
                        if (VideoUtil.getFileCount() > 0) {
                            Intent intent = new Intent(getContext(), VideoHistoryActivity.class);
                            intent.putExtra("from", "discover");
                            intent.putExtra("eventId", "0");
                            intent.putExtra("src", "我的主页-动态");
                            startActivity(intent);
                        } else {
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                // The timestamped output path is kept in pathUrl, so that result
                                // 1002 can hand the same file to the editor.
                                pathUrl = Environment.getExternalStorageDirectory()
                                        + "/yetu_" + dateFormat.format(new Date()) + ".mp4";
                                VideoUtil.showRecordPage(pathUrl, FragmentDynamic.this, 1002);
                            } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                YetuUtils.tipNoPermission(getContext(), R.string.hint_no_video_permission);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1052);
                            }
                        }
                        break;
                    }
                    case 1:
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            takePhoto();
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            YetuUtils.tipNoPermission(getContext(), R.string.hint_no_camera_permission);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1051);
                        }
                        break;
                    case 2:
                        AlbumHelper helper = AlbumHelper.getHelper();
                        helper.init(getContext().getApplicationContext());
                        // Images are grouped into buckets, and only the first bucket's images and
                        // name go to the picker. An empty result shows a tip and ends this choice.
                        List<ImageBucket> dataList = helper.getImagesBucketList(true);
                        if (dataList.size() == 0) {
                            YetuUtils.showTip("您的手机没有图片");
                            break;
                        }
                        Intent intent = new Intent(getContext(), ActivitySelectPicTwo.class);
                        intent.putExtra("key", (Serializable) dataList.get(0).imageList);
                        intent.putExtra("state", 0);
                        intent.putExtra("from", "MovingRound");
                        intent.putExtra("eventId", "0");
                        intent.putExtra("bucketName", dataList.get(0).bucketName);
                        intent.putExtra("src", "我的主页-动态");
                        startActivity(intent);
                        break;

                }
            }
        }).show();
    }


    /**
     * Reacts to "Refresh" broadcasts by reloading the first page. Because isPublish is set, that
     * reload shows no full-screen progress, and the empty-state block is hidden at once.
     */
    class PublishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isPublish = true;
            page_index_share = 1;
            getShareList();
            llNothingContent.setVisibility(View.GONE);
        }

    }

    /**
     * Binds newsList rows and serves as the calculator's ItemsProvider by mapping list positions
     * to the holders last bound to them. Its callback object tracks which holder's video is
     * active.
     */
    public class HomeDynamicAdapter extends RecyclerView.Adapter<HomeDynamicAdapter.DynamicViewHolder>
            implements AdapterUserShareImageGridItem.onBlankClickListener, ItemsProvider {
        private Context mContext;
        /**
         * Set by the fragment after each load. It decides whether the last row shows the footer
         * and whether binding that row starts the next page.
         */
        public boolean hasMore = true;
        private boolean showFooterView = true;
        private boolean showAttention = true;
        private boolean showEventName = true;
        /**
         * The holder whose video is currently active. It is written only through
         * mActiveViewHolderCallback and read again in onResume to restart playback.
         */
        private DynamicViewHolder mCurrentActive;

        public HomeDynamicAdapter(Context context) {
            mContext = context;
            mImageLoader = ImageLoader.getInstance();
        }

        /**
         * The item bound most recently. onBlankClick reads it, so it refers to the latest bind,
         * not to a particular row.
         */
        EventShareListEntity entity;

        @Override
        public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_fragment_event_share, parent, false);
            return new DynamicViewHolder(convertView);
        }

        /**
         * Maps each holder to the position it was last bound to. A recycled holder's entry is
         * overwritten, so two holders never share a position after rebinding.
         */
        HashMap<DynamicViewHolder, Integer> holderList = new HashMap<>();
        protected ImageLoader mImageLoader;

        @Override
        public void onBindViewHolder(final DynamicViewHolder holder, final int position) {
            entity = newsList.get(position);
            // Each holder copies the adapter's isShow flag; setActive reads it to decide whether
            // autoplay may run.
            holder.isShow = isShow();
            holder.entity = entity;
            holder.position = position;
            // The holder must be registered here, because the calculator finds holders only
            // through this map.
            holderList.put(holder, position);

            int comment_num = entity.getComment_num();
            if (comment_num == 0) {
                holder.llCmm.setVisibility(View.GONE);
            } else {
                holder.llCmm.setVisibility(View.VISIBLE);
            }

            //没内容则不显示
            if (TextUtils.isEmpty(entity.getContent()))
                holder.txtShareDetail.setVisibility(View.GONE);
            else
                holder.txtShareDetail.setVisibility(View.VISIBLE);

            // The choiceness badge appears only for items flagged "1" that are not ads. An ad
            // never shows it, even when flagged.
            if ("1".equals(entity.getChoiceness_flag()) && "0".equals(entity.getAd_flag())) {
                holder.IvChoiceness.setVisibility(View.VISIBLE);
            } else {
                holder.IvChoiceness.setVisibility(View.GONE);
            }
            // Ads show the ad marker in place of the timestamp.
            if ("1".equals(entity.getAd_flag())) {
                holder.containerAdFlag.setVisibility(View.VISIBLE);
                holder.txtTime.setVisibility(View.GONE);
            } else {
                holder.containerAdFlag.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.VISIBLE);
            }
            holder.full.setVisibility(View.VISIBLE);
            holder.tvOpertion.setVisibility(View.GONE);
            Log.d("useId=", entity.getSelf_flag() + "=" + entity.getUser_id());
            mImageLoader.displayImage(entity.getIcon_url(), holder.imgUserIcon, YetuApplication.optionsBoard);
            holder.imgUserIcon.setShowBadge(entity.isAuthentication());
            // The nickname takes priority over the user id. When both are empty the name view gets
            // null text.
            String userName = null;
            if (!TextUtils.isEmpty(entity.getUser_id())) {
                userName = entity.getUser_id();
            }
            if (!TextUtils.isEmpty(entity.getNickname())) {
                userName = entity.getNickname();
            }
            holder.tvUserName.setText(userName);
            holder.txtTime.setText(ShareItemTimeUitls.format(entity.getCreate_time() + "", mContext));

            // The event name shows only for item type "1" with a non-empty name, and only while
            // showEventName is true.
            if ("1".equals(entity.getItem_type()) && !(entity.getEvent_name() == null || entity.getEvent_name().length() <= 0)) {
                if (isShowEventName()) {
                    holder.eventName.setText(entity.getEvent_name());
                    holder.eventName.setVisibility(View.VISIBLE);
                } else {
                    holder.eventName.setVisibility(View.GONE);
                }
            } else {
                holder.eventName.setVisibility(View.GONE);
            }


            holder.txtShareDetail.setText(entity.getContent());
            // SpannableUtil returns a list whose last element is the text to render and whose
            // other elements are the extracted URLs. The text is removed from the list and turned
            // into a face-expression span, and the remaining URLs become clickable spans in order.
            if (holder.txtShareDetail.getText().toString().contains("http")) {
                List<String> list = SpannableUtil.addLinkFace(holder.txtShareDetail.getText());
                SpannableString spannableString = FaceConversionUtil.getInstace().getLinkExpressionString(mContext, list.remove(list.size() - 1));
                holder.txtShareDetail.setText(changeLink(spannableString, list));
            } else {
                List<String> list = SpannableUtil.addLinkFaceNoCustom(holder.txtShareDetail.getText());
                SpannableString spannableString = FaceConversionUtil.getInstace().getLinkExpressionString(mContext, list.remove(list.size() - 1));
                // An exception from span building is ignored. The text set above stays, without
                // link spans.
                try {
                    holder.txtShareDetail.setText(changeLinkNoCustom(spannableString, list));
                } catch (Exception e) {
                }
            }
            // LinkMovementMethod is needed so that taps reach the ClickableSpans made by
            // changeLink or changeLinkNoCustom.
            holder.txtShareDetail.setMovementMethod(LinkMovementMethod.getInstance());


            if (comment_num == 0) {
                holder.txtCommentNum.setText(R.string.str_activity_event_share_preview_comment);
            } else {
                holder.txtCommentNum.setText(comment_num + "");
            }

            int likeNum = entity.getLike_num();
            if (likeNum == 0)
                holder.txtZanNum.setText(R.string.str_activity_event_share_preview_praise);
            else
                holder.txtZanNum.setText(likeNum + "");
            int likeFlag = entity.getLike_flag();
            // Like flag 1 gives the highlighted icon and colour, and 0 the plain ones. Any other
            // value leaves whatever a previous bind set on this recycled holder.
            if (1 == likeFlag) {
                holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
                holder.txtZanNum.setTextColor(mContext.getResources().getColor(R.color.green_7ec84a));
            } else if (entity.getLike_flag() == 0) {
                holder.imgZan.setImageResource(R.drawable.icon_fabulous_find_dynamics);
                holder.txtZanNum.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }
            // Only item types 1, 3 and 5 carry media. A file_type of "1" means an image grid, and
            // anything else is treated as a video whose first URL is played.
            if ("1".equals(entity.getItem_type()) || "3".equals(entity.getItem_type()) || "5".equals(entity.getItem_type())) {
                // 根据文件类型区分图片和视频
                if (entity.getFile_type().equals("1")) {
                    holder.rlVideo.setVisibility(View.GONE);
                    AdapterUserShareImageGridItem mAdapter = new AdapterUserShareImageGridItem(mContext, entity.getFile_url());
                    // A tap on empty grid space opens the detail screen for the holder's current
                    // entity. Request code 55 lets onActivityResult react to what that screen
                    // returns.
                    mAdapter.setOnBlankClickListener(new AdapterUserShareImageGridItem.onBlankClickListener() {
                        @Override
                        public void onBlankClick() {
                            Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
                            intent.putExtra("dynamic_id", "" + holder.entity.getDynamic_id());
                            startActivityForResult(intent, 55);
                        }
                    });
                    if (entity.getFile_url().size() == 0) {
                        holder.gridviewPhoto.setVisibility(View.GONE);
                    } else {
                        holder.gridviewPhoto.setVisibility(View.VISIBLE);
                    }

                    // Exactly one thumbnail gives a single-column grid, sized from the server's
                    // width and height when both are given. Both must be integer strings, because
                    // parseInt throws otherwise.
                    if (entity.getFile_url_thumb() != null && entity.getFile_url_thumb().size() == 1) {
                        mAdapter.setImageUrlThumb(entity.getFile_url_thumb());
                        if (!TextUtils.isEmpty(entity.getImage_width()) && !TextUtils.isEmpty(entity.getImage_height())) {
                            int width = Integer.parseInt(entity.getImage_width());
                            int height = Integer.parseInt(entity.getImage_height());
                            mAdapter.setWH(width, height);
                        }
                        holder.gridviewPhoto.setNumColumns(1);
                    } else {
                        mAdapter.setImageUrlThumb(entity.getFile_url_thumb());
                        holder.gridviewPhoto.setNumColumns(3);
                    }

                    holder.gridviewPhoto.setAdapter(mAdapter);
                } else {
                    holder.rlVideo.setVisibility(View.VISIBLE);
                    holder.gridviewPhoto.setVisibility(View.GONE);
                    holder.ivVideoThumb.setVisibility(View.VISIBLE);
                    // Binding only sets the path and the thumbnail. Playback starts later through
                    // setActive or a tap on the mask.
                    holder.tvvVideo.setVideoPath(entity.getFile_url().get(0));
                    if (entity.getFile_url_thumb().size() == 1) {
                        mImageLoader.displayImage(entity.getFile_url_thumb().get(0), holder.ivVideoThumb, YetuApplication.optionsEvent);
                    }
                }
            } else {
                holder.rlVideo.setVisibility(View.GONE);
                holder.gridviewPhoto.setVisibility(View.GONE);
                holder.ivVideoThumb.setVisibility(View.GONE);
            }

            holder.llMoreComment.setVisibility(View.GONE);

            // The footer shows on the last row only while more pages exist and the footer is
            // enabled.
            if (position == (getItemCount() - 1) && hasMore && isShowFooterView()) {
                holder.footer.setVisibility(View.VISIBLE);
            } else {
                holder.footer.setVisibility(View.GONE);
            }
            holder.shareLoading.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);

            // Row 0 is made active when it is bound, so the first video can autoplay before any
            // scrolling.
            if (position == 0) {
                holder.setActive(holder.content, 0);
            }

            //如果是加载更多
            if (position == getItemCount() - 1 && !isLoading && hasMore) {
                if (mCachePosition == -1 && !YetuUtils.networkAvailable()) {
                    holder.footer.setVisibility(View.VISIBLE);
                    holder.shareLoading.setVisibility(View.GONE);
                } else {
                    holder.footer.setVisibility(View.GONE);
                    holder.shareLoading.setVisibility(View.VISIBLE);
                    loadNextPage();
                }
            }

            // Item type must not be null, because a switch on a String dereferences it. Type 2
            // shows a rating and an event card, 3 and 5 show a track card, and 1 hides both cards.
            switch (entity.getItem_type()) {
                case "1":
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.includeTrackLayout.setVisibility(View.GONE);
                    holder.includeEventLayout.setVisibility(View.GONE);
                    break;
                case "2":
                    //评分
                    holder.ratingBar.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(entity.getUser_grade()))
                        holder.ratingBar.setCountSelected(Float.parseFloat(entity.getUser_grade()));
                    holder.txtShareDetail.setVisibility(View.VISIBLE);
                    holder.includeTrackLayout.setVisibility(View.GONE);
                    holder.includeEventLayout.setVisibility(View.VISIBLE);
                    holder.includeEventLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The event card opens one of two detail screens chosen by the item's
                            // type, "2" or "1". Any other type, or an empty event id, does
                            // nothing.
                            if (TextUtils.equals(holder.entity.getType(), "2")) {
                                if (!TextUtils.isEmpty(holder.entity.getEvent_id())) {
                                    Intent intent = new Intent(mContext, ActivityEventActivitiesDetail.class);
                                    intent.putExtra("event_id", holder.entity.getEvent_id());
                                    intent.putExtra("src", "点评");
                                    mContext.startActivity(intent);
                                }
                            }
                            if (TextUtils.equals(holder.entity.getType(), "1")) {
                                if (!TextUtils.isEmpty(holder.entity.getEvent_id())) {
                                    Intent intent = new Intent(mContext, ActivityEventDetailMain.class);
                                    intent.putExtra("event_id", holder.entity.getEvent_id());
                                    intent.putExtra("src", "点评");
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    if (entity.getFile_url_thumb() != null && entity.getFile_url_thumb().size() != 0) {
                        ImageLoader.getInstance().displayImage(entity.getFile_url_thumb().get(0), holder.ivEventThumb, YetuApplication.optionsEvent);
                    }

                    holder.tvEventTitle.setText(entity.getEvent_name());
                    // Score and review count are formatted through string resources that take the
                    // server values as arguments.
                    holder.tvScore.setText(mContext.getString(R.string.score_num, entity.getEvent_grade()));
                    holder.tvPeopleCount.setText(mContext.getString(R.string.dianping_num, entity.getOpinion_num()));
                    break;
                case "3":
                    holder.ratingBar.setVisibility(View.GONE);
                    //此布局为描述和地图的内容
                    if (TextUtils.isEmpty(entity.getContent()))
                        holder.txtShareDetail.setVisibility(View.GONE);
                    else
                        holder.txtShareDetail.setVisibility(View.VISIBLE);
                    holder.tvTrackDetail.setText(entity.getRoute_content());
                    ImageLoader.getInstance().displayImage(entity.getRoute_image(),
                            holder.ivTrackMap, YetuApplication.optionsEvent, new ImageLoaderCenterListener());
                    holder.includeTrackLayout.setVisibility(View.VISIBLE);
                    holder.includeEventLayout.setVisibility(View.GONE);
                    holder.includeTrackLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("来源", "动态");
                            Intent intent = new Intent(mContext, ActivityTrackDetail.class);
                            intent.putExtra("route_id", holder.entity.getRoute_app_id());
                            intent.putExtra("fromWhere", mContext.getClass().getSimpleName());
                            intent.putExtra("share_url", holder.entity.getRoute_share_url());
                            // Track cards pass isMy, so the track screen knows whether the route
                            // belongs to the viewer.
                            intent.putExtra("isMyRoute", isMy);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case "5":
                    holder.ratingBar.setVisibility(View.GONE);
                    //此布局为描述和地图的内容
                    if (TextUtils.isEmpty(entity.getContent()))
                        holder.txtShareDetail.setVisibility(View.GONE);
                    else
                        holder.txtShareDetail.setVisibility(View.VISIBLE);
                    holder.tvTrackDetail.setText(entity.getRoute_content());
                    ImageLoader.getInstance().displayImage(entity.getRoute_image(),
                            holder.ivTrackMap, YetuApplication.optionsEvent, new ImageLoaderCenterListener());
                    holder.includeTrackLayout.setVisibility(View.VISIBLE);
                    holder.includeEventLayout.setVisibility(View.GONE);
                    holder.includeTrackLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("来源", "动态");
                            Intent intent = new Intent(mContext, ActivityTrackDetail.class);
                            intent.putExtra("route_id", holder.entity.getRoute_app_id());
                            intent.putExtra("fromWhere", mContext.getClass().getSimpleName());
                            intent.putExtra("share_url", holder.entity.getRoute_share_url());
                            intent.putExtra("isMyRoute", isMy);
                            mContext.startActivity(intent);
                        }
                    });
                    break;

                default:
                    break;
            }

            // Type 4 is handled in a second switch. Its card opens the online-event web page only
            // when an online URL exists, and passes the first thumbnail when there is one.
            switch (entity.getItem_type()) {
                case "4":
                    //线上赛事
                    holder.txtShareDetail.setVisibility(View.VISIBLE);
                    holder.includeTrackLayout.setVisibility(View.GONE);
                    holder.includeEventLayout.setVisibility(View.VISIBLE);
                    holder.includeEventLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(holder.entity.getOnline_url())) {
                                Intent intent = new Intent(mContext, ActivityOnlineEventWeb.class);
                                intent.putExtra("url", holder.entity.getOnline_url());
                                intent.putExtra("eventDetailUrl", holder.entity.getOnline_url());
                                intent.putExtra("eventTitle", holder.entity.getEvent_name());
                                if (holder.entity.getFile_url_thumb() != null && (holder.entity.getFile_url_thumb().size() != 0))
                                    intent.putExtra("imageUrl", holder.entity.getFile_url_thumb().get(0));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    if (entity.getFile_url_thumb() != null && entity.getFile_url_thumb().size() != 0) {
                        ImageLoader.getInstance().displayImage(entity.getFile_url_thumb().get(0), holder.ivEventThumb, YetuApplication.optionsEvent);
                    }
                    holder.tvEventTitle.setText(entity.getEvent_name());
                    // The score line is reused to show the event's begin and end dates, and the
                    // count line is cleared.
                    holder.tvScore.setText("赛事时间：" + YeTuTimeFormater.formatYMD(entity.getOnline_begin_time()) + "-" + YeTuTimeFormater.formatYMD(entity.getOnline_end_time()));
                    holder.tvPeopleCount.setText("");
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

        public DynamicViewHolder getCurrentActive() {
            return mCurrentActive;
        }

        /**
         * Finds each four-character placeholder word in the text and puts a click span over its
         * four characters, one URL per occurrence in order. Example: a placeholder at index 10
         * gets a span over 10 to 14. There must be at least as many placeholders as URLs.
         */
        public SpannableStringBuilder changeLink(final SpannableString spannableString, final List<String> list) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
            if (list.size() == 0)
                return spannableStringBuilder;
            String sss = spannableString.toString();
            int i = 0;
            int urlIndex = 0;
            boolean isOver = !true;
            do {
                // The search starts one character past the previous match, so each occurrence is
                // used only once.
                i = sss.indexOf("网页链接", i);
                i += 1;
                final String url = list.get(urlIndex);
                spannableStringBuilder.setSpan(new IntentSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivitySafe.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                }), i - 1, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                urlIndex++;
                if (urlIndex == list.size()) {
                    isOver = true;
                }
            } while (!isOver);
            return spannableStringBuilder;
        }

        /**
         * Each "[]" marker gets a span over itself and the next URL, and then the two marker
         * characters are deleted, so the span covers the URL. Markers are found in the unchanged
         * text, so each is shifted back by the two characters deleted per earlier marker.
         */
        public SpannableStringBuilder changeLinkNoCustom(final SpannableString spannableString, final List<String> list) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
            if (list.size() == 0)
                return spannableStringBuilder;
            String sss = spannableString.toString();
            int i = 0;
            int urlIndex = 0;
            boolean isOver = !true;
            do {
                // Example: in "a[]u.io b[]v.io", the first marker at 1 gets a span over 1 to 7,
                // and deleting 1 to 3 leaves "u.io" under it. The second marker, found at 9 in the
                // unchanged text, is handled at 7 to 13 after the shift of 2, and after its
                // deletion the span covers "v.io".
                i = sss.indexOf("[]", i);
                i += 1;
                final String url = list.get(urlIndex);
                IntentSpan intentSpan = new IntentSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The screen for the link opens 100 ms after the tap, through a Handler on
                        // the thread that handled the tap.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ActivitySafe.class);
                                intent.putExtra("url", url);
                                mContext.startActivity(intent);
                            }
                        }, 100);
                    }
                });
                spannableStringBuilder.setSpan(intentSpan, i - 1 - 2 * urlIndex, i + 1 - 2 * urlIndex + url.length(), 0);
                spannableStringBuilder.delete(i - 1 - 2 * urlIndex, (i + 1 - 2 * urlIndex));
                urlIndex++;
                if (urlIndex == list.size()) {
                    isOver = true;
                }
            } while (!isOver);
            return spannableStringBuilder;
        }

        @Override
        public void onBlankClick() {
            Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
            intent.putExtra("dynamic_id", "" + entity.getDynamic_id());
            startActivityForResult(intent, 55);
        }

        @Override
        public ListItem getListItem(int position) {
            if (position < 0)
                return null;
            DynamicViewHolder holder = null;
            for (Map.Entry<HomeDynamicAdapter.DynamicViewHolder, Integer> en : holderList.entrySet()) {
                if (en.getValue() == position) {
                    holder = en.getKey();
                    break;
                }
            }
            return holder;
        }

        @Override
        public int listItemSize() {
            return getItemCount();
        }

        /**
         * One feed row. It handles the row's clicks, plays its video through the TextureVideoView
         * callbacks, and reacts to the video download as a listener. Only one holder at a time is
         * recorded as active, through the adapter's callback.
         */
        public class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ListItem,
                TextureVideoView.MediaPlayerCallback, InnerGridView.OnTouchBlankPositionListener,
                VideoDownloadManager.DownloadListener {

            public EventShareListEntity entity;
            /**
             * This reads the adapter's callback when the holder is built. The adapter has already
             * created the callback during its own construction, so the value is never the unset
             * field.
             */
            public ActiveViewHolderCallback activeCallback = mActiveViewHolderCallback;
            public int position;
            public String src;
            public LinearLayout content;
            public TextureVideoView tvvVideo;
            public ImageView ivVideoThumb;
            public RoundProgressBar pbVideo;
            public ImageView ivMask;
            public ImageView imgForward;
            public AvatarImageView imgUserIcon;
            public View containerAdFlag;
            public TextView tvUserName;
            public TextView txtTime;
            public TextView eventName;
            public TextView txtShareDetail;
            public TextView full;
            public TextView txtForwardNum;
            public ImageView imgZan;
            public TextView txtZanNum;
            public InnerGridView gridviewPhoto;
            public RelativeLayout rlVideo;
            public ImageButton btnDelete;
            public TextView tvOpertion;
            private ImageView IvChoiceness;
            public TextView tvShowAllText;
            public RelativeLayout shareLoading;

            public LinearLayout llForward;
            public LinearLayout llLike;
            public LinearLayout llComment;
            public TextView txtCommentNum;
            public InnerListView lvComment;
            public LinearLayout llMoreComment;
            public TextView tvMoreComment;
            private LinearLayout llCmm;

            private boolean isShow;
            public TextView footer;
            public TextView progressText;
            public RelativeLayout includeEventLayout;
            public ImageView ivEventThumb;
            public TextView tvEventTitle;
            public TextView tvScore;
            public TextView tvPeopleCount;
            public LinearLayout includeTrackLayout;
            public TextView tvTrackDetail;
            public ImageView ivTrackMap;
            public XLHRatingBar ratingBar;

            public DynamicViewHolder(View view) {
                super(view);
                includeEventLayout = (RelativeLayout) view.findViewById(R.id.include_event_layout);
                ivEventThumb = (ImageView) view.findViewById(R.id.ivEventThumb);
                tvEventTitle = (TextView) view.findViewById(R.id.tvEventTitle);
                tvScore = (TextView) view.findViewById(R.id.tvScore);
                tvPeopleCount = (TextView) view.findViewById(R.id.tvPeopleCount);
                includeTrackLayout = (LinearLayout) view.findViewById(R.id.include_track_layout);
                tvTrackDetail = (TextView) view.findViewById(R.id.tvTrackDetail);
                ivTrackMap = (ImageView) view.findViewById(R.id.ivTrackMap);
                ratingBar = (XLHRatingBar) view.findViewById(R.id.ratingbar);
                llCmm = (LinearLayout) view.findViewById(R.id.llCommentArea);
                IvChoiceness = (ImageView) view.findViewById(R.id.IvChoiceness);
                containerAdFlag = view.findViewById(R.id.container_ad_flag);
                imgForward = (ImageView) view.findViewById(R.id.imgForward);
                imgUserIcon = (AvatarImageView) view.findViewById(R.id.imgUserIcon);
                imgZan = (ImageView) view.findViewById(R.id.imgZan);
                tvUserName = (TextView) view.findViewById(R.id.tvUserName);
                tvvVideo = (TextureVideoView) view.findViewById(R.id.tvVideo);
                ivMask = (ImageView) view.findViewById(R.id.ivMask);
                rlVideo = (RelativeLayout) view.findViewById(R.id.rlVideo);
                pbVideo = (RoundProgressBar) view.findViewById(R.id.pbVideo);
                ivVideoThumb = (ImageView) view.findViewById(R.id.ivVideoThumb);
                footer = (TextView) view.findViewById(R.id.footer);
                txtTime = (TextView) view.findViewById(R.id.txtTime);
                tvOpertion = (TextView) view.findViewById(R.id.tvOpertion);
                full = (TextView) view.findViewById(R.id.full);
                eventName = (TextView) view.findViewById(R.id.eventName);
                content = (LinearLayout) view.findViewById(R.id.content);
                txtForwardNum = (TextView) view.findViewById(R.id.txtForwardNum);
                txtZanNum = (TextView) view.findViewById(R.id.txtZanNum);
                txtShareDetail = (TextView) view.findViewById(R.id.txtShareDetail);
                txtCommentNum = (TextView) view.findViewById(R.id.txtCommentNum);
                llForward = (LinearLayout) view.findViewById(R.id.llForward);
                llLike = (LinearLayout) view.findViewById(R.id.llLike);
                llComment = (LinearLayout) view.findViewById(R.id.llComment);
                gridviewPhoto = (InnerGridView) view.findViewById(R.id.gridview_photo);
                lvComment = (InnerListView) view.findViewById(R.id.lvComment);
                llMoreComment = (LinearLayout) view.findViewById(R.id.llMoreComment);
                tvMoreComment = (TextView) view.findViewById(R.id.tvMoreComment);
                btnDelete = (ImageButton) view.findViewById(R.id.btnDelete);
                tvShowAllText = (TextView) view.findViewById(R.id.tvShowAllText);
                shareLoading = (RelativeLayout) view.findViewById(R.id.shareLoading);
                progressText = (TextView) view.findViewById(R.id.progressText);
                txtShareDetail.setOnClickListener(this);
                llCmm.setOnClickListener(this);
                btnDelete.setOnClickListener(this);
                tvOpertion.setOnClickListener(this);
                eventName.setOnClickListener(this);
                tvShowAllText.setOnClickListener(this);
                llLike.setOnClickListener(this);
                llComment.setOnClickListener(this);
                tvMoreComment.setOnClickListener(this);
                llForward.setOnClickListener(this);
                rlVideo.setOnClickListener(this);
                content.setOnClickListener(this);
                footer.setOnClickListener(this);
                imgUserIcon.setOnClickListener(this);
                tvUserName.setOnClickListener(this);
                ivMask.setOnClickListener(this);
                gridviewPhoto.setOnTouchBlankPositionListener(this);
                tvvVideo.setMediaPlayerCallback(this);
                tvvVideo.setScaleType(ScalableType.CENTER_CROP);
                // One pre-draw listener is installed per holder and reads whatever entity the
                // holder is bound to at draw time.
                observerTxt();
            }

            @Override
            public void onClick(View v) {

                int id = v.getId();
                if (id == R.id.content || id == R.id.txtShareDetail) {
                    // Items without a server id are still publishing. Opening details, commenting,
                    // sharing, liking and blank grid taps are all blocked with a wait tip.
                    if (!isPublishSuccess(entity)) {
                        YetuUtils.showTip(R.string.dynamic_publishing_wait);
                        return;
                    }
                    Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
                    intent.putExtra("dynamic_id", "" + entity.getDynamic_id());
                    startActivityForResult(intent, 55);
                    return;
                }
                //跳转赛事
                if (id == R.id.eventName) {
                    // Event type "2" opens the activities detail screen. Every other type opens
                    // the main event detail screen.
                    if ("2".equals(entity.getType())) {
                        Intent intent = new Intent(getContext(), ActivityEventActivitiesDetail.class);
                        intent.putExtra("event_id", entity.getEvent_id());
                        intent.putExtra("type", entity.getEventType());
                        startActivity(intent);
                        return;
                    } else {
                        Intent intent = new Intent(getContext(), ActivityEventDetailMain.class);
                        intent.putExtra("event_id", entity.getEvent_id());
                        intent.putExtra("type", entity.getEventType());
                        intent.putExtra("src", "期行圈");
                        startActivity(intent);
                    }
                    return;
                }
                //加载更多
                if (id == R.id.footer) {
                    // Tapping the footer retries the next page only while online. It uses the same
                    // loadNextPage as bind-time loading, so the source still follows
                    // mCachePosition.
                    if (YetuUtils.networkAvailable()) {
                        footer.setVisibility(View.GONE);
                        shareLoading.setVisibility(View.VISIBLE);
                        loadNextPage();
                    } else {
                        YetuUtils.showTip(R.string.network_invalid);
                    }

                    return;
                }
                if (id == R.id.imgUserIcon || id == R.id.tvUserName) {
                    Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
                    // Own posts are recognised by user id, and then the viewer's own id is passed
                    // as the target.
                    if (TextUtils.equals(entity.getUser_id(), YetuApplication.getCurrentUserAccount().getUseId())) {
                        intent.putExtra("targetId", YetuApplication.getCurrentUserAccount().getUseId());
                    } else {
                        intent.putExtra("targetId", entity.getUser_id());
                    }
                    intent.putExtra("from", "赛事主动态");
                    intent.putExtra("zgsrc", " 骑行圈");
                    startActivity(intent);

                } else if (id == R.id.ivMask) {
                    // Tapping the mask moves activity to this row. The previous holder is stopped
                    // first, then this one starts; tapping the mask of the active row restarts
                    // playback only when it is not already playing.
                    DynamicViewHolder holderRv = activeCallback.getActive();
                    if (holderRv != this) {
                        if (holderRv != null) {
                            holderRv.deactivate(holderRv.content, holderRv.position);
                        }
                        activeCallback.onActive(this);
                        doActive();
                    } else {
                        if (!tvvVideo.isPlaying())
                            doActive();
                    }
                } else if (id == R.id.llComment || id == R.id.tvMoreComment) {
                    if (!isPublishSuccess(entity)) {
                        YetuUtils.showTip(R.string.dynamic_publishing_wait);
                        return;
                    }
                    Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
                    intent.putExtra("dynamic_id", "" + entity.getDynamic_id());
                    startActivityForResult(intent, 55);
                } else if (id == R.id.llForward) {
                    if (!isPublishSuccess(entity)) {
                        YetuUtils.showTip(R.string.dynamic_publishing_wait);
                        return;
                    }
                    SelectPicPopupWindow shareWindow = new SelectPicPopupWindow();
                    shareWindow.CreateSharePopupWindow(getActivity(), new OnShareClickListener(getActivity(), shareWindow, entity));
                    shareWindow.showAtLocation((View) getActivity().getWindow().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                } else if (id == R.id.llLike) {
                    if (!isPublishSuccess(entity)) {
                        YetuUtils.showTip(R.string.dynamic_publishing_wait);
                        return;
                    }
                    // The local copy refers to the same object as the field, so every change below
                    // lands on the entity in newsList.
                    EventShareListEntity entity = this.entity;
                    if (!isPublishSuccess(entity)) {
                        YetuUtils.showTip(R.string.dynamic_publishing_wait);
                        return;
                    }
                    int zanFlag = entity.getLike_flag();
                    // The like state is changed locally before the server replies: the count goes
                    // down by one and the viewer's first entry in the like list is removed.
                    // Example: 5 likes become 4, and 1 like becomes 0, which shows the placeholder
                    // label.
                    if (1 == zanFlag) {//点了赞
                        entity.setLike_flag(0);
                        entity.setLike_num(entity.getLike_num() - 1);
                        likeEventShare(entity.getDynamic_id(), 0, position);
                        if (entity.getLike_num() == 0) {
                            txtZanNum.setText(R.string.str_activity_event_share_preview_praise);
                        } else {
                            txtZanNum.setText(entity.getLike_num() + "");
                        }
                        txtZanNum.setTextColor(getContext().getResources().getColor(R.color.gray_666666));
                        imgZan.setImageResource(R.drawable.icon_fabulous_find_dynamics);
                        for (int i = 0; i < entity.getLike_member().size(); i++) {
                            if (entity.getLike_member().get(i).getUsre_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                                EventShareListEntity.likeEntity entity1 = entity.getLike_member().get(i);
                                entity.getLike_member().remove(entity1);
                                return;
                            }
                        }


                    } else {//点赞
                        entity.setLike_flag(1);
                        entity.setLike_num(entity.getLike_num() + 1);
                        EventShareListEntity.likeEntity entity1 = new EventShareListEntity.likeEntity();
                        entity1.setAttent_flag("0");
                        entity1.setIcon(YetuApplication.getCurrentUserAccount().getIconUrl());
                        entity1.setName(YetuApplication.getCurrentUserAccount().getName());
                        // The like time is stored in whole seconds since the epoch.
                        entity1.setTime((System.currentTimeMillis() / 1000) + "");
                        entity1.setUsre_id(YetuApplication.getCurrentUserAccount().getUseId());
                        likeEventShare(entity.getDynamic_id(), 1, position);
                        txtZanNum.setText(entity.getLike_num() + "");
                        imgZan.setImageResource(R.drawable.icon_fabulous_p);
                        txtZanNum.setTextColor(getContext().getResources().getColor(R.color.green_7ec84a));
                        // The viewer's new like entry is placed at the head of the like list.
                        entity.getLike_member().add(0, entity1);
                    }

                } else if (id == R.id.rlVideo) {
                    // A tap plays only a video already in the download cache. Without a cached
                    // file nothing happens.
                    File cacheFile = VideoDownloadManager.getCacheFile(entity.getFile_url().get(0));
                    if (cacheFile != null) {
                        startActivity(VideoPlayActivity.createIntent(cacheFile.getAbsolutePath()));
                    }
                } else if (id == R.id.btnDelete) {
                    YetuDialog.showAlertWithCancel(getContext(), getContext().getString(R.string.del_moving), getContext().getString(R.string.app_ok),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //本地期行正在发布的
                                    if (entity.getLocalId() > 0)
                                        PublishService.deletePublishTask(getContext(), entity.getLocalId());

                                    if (entity.getDynamic_id() != null)
                                        delDongtaiOrPinglun("1", entity.getDynamic_id());

                                    //在ui列表中删除
                                    newsList.remove(entity);
                                    // The row is removed from newsList at once, whatever the
                                    // server answers, and the empty state reflects the new count.
                                    dynamicAdapter.notifyDataSetChanged();

                                    if (dynamicAdapter.getItemCount() == 0) {
                                        llNothingContent.setVisibility(View.VISIBLE);
                                    } else {
                                        llNothingContent.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else if (id == R.id.tvShowAllText) {
                    // The button's current label decides the direction: while it shows the
                    // full-text string, the text is expanded.
                    showAllText(tvShowAllText.getText().equals(getContext().getString(R.string.str_full_text)));
                }
            }

            public boolean isVideoDynamic() {
                return entity.isVideoDynamic();
            }


            /**
             * 是否发布成功
             */
            public boolean isPublishSuccess(EventShareListEntity entity) {
                // An item counts as published once it has a non-empty server id. Local publishing
                // entries have none yet.
                return !StringUtils.isEmpty(entity.getDynamic_id());
            }

            /**
             * Plays the first video URL from the download cache, or starts the download and
             * registers this holder so onFinish can play it. Either way the holder is recorded as
             * active.
             */
            public void doActive() {

                if (isVideoDynamic()) {
                    String url = entity.getFile_url().get(0);
                    File cacheFile = VideoDownloadManager.getCacheFile(url);
                    if (cacheFile == null) {
                        VideoDownloadManager.registerListener(url, this);
                        VideoDownloadManager.download(YetuApplication.getInstance(), url);
                    } else {
                        play(cacheFile);
                    }
                }
                activeCallback.onActive(this);
            }

            @Override
            public void setActive(View newActiveView, int newActiveViewPosition) {
                activeCallback.onActive(this);
                if (!isShow) {
                    return;
                }
                if (isVideoDynamic()) {
                    // 按用户设置的播放类型和当前网络决定是否自动播放
                    int play_type = YetuApplication.getCurrentUserAccount().getNetType();
                    String netType = YetuUtils.getCurrentNetType(YetuApplication.getInstance());
                    // Autoplay rule: net type 0 always plays, 1 plays only when the current
                    // network is "wifi", and any other value never autoplays.
                    if (play_type == 0 || (play_type == 1 && "wifi".equals(netType))) {
                        doActive();
                    }
                }
            }

            /**
             * 展开或收起全文
             */
            public void showAllText(boolean isExpand) {
                // Expanding removes the single-line and ellipsis limits and re-renders the raw
                // content with face expressions only. Collapsing limits the text to 6 lines ending
                // in an ellipsis.
                if (isExpand) {
                    txtShareDetail.setSingleLine(false);
                    txtShareDetail.setEllipsize(null);
                    SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(txtShareDetail.getContext(), entity.getContent());
                    txtShareDetail.setText(spannableString);
                    tvShowAllText.setText(R.string.str_retract);
                } else {
                    txtShareDetail.setMaxLines(6);
                    txtShareDetail.setEllipsize(TextUtils.TruncateAt.END);
                    tvShowAllText.setText(R.string.str_full_text);
                }
            }

            /**
             * Playback is muted and skipped when already playing. Clearing the thumbnail tag means
             * onSurfaceUpdate stamps it on the first frame and hides the thumbnail on the next.
             */
            public void play(File file) {
                pbVideo.setVisibility(View.GONE);
                ivMask.setVisibility(View.GONE);
                tvvVideo.setVisibility(View.VISIBLE);
                if (!tvvVideo.isPlaying()) {
                    ivVideoThumb.setTag(null);
                    tvvVideo.setVideoPath(file.getAbsolutePath());
                    tvvVideo.mute();
                    tvvVideo.start();
                }
            }

            public void doDeactivate() {
                // Only non-image items with a URL are stopped. Removing the listener keeps a
                // download that finishes later from starting playback, and the thumbnail and mask
                // are shown again.
                if (!entity.getFile_type().equals("1") && entity.getFile_url().size() > 0) {
                    VideoDownloadManager.unregisterListener(entity.getFile_url().get(0), this);
                    tvvVideo.stop();
                    ivVideoThumb.setTag(null);
                    tvvVideo.setVisibility(View.GONE);
                    pbVideo.setVisibility(View.GONE);
                    ivVideoThumb.setVisibility(View.VISIBLE);
                    ivMask.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void deactivate(View currentView, int position) {
                doDeactivate();
            }

            private void observerTxt() {
                // Before every draw, the entity is marked full text when the last line is not
                // ellipsized. The show-all button appears when the text is cut off or runs past
                // six lines.
                txtShareDetail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Layout layout = txtShareDetail.getLayout();
                        if (layout != null) {
                            int lineCount = layout.getLineCount();

                            if (lineCount > 0) {
                                if (layout.getEllipsisCount(lineCount - 1) == 0) {
                                    entity.setFull_text(true);
                                } else {
                                    entity.setFull_text(false);
                                }
                            } else {
                                entity.setFull_text(true);
                            }

                            if (layout.getEllipsisCount(lineCount - 1) > 0 || lineCount > 6) {
                                //文字被截断或超过6行
                                if (tvShowAllText.getVisibility() == View.GONE) {
                                    tvShowAllText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (tvShowAllText.getVisibility() == View.VISIBLE) {
                                    tvShowAllText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Returning true lets the draw go ahead.
                        return true;
                    }
                });
            }

            //处理图片九宫格点击事件
            @Override
            public boolean onTouchBlankPosition() {
                if (!isPublishSuccess(entity)) {
                    YetuUtils.showTip(R.string.dynamic_publishing_wait);
                    return false;
                }
                //新的详情页
                Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
                intent.putExtra("dynamic_id", "" + entity.getDynamic_id());
                startActivityForResult(intent, 55);
                // Returning false in both cases leaves the touch to the grid's own handling.
                return false;
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            @Override
            public void onCompletion(MediaPlayer mp) {

            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void onPrepared(MediaPlayer mp) {

            }

            @Override
            public void onSurfaceUpdate() {
                // The first surface update after play only stamps the tag, and the next one hides
                // the thumbnail, so the thumbnail stays until frames are arriving.
                if (ivVideoThumb.getTag() != null && ivVideoThumb.getVisibility() == View.VISIBLE) {
                    ivVideoThumb.setVisibility(View.GONE);
                } else {
                    ivVideoThumb.setTag(System.currentTimeMillis());
                }
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            }


            @Override
            public void onStart(String url) {
                // While downloading, the progress ring replaces the mask, so the row cannot be
                // tapped to start again.
                pbVideo.setVisibility(View.VISIBLE);
                ivMask.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(String url, long current, long sum) {
                if (pbVideo.getMax() != 100)
                    pbVideo.setMax(100);
                // Progress is a percentage: 300 of 1200 bytes gives 25. sum must be positive,
                // because long division by zero throws.
                pbVideo.setProgress((int) (current * 100 / sum));
            }

            @Override
            public void onFinish(String url, File file) {
                // A finished download plays at once, unless doDeactivate has removed this holder
                // as a listener.
                play(file);
            }

            @Override
            public void onFailure(String url, Throwable e) {
                // A failed download shows the mask again, so tapping it retries.
                pbVideo.setVisibility(View.GONE);
                ivMask.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Clickable span that draws its text in a fixed colour without underline and passes taps
         * to the listener it was given.
         */
        public class IntentSpan extends ClickableSpan {
            private final View.OnClickListener l;


            public IntentSpan(View.OnClickListener l) {

                this.l = l;

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.gray_5b6c9d));
                ds.setUnderlineText(!true);
            }

            @Override
            public void onClick(View widget) {
                l.onClick(widget);
            }
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }


        public boolean isShowFooterView() {
            return showFooterView;
        }

        public void setShowFooterView(boolean showFooterView) {
            this.showFooterView = showFooterView;
        }

        public boolean isShowAttention() {
            return showAttention;
        }

        public void setShowAttention(boolean showAttention) {
            this.showAttention = showAttention;
        }

        private boolean isShow = true;

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public boolean isShow() {
            return isShow;
        }

        public boolean isShowEventName() {
            return showEventName;
        }

        public void setShowEventName(boolean showEventName) {
            this.showEventName = showEventName;
        }

        /**
         * Single shared tracker for the whole adapter. Every holder reports to it, so
         * mCurrentActive is always the holder that most recently became active.
         */
        private ActiveViewHolderCallback mActiveViewHolderCallback = new ActiveViewHolderCallback() {

            @Override
            public void onActive(DynamicViewHolder holder) {
                mCurrentActive = holder;
            }

            @Override
            public DynamicViewHolder getActive() {
                return mCurrentActive;
            }
        };
    }

    /**
     * Holds the path of the photo being taken. It is reset before each capture and emptied after
     * result 1001 uses it, because the camera's result intent carries no path.
     */
    private ArrayList<String> picturePath = new ArrayList<>();
    /**
     * 拍照
     */
    private void takePhoto() {
        // 友盟统计 开始<<<<<<<<<<<
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "takePhoto");
        // An analytics event is recorded before the camera opens.
        MobclickAgent.onEvent(getContext(), "discovery_moment_photo", map);
        // 友盟统计 结束<<<<<<<<<<<
        SelectPicPopupWindow menuWindow = this.menuWindow;
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The photo directory is created when it does not exist yet.
            if (!Constant.PHOTO_DIR.exists()) {
                Constant.PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }

            String fileName = getPhotoFileName();
            File out = new File(Constant.PHOTO_DIR, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            YetuLog.d(out.toString());
            Uri uri;
            // From API 21 the output URI comes from FileProvider, and the camera gets write
            // permission on it. The authority string must match the provider declared in the
            // manifest.
            if (Build.VERSION.SDK_INT >= 21) {
                //通过FileProvider共享文件
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(), "com.renrebex.appliction.fileProvider", out);
            } else {
                uri = Uri.fromFile(out);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            picturePath.clear();
            picturePath.add(out.toString());
            // The camera result arrives as request 1001 in onActivityResult.
            startActivityForResult(intent, 1001);
        } else {
            YetuUtils.showCustomTip("No SDcard!", false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial shows the tip for that request code, and
        // unknown codes are ignored.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1051) {
                YetuUtils.tipNoPermission(getContext(), R.string.hint_no_camera_permission);
            } else if (requestCode == 1052) {
                YetuUtils.tipNoPermission(getContext(), R.string.hint_no_video_permission);
            } else if (requestCode == 1053) {
                YetuUtils.tipNoPermission(getContext(), R.string.no_storage_permission);
            }
            return;
        }
        // A grant repeats the action that asked for it: 1051 takes a photo, 1052 records a video
        // to a new timestamped path, and 1053 opens the publish menu.
        if (requestCode == 1051) {
            takePhoto();
        } else if (requestCode == 1052) {
            pathUrl = Environment.getExternalStorageDirectory()
                    + "/yetu_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            VideoUtil.showRecordPage(pathUrl, FragmentDynamic.this, 1002);
        } else if (requestCode == 1053) {
            publishNewsDialog();
        }
    }


    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        // Each call may return a new name, so the two saves in result 1001 can produce different
        // files.
        return YetuUtils.genPhotoFileName();
    }

    /**
     * 短视频分享
     */
    private String pathUrl = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 55: {
                if (900 == resultCode) {
                    if (data != null) {
                        // The host must be ActivityHomePageOfMine, because the "isAttent" value is
                        // passed back to it through a cast.
                        String tempIsAttent =data.getStringExtra("isAttent");
                        ((ActivityHomePageOfMine)getActivity()).setAttentRefresh(tempIsAttent);
                    }
                }
                break;
            }
            case 1001: {
                /*****相机返回的Intent为null，故要记录从而在此处进行取值****/
                if (resultCode == Activity.RESULT_OK) {
                    String savePicUrl = AppSettings.IMG_FILE_SD;
                    // The photo is first re-saved at quality 40. When its decoded bitmap takes
                    // more than 204800 bytes, it is saved again through savePicToSdcardParsent
                    // with 99.
                    String trim = ImageUtil.savePicToSdcard(picturePath.get(0), savePicUrl, getPhotoFileName(), 40).trim();
                    picturePath.set(0, trim);
                    Bitmap bitmap = BitmapFactory.decodeFile(trim);
                    if (bitmap.getByteCount() > 200 * 1024)
                        trim = ImageUtil.savePicToSdcardParsent(bitmap, savePicUrl, getPhotoFileName(), 99).trim();
                    picturePath.set(0, trim);
                    // The final path is added to Bimp.drr, the shared list the composer reads
                    // selected images from, before the composer opens.
                    Bimp.drr.addAll(picturePath);
                    picturePath.clear();
                    final Intent intent = new Intent(getContext(), ActivityReportEventNewsNew.class);
                    intent.putExtra("from", "MovingRound");
                    intent.putExtra("eventId", "0");
                    intent.putExtra("src", "我的主页-动态");
                    startActivity(intent);
                }
                break;
            }
            case 1002: {
                if (resultCode == Activity.RESULT_OK) {
                    // The recorder has written to pathUrl. The editor intent is built from that
                    // path with fixed source values.
                    startActivity(VideoUtil.handlerEditorResult(pathUrl, "discover", "0", null, "我的主页-动态"));
                }
                break;


            }

        }
        // Result 998 from the detail screen reloads the list from the first page.
        if (requestCode == 55 && resultCode == 998) {
            page_index_share = 1;
            getShareList();
        }


    }


    /**
     * Static, so it holds no hidden reference to the fragment. The finally block always dismisses
     * the window and drops its references, which makes each instance good for one click.
     */
    private static class OnShareClickListener implements View.OnClickListener {
        Activity activity;
        SelectPicPopupWindow menuWindow;
        EventShareListEntity mShareEntity;

        OnShareClickListener(Activity activity, SelectPicPopupWindow menuWindow, EventShareListEntity entity) {
            this.activity = activity;
            this.menuWindow = menuWindow;
            mShareEntity = entity;
        }

        @Override
        public void onClick(final View v) {
            try {
                // Cancel returns early; the finally block still closes the window.
                if (v.getId() == R.id.btn_cancel) {
                    return;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("来源", "动态");
                short mShareType = -1;
                // Each share button id maps to a numeric share type for ShowShare, and the paired
                // facebook and twitter ids share one type each. Unknown ids keep -1 and only close
                // the window.
                switch (v.getId()) {
                    case R.id.share_weixin_friend:
                        mShareType = 3;
                        break;
                    case R.id.share_weixin_friend_around:
                        mShareType = 4;
                        break;
                    case R.id.share_qq:
                        mShareType = 1;
                        break;
                    case R.id.share_qzone:
                        mShareType = 2;
                        break;
                    case R.id.share_sina:
                        mShareType = 5;
                        break;
                    case R.id.share_facebook:
                    case R.id.share_facebook_two:
                        mShareType = 6;
                        break;
                    case R.id.share_twitter:
                    case R.id.share_twitter_two:
                        mShareType = 7;
                        break;
                }
                if (mShareType < 0) {
                    return;
                }
                new ShowShare().showShareEvent(activity, mShareEntity, mShareType);
            } finally {
                menuWindow.dismiss();
                menuWindow = null;
                activity = null;
                mShareEntity = null;
            }

        }

    }

    /**
     * Lets holders read and set the adapter's active holder without reaching into the adapter's
     * fields.
     */
    interface ActiveViewHolderCallback {
        HomeDynamicAdapter.DynamicViewHolder getActive();

        void onActive(HomeDynamicAdapter.DynamicViewHolder holder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen re-runs setActive on the last active holder, so its video
        // resumes under the same autoplay rule.
        if (dynamicAdapter != null && dynamicAdapter.getCurrentActive() != null) {
            dynamicAdapter.getCurrentActive().setActive(dynamicAdapter.getCurrentActive().content,dynamicAdapter.getCurrentActive().position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered from the same activity it was registered on in initData,
        // which requires the fragment to still be attached here.
        if (publishReceiver != null)
            getActivity().unregisterReceiver(publishReceiver);
    }
}
