/*
 * Shows the online cycling events the user can join as a swipeable image carousel, with a detail
 * panel below that follows the selected event's status. initData fetches the list from the server
 * and replaces eventList, then refreshes the pager and the panel. Swiping updates currentPosition
 * and calls setDetail, and every click handler reads the event at currentPosition, so the index
 * and the list must stay in step. The go button first checks location permission and GPS. It then
 * either prepares TrackSettings and starts tracking for a registered event, or opens the event's
 * web page.
 */
package com.renrebex.locus;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.TrackEventList;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ChildViewPager;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.viewpageanimation.AlphaPageTransformer;
import com.renrebex.views.viewpageanimation.ScaleInTransformer;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both the go button and the reload link, telling them apart by view ID.
 */
public class FragmentTrackSelectEvent extends Fragment implements View.OnClickListener {
    private TextView tvRegisterState, tvStageName, tvStageDistance, tvToEventTip, tvToEventDu, tvToEventTime, tvGo;
    private TextView tvNothingNotice, tvReloading;
    private ChildViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Replaced as a whole on each successful fetch; the pager adapter reads this field directly,
     * so notifyDataSetChanged must follow any replacement.
     */
    ArrayList<TrackEventList.trackEvent> eventList;
    /**
     * Index of the selected page; it survives reloads and is clamped to the new list size.
     */
    private int currentPosition = 0;
    private RelativeLayout rlNothingContent;
    private RelativeLayout rlNetErrorContent;
    private ImageView iv_logo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_select_event, container, false);
        // init must run before initData because the network callback touches mAdapter, mViewPager
        // and the overlay layouts created there.
        init(view);
        initData();
        return view;
    }

    private void init(View view) {
        // Created empty here so getCount returns 0 before any data arrives.
        eventList = new ArrayList<>();
        rlNothingContent = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
        rlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        // The logo is forced to a 150dp square whatever the layout says.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageParams.height = UIHelper.dip2px(getActivity(), 150);
        imageParams.width = UIHelper.dip2px(getActivity(), 150);
        iv_logo.setLayoutParams(imageParams);
        iv_logo.setBackgroundResource(R.drawable.noridding);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText("暂无可报名的线上赛");
        tvReloading = (TextView) view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        mViewPager = (ChildViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setPageMargin(UIHelper.dip2px(getContext(),7));
        // Keeps up to three pages on each side of the current one alive, so neighbouring event
        // images are not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so identity comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                // Read live from eventList, which is why the list field can be swapped and then
                // announced with notifyDataSetChanged.
                return eventList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a fresh ImageView stretched to fill; the application-wide image
                // loader fills it asynchronously from the event image URL.
                ImageView view = new ImageView(getActivity());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                YetuApplication.imageLoader.displayImage(eventList.get(position).getEvent_image_url(), view, YetuApplication.options);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Drops the page view when it falls outside the offscreen limit.
                container.removeView((View) object);
            }
        });
        mViewPager.setPageTransformer(true, new AlphaPageTransformer());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(true, new ScaleInTransformer());
        mViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("来源", "骑行-赛事列表");
                StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", map);
                StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", map);
                startH5(eventList.get(currentPosition).getEventUrl());
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before setDetail so later taps and the go button act on the same event
                // the panel shows.
                currentPosition = position;
                setDetail(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvRegisterState = (TextView) view.findViewById(R.id.tvRegisterState);
        tvStageName = (TextView) view.findViewById(R.id.tvStageName);
        tvStageDistance = (TextView) view.findViewById(R.id.tvStageDistance);
        tvToEventTip = (TextView) view.findViewById(R.id.tvToEventTip);
        tvToEventDu = (TextView) view.findViewById(R.id.tvToEventDu);
        tvToEventTime = (TextView) view.findViewById(R.id.tvToEventTime);
        tvGo = (TextView) view.findViewById(R.id.tvGo);
        tvGo.setOnClickListener(this);
    }

    private void setDetail(int position) {
        // Event times are epoch seconds held as strings; the difference from now is in seconds.
        // For example, a begin time 5400 seconds ahead gives countdown 5400. A non-numeric string
        // makes Long.valueOf throw.
        long countdown = Long.valueOf(eventList.get(position).getEvent_begin_time()) - System.currentTimeMillis() / 1000l;
        long applyEndCountDown = Long.valueOf(eventList.get(position).getApply_end_time()) - System.currentTimeMillis() / 1000l;
        String stageDis = "";
        // Builds the distance label by rounding each group distance to one decimal and joining
        // them with "KM/", with a trailing "KM" on the last. One group yields a single "…KM", and
        // an empty list leaves the label empty.
        int size = eventList.get(position).getGroup_distance_list().size();
        for (int i = 0; i < size; i++) {
            if (size == 1) {
                stageDis = Tools.roundDecimal(Double.valueOf(eventList.get(position).getGroup_distance_list().get(i)), 1) + "KM";
            } else {
                if (i != (size - 1)) {
                    stageDis = stageDis + Tools.roundDecimal(Double.valueOf(eventList.get(position).getGroup_distance_list().get(i)), 1) + "KM/";
                } else {
                    stageDis = stageDis + Tools.roundDecimal(Double.valueOf(eventList.get(position).getGroup_distance_list().get(i)), 1) + "KM";
                }
            }
        }
        // Status strings "1" to "4" pick the panel layout; any other value leaves the panel
        // showing the previously selected event's text.
        if (eventList.get(position).getStatus().equals("1")) {//已报名
            tvRegisterState.setText(getString(R.string.str_register_event));
            tvStageName.setText(eventList.get(position).getGroup_name());
            tvStageDistance.setText(stageDis);
            tvToEventTip.setText(getString(R.string.str_doing_event));
            // Registered and finished events hide the countdown number and its unit.
            tvToEventDu.setVisibility(View.GONE);
            tvToEventTime.setVisibility(View.GONE);
            tvGo.setText(getString(R.string.str_start_event));
        } else if (eventList.get(position).getStatus().equals("2")) {//报名结束、赛事已经结束
            tvRegisterState.setText(getString(R.string.str_register_event));
            tvStageName.setText(eventList.get(position).getGroup_name());
            tvStageDistance.setText(stageDis);
            tvToEventTip.setText(getString(R.string.str_event_done));
            tvToEventDu.setVisibility(View.GONE);
            tvToEventTime.setVisibility(View.GONE);
            tvGo.setText(getString(R.string.str_check_event_history));
        } else if (eventList.get(position).getStatus().equals("3")) {//倒计时到赛事开始
            // The begin date is formatted by DataUtils; the countdown below targets the event
            // start.
            tvRegisterState.setText(DataUtils.getYMDZH(eventList.get(position).getEvent_begin_time()));
            tvStageName.setText(eventList.get(position).getGroup_name());
            tvStageDistance.setText(stageDis);
            tvToEventTip.setText(getString(R.string.str_du_eventstart));
            tvToEventDu.setVisibility(View.VISIBLE);
            tvToEventTime.setVisibility(View.VISIBLE);
            tvGo.setText(getString(R.string.str_check_event_detail));
            // Picks the largest whole unit using integer division: 5400 seconds gives day 0, then
            // hour 1, so it shows "1" with the hours unit. Under a minute it shows raw seconds,
            // and a time already past falls through to seconds with a zero or negative value.
            long day = countdown / (24 * 60 * 60);
            if (day >= 1) {
                tvToEventDu.setText((int) day + "");
                tvToEventTime.setText(getString(R.string.str_day));
            } else if (day < 1) {
                long hour = countdown / (60 * 60);
                if (hour >= 1) {
                    tvToEventDu.setText((int) hour + "");
                    tvToEventTime.setText(getString(R.string.str_hours));
                } else if (hour < 1) {
                    long min = countdown / 60;
                    if (min >= 1) {
                        tvToEventDu.setText((int) min + "");
                        tvToEventTime.setText(getString(R.string.str_minites));
                    } else if (min < 1) {
                        tvToEventDu.setText(countdown + "");
                        tvToEventTime.setText(getString(R.string.str_secends));
                    }
                }
            }
        } else if (eventList.get(position).getStatus().equals("4")) {//可报名，倒计时到报名截止
            // Still shows the event begin date, but the countdown here targets the registration
            // deadline instead.
            tvRegisterState.setText(DataUtils.getYMDZH(eventList.get(position).getEvent_begin_time()));
            tvStageName.setText(getString(R.string.str_canregister_event));
            tvStageDistance.setText(stageDis);
            tvToEventTip.setText(getString(R.string.str_du_eventover));
            tvGo.setText(getString(R.string.str_go_regist));
            tvToEventDu.setVisibility(View.VISIBLE);
            tvToEventTime.setVisibility(View.VISIBLE);
            // Same unit ladder as above, applied to seconds left until registration closes; 200000
            // seconds gives 2 days.
            long day = applyEndCountDown / (24 * 60 * 60);
            if (day >= 1) {
                tvToEventDu.setText((int) day + "");
                tvToEventTime.setText(getString(R.string.str_day));
            } else if (day < 1) {
                long hour = applyEndCountDown / (60 * 60);
                if (hour >= 1) {
                    tvToEventDu.setText((int) hour + "");
                    tvToEventTime.setText(getString(R.string.str_hours));
                } else if (hour < 1) {
                    long min = applyEndCountDown / 60;
                    if (min >= 1) {
                        tvToEventDu.setText((int) min + "");
                        tvToEventTime.setText(getString(R.string.str_minites));
                    } else if (min < 1) {
                        tvToEventDu.setText(applyEndCountDown + "");
                        tvToEventTime.setText(getString(R.string.str_secends));
                    }
                }
            }
        }
    }

    private void initData() {
        // The list is emptied up front; if the request fails or parsing throws, it stays empty.
        eventList.clear();
        HashMap<Object, Object> map = new HashMap<>();
        // The request carries the current user's id and a fixed type parameter.
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("type", "10");
        YetuClient yetuClient = new YetuClient();
        yetuClient.getTrackRiding(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any successful response hides the network-error overlay, even if parsing then
                // fails.
                rlNetErrorContent.setVisibility(View.GONE);
                try {
                    // The "data" field is parsed with Gson as a list of events; a missing field
                    // throws JSONException, which is only printed.
                    eventList = new Gson().fromJson(response.getString("data").toString(), new TypeToken<ArrayList<TrackEventList.trackEvent>>() {
                    }.getType());
                    // Must follow the assignment, because the adapter's count comes straight from
                    // eventList.
                    mAdapter.notifyDataSetChanged();
                    if (eventList.size() == 0) {
                        rlNothingContent.setVisibility(View.VISIBLE);
                    } else {
                        // Keeps the previous selection where possible: with currentPosition 4 and
                        // three new events it becomes 2. setDetail is called directly because
                        // moving to the already-selected page need not fire onPageSelected.
                        currentPosition = Math.min(currentPosition, eventList.size() - 1);
                        mViewPager.setCurrentItem(currentPosition, false);
                        setDetail(currentPosition);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Shows the error overlay whose reload link calls initData again, then lets the
                // base listener handle the failure as well.
                rlNetErrorContent.setVisibility(View.VISIBLE);
                super.onFailure(statusCode, error_msg);
            }
        }, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGo:
                // Starting requires both the location permission and the GPS provider; otherwise a
                // tip is shown and nothing starts.
                if (initCheckGPSState()) {
                    goTrackEvent();
                } else {
                    YetuUtils.showTip("Gps权限或服务未开启");
                }
                break;
            case R.id.tvReloading:
                // Re-runs the fetch; the current selection is kept and clamped on success.
                initData();
                break;
        }
    }

    private void goTrackEvent() {
        // On the first use only, the flag is set to 1 before the dialog appears, so the dialog
        // shows once. The method then returns, and the user must tap go again to proceed.
        if (TrackSettings.getInt(getActivity(), TrackSettings.HAS_TRACK_SETTING, 0) == 0) {
            TrackSettings.putInt(getActivity(), TrackSettings.HAS_TRACK_SETTING, 1);
            YetuDialog.showBasicDialog(getActivity(), "运动权限设置", "开始骑行前，对手机进行一些设置，获取完整的功能体验！",
                    "去设置", "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            StatisticsTrackUtil.simpleTrack(getActivity(), "骑行-设置-防被杀设置");
                            StatisticsTrackUtil.simpleTrackMob(getActivity(), "cycling_trackErrorDesc");
                            // Confirming opens the permission-setting screen with the track
                            // explanation page from the server base URL.
                            Intent intent = new Intent(getActivity(), ActivityPermissionSetting.class);
                            intent.putExtra("title", "轨迹不完整说明");
                            intent.putExtra("fromWhere", "activity");
                            intent.putExtra("url", YetuUrl.BASE_URL_HEAD + "share/track_explain.html");
                            intent.putExtra("flag", "0");
                            startActivity(intent);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                which) {
                        }
                    });
            return;
        }
        if (eventList != null) {
            // Guards against an empty list or an index left over from a longer list.
            if (eventList.size() > currentPosition) {
                if (eventList.get(currentPosition).getStatus().equals("1")) {
                    // Total target distance is the sum of each group distance after rounding to
                    // one decimal, with each term truncated by the int cast. For example, 50.0 and
                    // 100.3 give 50 + 100 = 150.
                    int distance = 0;
                    int size = eventList.get(currentPosition).getGroup_distance_list().size();
                    for (int i = 0; i < size; i++) {
                        distance += (int) Tools.roundDecimal(Double.valueOf(eventList.get(currentPosition).getGroup_distance_list().get(i)), 1);
                    }
                    // Marks the run as an online event and records its id, distance and end time,
                    // while resetting the stored end time, ride time and uploaded data. All of
                    // this is written before the tracking screen is launched.
                    TrackSettings.putString(getContext(), TrackSettings.IS_ONLINE_TRACK, "yes");
                    TrackSettings.putString(getContext(), TrackSettings.ONLINE_TRACK_DISTANCE, distance + "");
                    TrackSettings.putString(getContext(), TrackSettings.EVENT_ID, eventList.get(currentPosition).getEvent_id());
                    TrackSettings.putString(getContext(), TrackSettings.EVENT_END_TIME, eventList.get(currentPosition).getEvent_end_time());
                    TrackSettings.putString(getContext(), TrackSettings.ONLINE_EVENT_END_TIME, "0");
                    TrackSettings.putString(getContext(), TrackSettings.ONLINE_EVENT_RID_TIME, "0");
                    TrackSettings.putString(getContext(), TrackSettings.ONLINE_EVENT_UP_DATA, "");
                    Intent intent = new Intent(getActivity(), ActivityTrackingVersionThree.class);
                    // Passes the whole list, not just the selected event, through the Serializable
                    // extra overload.
                    intent.putExtra("trackEventList", eventList);
                    intent.putExtra("start", "start");
                    startActivity(intent);
                    // The countdown animation screen is started after the tracking screen, so it
                    // sits on top of it, with a fade transition.
                    Intent intent2 = new Intent(getActivity(), ActivityTrackTreeToGoStartAnimate.class);
                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.track_alpha_in, R.anim.track_alpha_out);
                } else if (eventList.get(currentPosition).getStatus().equals("2") ||
                        eventList.get(currentPosition).getStatus().equals("3") || eventList.get(currentPosition).getStatus().equals("4")) {
                    // Only events open for registration log the analytics event; statuses 2, 3 and
                    // 4 all open the event's H5 URL.
                    if (eventList.get(currentPosition).getStatus().equals("4")) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("来源", "骑行-赛事-去报名");
                        StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", map);
                        StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", map);
                    }
                    startH5(eventList.get(currentPosition).getH5_url());
                }
            }
        }

    }


    /**
     * Whatever URL is passed in, the title, detail URL and image sent along always come from the
     * event at currentPosition.
     */
    private void startH5(String url) {
        Intent intent = new Intent(getActivity(), ActivityOnlineEventWeb.class);
        intent.putExtra("url", url);
        intent.putExtra("eventDetailUrl", eventList.get(currentPosition).getEventUrl());
        intent.putExtra("eventTitle", eventList.get(currentPosition).getName());
        intent.putExtra("imageUrl", eventList.get(currentPosition).getEvent_image_url());
        // Marks the web screen as an application flow only when the event's registered flag is
        // "0".
        if ("0".equals(eventList.get(currentPosition).getRegisterd_flag())) {
            intent.putExtra("fromWhere", "apply");
        }
        startActivity(intent);
    }

    /**
     * Returns true only when the coarse-location operation is allowed (mode 0 is
     * AppOpsManager.MODE_ALLOWED) and the GPS provider is on; in every other case it prompts and
     * returns false.
     */
    private boolean initCheckGPSState() {
        try {
            AppOpsManager appOps = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            if (Build.VERSION.SDK_INT >= 19) {
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_COARSE_LOCATION, android.os.Process.myUid(), getActivity().getPackageName());
            } else {
                mode = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            boolean isOpen = false;
            if (Build.VERSION.SDK_INT >= 19 && mode == 0) {
                isOpen = true;
            }
            if (!isOpen) {
                //若没有权限，则请求对应权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            } else {
                //检测Gps是否开启
                boolean isOpenGps = Settings.Secure.isLocationProviderEnabled(getActivity().getContentResolver(),
                        "gps");
                if (!isOpenGps) {
                    // The dialog offers a jump to the system location settings; the user must come
                    // back and tap go again.
                    tipOpenGps();
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The positive button shows a tip and opens the system location-source settings; the negative
     * button just closes the dialog.
     */
    private void tipOpenGps() {
        YetuDialog.showBasicCancelSureDialog(getActivity(),
                getString(R.string.str_gps_no_open), getString(R.string.str_open_gps), getString(R.string.str_go_setting), getString(R.string.temporarily),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        YetuUtils.showCustomTip(getString(R.string.str_open_gps));
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                    }
                });
    }

}
