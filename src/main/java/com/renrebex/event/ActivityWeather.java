/*
 * Shows a weather screen for one event. onCreate binds the views, sets a day or night flag from
 * the current hour, and pushes the header below the status bar. It then sets up two horizontal
 * forecast rows and requests the event's weather. When the response arrives, onSuccess parses it
 * into a WeatherEntity and fills several places from that entity: the current-weather header, two
 * temperature chart views (day and night) and the two row adapters. A failure shows an error
 * overlay, and tapping it repeats the request. The isnight flag is set once per onCreate and is
 * read both by onSuccess and by the bottom adapter.
 */
package com.renrebex.event;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.WeatherEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.StatusBarCompat;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.WeatnerChartView;
import com.renrebex.widge.YetuProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick handles both the close icon and the error overlay.
 */
public class ActivityWeather extends AppCompatActivity implements View.OnClickListener {
    private ImageView mCloseIm;
    private TextView mCityTv;
    private RelativeLayout mLayTop;
    private TextView mWeatherTv;
    private TextView mWeather2Tv;
    private TextView mWeather3Tv;
    private ImageView mWeatherIv;
    private TextView mTime1Tv;
    private LinearLayout mWeather1Lin;
    private ImageView mWeather2Iv;
    private TextView mTime2Tv;
    private LinearLayout mWeather2Lin;
    private RecyclerView mTopRv;
    private RecyclerView mBottomRv;
    private TextView mTvReloading;
    private LinearLayout mLinner;
    private RelativeLayout mRlNetErrorContent;
    private YetuProgressBar mProgressBar1;
    private WeatnerChartView mWeatnerChartViewTop;
    private WeatnerChartView mWeatnerChartViewBottom;
    private TextView mDateTv;
    private TextView tv;
    /**
     * Daily high temperatures, one per forecast entry in response order, passed to the top chart;
     * onSuccess appends to it.
     */
    private ArrayList<Integer> arrayListTop = new ArrayList<>();
    /**
     * Nightly temperatures, kept in the same order as arrayListTop, passed to the bottom chart.
     */
    private ArrayList<Integer> arrayListBottom = new ArrayList<>();
    /**
     * True when the hour at onCreate is 19 to 23 or 0 to 5; it picks the night or day wind and
     * weather fields.
     */
    private boolean isnight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.translucentStatusBar(ActivityWeather.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Takes the 24-hour clock hour as a two-digit string, for example "07", which
        // Integer.valueOf turns into 7.
        String formatTime = new SimpleDateFormat("HH").format(new Date(System.currentTimeMillis()));
        // Hour 18 counts as day because the test is strictly greater than 18; 19 is night, and 5
        // is night while 6 is day.
        if (Integer.valueOf(formatTime) > 18 || Integer.valueOf(formatTime) < 6) {//判断当前时间是否为夜
            isnight = true;
        } else {
            isnight = false;
        }
        initView();
        //版本大于等于4.4
        if (Build.VERSION.SDK_INT >= 19) {
            // A status bar height of 0 means none was found, so the else branch uses a fixed 30dp
            // top margin instead.
            int statusBarHeight = UIHelper.getStatusBarHeight(ActivityWeather.this);
            if (statusBarHeight != 0) {
                //如果statusBarHeight取到了值（大于0）
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayTop.getLayoutParams();
                //设置视图的外边距
                params.setMargins(0, UIHelper.getStatusBarHeight(ActivityWeather.this), 0, 0);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayTop.getLayoutParams();
                //设置视图的外边距
                params.setMargins(0, UIHelper.dip2px(ActivityWeather.this, 30), 0, 0);
            }
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayTop.getLayoutParams();
            //设置视图的外边距
            params.setMargins(0, UIHelper.dip2px(ActivityWeather.this, 30), 0, 0);
        }
        // Adapters must exist before getWeather, because its success callback calls setNewData on
        // both of them.
        initAdapter();
        getWeather();

    }

    private WeatherAdapterTop adapterTop;
    private WeatherAdapterBottom adapterBottom;

