/*
 * Hosts a two-page pager, riding and online event, under a tab strip, with a weather summary in
 * the header. onCreate runs initView, which registers with EventBus, reads the starting page and
 * wires the views and adapter. It then calls initData, which asks the server for event data and
 * moves to the event page when an event image URL comes back, and then setWeatherShaow, which
 * fills the weather views for the last saved location. While registered, an EntityTrackSelectOne
 * event moves to the event page and an EntityTrackSelectGo event closes the activity; onDestroy
 * unregisters. Moves to the event page are reported to a statistics tracker under
 * "cycling_onlineEvent".
 */
package com.renrebex.locus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityTrackSelectGo;
import com.renrebex.entity.EntityTrackSelectOne;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTrackSelect extends ModelActivity implements View.OnClickListener {

    /**
     * Points at the most recent instance; initView assigns it so that other code can reach this
     * screen statically.
     */
    public static ActivityTrackSelect activityTrackSelect;
    private PagerSlidingTabStrip tabs;
    private ViewPagerListView viewpage;
    private FragmentTrackSelectRiding mFragmentTrackSelectRiding;
    private FragmentTrackSelectEvent mFragmentTrackSelectEvent;
    /**
     * Held as a string because it arrives as a string extra. Integer.valueOf parses it later, so a
     * non-numeric value such as "a" would throw NumberFormatException during onCreate.
     */
    private String selectIndex = "0";
    private TextView tvBack;
    private ImageView imgSetting;
    private RelativeLayout rlTop;
    private ImageView mWeatherIv;
    private TextView mWeatherTv;
    private TextView mWeather2Tv;
    private LinearLayout mWeatherLin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_track);
        initView();
        initData();
        setWeatherShaow();
    }

    private void initView() {
        hideHead();
        activityTrackSelect = this;
        // Registration here is paired with unregister in onDestroy; the two subscriber methods
        // below receive events only between those calls.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The "selectIndex" extra must hold a number string of 0 or 1; if it is missing,
        // the default of 0 is kept and the riding tab is shown.
        String extraIndex = intent.getStringExtra("selectIndex");
        if (extraIndex != null) {
            selectIndex = extraIndex;
        }

        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        tvBack = (TextView) findViewById(R.id.tvBack);
        imgSetting = (ImageView) findViewById(R.id.imgSetting);
        tvBack.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
        /**
         * init Fragment
         */
        mFragmentTrackSelectRiding = new FragmentTrackSelectRiding();
        mFragmentTrackSelectEvent = new FragmentTrackSelectEvent();

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewpage = (ViewPagerListView) findViewById(R.id.viewPage);
        mWeatherIv = (ImageView) findViewById(R.id.iv_weather);
        mWeatherTv = (TextView) findViewById(R.id.tv_weather);
        mWeather2Tv = (TextView) findViewById(R.id.tv_weather2);
        mWeatherLin = (LinearLayout) findViewById(R.id.lin_weather);
        viewpage.setAdapter(createViewpageAdapter());
        // Selects the starting page from the extra: "1" opens the online event page and the
        // default "0" opens riding.
        viewpage.setCurrentItem(Integer.valueOf(selectIndex));
        tabs.setViewPager(viewpage);

        tabs.setTextColor(0xff999999);
        tabs.setTextStyle(Typeface.BOLD);
        // Highlights the first tab's label; later page changes recolour it through onPageSelected.
        tabs.updateTextColor(0);
        tabs.setBackgroundResource(R.color.lucency);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabs.updateTextColor(position);
                // Only a move away from page 0, that is to the event page, is logged. The static
                // PagerSlidingTabStrip.isClickTabs flag decides whether the change is recorded as
                // a swipe or as a tab tap.
                if (0 != position) {
                    if (!PagerSlidingTabStrip.isClickTabs) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("操作", "滑动");
                        StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_onlineEvent", map);
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("操作", "点击");
                        StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_onlineEvent", map);
                    }
                }
            }
        });
    }

    private void initData() {
        HashMap<String, String> eventParameter = new HashMap<>();
        // The user id comes from the current account. The "type" value is sent as it stands.
        eventParameter.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        eventParameter.put("type", "9");
        YetuClient yetuClient = new YetuClient();
        yetuClient.getTrackRiding(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject jo = response.getJSONObject("data");
                    String url = jo.getString("event_image_url");
                    // A non-empty event_image_url switches to the event page, even if the intent
                    // asked for the riding page, and logs the riding source. An empty string
                    // leaves the page unchanged. A missing "data" object or key throws
                    // JSONException, which is printed, and the page stays where it was.
                    if (!"".equals(url)) {
                        viewpage.setCurrentItem(1);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("来源", "骑行");
                        StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_onlineEvent", map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // Failure only defers to the base listener, so the page stays as selected from the
                // intent.
                super.onFailure(statusCode, errorMsg);
            }
        }, eventParameter);
    }

    private FragmentPagerAdapter createViewpageAdapter() {
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.riding);
                } else if (position == 1) {
                    return getString(R.string.online);
                }

                // Returns null for any position past 1; getCount is fixed at 2, so the pager does
                // not ask for one.
                return null;
            }

            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 maps to the event fragment.
                if (position == 0) {
                    return mFragmentTrackSelectRiding;
                } else {
                    return mFragmentTrackSelectEvent;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

    }

    @Subscribe
    public void onEventMainThread(EntityTrackSelectOne one) {
        // @Subscribe sets no thread mode, so EventBus delivers on the posting thread. Because this
        // changes the pager, the event must be posted from the main thread.
        viewpage.setCurrentItem(1);
        HashMap<String, String> map = new HashMap<>();
        map.put("来源", "比赛进行中");
        StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_onlineEvent", map);
    }

    @Subscribe
    public void onEventMainThread(EntityTrackSelectGo three) {
        // Closes this screen when another component posts EntityTrackSelectGo.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.imgSetting:
                // Opens the settings screen on top of this one, which stays on the back stack.
                Intent intent = new Intent(this, ActivityTrackSetting.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when a last location was saved; otherwise no request is made and the weather views
     * keep their layout defaults. The city is sent as "area".
     */
    public void setWeatherShaow() {
        Map<String, String> map = new HashMap<>();
        AMapLocation aMapLocation = PersistentUtil.getLastLocation();
        if (aMapLocation != null) {
            map.put("area", aMapLocation.getCity());
            map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
            YetuClient yetuClient = new YetuClient();
            yetuClient.cityWeatherDetail(new BasicHttpListener() {
                @Override
                public void onSuccess(JSONObject returnData) {
                    try {
                        JSONObject jo = returnData.getJSONObject("data");
                        String weatherCodeStr = jo.getString("weather_code");
                        String temperatureStr = jo.getString("temperature");
                        String qualityStr = jo.getString("quality");
                        String aqiStr = jo.getString("aqi");
                        // The icon is looked up by name from the weather code, so code "01" looks
                        // for "weather01". The second line shows the AQI, a space and the quality
                        // text, for example "56 " followed by the quality.
                        mWeatherIv.setImageResource(YetuUtils.getimages("weather" + weatherCodeStr));
                        mWeatherTv.setText(temperatureStr + "℃");
                        mWeather2Tv.setText(aqiStr + " " + qualityStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, map);
        }
    }
}
