/*
 * Shows the live ride distance and time, lets the rider switch the time field between riding time
 * and total time through a popup, recolours itself for a light or night map, and speaks voice
 * prompts at whole-kilometre marks. Data arrives through three EventBus subscribers: the display
 * event sets the time text and the trackTime string, the track-state event starts or stops a blink
 * animation, and the data event updates the distance and drives the announcements. Each
 * announcement is a chain of Handler.postDelayed calls, and playDistance and playTime schedule
 * their digit clips and return the delay at which the next clip may start. The announcement code
 * shares distanceList, the voice settings loaded in onResume, trackTime and the persisted
 * lastRidTime value, which is the baseline for the last-kilometre speed.
 */
package com.renrebex.locus;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.renrebex.entity.EntityTrackDataDisplay;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The casts to ActivityTrackingVersionThree in onClick mean this fragment must be hosted by that
 * activity, or a ClassCastException is thrown when the popup is used.
 */
public class FragmentTrackingDataOne extends Fragment implements View.OnClickListener {


    /**
     * Root view inflated in onCreateView; the field is reassigned each time the view is created.
     */
    private View mView;
    private LinearLayout llTime;
    private RelativeLayout rlPopOne,rlPopOneBottom;
    private ImageView imgFragmentPopOne,imgTip;
    private TextView tvPopRid, tvPopTotal;
    private Button btnPlayDistance;
    /**
     * Holds at most one player: playSound releases the current one before creating the next, so a
     * clip still playing is cut off when another starts. The fixed delays between clips exist to
     * keep them from overlapping.
     */
    private MediaPlayer mMediaPlayer;
    private EditText edtDistance;
    private TextView tvDistanceTip,tvTimeTip,tvDistance,tvTime;
    /**
     * Stored map mode compared with the three values below: "0" picks light or night by the hour,
     * "1" forces light, "2" forces night.
     */
    private String mapModel;
    /**
     * Static, so it is shared by every instance; each initView call loads the font again and
     * replaces it.
     */
    private static Typeface textType;

