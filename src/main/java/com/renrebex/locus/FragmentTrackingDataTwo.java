/*
 * Shows four live riding figures on the tracking screen: average speed, top speed, calories, and a
 * fourth value the user picks from a popup (level, climbing or slope). The fragment is subscribed
 * to the default EventBus from view creation until onDestroyView. EntityTrackData events rewrite
 * the numbers, and EntityTrack events start or stop a blinking animation on them. The fourth-value
 * choice is saved under "track_two_select" in AppSettings, and both the popup and the data handler
 * read it from there. Each resume reapplies a light or night color scheme from the saved
 * TrackSettings.RID_MODEL value. Popup choices and page start and end are sent to analytics.
 */
package com.renrebex.locus;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityTrack;
import com.renrebex.entity.EntityTrackData;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.widge.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentTrackingDataTwo extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView tvAvgSpeed, tvAvgSpeedTip, tvFastSpeedTip, tvFastSpeed, tvkCalTip, tvkCal, tvLevelsTip, tvLevels;
    private static Typeface textType;
    private LinearLayout llChoice;
    private RelativeLayout rlPopTwo, rlPopTwoBottom;
    private ImageView imgTip, imgFragmentPopTwo;
    private TextView tvPopLevel, tvPopClimbing, tvPopSlope;
    /**
     * Holds the fourth-value choice: 0 is level, 1 is climbing and 2 is slope. It is kept equal to
     * the stored "track_two_select" value.
     */
    private int choice = 0;
    /**
     * Map model codes as stored in settings: "0" picks by time of day, "1" is light and "2" is
     * night.
     */
    private String mapModel, mapModelNight = "2", mapModelLight = "1", mapModelFree = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first because initZeroData writes into the views it looks up.
        mView = inflater.inflate(R.layout.fragment_track_data_two, null);
        initView(mView);
        initZeroData();
        return mView;
    }

    private void initView(View view) {
        // Registered here for each new view and unregistered in onDestroyView, so a second
        // onCreateView on the same instance registers cleanly.
        EventBus.getDefault().register(this);
        tvAvgSpeed = (TextView) view.findViewById(R.id.tvAvgSpeed);
        tvAvgSpeedTip = (TextView) view.findViewById(R.id.tvAvgSpeedTip);
        tvFastSpeedTip = (TextView) view.findViewById(R.id.tvFastSpeedTip);
        tvFastSpeed = (TextView) view.findViewById(R.id.tvFastSpeed);
        tvkCalTip = (TextView) view.findViewById(R.id.tvkCalTip);
        tvkCal = (TextView) view.findViewById(R.id.tvkCal);
        tvLevels = (TextView) view.findViewById(R.id.tvLevels);
        tvLevels.setOnClickListener(this);

        textType = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
        tvAvgSpeed.setTypeface(textType);
        tvFastSpeed.setTypeface(textType);
        tvkCal.setTypeface(textType);
        tvLevels.setTypeface(textType);

        llChoice = (LinearLayout) view.findViewById(R.id.llChoice);
        llChoice.setOnClickListener(this);
        rlPopTwo = (RelativeLayout) view.findViewById(R.id.rlPopTwo);
        rlPopTwoBottom = (RelativeLayout) view.findViewById(R.id.rlPopTwoBottom);
        imgTip = (ImageView) view.findViewById(R.id.imgTip);
        tvLevelsTip = (TextView) view.findViewById(R.id.tvLevelsTip);

        // The saved choice defaults to 0, and any unknown value also shows the level label.
        int selected = AppSettings.getInstance().getInt(getActivity(), "track_two_select", 0);
        choice = selected;
        switch (selected) {
            case 0:
                tvLevelsTip.setText(getString(R.string.str_levels));
                break;
            case 1:
                tvLevelsTip.setText(getString(R.string.str_climbing_m));
                break;
            case 2:
                tvLevelsTip.setText(getString(R.string.str_fragment_track_data_grade));
                break;
            default:
                tvLevelsTip.setText(getString(R.string.str_levels));
                break;
        }

        tvPopLevel = (TextView) view.findViewById(R.id.tvPopLevel);
        tvPopClimbing = (TextView) view.findViewById(R.id.tvPopClimbing);
        tvPopSlope = (TextView) view.findViewById(R.id.tvPopSlope);
        tvLevelsTip.setOnClickListener(this);
        tvPopLevel.setOnClickListener(this);
        tvPopClimbing.setOnClickListener(this);
        tvPopSlope.setOnClickListener(this);

        imgFragmentPopTwo = (ImageView) view.findViewById(R.id.imgFragmentPopTwo);
        imgFragmentPopTwo.setOnClickListener(this);
    }


    private void initMapModel() {
        try {
            mapModel = AppSettings.getInstance().getString(getActivity(), TrackSettings.RID_MODEL);
            // An empty or missing setting falls back to the time-of-day mode.
            if ("".equals(mapModel) || mapModel == null) {
                mapModel = mapModelFree;
            }
        } catch (Exception e) {

        }
        // In time-of-day mode, hours 6 through 17 get the light scheme and all other hours get
        // night: 6:00 is light and 18:30 is night. A stored value other than "0", "1" or "2"
        // leaves the colors as they are.
        if (mapModel.equals(mapModelFree)) {
            Time time = new Time();
            time.setToNow();
            int h = time.hour;
            if (h >= 6 && h < 18) {
                setMapModelLight();
            } else {
                setMapModelNight();
            }
        } else if (mapModel.equals(mapModelLight)) {
            setMapModelLight();
        } else if (mapModel.equals(mapModelNight)) {
            setMapModelNight();
        }

    }

    /**
     * Light scheme: gray labels and black numbers, with a black popup over a white bottom bar and
     * white popup text.
     */
    private void setMapModelLight() {
        tvAvgSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        tvAvgSpeed.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
        tvFastSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        tvFastSpeed.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
        tvkCalTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        tvkCal.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
        tvLevelsTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        tvLevels.setTextColor(getActivity().getResources().getColor(R.color.black_000000));

        rlPopTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.black_000000));
        rlPopTwoBottom.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        imgTip.setBackgroundResource(R.drawable.icon_track_down_black);
        tvPopLevel.setBackgroundResource(R.drawable.select_black_gray);
        tvPopClimbing.setBackgroundResource(R.drawable.select_black_gray);
        tvPopSlope.setBackgroundResource(R.drawable.select_black_gray);

        tvPopLevel.setTextColor(getResources().getColor(R.color.white));
        tvPopClimbing.setTextColor(getResources().getColor(R.color.white));
        tvPopSlope.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Night scheme: the reverse of the light one, with pale numbers, a white popup over a
     * near-black bottom bar and dark gray popup text.
     */
    private void setMapModelNight() {
        tvAvgSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        tvAvgSpeed.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));
        tvFastSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        tvFastSpeed.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));
        tvkCalTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        tvkCal.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));
        tvLevelsTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        tvLevels.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));

        rlPopTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        rlPopTwoBottom.setBackgroundColor(getActivity().getResources().getColor(R.color.black1f1f1f));
        imgTip.setBackgroundResource(R.drawable.icon_track_down);
        tvPopLevel.setBackgroundResource(R.drawable.select_pic_selector);
        tvPopClimbing.setBackgroundResource(R.drawable.select_pic_selector);
        tvPopSlope.setBackgroundResource(R.drawable.select_pic_selector);

        tvPopLevel.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
        tvPopClimbing.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
        tvPopSlope.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
    }

    @Override
    public void onClick(View view) {
        // hashMap1 carries the "选择" key for StatisticsTrackUtil.track, and hashMap2 carries
        // "target" for trackMob.
        HashMap hashMap1 = new HashMap<String, Object>();
        HashMap hashMap2 = new HashMap<String, String>();
        switch (view.getId()) {
            // A tap on the overlay closes the popup without changing the choice. The cast requires
            // the host activity to be ActivityTrackingVersionThree, which also owns the imgPop
            // view hidden here.
            case R.id.imgFragmentPopTwo://点击空白
                hashMap1.put("选择", "取消");
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                rlPopTwo.setVisibility(View.GONE);
                imgFragmentPopTwo.setVisibility(View.GONE);
                hashMap2.put("target", "取消");
                StatisticsTrackUtil.track(getContext(),"骑行-海拔",hashMap1);
                StatisticsTrackUtil.trackMob(getContext(),"cycling_elevation",hashMap2);
            break;
            case R.id.llChoice:
            case R.id.tvLevels:
            case R.id.tvLevelsTip:
                // Opens the popup: it shows the overlay, the popup itself and the host activity's
                // imgPop.
                imgFragmentPopTwo.setVisibility(View.VISIBLE);
                rlPopTwo.setVisibility(View.VISIBLE);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.VISIBLE);
                break;
            case R.id.tvPopLevel:
                hashMap1.put("选择", "海拔");
                StatisticsTrackUtil.track(getContext(),"骑行-海拔",hashMap1);
                StatisticsTrackUtil.trackMob(getContext(),"cycling_elevation",hashMap1);
                // Each pick sets choice, saves it, closes the popup, relabels the fourth value and
                // zeroes the figures until the next data event arrives.
                choice = 0;
                AppSettings.getInstance().putInt(getActivity(), "track_two_select", choice);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                rlPopTwo.setVisibility(View.GONE);
                imgFragmentPopTwo.setVisibility(View.GONE);
                tvLevelsTip.setText(getString(R.string.str_levels));
                initZeroData();
                HashMap hashMap3 = new HashMap<String, String>();
                hashMap3.put("target", "海拔");
                break;
            case R.id.tvPopClimbing:
                hashMap1.put("选择", "爬升");
                choice = 1;
                AppSettings.getInstance().putInt(getActivity(), "track_two_select", choice);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                rlPopTwo.setVisibility(View.GONE);
                imgFragmentPopTwo.setVisibility(View.GONE);
                tvLevelsTip.setText(getString(R.string.str_climbing_m));
                initZeroData();
                HashMap hashMap4 = new HashMap<String, String>();
                hashMap4.put("target", "爬升");
                StatisticsTrackUtil.track(getContext(),"骑行-海拔",hashMap1);
                StatisticsTrackUtil.trackMob(getContext(),"cycling_elevation",hashMap4);
                break;
            case R.id.tvPopSlope:
                hashMap1.put("选择", "坡度");
                choice = 2;
                AppSettings.getInstance().putInt(getActivity(), "track_two_select", choice);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                rlPopTwo.setVisibility(View.GONE);
                imgFragmentPopTwo.setVisibility(View.GONE);
                tvLevelsTip.setText(getString(R.string.str_fragment_track_data_grade));
                initZeroData();
                HashMap hashMap5 = new HashMap<String, String>();
                hashMap5.put("target", "坡度");
                StatisticsTrackUtil.track(getContext(),"骑行-海拔",hashMap1);
                StatisticsTrackUtil.trackMob(getContext(),"cycling_elevation",hashMap5);
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(EntityTrackData entity) {
        // Each figure arrives as a string and is parsed with Double.valueOf, so a non-numeric
        // value throws NumberFormatException. Speeds keep one decimal and calories none.
        tvAvgSpeed.setText(Tools.roundStringDecimal(Double.valueOf(entity.getAvgSpeed()), 1));
        tvFastSpeed.setText(Tools.roundStringDecimal(Double.valueOf(entity.getFastSpeed()), 1));
        tvkCal.setText(Tools.roundStringDecimal(Double.valueOf(entity.getCkal()), 0));
        // The fourth figure follows the stored choice, so a change made in the popup applies from
        // the next event on.
        int selected = AppSettings.getInstance().getInt(getActivity(), "track_two_select", 0);
        choice = selected;
        if (selected == 0) {
            tvLevels.setText(Tools.roundStringDecimal(Double.valueOf(entity.getLevel()), 1));
        } else if (selected == 1) {
            tvLevels.setText(Tools.roundStringDecimal(Double.valueOf(entity.getClimbing()), 1));
        } else if (selected == 2) {
            // Slope may arrive with a percent sign: "4.56%" is stripped to 4.56, formatted with
            // one decimal, and "%" is added back.
            tvLevels.setText(Tools.roundStringDecimal(Double.valueOf(entity.getSlope().replace("%", "")), 1) + "%");
        }
    }

    @Subscribe
    public void onEventMainThread(EntityTrack track) {
        // When the state is TRACK_START the figures stop blinking. In any other state, all four
        // views share the host activity's static alphaAnimation.
        if (EntityTrack.TRACK_START.equals(track.ui_track_state)) {
            tvLevels.clearAnimation();
            tvAvgSpeed.clearAnimation();
            tvFastSpeed.clearAnimation();
            tvkCal.clearAnimation();
        } else {
            tvLevels.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            tvAvgSpeed.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            tvFastSpeed.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            tvkCal.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
        }
    }

    private void initZeroData() {
        // Placeholders shown before any data arrives and after each popup choice.
        tvAvgSpeed.setText("0.0");
        tvFastSpeed.setText("0.0");
        tvkCal.setText("0");
        if (choice == 2) {
            tvLevels.setText("0.0");
        } else {
            tvLevels.setText("0.0");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("轨迹记录数据页面");
        super.onPause();
    }

    @Override
    public void onResume() {
        // The scheme is reapplied on every resume, so a changed setting or a new hour takes effect
        // when the user returns to the page.
        initMapModel();
        MobclickAgent.onPageStart("轨迹记录数据页面");
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // This unregister pairs with the register in initView, so the next onCreateView can
        // register the fragment again without error.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Normally already unregistered in onDestroyView; this only covers a registration left over.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