    private void initAdapter() {
        // Returning false for both directions stops the user from scrolling the row by touch; it
        // is still laid out horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityWeather.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The 0 and null are ignored here; the constructor supplies its own item layout and the
        // data comes later through setNewData.
        adapterTop = new WeatherAdapterTop(0, null);
        mTopRv.setLayoutManager(linearLayoutManager);
        mTopRv.setAdapter(adapterTop);

        adapterBottom = new WeatherAdapterBottom(0, null);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(ActivityWeather.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBottomRv.setLayoutManager(linearLayoutManager1);
        mBottomRv.setAdapter(adapterBottom);


    }

    /**
     * Set on each successful response and read only inside that same callback.
     */
    private WeatherEntity entity;

    private void getWeather() {

        mProgressBar1.setVisibility(View.GONE);
        Map<Object, Object> params = new HashMap<>();
        // The request carries the logged-in user's id and the event id that the launching Intent
        // passed under "event_id".
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("event_id", getIntent().getStringExtra("event_id"));


        YetuClient client = new YetuClient();
        client.getEventWeatherDetail(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgressBar1.setVisibility(View.GONE);
                mRlNetErrorContent.setVisibility(View.GONE);
                try {
                    // Only the "data" object is parsed; a response without it throws
                    // JSONException, is caught below, and leaves the screen unfilled.
                    JSONObject object = response.getJSONObject("data");
                    entity = new Gson().fromJson(object.toString(), WeatherEntity.class);
                    //下面是数据表
                    for (int i = 0; i < entity.getWeather_forecast().size(); i++) {
                        // Temperatures arrive as strings and are parsed to int here, so they must
                        // be plain integers such as "23".
                        arrayListTop.add(Integer.valueOf(entity.getWeather_forecast().get(i).getDay_air_temperature()));
                        arrayListBottom.add(Integer.valueOf(entity.getWeather_forecast().get(i).getNight_air_temperature()));
                    }
                    // Each chart gets its series and a type flag, true for the day chart and false
                    // for the night chart, and is then invalidated so it redraws.
                    mWeatnerChartViewTop.SetTuView(arrayListTop);
                    mWeatnerChartViewTop.setType(true);
                    mWeatnerChartViewBottom.setType(false);
                    mWeatnerChartViewBottom.SetTuView(arrayListBottom);
                    mWeatnerChartViewBottom.invalidate();
                    mWeatnerChartViewTop.invalidate();
                    adapterTop.setNewData(entity.getWeather_forecast());
                    adapterBottom.setNewData(entity.getWeather_forecast());
                    mCityTv.setText(entity.getLocal_weather().getCity());
                    mWeatherTv.setText(entity.getLocal_weather().getTemperature());
                    mWeather2Tv.setText(entity.getLocal_weather().getWeather());
                    // Wind direction and power are joined with two spaces, for example "North  3",
                    // using the night or day fields depending on isnight.
                    if (isnight) {
                        mWeather3Tv.setText(entity.getLocal_weather().getNight_wind_direction() + "  " + entity.getLocal_weather().getNight_wind_power());
                    } else {
                        mWeather3Tv.setText(entity.getLocal_weather().getDay_wind_direction() + "  " + entity.getLocal_weather().getDay_wind_power());
                    }
                    mWeatherIv.setImageResource(R.drawable.weathericon_sunrise);
                    mTime1Tv.setText(entity.getLocal_weather().getSun_begin());
                    mWeather2Iv.setImageResource(R.drawable.weathericon_sunset);
                    mTime2Tv.setText(entity.getLocal_weather().getSun_end());
                    // When local_weather has no day, the first forecast entry's day is shown
                    // instead, which needs at least one forecast entry.
                    if (TextUtils.isEmpty(entity.getLocal_weather().getDay())) {
                        mDateTv.setText(entity.getWeather_forecast().get(0).getDay());
                    } else {
                        mDateTv.setText(entity.getLocal_weather().getDay());
                    }
                    //is_today=1表示当天天气，此时显示日出日落
                    if (entity.getLocal_weather().getIs_today().equals("1")) {
                        mWeather1Lin.setVisibility(View.VISIBLE);
                        mWeather2Lin.setVisibility(View.VISIBLE);
                    } else {
                        mWeather1Lin.setVisibility(View.INVISIBLE);
                        mWeather2Lin.setVisibility(View.INVISIBLE);
                    }
                    tv.setText("7天预报");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int resId, String errMsg) {
                mProgressBar1.setVisibility(View.GONE);
                mRlNetErrorContent.setVisibility(View.VISIBLE);
            }
        }, params);
    }