    /**
     * Persisted under "track_time_select" and read again on every display event, so a popup choice
     * takes effect on the next event.
     */
    private int clickPop = 0;//0表示点击骑乘时间，1表示点击总时间
    /**
     * Only these three strings select a palette in initMapModel; any other stored value matches no
     * branch and leaves the colours as they were.
     */
    private String mapModelNight = "2";
    private String mapModelLight = "1";
    private String mapModelFree = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout params of its root element are
        // not resolved against the container.
        mView = inflater.inflate(R.layout.fragment_track_data_one, null);
        initView(mView);
        return mView;
    }

    private void initView(View view){
        // Registration happens here, on the first view creation, and is undone only in onDestroy. A
        // second onCreateView on the same instance keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each view looked up here is used later by the colour setters and the event handlers, so
        // this must run before onResume applies the map mode.
        rlPopOne = (RelativeLayout)view.findViewById(R.id.rlPopOne);
        rlPopOneBottom = (RelativeLayout)view.findViewById(R.id.rlPopOneBottom);
        imgTip = (ImageView)view.findViewById(R.id.imgTip);
        tvPopRid = (TextView)view.findViewById(R.id.tvPopRid);
        tvPopRid.setOnClickListener(this);
        tvPopTotal = (TextView)view.findViewById(R.id.tvPopTotal);
        tvPopTotal.setOnClickListener(this);
        llTime = (LinearLayout)view.findViewById(R.id.llTime);
        llTime.setOnClickListener(this);
        tvDistanceTip = (TextView)view.findViewById(R.id.tvDistanceTip);
        tvDistance = (TextView)view.findViewById(R.id.tvDistance);
        tvTime = (TextView)view.findViewById(R.id.tvTime);
        tvTime.setOnClickListener(this);
        tvTimeTip = (TextView)view.findViewById(R.id.tvTimeTip);
        tvTimeTip.setOnClickListener(this);

        // Any stored value other than 1 falls to the riding-time label, which matches the 0
        // default of the field.
        clickPop = AppSettings.getInstance().getInt(getActivity(),"track_time_select");
        if(clickPop == 1){
            tvTimeTip.setText(getString(R.string.str_all_time));
        }else{
            tvTimeTip.setText(getString(R.string.str_riding_time));
        }

        // The font comes from the assets folder and is applied only to the two large number views.
        textType=Typeface.createFromAsset(getActivity().getAssets(),"DINEngschrift.otf");
        tvDistance.setTypeface(textType);
        tvTime.setTypeface(textType);

        imgFragmentPopOne = (ImageView)view.findViewById(R.id.imgFragmentPopOne);
        imgFragmentPopOne.setOnClickListener(this);

        // The distance field and sound button are wired only for the empty-input tip in onClick.
        edtDistance = (EditText)view.findViewById(R.id.edtDistance);
        btnPlayDistance = (Button)view.findViewById(R.id.btnPlaySound);
        btnPlayDistance.setOnClickListener(this);
    }

    /**
     * Reads the map mode from settings on every resume, so a mode changed while paused takes
     * effect when the page comes back.
     */
    private void initMapModel(){
        try {
            mapModel = AppSettings.getInstance().getString(getActivity(),TrackSettings.RID_MODEL);
            // An empty or null stored mode falls back to "0", so the palette then follows the
            // clock.
            if("".equals(mapModel) || mapModel == null){
                mapModel = mapModelFree;
            }
        } catch (Exception e) {

        }
        if(mapModel.equals(mapModelFree)){
            // android.text.format.Time gives the local hour; from 06:00 through 17:59 the light
            // palette is used, otherwise night. For example hour 18 gives night and hour 6 gives
            // light.
            Time t = new Time();
            t.setToNow();
            int hour = t.hour;
            if(hour>=6 && hour<18){
                setMapModelLight();
            }else{
                setMapModelNight();
            }
        }else if(mapModel.equals(mapModelLight)){
            setMapModelLight();
        }else if(mapModel.equals(mapModelNight)){
            setMapModelNight();
        }
    }

    /**
     * Voice settings as strings: settingSound "1" turns announcements on, and settingSoundDivider
     * is the kilometre step between announcements.
     */
    private String settingSound, settingSoundDivider;

    /**
     * Runs on every resume before any announcement reads these fields; playSound and the data
     * event both call equals on settingSound.
     */
    private void initSound() {
        settingSound = AppSettings.getInstance().getString(getActivity(), TrackSettings.SOUND_SETTING);
        settingSoundDivider = AppSettings.getInstance().getString(getActivity(), TrackSettings.SOUND_DIVIDER);
        // Empty settings default to voice off ("0") and a divider of "1", which with the modulo
        // test in the data event means every kilometre is announced.
        if("".equals(settingSound)){
            settingSound = "0";
        }
        if("".equals(settingSoundDivider)){
            settingSoundDivider = "1";
        }
    }

    /**
     * Light palette: dark numbers on the white bottom panel, with a black popup and white option
     * labels. It sets the same views as setMapModelNight, so switching modes fully overwrites the
     * previous one.
     */
    private void setMapModelLight(){
        tvDistanceTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        tvDistance.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
        tvTimeTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        tvTime.setTextColor(getActivity().getResources().getColor(R.color.black_000000));

        rlPopOne.setBackgroundColor(getActivity().getResources().getColor(R.color.black_000000));
        rlPopOneBottom.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        imgTip.setBackgroundResource(R.drawable.icon_track_down_black);

        tvPopRid.setBackgroundResource(R.drawable.select_black_gray);
        tvPopTotal.setBackgroundResource(R.drawable.select_black_gray);
        tvPopRid.setTextColor(getResources().getColor(R.color.white));
        tvPopTotal.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Night palette: light grey numbers on the near-black bottom panel, with a white popup and
     * dark grey option labels.
     */
    private void setMapModelNight(){
        tvDistanceTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        tvDistance.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));
        tvTimeTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        tvTime.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));

        rlPopOne.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        rlPopOneBottom.setBackgroundColor(getActivity().getResources().getColor(R.color.black1f1f1f));
        imgTip.setBackgroundResource(R.drawable.icon_track_down);

        tvPopRid.setBackgroundResource(R.drawable.select_pic_selector);
        tvPopTotal.setBackgroundResource(R.drawable.select_pic_selector);
        tvPopRid.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
        tvPopTotal.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
    }

    /**
     * The three popup outcomes each send the same map to both analytics calls, then hide the
     * popup, the overlay image and the activity's imgPop together so the three views stay in step.
     */
    @Override
    public void onClick(View view) {
        HashMap<String, Object> data = new HashMap<>();
        switch (view.getId()){
            // Tapping the overlay image cancels the popup without changing clickPop or the saved
            // choice.
            case R.id.imgFragmentPopOne:
                data.put("选择","取消");
                StatisticsTrackUtil.track(getContext(), "骑行-切换时间", data);
                StatisticsTrackUtil.trackMob(getContext(), "cycling_switchTime", data);
                rlPopOne.setVisibility(View.GONE);
                imgFragmentPopOne.setVisibility(View.GONE);
                ((ActivityTrackingVersionThree)getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                break;
            case R.id.tvPopRid:
                data.put("选择","骑行时间");
                StatisticsTrackUtil.track(getContext(), "骑行-切换时间", data);
                StatisticsTrackUtil.trackMob(getContext(), "cycling_switchTime", data);
                imgFragmentPopOne.setVisibility(View.GONE);
                // Saving the choice makes the next display event show riding time, because that
                // handler reads the setting again rather than this field.
                clickPop = 0;
                AppSettings.getInstance().putInt(getActivity(), "track_time_select", clickPop);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                rlPopOne.setVisibility(View.GONE);
                tvTimeTip.setText(getString(R.string.str_riding_time));
                break;
            case R.id.tvPopTotal:
                data.put("选择","全程时间");
                StatisticsTrackUtil.track(getContext(), "骑行-切换时间", data);
                StatisticsTrackUtil.trackMob(getContext(), "cycling_switchTime", data);
                // Total time is shown from the next display event on; trackTime then stops being
                // updated, so spoken times keep the last riding-time value.
                clickPop = 1;
                AppSettings.getInstance().putInt(getActivity(), "track_time_select", clickPop);
                imgFragmentPopOne.setVisibility(View.GONE);
                ((ActivityTrackingVersionThree)getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                rlPopOne.setVisibility(View.GONE);
                tvTimeTip.setText(getString(R.string.str_all_time));
                break;
            // Any of the three time views opens the popup and shows the activity's imgPop with it.
            case R.id.llTime:
            case R.id.tvTime:
            case R.id.tvTimeTip:
                imgFragmentPopOne.setVisibility(View.VISIBLE);
                rlPopOne.setVisibility(View.VISIBLE);
                ((ActivityTrackingVersionThree)getActivity()).findViewById(R.id.imgPop).setVisibility(View.VISIBLE);
                break;
            case R.id.btnPlaySound:
                // An empty distance field shows a tip asking for a kilometre count.
                if(edtDistance.getText().toString().equals("")){
                    YetuUtils.showTip("请输入公里数");
                }
                break;
        }
    }

    /**
     * Whole-kilometre marks already handled, stored as strings. Only the current mark is checked,
     * so if distance jumps from 1.9 km to 3.1 km between events, 3 is added and 2 never is.
     */
    private ArrayList<String> distanceList = new ArrayList<String>();
    @Subscribe
    public void onEventMainThread(final EntityTrackData entity){
        // Distance arrives in metres and is shown in km with two decimals; this line is outside
        // the try, so it runs even when the announcement logic later fails.
        tvDistance.setText(Tools.roundStringDecimal((Double.valueOf(entity.getDistance())/1000), 2));//单位是千米
        // These settings are read once here and captured by the delayed runnables, so the whole
        // chain uses the values that held when the kilometre was reached.
        final String lastridTime = AppSettings.getInstance().getString(getContext(),"lastRidTime");//骑行记时的单位是秒，转成时间是00:00:00
        final String strOnLineTotalDistance = TrackSettings.getString(getContext(), TrackSettings.ONLINE_TRACK_DISTANCE);
        final String isOnlineTrack = TrackSettings.getString(getContext(),TrackSettings.IS_ONLINE_TRACK);
        final String eventEndTime = TrackSettings.getString(getContext(),TrackSettings.EVENT_END_TIME);
        try {
            final double dis = Double.valueOf(entity.getDistance())/1000;//dis的单位是km
            // Truncates toward zero, so 3.7 km gives mark 3 and 0.8 km gives 0, which the intDis
            // >= 1 test then skips.
            final int intDis = new Double(dis).intValue();
            // The first new whole kilometre seeds lastRidTime only if it is still empty. Kilometres
            // that are not announced also move it (a divider of "0", voice off, announces none), and
            // announced marks update it in the speed branch.
            if(!distanceList.contains(String.valueOf(intDis)) && dis>=intDis && intDis>=1){
                // && binds tighter than ||. With a divider of "5", mark 3 writes the ride time (3
                // % 5 != 0) and mark 5 does not, so at 5 km the baseline is the 4 km time and the
                // spoken speed covers exactly the last 1000 m.
                if("".equals(lastridTime) || !"0".equals(settingSoundDivider) && intDis%Integer.valueOf(settingSoundDivider)!=0){
                    AppSettings.getInstance().putString(getContext(),"lastRidTime",""+entity.getRidTime());//单位是秒
                }
            }
            // This block must follow the previous one: the add below makes the same test false, so
            // it cannot be repeated after it.
            if(!distanceList.contains(String.valueOf(intDis)) && dis>=intDis && intDis>=1){//每公里的播报
                distanceList.add(""+intDis);
                if(settingSound.equals("1")){
                    // One Handler schedules the clips. Delays are measured from this call, so the
                    // prompt plays at 0 ms, the next clip at 800 ms and the third at 3000 ms.
                    final Handler handler = new Handler();
                    String _onLineTotalDistance = "";
                    // An empty total distance becomes "0"; for any mark of 1 or more, 0 - intDis
                    // is then at most 0, so the finish depends on the remaining conditions.
                    if("".equals(strOnLineTotalDistance)){
                        _onLineTotalDistance = "0";
                    }else{
                        _onLineTotalDistance = strOnLineTotalDistance;
                    }
                    String _eventEndTime = eventEndTime;
                    // Online event: the total distance is reached (remaining <= 0), the event
                    // end time, in epoch seconds, has not passed and no finish is saved yet ("0"
                    // since the start). The finish prompt replaces the normal announcement, and
                    // the finish time and ride time are saved.
                    if("0".equals(TrackSettings.getString(getContext(),TrackSettings.ONLINE_EVENT_END_TIME)) && isOnlineTrack.equals("yes") && (Integer.valueOf(_onLineTotalDistance)-intDis)<=0 && (System.currentTimeMillis()/1000)<Long.valueOf(_eventEndTime)){
                        playSoundResoure(R.raw.prompt);//“提示”
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playSoundResoure(R.raw.great);//“已完成比赛，你很棒”
                            }
                        }, 800);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playSoundResoure(R.raw.already_complete_competition);
                            }
                        }, 3000);
                        // Writing the current time makes the "0" check fail from now on, so the
                        // finish prompt and saved ride time happen once until that setting is set
                        // back to "0".
                        TrackSettings.putString(getContext(),TrackSettings.ONLINE_EVENT_END_TIME,""+System.currentTimeMillis()/1000);
                        TrackSettings.putString(getContext(),TrackSettings.ONLINE_EVENT_RID_TIME,""+entity.getRidTime());//单位是秒
                    }else{
                        // Only marks that are multiples of the divider are announced. With "1"
                        // every kilometre is spoken, and with "5" only 5, 10, 15 and so on.
                        if(intDis%Integer.valueOf(settingSoundDivider)==0){
                            playSoundResoure(R.raw.prompt);//“提示”
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playSoundResoure(R.raw.great);//“恭喜骑完”
                                }
                            }, 800);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playSoundResoure(R.raw.cycled_distance);//“您已经骑完”
                                }
                            }, 3000);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 4200 ms after the prompt. With isInt true the distance
                                    // is rounded to a whole number and its digits are spoken; the
                                    // returned delay places "km" right after the last digit, and
                                    // the time follows 1000 ms later.
                                    int countDelayTime = playDistance(dis, true);//公里数(1--10000km)
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playSoundResoure(R.raw.km);//“公里”
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // playTime returns when its last clip is scheduled,
                                                    // and the speed or "come on" step below is posted
                                                    // with that delay.
                                                    int countTimeDelayTime = playTime();//时间
                                                    // Read now rather than captured earlier, so it sees
                                                    // a baseline written by the first block of this same
                                                    // event.
                                                    final String savedRidTime = AppSettings.getInstance().getString(getContext(), "lastRidTime");
                                                    final Handler handler = new Handler();
                                                    //时间播放完后，继续下面
                                                    //播放最后一公里的平均速度,如果当天没有开始过骑行，去掉
                                                    if(!"".equals(savedRidTime)){//骑行大于1km
                                                        // The speed is spoken only from 2 km on. Below that
                                                        // with a baseline present, nothing follows the time.
                                                        if(dis>=2){//大于两公里，平均速度
                                                            //“近一公里平均速度”
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The speed value starts 2500 ms after this clip.
                                                                    playSoundResoure(R.raw.recent_onekm_average_speed);
                                                                    final Handler handler = new Handler();
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The check keeps a zero or negative time difference
                                                                            // from reaching the division; in that case nothing
                                                                            // more is spoken for this kilometre.
                                                                            if (entity.getRidTime() - Integer.valueOf(savedRidTime) > 0) {
                                                                                // 1000 m divided by the seconds taken gives m/s, and
                                                                                // times 3.6 gives km/h. For example 240 s gives
                                                                                // 4.1667 m/s, which is 15.0 km/h, rounded to
                                                                                // "15.00".
                                                                                String averageSpeed = (1000.0 / (entity.getRidTime() - Integer.valueOf(savedRidTime))) * 3.6 + "";//公里每小时
                                                                                averageSpeed = Tools.roundStringDecimal(Double.valueOf(averageSpeed), 2);
                                                                                // With isInt false the speed keeps two decimals.
                                                                                // "15.00" is spoken as ten-five, point, zero, zero
                                                                                // and returns 4110 ms, which is when "km per hour"
                                                                                // is posted.
                                                                                final int countAverageSpeedTime = playDistance(Double.valueOf(averageSpeed), false);//获取速度播报具体时间
                                                                                // Moves the baseline to this kilometre so the next
                                                                                // announced speed again covers the most recent 1000
                                                                                // m.
                                                                                AppSettings.getInstance().putString(getContext(), "lastRidTime", "" + entity.getRidTime());//单位是s
                                                                                final Handler handler = new Handler();
                                                                                handler.postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        playSoundResoure(R.raw.km_per_hour);//“公里每小时”
                                                                                    }
                                                                                }, countAverageSpeedTime);
                                                                                int _onLineTotalDistance = new Double(dis).intValue();
                                                                                String onLineTotalDistance = "";
                                                                                if ("".equals(strOnLineTotalDistance)) {
                                                                                    onLineTotalDistance = "0";
                                                                                } else {
                                                                                    onLineTotalDistance = strOnLineTotalDistance;
                                                                                }
                                                                                // Exactly one kilometre left in an active online
                                                                                // event adds "last km" 1500 ms after the speed, then
                                                                                // "come on" at 3000 ms. Otherwise only "come on"
                                                                                // plays at 1500 ms.
                                                                                if (isOnlineTrack.equals("yes") && (Integer.valueOf(onLineTotalDistance) - _onLineTotalDistance) == 1 && System.currentTimeMillis() / 1000 < Long.valueOf(eventEndTime)) {//还剩一公里，
                                                                                    handler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            playSoundResoure(R.raw.last_one_km);//“最后一公里”
                                                                                        }
                                                                                    }, countAverageSpeedTime + 1500);
                                                                                    handler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            playSoundResoure(R.raw.come_on);//“加油”
                                                                                        }
                                                                                    }, countAverageSpeedTime + 3000);
                                                                                } else {
                                                                                    handler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            playSoundResoure(R.raw.come_on);//“加油”
                                                                                        }
                                                                                    }, countAverageSpeedTime + 1500);
                                                                                }
                                                                            }
                                                                        }
                                                                    }, 2500);
                                                                }
                                                            }, countTimeDelayTime);
                                                        }
                                                    }else{//骑行小于1km,跳到加油
                                                        // Without a saved baseline the speed is skipped, and
                                                        // "come on" follows straight after the time.
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                playSoundResoure(R.raw.come_on);//“加油”
                                                            }
                                                        }, countTimeDelayTime);
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    },countDelayTime);
                                }
                            }, 4200);
                        }
                    }
                }else{//不播放语音
                    // With voice off, the same online finish test runs silently and only saves the
                    // finish time and ride time.
                    String _onLineTotalDistance = "";
                    if("".equals(strOnLineTotalDistance)){
                        _onLineTotalDistance = "0";
                    }else{
                        _onLineTotalDistance = strOnLineTotalDistance;
                    }
                    String _eventEndTime = eventEndTime;
                    // Conditions are tested left to right, so the end time is parsed only when the
                    // finish is unsaved, the ride is online and the distance is reached.
                    if("0".equals(TrackSettings.getString(getContext(),TrackSettings.ONLINE_EVENT_END_TIME)) && isOnlineTrack.equals("yes") && (Integer.valueOf(_onLineTotalDistance)-intDis)<=0 && (System.currentTimeMillis()/1000)<Long.valueOf(_eventEndTime)){
                        TrackSettings.putString(getContext(),TrackSettings.ONLINE_EVENT_END_TIME,""+System.currentTimeMillis()/1000);
                        TrackSettings.putString(getContext(),TrackSettings.ONLINE_EVENT_RID_TIME,""+entity.getRidTime());
                    }
                }
            }
        } catch (Exception e) {
            // A failed parse from Integer.valueOf or Long.valueOf ends this event's handling after
            // any steps already run. The mark was already added to distanceList, so that kilometre
            // is not tried again.
            e.printStackTrace();
        }
    }

    /**
     * Speaks trackTime ("HH:MM:SS") after a "time used" clip and returns the delay for the next
     * clip. "00:00:00" plays nothing and returns 10. For "01:05:30": one at 1010, hours at 1710,
     * five at 2710, minutes at 3410, and 4410 is returned; seconds are spoken only when the hour
     * field is "00".
     */
    private int playTime(){
        int countTimeDelayTime = 10;
        if(!trackTime.equals("00:00:00")){
            // Each field is read through charAt(0) and charAt(1), so two-digit fields are
            // expected, as in the default "00:00:00".
            final String[] strList = trackTime.split(":");//  时  分 秒
            playSoundResoure(R.raw.timecost);//“已用时；”
            countTimeDelayTime = 1010;
            for(int i=0;i<strList.length;i++){
                final int _i = i;
                final boolean sHour = strList[0].equals("00");//小时是否为00
                if(i==0 && !strList[i].equals("00")){
                    if(!String.valueOf(strList[0].charAt(0)).equals("0")){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                palyCountTen(String.valueOf(strList[_i].charAt(0)));
                            }
                        }, countTimeDelayTime);
                        countTimeDelayTime+=1100;
                    }
                    if(!String.valueOf(strList[0].charAt(1)).equals("0")){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // An hour field of "02" uses the isTwo clip variant for the digit
                                // 2; other hour digits use the counting variant.
                                if(String.valueOf(strList[0].charAt(1)).equals("2") && String.valueOf(strList[0].charAt(0)).equals("0")){
                                    palyCountOne(String.valueOf(strList[0].charAt(1)),true);
                                }else{
                                    palyCountOne(String.valueOf(strList[0].charAt(1)),false);
                                }
                            }
                        }, countTimeDelayTime);
                        countTimeDelayTime+=700;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                playSoundResoure(R.raw.hours);//“小时”
                            }
                        }, countTimeDelayTime);
                        countTimeDelayTime+=1000;
                    }
                }else if(i==1 && !strList[i].equals("00")){
                    if(!String.valueOf(strList[i].charAt(0)).equals("0")){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                palyCountTen(String.valueOf(strList[_i].charAt(0)));//十位 i=1
                            }
                        }, countTimeDelayTime);
                        countTimeDelayTime+=1100;
                    }
                    if(!String.valueOf(strList[i].charAt(1)).equals("0")){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if(!String.valueOf(strList[_i].charAt(1)).equals("0")){
                                    palyCountOne(String.valueOf(strList[_i].charAt(1)),false);
                                }else {
                                    palyCountOne(String.valueOf(strList[_i].charAt(1)),true);
                                }
                            }
                        }, countTimeDelayTime);//一位 i=1
                        countTimeDelayTime+=700;
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            playSoundResoure(R.raw.minutes);//“分钟”
                        }
                    }, countTimeDelayTime);//一位 i=1
                    // The minutes word is added whenever the minute field is not "00", even if its
                    // ones digit is 0, so "10" is spoken as ten, minutes.
                    countTimeDelayTime+=1000;
                }
                if(i==2 && !strList[i].equals("00")){
                    //当第一位时间等于0的时候。才显示“秒”
                    if(sHour){
                        if(!String.valueOf(strList[i].charAt(0)).equals("0")){
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    palyCountTen(String.valueOf(strList[_i].charAt(0)));//十位 i=2
                                }
                            }, countTimeDelayTime);
                            countTimeDelayTime+=1100;
                        }
                        if(!String.valueOf(strList[i].charAt(1)).equals("0")){
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // A seconds field with a tens digit of 0, such as "02", passes
                                    // isTwo true so the digit uses the other recording of 2.
                                    if(!String.valueOf(strList[_i].charAt(0)).equals("0")){
                                        palyCountOne(String.valueOf(strList[_i].charAt(1)),false);
                                    }else {
                                        palyCountOne(String.valueOf(strList[_i].charAt(1)),true);
                                    }
                                }
                            }, countTimeDelayTime);//一位 i=2
                            countTimeDelayTime+=700;
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                playSoundResoure(R.raw.seconds);//“秒”
                            }
                        }, countTimeDelayTime);
                        countTimeDelayTime+=800;
                    }
                }
            }
        }
        return countTimeDelayTime;
    }

    /**
     * Speaks a number digit by digit and returns the delay at which the caller should start the
     * next clip. isInt rounds to a whole number and otherwise keeps two decimals. Numbers below 1
     * or at 10000 and above match no branch, play nothing and return 10.
     */
    private int playDistance(Double distance,boolean _isInt){
        final boolean isInt = _isInt;
        final String strDis;
        if(isInt){
            strDis = Tools.roundStringDecimal(distance, 0);
        }else{
            strDis = Tools.roundStringDecimal(distance, 2);
        }
        final Double dis = distance;
        int countDelayTime = 10;
        // In "d.dd" the point sits at index 1. For example "3.75" gives three at 10, point at 810,
        // seven at 1510 and five at 2310, then returns 3110. For a whole number such as "3", isInt
        // passes isTwo true.
        if(dis>= 1 && dis< 10){//1--9
            for(int i=0;i<strDis.length();i++){
                final int _i = i;
                if(i==1){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            playSoundResoure(R.raw.point);//点
                        }
                    }, countDelayTime);
                    countDelayTime +=700;
                }else{
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(isInt){
                                palyCountOne(String.valueOf(strDis.charAt(_i)),true);
                            }else{
                                palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                            }
                        }
                    }, countDelayTime);
                    countDelayTime +=800;
                }
            }
        }else if(dis>= 10 && dis< 100){//10--99
            for(int i=0;i<strDis.length();i++){
                final int _i = i;
                if(i==0){
                    // The leading tens clip plays immediately instead of being posted, so it
                    // starts at call time; the following digits start from 1010 ms.
                    palyCountTen(String.valueOf(strDis.charAt(i)));
                    countDelayTime +=1000;
                }else if(i==1){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                        }
                    }, countDelayTime);
                    countDelayTime +=800;
                }else if(i==2){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            playSoundResoure(R.raw.point);//点
                        }
                    }, countDelayTime);
                    countDelayTime +=700;
                }else{
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                        }
                    }, countDelayTime);
                    countDelayTime +=800;
                }
            }
        }else if(dis>= 100 && dis< 1000){//100--999
            for(int i=0;i<strDis.length();i++){
                final int _i = i;
                if(i==0){
                    // For three-digit values the point is at index 3: hundreds now, then tens at
                    // +1000, ones at +800 after that, then point and decimals.
                    palyCountHuntry(String.valueOf(strDis.charAt(i)));
                    countDelayTime +=1000;
                }else if(i==1){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountTen(String.valueOf(strDis.charAt(_i)));
                        }
                    }, countDelayTime);
                    countDelayTime +=1000;
                }else if(i==2){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                        }
                    }, countDelayTime);
                    countDelayTime +=800;
                }else if(i==3){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            playSoundResoure(R.raw.point);//点
                        }
                    }, countDelayTime);
                    countDelayTime +=700;
                }else{
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                        }
                    }, countDelayTime);
                    countDelayTime +=800;
                }
            }
        }else if(dis> 1000 && dis< 10000){//1000--9999
            for(int i=0;i<strDis.length();i++){
                final int _i = i;
                if(i==0){
                    // Thousands digit now, then hundreds, tens and ones at the running delay,
                    // followed by the decimals.
                    palyCountThousand(String.valueOf(strDis.charAt(i)));
                    countDelayTime +=1000;
                }else if(i==1){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountHuntry(String.valueOf(strDis.charAt(_i)));
                        }
                    }, countDelayTime);
                    countDelayTime +=1000;
                }else if(i==2){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountTen(String.valueOf(strDis.charAt(_i)));
                        }
                    }, countDelayTime);
                    countDelayTime +=1000;
                }else if(i==3){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                        }
                    }, countDelayTime);
                    countDelayTime +=800;
                }else if(i==4){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                        }
                    }, countDelayTime);
                    playSoundResoure(R.raw.point);//点
                    countDelayTime +=700;
                }else{
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            palyCountOne(String.valueOf(strDis.charAt(_i)),false);
                        }
                    }, countDelayTime);
                    countDelayTime +=800;
                }
            }
        }
        return countDelayTime;
    }

    /**
     * Maps one digit character to its spoken clip. For "2", isTwo picks between two recordings;
     * strings that are not a single digit play nothing.
     */
    private void palyCountOne(String strDis,boolean isTwo){
        switch (strDis){
            case "0":
                playSoundResoure(R.raw.nzero);
                break;
            case "1":
                playSoundResoure(R.raw.none);
                break;
            case "2":
                if(isTwo){
                    playSoundResoure(R.raw.two);
                }else{
                    playSoundResoure(R.raw.ntwo);
                }
                break;
            case "3":
                playSoundResoure(R.raw.nthree);
                break;
            case "4":
                playSoundResoure(R.raw.nfour);
                break;
            case "5":
                playSoundResoure(R.raw.nfive);
                break;
            case "6":
                playSoundResoure(R.raw.nsix);
                break;
            case "7":
                playSoundResoure(R.raw.nseven);
                break;
            case "8":
                playSoundResoure(R.raw.neight);
                break;
            case "9":
                playSoundResoure(R.raw.nnine);
                break;
        }
    }

    /**
     * Plays the tens word for a digit. "0" plays nothing, so a number such as 105 speaks no tens
     * word.
     */
    private void palyCountTen(String strDis){
        switch (strDis){
            case "0":
                break;
            case "1":
                playSoundResoure(R.raw.nten);
                break;
            case "2":
                playSoundResoure(R.raw.ntweenty);
                break;
            case "3":
                playSoundResoure(R.raw.nthirty);
                break;
            case "4":
                playSoundResoure(R.raw.nfourty);
                break;
            case "5":
                playSoundResoure(R.raw.nfivty);
                break;
            case "6":
                playSoundResoure(R.raw.nsixty);
                break;
            case "7":
                playSoundResoure(R.raw.nseventy);
                break;
            case "8":
                playSoundResoure(R.raw.neighty);
                break;
            case "9":
                playSoundResoure(R.raw.nninty);
                break;
        }
    }

    /**
     * Plays the hundreds word for a digit; "0" plays nothing.
     */
    private void palyCountHuntry(String strDis){
        switch (strDis){
            case "0":
                break;
            case "1":
                playSoundResoure(R.raw.nonehuntry);
                break;
            case "2":
                playSoundResoure(R.raw.ntwohuntry);
                break;
            case "3":
                playSoundResoure(R.raw.nthreehuntry);
                break;
            case "4":
                playSoundResoure(R.raw.nfourhuntry);
                break;
            case "5":
                playSoundResoure(R.raw.nfivehuntry);
                break;
            case "6":
                playSoundResoure(R.raw.nsixhuntry);
                break;
            case "7":
                playSoundResoure(R.raw.nsevenhuntry);
                break;
            case "8":
                playSoundResoure(R.raw.neighthuntry);
                break;
            case "9":
                playSoundResoure(R.raw.nninehuntry);
                break;
        }
    }

    /**
     * Maps the digit to a zero-based index, 0 for "1", and plays the clip that the second switch
     * gives for that index.
     */
    private void palyCountThousand(String strDis){
        int palyCount = -1;
        switch (strDis){
            case "0":
                palyCount = -1;
                break;
            case "1":
                palyCount = 0;
                break;
            case "2":
                palyCount = 1;
                break;
            case "3":
                palyCount = 2;
                break;
            case "4":
                palyCount = 3;
                break;
            case "5":
                palyCount = 4;
                break;
            case "6":
                palyCount = 5;
                break;
            case "7":
                palyCount = 6;
                break;
            case "8":
                palyCount = 7;
                break;
            case "9":
                palyCount = 8;
                break;
        }
        switch (palyCount){
            case -1:
                break;
            case 0:
                playSoundResoure(R.raw.nonethound);
                break;
        }
    }

    /**
     * 播放资源文件
     */
    private void playSoundResoure(int rawId){
        // Builds an android.resource URI from the package name and the numeric raw id. If the
        // fragment is detached when a delayed clip fires, getActivity() is null and the
        // NullPointerException is swallowed, so late clips end silently.
        try {
            String path = "android.resource://" + getActivity().getPackageName() + "/" + rawId;
            playSound(path);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Updated only while riding time is selected, and read by playTime when a time is spoken.
     */
    private String trackTime = "00:00:00";
    /**
     * Reads the time choice again on every event, so a popup selection applies here without other
     * signalling. The time comes as a numeric string and is formatted by Tools.cookDuration.
     */
    @Subscribe
    public void onEventMainThread(EntityTrackDataDisplay entity){
        clickPop = AppSettings.getInstance().getInt(getActivity(),"track_time_select");
        if(clickPop == 1){
            tvTime.setText(Tools.cookDuration(Long.valueOf(entity.getTotalTime())));
        }else{
            tvTime.setText(Tools.cookDuration(Long.valueOf(entity.getRidTime())));
            trackTime = tvTime.getText().toString();
        }
    }

    /**
     * TRACK_START stops the blink; any other state restarts the activity's shared alpha animation
     * on both numbers. Clearing first lets the animation begin again from its start.
     */
    @Subscribe
    public void onEventMainThread(EntityTrack entity){
        if(EntityTrack.TRACK_START.equals(entity.ui_track_state)){
            tvTime.clearAnimation();
            tvDistance.clearAnimation();
        }else{
            tvTime.clearAnimation();
            tvDistance.clearAnimation();
            tvTime.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            tvDistance.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
        }
    }

    /**
     * Plays a clip only while voice is on. MediaPlayer.create returns null when the resource
     * cannot be prepared, and then that clip is skipped.
     */
    private void playSound(String sound) {
        if(settingSound.equals("1")){
            Uri myUri = Uri.parse(sound);
            mediaPlayReset();
            mMediaPlayer = MediaPlayer.create(getActivity(),myUri);
            if (mMediaPlayer != null)
                mMediaPlayer.start();
        }
    }

    /**
     * reset and release free the player's native resources; setting the field to null lets the
     * next call see that no player is held.
     */
    public void mediaPlayReset(){
        if(mMediaPlayer != null){
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Ends the analytics page timing that onResume starts under the same page name.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("轨迹记录数据页面");
        super.onPause();
    }

    /**
     * Applies the map palette and loads the voice settings before the page timing starts, so
     * settings changed while the page was away are used by the next event.
     */
    @Override
    public void onResume() {
        initMapModel();
        initSound();
        MobclickAgent.onPageStart("轨迹记录数据页面");
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Balances the registration made in initView. Runnables already posted to Handlers are not
     * cancelled here, and playSoundResoure's null catch covers them after detach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
