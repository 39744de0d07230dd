/*
 * Shows one user's ride tracks as an expandable list grouped by calendar month, under a header
 * with total distance, track count and ride time. loadData asks the server for the list. On
 * success, handlerTrack merges local tracks from DBHelperThree on a worker thread, statisticsMonth
 * computes per-month and overall figures, and bindListData and bindTotalData post the results
 * through mHandler so views change only on the thread that built the fragment. When the request
 * fails for the current user's own list, loadLocalData builds everything from the database alone.
 * Row taps travel as EventBus events from TrackChildViewHolder back to this fragment, which is
 * registered only between onResume and onPause.
 */
package com.renrebex.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.TrackTotalEntity;
import com.renrebex.locus.ActivityTrackDetail;
import com.renrebex.locus.ActivityTrackList;
import com.renrebex.locus.ActivityTrackingVersionThree;
import com.renrebex.locus.DBHelperThree;
import com.renrebex.locus.TrackInfosThree;
import com.renrebex.locus.util.TrackViewUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTrackList extends Fragment implements View.OnClickListener {
    /**
     * Also reached by DeleteTrackListener, which removes rows from the adapter's live parent list
     * and sends the matching notifications.
     */
    TrackAdapter mAdapter;
    /**
     * Holds the parsed server response from loadData. statisticsMonth overwrites its count, total,
     * totalTime and totalAvgSpeed, and DeleteTrackListener subtracts a deleted track from them.
     */
    TrackTotalEntity mEntity;
    private View view;
    /**
     * Created in findViews. loadDataNotYetUpload reads it, saveCache inserts into it and
     * invalidateCacheDeleteTrack deletes from it.
     */
    private DBHelperThree db;

    /**
     * Whose tracks are shown. Comparing it with the logged-in account's id decides whether local
     * tracks are merged and cached, which empty-state text is used and whether long presses are
     * accepted.
     */
    private String userId;
    /**
     * Recomputed on every item click and passed to the detail screen in two forms.
     */
    private boolean isMyTrack;

    private TextView tvDistance, tvTimes, tvTotalTime;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // This runs before onCreateView, so findViews already sees the target id; args must not be
        // null here.
        userId = args.getString("targetId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_track_list, container, false);
        // findViews must run before loadData, because loadData toggles progressBar, rlData and
        // rlNetErrorContent, which findViews looks up.
        findViews(view);
        loadData();
        return view;
    }

    private YetuProgressBar progressBar;
    private RelativeLayout rlData;
    private RelativeLayout rlNetErrorContent;
    private LinearLayout llNothingContent;
    private TextView tvReloading, tvNothingNotice;
    private Button btnGo;

    private void findViews(View view) {
        db = new DBHelperThree(getActivity());
        // With no "targetId" argument, the fragment falls back to the logged-in account and shows
        // that user's own tracks.
        if (userId == null) {
            userId = YetuApplication.getCurrentUserAccount().getUseId();
        }
        progressBar = (YetuProgressBar) view.findViewById(R.id.progressBar1);
        rlData = (RelativeLayout) view.findViewById(R.id.rlData);
        rlData.setOnClickListener(this);
        llNothingContent = (LinearLayout) view.findViewById(R.id.llNothingContent);
        tvReloading = (TextView) view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        rlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        btnGo = (Button) view.findViewById(R.id.btnGo);
        btnGo.setText("去骑行");
        btnGo.setOnClickListener(this);
        // Viewing another user's tracks swaps the empty-state text and hides the button that
        // starts a new ride.
        if (YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
            tvNothingNotice.setText(getString(R.string.str_no_track_list));
        } else {
            tvNothingNotice.setText(getString(R.string.str_no_track_list_ta));
            btnGo.setVisibility(View.GONE);
        }

        Typeface typeface = null;
        // The font is optional: if the asset can't be loaded, the error is only logged and the
        // three header views keep their default typeface.
        try {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
        } catch (Exception e) {
            YetuLog.d(e);
        }
        // tvDistance is bound to the R.id.tvTrackAvGSpeed view; ACTION_TYPE_INFLATE_TOTAL writes
        // whole thousands of the total distance into it.
        tvDistance = (TextView) view.findViewById(R.id.tvTrackAvGSpeed);
        tvTimes = (TextView) view.findViewById(R.id.tvTrackTimes);
        tvTotalTime = (TextView) view.findViewById(R.id.tvTrackTime);
        if (typeface != null) {
            tvTimes.setTypeface(typeface);
            tvDistance.setTypeface(typeface);
            tvTotalTime.setTypeface(typeface);
        }


        listview = (RecyclerView) view.findViewById(R.id.expandListView);
        mAdapter = new TrackAdapter(getContext());
        // userId must reach the adapter before any child holder is created, because
        // onCreateChildViewHolder copies it into each holder for the long-press check.
        mAdapter.userId = userId;
        listview.setLayoutManager(new CorrectLinearLayoutManager(getContext()));
        listview.setAdapter(mAdapter);
    }

    private RecyclerView listview;

    /**
     * Runs on the main thread for each EventItemClick posted while this fragment is registered. It
     * opens the detail screen for the tapped track, tells it whether the track belongs to the
     * logged-in user, and records an analytics event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackItemClick(EventItemClick event) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
            map.put("来源", "我的轨迹");
            isMyTrack = true;
        } else {
            isMyTrack = false;
            map.put("来源", "TA的轨迹");
        }
        Intent intent = new Intent(getActivity(), ActivityTrackDetail.class);
        // route_app_id identifies the track to the detail screen, and share_url is passed through
        // unchanged.
        intent.putExtra("route_id", event.listItem.route_app_id);
        intent.putExtra("share_url", event.listItem.share_url);
        intent.putExtra("fromWhere", "list");
        intent.putExtra("isMy", isMyTrack ? "我的轨迹" : "TA的轨迹");
        intent.putExtra("isMyRoute", isMyTrack);
        startActivity(intent);
        MobclickAgent.onEvent(getActivity(), "my_myTrack_trackDetail");
    }

    /**
     * Because this subscription exists, hasSubscriberForEvent(EventItemLongClick.class) is true
     * while the fragment is resumed. That is one of the two conditions
     * TrackChildViewHolder.onLongClick checks before it consumes a long press.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackItemLongClick(EventItemLongClick event) {
    }

    private static class EventItemLongClick {

        public EventItemLongClick(TrackChildViewHolder holder, TrackTotalEntity.TrackListItem child) {

        }
    }

    /**
     * Carries the tapped track from the view holder to onTrackItemClick; the holder argument is
     * not stored.
     */
    private static class EventItemClick {
        TrackTotalEntity.TrackListItem listItem;

        public EventItemClick(TrackChildViewHolder holder, TrackTotalEntity.TrackListItem child) {
            listItem = child;
        }
    }


    /**
     * 加入 未上传的 tracks
     */
    private HashMap<String, TrackTotalEntity.TrackListMonthItem> loadDataNotYetUpload(final boolean filter) {
        // Builds a map from a yyyyMM month key to a month group. Local summaries are added first,
        // then cached list items whose route id does not appear among the summaries. Each start
        // time must be a numeric count of seconds, or Long.parseLong throws and the whole read
        // fails.
        ArrayList<TrackInfosThree.Summary> summaries = db.querySummary();
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        HashMap<String, TrackTotalEntity.TrackListMonthItem> hasLocalTrackHashMap = new HashMap<>();
        ArrayList<String> sums = new ArrayList<>();
        for (int i = 0; i < summaries.size(); i++) {
            TrackInfosThree.Summary summary = summaries.get(i);
            sums.add(summary.getRoute_id());
            // With filter false every summary is grouped; with filter true, summaries whose enable
            // value is "1" are left out.
            if (!filter || !("1".equals(summary.getEnable()))) {
                // Multiplying by 1000 turns the stored seconds into milliseconds. Tracks that
                // start in the same calendar month, in the device's time zone, share one key.
                String key = dateFmt.format(new Date(Long.parseLong(summary.getStart_time()) * 1000));
                YetuLog.d(String.format("Has summary entry loadDataNotYetUpload key is %s", key));
                TrackTotalEntity.TrackListMonthItem monthItem;
                // The first track seen for a month creates its group, and that track's start time
                // in seconds becomes the group's date, which statisticsMonth and
                // onBindParentViewHolder read back.
                if (hasLocalTrackHashMap.get(key) == null) {
                    monthItem = new TrackTotalEntity.TrackListMonthItem();
                    monthItem.data = new ArrayList<>();
                    monthItem.date = summary.getStart_time();
                    hasLocalTrackHashMap.put(key, monthItem);
                } else {
                    monthItem = hasLocalTrackHashMap.get(key);
                }

                monthItem.data.add(summary.convertToTrackListItem());
            }
        }

        ArrayList<TrackTotalEntity.TrackListItem> notYetUploadList = new ArrayList<>();

        ArrayList<TrackTotalEntity.TrackListItem> trackListItems = db.queryTrackTotalEntity();
        for (int j = 0; j < trackListItems.size(); j++) {
            // Cached rows are marked as not pending upload, so onBindChildViewHolder hides their
            // upload hint.
            trackListItems.get(j).setNotYetUpload(false);

            TrackTotalEntity.TrackListItem item = trackListItems.get(j);
            // sums holds every summary's route id, even those the filter kept out of the groups,
            // so any route with a summary is never added a second time from the cached rows.
            if (sums.contains(item.getRoute_app_id())) {
                continue;
            }
            String key = dateFmt.format(new Date(Long.parseLong(item.getStart_time()) * 1000));
            YetuLog.d(String.format("Has summary entry loadDataNotYetUpload key is %s", key));
            TrackTotalEntity.TrackListMonthItem monthItem;
            if (hasLocalTrackHashMap.get(key) == null) {
                monthItem = new TrackTotalEntity.TrackListMonthItem();
                monthItem.data = new ArrayList<>();
                monthItem.date = item.getStart_time();
                hasLocalTrackHashMap.put(key, monthItem);
            } else {
                monthItem = hasLocalTrackHashMap.get(key);
            }

            monthItem.data.add(item);
        }

        return hasLocalTrackHashMap;
    }

    /**
     * Shows the spinner and hides the data and error areas before the request. The callbacks below
     * then decide which of these areas becomes visible.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        rlData.setVisibility(View.GONE);
        rlNetErrorContent.setVisibility(View.GONE);
        new YetuClient().getTrackList(userId, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response without "data", or one whose data cannot be read, is handled as a
                // failure with code -1.
                if (response.has("data")) {
                    try {

                        final Gson gson = new Gson();
                        final TrackTotalEntity added = gson.fromJson(response.getJSONObject("data").toString(), TrackTotalEntity.class);
                        mEntity = added;
                        // A total of "0" hides the data area; any other value shows it before the
                        // list is built.
                        if (mEntity.total.equals("0")) {
                            rlData.setVisibility(View.GONE);
                        } else {
                            rlData.setVisibility(View.VISIBLE);
                        }

                        // handlerTrack does its work on a worker thread and hides the spinner when
                        // it is done.
                        handlerTrack(added, response);

                    } catch (JSONException e) {
                        YetuLog.e(e);
                        onFailure(-1, "解析失败");
                    }
                } else {
                    onFailure(-1, "没有data");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Only the current user's own list falls back to local data. The error view is
                // shown either way, even when local tracks are listed as well.
                super.onFailure(errorNo, strMsg);
                if (YetuApplication.getCurrentUserAccount().getUseId().equals(userId))
                    loadLocalData();

                progressBar.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds the list and header from the local database alone, on a new thread. A failed read
     * is logged, and then nothing is bound.
     */
    private void loadLocalData() {
        new Thread() {
            @Override
            public void run() {
                HashMap<String, TrackTotalEntity.TrackListMonthItem> entries = null;
                try {
                    entries = loadDataNotYetUpload(false);
                } catch (Exception e) {
                    YetuLog.e(e);
                }
                // An empty or failed read leaves the current list and header as they are.
                if (entries != null && entries.size() > 0) {
                    ArrayList<TrackTotalEntity.TrackListMonthItem> mResult;
                    mResult = new ArrayList<>(entries.size());
                    mResult.addAll(entries.values());
                    // The sort uses the month items' own ordering, which TrackTotalEntity defines.
                    Collections.sort(mResult);

                    // statisticsMonth also updates mEntity when it exists, but the header here
                    // comes from the totalEntity built just below.
                    statisticsMonth(mResult);
                    bindListData(mResult);
                    TrackTotalEntity totalEntity = new TrackTotalEntity();
                    int totalSeconds = 0;
                    int count = 0;
                    float totalDistance = 0;
                    // These totals add raw distances, whereas statisticsMonth first rounds each
                    // distance to a multiple of 10.
                    for (TrackTotalEntity.TrackListMonthItem item : mResult) {
                        for (TrackTotalEntity.TrackListItem listItem : item.data) {
                            count++;
                            if (YetuUtils.isNumber(listItem.route_distance))
                                totalDistance += Double.parseDouble(listItem.route_distance);
                            if (YetuUtils.isNumber(listItem.getRid_time())) {
                                totalSeconds += Integer.valueOf(listItem.getRid_time());
                            }
                        }
                    }
                    totalEntity.total = String.valueOf(totalDistance);
                    totalEntity.count = String.valueOf(count);
                    totalEntity.totalTime = String.valueOf(totalSeconds);
                    // For example, a distance of 20000 over 4000 seconds gives "5.0".
                    totalEntity.totalAvgSpeed = "" + totalDistance / totalSeconds;
                    bindTotalData(totalEntity);
                }
            }
        }.start();
    }

    /**
     * On a new thread, this merges the user's local tracks into the server's month groups,
     * computes the statistics and posts the list and totals to mHandler. The finally block still
     * caches the server tracks and hides the spinner if a step before it throws.
     */
    private void handlerTrack(final TrackTotalEntity entity, final JSONObject fullResult) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // filter true skips summaries whose enable value is "1".
                    HashMap<String, TrackTotalEntity.TrackListMonthItem> notYetUploadTracks = loadDataNotYetUpload(true);
                    // When the server returns no groups, the current user's list is built only
                    // from local tracks; this branch does not rebind the header.
                    if (entity.result == null && YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
                        entity.result = new ArrayList<>(notYetUploadTracks.size());
                        entity.result.addAll(notYetUploadTracks.values());
                        Collections.sort(entity.result);

                        statisticsMonth(entity.result);
                        bindListData(entity.result);
                    } else if (entity.result != null && YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {

                        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMM", Locale.CHINA);

                        for (TrackTotalEntity.TrackListMonthItem item : entity.result) {
                            // A server group with a missing or non-digit date cannot be keyed, so
                            // it gets no local tracks merged into it.
                            if (item.date == null || !item.date.matches("\\d+"))
                                continue;
                            String key = dateFmt.format(new Date(Long.parseLong(item.date) * 1000));
                            // The local group for the same month is found with the same yyyyMM key
                            // that loadDataNotYetUpload uses.
                            TrackTotalEntity.TrackListMonthItem transient4search = notYetUploadTracks.get(key);
                            if (item.data == null) {
                                item.data = new ArrayList<>();
                            }
                            if (transient4search != null) {
                                for (TrackTotalEntity.TrackListItem listItem : transient4search.data) {
                                    // contains relies on TrackListItem.equals, so a local track
                                    // equal to one the server returned is not listed twice.
                                    if (!item.data.contains(listItem))
                                        item.data.add(listItem);
                                }
                                // Removing each matched month leaves only months the server has no
                                // group for. Those are appended below as whole groups.
                                notYetUploadTracks.remove(key);
                            }
                        }
                        entity.result.addAll(notYetUploadTracks.values());
                        Collections.sort(entity.result);

                        // statisticsMonth refreshes mEntity from the merged list before
                        // bindTotalData posts it.
                        statisticsMonth(entity.result);
                        bindListData(entity.result);

                        bindTotalData(mEntity);
                    } else if (entity.result != null) {
                        Collections.sort(entity.result);

                        statisticsMonth(entity.result);
                        bindListData(entity.result);
                        bindTotalData(mEntity);
                    }
                } finally {
                    // Only the current user's server tracks are cached; saveCache catches any
                    // exception itself.
                    if (YetuApplication.getCurrentUserAccount().getUseId().equals(userId))
                        saveCache(entity, fullResult);
                    // getActivity returns null once the fragment is detached, and then the spinner
                    // is left alone.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Sorts each month's tracks and marks months of the current year to start expanded. It adds
     * each track's rounded distance to its month's distance and writes the overall count,
     * distance, time and average speed into mEntity when mEntity exists. A track with a
     * non-numeric distance still counts but adds neither distance nor time.
     */
    private void statisticsMonth(List<TrackTotalEntity.TrackListMonthItem> data) {
        Calendar cld = Calendar.getInstance();
        int thisYear = cld.get(Calendar.YEAR);
        int count = 0;
        double totalDistance = 0;
        int totalSeconds = 0;
        for (TrackTotalEntity.TrackListMonthItem item : data) {
            if (YetuUtils.isNumber(item.date)) {
                // The group date is in seconds, so it is scaled to milliseconds before the year is
                // compared.
                cld.setTimeInMillis(Long.parseLong(item.date) * 1000);
                if (cld.get(Calendar.YEAR) == thisYear) {
                    item.isInitiallyExpand = true;
                }
            }

            // A month with a missing or empty track list gets distance 0 and adds nothing to the
            // totals.
            if (null == item.data || item.data.size() == 0) {
                item.distance = 0;
                continue;
            }
            Collections.sort(item.data);
            for (TrackTotalEntity.TrackListItem listItem : item.data) {
                count++;
                String distanceStr = listItem.route_distance;
                if (distanceStr == null || !YetuUtils.isNumber(distanceStr)) {
                    continue;
                }
                // For example, "1234.5" becomes 1230 and "1235" becomes 1240.
                int distance = getRoundDistance(listItem.route_distance);
                item.distance += distance;
                totalDistance += distance;
                // A numeric distance with a missing or non-numeric ride time adds distance but no
                // seconds.
                if (listItem.getRid_time() == null || !YetuUtils.isNumber(listItem.getRid_time())) {
                    continue;
                }
                totalSeconds += Integer.valueOf(listItem.getRid_time());
            }
        }
        if (null != mEntity) {
            mEntity.count = String.valueOf(count);
            mEntity.total = String.valueOf(totalDistance);
            mEntity.totalTime = totalSeconds + "";
            // The average uses the rounded distances; for example, 1240 over 310 seconds gives
            // "4.0".
            mEntity.totalAvgSpeed = "" + totalDistance / totalSeconds;
        }
    }

    /**
     * Rounds a numeric distance string to a multiple of 10 by dividing by 10, adding 0.5 and
     * truncating to int. For example, "1234.5" becomes 123.95, then 123, then 1230. Callers check
     * isNumber first, because parseFloat throws on other text.
     */
    private int getRoundDistance(String srcDistance) {
        float add = (Float.parseFloat(srcDistance) / 10 + 0.5f);
        int val = (int) add;
        int distance = val * 10;
        return distance;
    }

    /**
     * Inserts each server track unless an equal item is already in the local table. The table is
     * queried again for every item, so tracks inserted earlier in the loop count as present. Any
     * exception, including one from a null result list, ends the loop and is ignored.
     */
    private void saveCache(TrackTotalEntity entity, JSONObject fullResult) {
        try {
            for (int x = 0; x < entity.result.size(); x++) {
                for (int y = 0; y < entity.result.get(x).data.size(); y++) {
                    if (!db.queryTrackTotalEntity().contains(entity.result.get(x).data.get(y))) {
                        db.insertTrackListItem(entity.result.get(x).data.get(y));
                    }
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Removes the local list row, the summary and the points stored for one route, all looked up
     * by route_app_id.
     */
    final void invalidateCacheDeleteTrack(TrackTotalEntity.TrackListItem child) {
        db.delTrackList(child.route_app_id);
        db.delSummary(child.route_app_id);
        db.delPnts(child.route_app_id);
    }

    // message types handled by mHandler
    static final int ACTION_TYPE_INFLATE_ADAPTER = 0;
    static final int ACTION_TYPE_INFLATE_TOTAL = 1;

    /**
     * The Handler is created together with the fragment, so its callback runs on the looper of the
     * thread that constructed the fragment. Worker threads reach the views only through
     * bindListData and bindTotalData.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_TYPE_INFLATE_ADAPTER: {
                    List<TrackTotalEntity.TrackListMonthItem> entity = (List<TrackTotalEntity.TrackListMonthItem>) msg.obj;
                    // false replaces the groups without keeping their expansion state, and
                    // notifyDataSetChanged then redraws every row.
                    mAdapter.setParentList(entity, false);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case ACTION_TYPE_INFLATE_TOTAL: {
                    TrackTotalEntity entity = (TrackTotalEntity) msg.obj;
                    // The total is divided by 1000 and truncated, so "23456.7" shows as 23.
                    int distance = Float.valueOf((new Float(entity.total)) / 1000).intValue();
                    tvDistance.setText(distance + "");
                    // 轨迹次数
                    if (entity.count == null || entity.count.length() == 0) {
                        // An empty count is also written back to the entity as "0", which the
                        // empty-state check below then sees.
                        entity.count = "0";
                        tvTimes.setText("0");
                    } else {
                        tvTimes.setText(entity.count);
                    }

                    TrackViewUtil.bindTrackDuration(entity.totalTime, tvTotalTime);

                    // A zero count swaps the data area for the empty-state view; a non-zero count
                    // does not make the data area visible again here.
                    if ("0".equals(entity.count)) {
                        llNothingContent.setVisibility(View.VISIBLE);
                        rlData.setVisibility(View.GONE);
                    }
                }
                break;

            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * A null source is dropped, so nothing is posted and the header keeps its current values.
     */
    final void bindTotalData(TrackTotalEntity source) {
        if (source == null) return;

        Message msg = Message.obtain();
        msg.what = ACTION_TYPE_INFLATE_TOTAL;
        msg.obj = source;
        mHandler.sendMessage(msg);
    }

    /**
     * Unlike bindTotalData, this posts even a null list to the adapter.
     */
    private void bindListData(List<TrackTotalEntity.TrackListMonthItem> item) {
        Message msg = Message.obtain();
        msg.what = ACTION_TYPE_INFLATE_ADAPTER;
        msg.obj = item;
        mHandler.sendMessage(msg);
    }


    @Override
    public void onClick(View v) {
        // The data area opens the full list screen for the same user, the reload text repeats
        // loadData, and the button opens the tracking screen.
        switch (v.getId()) {
            case R.id.rlData:
                Intent intent = new Intent(getActivity(), ActivityTrackList.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.tvReloading:
                loadData();

                break;
            case R.id.btnGo:
                startActivity(new Intent(getActivity(), ActivityTrackingVersionThree.class));

                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the expandable adapter save which month groups are expanded.
        if (mAdapter != null) mAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means item clicks reach onTrackItemClick only in the
        // foreground, and long presses are declined the rest of the time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row for one track. Taps and long presses become EventBus events, and userId is copied in by
     * TrackAdapter for the long-press check.
     */
    public static class TrackChildViewHolder extends ChildViewHolder<TrackTotalEntity.TrackListItem>
            implements View.OnLongClickListener, View.OnClickListener {
        public final TextView tvDate, tvPeriod;
        public final ImageView ivUploadHint;
        public final TextView tvDistance, labelDistance;
        public final TextView tvSpeed, tvDuration, tvOnlineTrack;
        private String userId;
        public final View divider;

        public TrackChildViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvPeriod = (TextView) itemView.findViewById(R.id.tv_period);
            ivUploadHint = (ImageView) itemView.findViewById(R.id.iv_upload_hint);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            labelDistance = (TextView) itemView.findViewById(R.id.label_distance);
            tvSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            tvOnlineTrack = (TextView) itemView.findViewById(R.id.tv_online_track);
            divider = itemView.findViewById(R.id.divider);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When no subscriber is registered, the tap is dropped.
            if (EventBus.getDefault().hasSubscriberForEvent(EventItemClick.class)) {
                EventBus.getDefault().post(new EventItemClick(this, getChild()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press is consumed only when an EventItemLongClick subscriber is registered
            // and the list belongs to the logged-in user. Otherwise it returns false and the press
            // is left unhandled here.
            if (!EventBus.getDefault().hasSubscriberForEvent(EventItemLongClick.class)
                    || !userId.equals(YetuApplication.getCurrentUserAccount().getUseId()))
                return false;
            EventBus.getDefault().post(new EventItemLongClick(this, getChild()));
            return true;
        }
    }

    /**
     * Header row for one month, showing its name, track count and summed distance.
     */
    private static class TrackGroupViewHolder extends ParentViewHolder<TrackTotalEntity.TrackListMonthItem, TrackTotalEntity.TrackListItem> {
        public final TextView tvMonth;
        public final TextView tvTimes;
        public final View divider;
        public final TextView tvDistance;

        public TrackGroupViewHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
            divider = itemView.findViewById(R.id.divider);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);

        }
    }

    /**
     * Expandable adapter with one parent per month and one child per track. It starts empty and
     * gets its month list only from mHandler. Month names are read from R.array.months_array by
     * Calendar.MONTH, so the array needs twelve entries in calendar order.
     */
    static class TrackAdapter extends ExpandableRecyclerAdapter<TrackTotalEntity.TrackListMonthItem, TrackTotalEntity.TrackListItem, TrackGroupViewHolder, TrackChildViewHolder> {
        private Typeface distanceTypeface;
        private String[] monthName;
        private String userId;
        private Context context;

        public TrackAdapter(Context context) {
            super(new ArrayList<TrackTotalEntity.TrackListMonthItem>(0));
            this.context = context;
            monthName = context.getResources().getStringArray(R.array.months_array);
            try {
                distanceTypeface = Typeface.createFromAsset(context.getAssets(), "DINEngschrift.otf");
            } catch (Exception e) {
                YetuLog.d(e);
            }
        }

        private void setIsUpload(TrackChildViewHolder holder, boolean uploaded) {
            // The hint appears only for tracks still pending upload.
            holder.ivUploadHint.setVisibility(uploaded ? View.GONE : View.VISIBLE);
        }

        @NonNull
        @Override
        public TrackGroupViewHolder onCreateParentViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new TrackGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_track, viewGroup, false));
        }

        @NonNull
        @Override
        public TrackChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            TrackChildViewHolder holder = new TrackChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child_track, viewGroup, false));
            // Each holder keeps the adapter's userId, which onLongClick compares with the
            // logged-in account.
            holder.userId = userId;
            if (distanceTypeface != null) {
                holder.tvDistance.setTypeface(distanceTypeface);
                holder.labelDistance.setTypeface(distanceTypeface);
            }
            return holder;
        }

        @Override
        public void onBindParentViewHolder(@NonNull TrackGroupViewHolder trackGroupViewHolder, int parentPosition, @NonNull TrackTotalEntity.TrackListMonthItem trackModel) {
            // Dates are in seconds. A month outside the current year gets a year prefix through
            // month_prefix_year_, and a missing or non-digit date shows "0".
            if (trackModel.date != null && trackModel.date.matches("\\d+")) {
                Calendar cld = Calendar.getInstance();
                cld.setTimeInMillis(Long.parseLong(trackModel.date) * 1000);
                trackGroupViewHolder.tvMonth.setText(monthName[cld.get(Calendar.MONTH)]);
                int year = cld.get(Calendar.YEAR);
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    trackGroupViewHolder.tvMonth.setText(context.getString(R.string.month_prefix_year_, year, trackGroupViewHolder.tvMonth.getText()));
                }
            } else {
                trackGroupViewHolder.tvMonth.setText("0");
            }

            // trackModel.distance is the sum of rounded track distances written by
            // statisticsMonth.
            TrackViewUtil.setDistance(String.valueOf(trackModel.distance), trackGroupViewHolder.tvDistance, R.string.kilometer_);
            // A month with no track list shows a count of 0.
            trackGroupViewHolder.tvTimes.setText(context.getString(R.string.track_times_, trackModel.data == null ? 0 : trackModel.data.size()));
        }

        @Override
        public void onBindChildViewHolder(@NonNull TrackChildViewHolder trackChildViewHolder, int parentPosition, int childPosition, @NonNull TrackTotalEntity.TrackListItem trackModel) {
            // The last track in a month gets a full-width divider; every other row's divider is
            // indented by 15dp.
            if (getParentList().get(parentPosition).data.size() == childPosition + 1) {
                RelativeLayout.LayoutParams lpm = (RelativeLayout.LayoutParams) trackChildViewHolder.divider.getLayoutParams();
                lpm.leftMargin = 0;
            } else {
                RelativeLayout.LayoutParams lpm = (RelativeLayout.LayoutParams) trackChildViewHolder.divider.getLayoutParams();
                lpm.leftMargin = UIHelper.dip2px(context, 15);
            }
            TrackViewUtil.bindStartTime(trackModel.start_time, trackChildViewHolder.tvDate, trackChildViewHolder.tvPeriod);
            TrackViewUtil.setDistance(trackModel.route_distance, trackChildViewHolder.tvDistance);
            TrackViewUtil.bindTrackDuration(trackModel.rid_time, trackChildViewHolder.tvDuration);
            TrackViewUtil.setAvgSpeed(trackModel.ave_speed, trackChildViewHolder.tvSpeed);
            // isNotYetUpload is true for pending tracks, and their hint is then shown.
            setIsUpload(trackChildViewHolder, !trackModel.isNotYetUpload);
            // Only an online_track value of exactly "0" hides the label; null or any other value
            // shows it.
            if ("0".equals(trackModel.getOnline_track())) {
                setIsOnlineTrack(trackChildViewHolder, false);
            } else {
                setIsOnlineTrack(trackChildViewHolder, true);
            }
        }

        private void setIsOnlineTrack(TrackChildViewHolder trackChildViewHolder, boolean online_track) {
            trackChildViewHolder.tvOnlineTrack.setVisibility(online_track ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Result handler for deleting one track. It uses groupPosition and childPosition to find the row,
     * and trackList to reach the adapter and the summary entity.
     */
    static class DeleteTrackListener extends BasicHttpListener {
        /**
         * All four fields must be set before the response arrives, because the callbacks read them
         * without checks.
         */
        int groupPosition;
        int childPosition;
        Dialog progressDialog;
        FragmentTrackList trackList;


        @Override
        public void onSuccess(JSONObject response) {
            // The positions must still point at the deleted track when the response arrives. Both
            // lookups index the adapter's live lists.
            TrackTotalEntity.TrackListMonthItem week = trackList.mAdapter.getParentList().get(groupPosition);
            TrackTotalEntity.TrackListItem child = week.data.get(childPosition);
            week.data.remove(childPosition);
            // The child removal is notified first. The group is dropped only once it has no children
            // left, and then its own removal is notified.
            trackList.mAdapter.notifyChildRemoved(groupPosition, childPosition);
            if (week.data.size() == 0) {
                trackList.mAdapter.getParentList().remove(week);
                trackList.mAdapter.notifyParentRemoved(groupPosition);
            }
            // 更新总数
            if (YetuUtils.isNumber(child.route_distance)) {
                float distance = Float.parseFloat(child.route_distance);
                // The ride time is parsed without a check, so it must be numeric whenever the
                // distance is.
                float time = Float.parseFloat(child.getRid_time());
                // The week's distance is reduced by the track's distance. For example, a week of 30.0
                // with a track of 12.5 becomes 17.5.
                week.distance -= distance;

                if (trackList.mEntity != null && YetuUtils.isNumber(trackList.mEntity.total)) {
                    float total = Float.parseFloat(trackList.mEntity.total);
                    // The overall distance string is rewritten from a float. For example, "20" minus
                    // 5.5 is stored as "14.5".
                    trackList.mEntity.total = String.valueOf(total - distance);
                }
                if (trackList.mEntity != null && YetuUtils.isDigit(trackList.mEntity.count)) {
                    int count = Integer.parseInt(trackList.mEntity.count);
                    // The track count drops by one, for example "7" becomes "6".
                    trackList.mEntity.count = String.valueOf(count - 1);
                }
                if (trackList.mEntity != null && YetuUtils.isNumber(trackList.mEntity.totalTime)) {
                    float totalTime = Float.parseFloat(trackList.mEntity.totalTime);
                    // For example, "3600" minus a 600-second track is stored as "3000.0".
                    trackList.mEntity.totalTime = String.valueOf(totalTime - time);
                }
                // Redraws the summary header from the updated entity.
                trackList.bindTotalData(trackList.mEntity);
            }

            progressDialog.dismiss();
            YetuUtils.showTip(R.string.delete_success);
            // Drops the deleted track from the cached data.
            trackList.invalidateCacheDeleteTrack(child);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // The track was not deleted, so the list, totals and cache are left as they are.
            progressDialog.dismiss();
            YetuUtils.showTip(R.string.delete_failure);
        }
    }
}