    private void initView() {
        mCloseIm = (ImageView) findViewById(R.id.im_close);
        mCityTv = (TextView) findViewById(R.id.tv_city);
        mLayTop = (RelativeLayout) findViewById(R.id.layTop);
        mWeatherTv = (TextView) findViewById(R.id.tv_weather);
        mWeather2Tv = (TextView) findViewById(R.id.tv_weather2);
        mWeather3Tv = (TextView) findViewById(R.id.tv_weather3);
        mWeatherIv = (ImageView) findViewById(R.id.iv_weather);
        mTime1Tv = (TextView) findViewById(R.id.tv_time1);
        mWeather1Lin = (LinearLayout) findViewById(R.id.lin_weather1);
        mWeather2Iv = (ImageView) findViewById(R.id.iv_weather2);
        mTime2Tv = (TextView) findViewById(R.id.tv_time2);
        mWeather2Lin = (LinearLayout) findViewById(R.id.lin_weather2);
        mTopRv = (RecyclerView) findViewById(R.id.rv_top);
        mBottomRv = (RecyclerView) findViewById(R.id.rv_bottom);
        mTvReloading = (TextView) findViewById(R.id.tvReloading);
        mLinner = (LinearLayout) findViewById(R.id.linner);
        mRlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        mProgressBar1 = (YetuProgressBar) findViewById(R.id.progressBar1);
        mWeatnerChartViewTop = (WeatnerChartView) findViewById(R.id.WeatnerChartViewTop);
        mWeatnerChartViewBottom = (WeatnerChartView) findViewById(R.id.WeatnerChartViewBottom);
        // Tapping anywhere on the error overlay triggers a reload through onClick.
        mRlNetErrorContent.setOnClickListener(this);

        mCloseIm.setOnClickListener(this);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        tv = (TextView) findViewById(R.id.tv);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.im_close:
                finish();
                break;
            case R.id.rlNetErrorContent:
                getWeather();
                break;
        }
    }

    /**
     * Fills the upper forecast row: weekday, date, day weather text and an icon for each forecast
     * entry.
     */
    public class WeatherAdapterTop extends BaseQuickAdapter<WeatherEntity.WeatherForecastBean> {

        public WeatherAdapterTop(int layoutResId, @Nullable List<WeatherEntity.WeatherForecastBean> data) {
            // layoutResId is ignored; every row uses weather_item_top.
            super(R.layout.weather_item_top, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WeatherEntity.WeatherForecastBean item) {
            if (item != null) {
                // The icon is looked up by a name built from "weather" plus the day weather code,
                // so code "01" yields "weather01".
                helper.setText(R.id.tv_week, item.getWeekday())
                        .setText(R.id.tv_day, item.getDay())
                        .setText(R.id.tv_type, item.getDay_weather())
                        .setImageResource(R.id.iv_type, YetuUtils.getimages("weather" + item.getDay_weather_code()));
            }
        }
    }

    /**
     * Fills the lower forecast row with wind direction, wind power, weather text and icon,
     * choosing fields by isnight.
     */
    public class WeatherAdapterBottom extends BaseQuickAdapter<WeatherEntity.WeatherForecastBean> {

        public WeatherAdapterBottom(int layoutResId, @Nullable List<WeatherEntity.WeatherForecastBean> data) {
            super(R.layout.weather_item_bottom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WeatherEntity.WeatherForecastBean item) {
            if (item != null) {
                // isnight is read when each row binds, but it only changes in onCreate, so every
                // row uses the same branch.
                if (isnight) {
                    helper.setText(R.id.tv_wind, item.getNight_wind_direction())
                            .setText(R.id.tv_wind_num, item.getNight_wind_power())
                            .setText(R.id.tv_type, item.getNight_weather())
                            .setImageResource(R.id.iv_type, YetuUtils.getimages("weather" + item.getNight_weather_code()));
                } else {
                    helper.setText(R.id.tv_wind, item.getDay_wind_direction())
                            .setText(R.id.tv_wind_num, item.getDay_wind_power())
                            .setText(R.id.tv_type, item.getNight_weather())
                            .setImageResource(R.id.iv_type, YetuUtils.getimages("weather" + item.getNight_weather_code()));
                }

            }
        }
    }
}
