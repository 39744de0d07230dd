/*
 * Lets the user pick a province and city, either from a list built from the bundled city.json
 * asset or from a one-shot AMap position shown at the top. onCreate must load the asset before
 * building the list, because the adapter receives mProvices and onlyOneCity, which share indexes
 * with the keys of mCityMap. A tapped province either closes at once with an empty city or opens
 * the city screen with request code 888, and that screen's answer is forwarded in
 * onActivityResult. Every exit returns result code 996 with "province" and "city" extras.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.LogT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省份选择界面
 */
public class ActivityUserSelectProvince extends ModelActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {


    private JSONArray jsonArray;
    private JSONObject mJsonObj;
    private Map<String, List<String>> mCityMap = new HashMap<String, List<String>>();
    List<String> mProvices;
    private ListView provinceListview;
    String provinceNow;
    /**
     * One flag per province, added in the same loop as mProvices, so both are read with the same
     * list position.
     */
    List<Boolean> onlyOneCity;
    /**
     * The province tapped last, remembered so onActivityResult can add its name to the city that
     * comes back.
     */
    private int position;
    private TextView tvLocation;
    /**
     * Filled only by the location callback; null means no position has arrived yet, which onClick
     * uses to ignore taps.
     */
    private String cityByBD;
    private String provinceByBD;
    private LocationClient locationClient;
    private RelativeLayout rlLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select_province);
        mProvices = new ArrayList<String>();

        onlyOneCity = new ArrayList<Boolean>();

        initProvince();
        initUI();

        initBaiDuLocation();

    }

    private void initBaiDuLocation() {
        // Requests a single low-power position with address details. The listener writes the
        // trimmed names into cityByBD and provinceByBD, shows them in tvLocation and stops the
        // client after the first answer, failed or not.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setNeedAddress(true);
        locationOption.setKillProcess(true);
        //初始化定位
        AMapLocationClient aMapLocationClient = new com.amap.api.location.AMapLocationClient(this);
        //设置定位参数
        aMapLocationClient.setLocationOption(locationOption);
        //设置定位监听器
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result or a nonzero error code stops the client and leaves the location
                // row unchanged, so cityByBD stays null.
                if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                    aMapLocationClient.stopLocation();
                    return;
                }
                cityByBD=String.valueOf(amapLocation.getCity()).replace("市", "").replace("自治区","");
                // Longer suffixes are removed before the bare 自治区 so nothing is left behind:
                // 宁夏回族自治区 becomes 宁夏, and 广东省 becomes 广东.
                provinceByBD=String.valueOf(amapLocation.getProvince())
                        .replace("回族自治区","")
                        .replace("省","")
                        .replace("市","")
                        .replace("维吾尔自治区","")
                        .replace("特别行政区","")
                        .replace("自治区","");

                tvLocation.setEnabled(true);
                // Municipalities give the same trimmed name twice, e.g. 北京市 and 北京市 both become
                // 北京, so it is shown once; otherwise the text reads like 广东 广州.
                if(cityByBD.equals(provinceByBD)){
                    tvLocation.setText(provinceByBD);
                }else {
                    tvLocation.setText(provinceByBD+" "+cityByBD);
                }

                aMapLocationClient.stopLocation();
            }
        });
        //启动定位
        aMapLocationClient.startLocation();
    }

    /**
     * 读取json文件
     * */
    private void initProvince() {
        try {
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 1024-byte reads is still decoded whole.
            ByteArrayOutputStream jsonString = new ByteArrayOutputStream();
            AssetManager assetMan = getAssets();
            InputStream instream = assetMan.open("city.json");
            int ch;
            byte[] buffer = new byte[1024];
            while ((ch = instream.read(buffer)) != -1) {
                jsonString.write(buffer, 0, ch);
            }
            instream.close();
            mJsonObj = new JSONObject(jsonString.toString("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            // Expects data to be an array of objects, each with a state name and a cities array.
            jsonArray = mJsonObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = (JSONObject) jsonArray.get(i);
                String provinceName = jObj.getString("state");
                mProvices.add(provinceName);
                // getString returns the array's JSON text, so ["广州","深圳"] loses its quotes and
                // brackets to become 广州,深圳 and then splits into two names.
                List<String> cities = Arrays.asList(jObj.getString("cities").replaceAll("\"", "").replace("[", "").replace("]", "").split(","));
                LogT.d(provinceName+":"+cities.size());
                if (cities.size() == 0) {
                    // 添加到集合
                    mCityMap.put(provinceName, cities);
                    onlyOneCity.add(true);
                }else{
                    // 添加到集合
                    mCityMap.put(provinceName, cities);
                    onlyOneCity.add(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJsonObj = null;
    }

    private void initUI() {
        setFirstTitle(0,getString(R.string.back));
        setCenterTitle(0, getString(R.string.choose_areas));

        tvLocation=(TextView)findViewById(R.id.location_checked);
        rlLocation=(RelativeLayout)findViewById(R.id.rlLocation);
        tvLocation.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        provinceListview = (ListView) findViewById(R.id.listview_province);


        AdapterUserLocationProvince adapter = new AdapterUserLocationProvince(this, mProvices, onlyOneCity, provinceNow);
        provinceListview.setAdapter(adapter);
        provinceListview.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 根据省份查询城市列表，传到二级地区选择页面
        if (onlyOneCity.get(position) != true) {
            this.position=position;
            Intent intent = new Intent(this, ActivityUserSelectCity.class);

            intent.putExtra("province", mProvices.get(position));

            List<String> cities = mCityMap.get(mProvices.get(position));

            // Copied into an ArrayList because putStringArrayListExtra takes that type, while
            // Arrays.asList gives a fixed-size list view.
            ArrayList<String> mCities = new ArrayList<String>();
            for (int i = 0; i < cities.size(); i++) {
                mCities.add(cities.get(i));
            }
            intent.putStringArrayListExtra("cityList", mCities);
            // The request code is not checked when the answer arrives; onActivityResult acts on
            // any non-null data.
            startActivityForResult(intent,888);

        } else {
            // A province with its flag set closes this screen directly and returns an empty city.
            Intent intent = new Intent();
            intent.putExtra("city", "");
            intent.putExtra("province", mProvices.get(position));
            setResult(996, intent);

            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city screen finishes with code 995 and a city extra. Backing out of it leaves data
        // null, so the user stays on the province list.
        if (data!=null){
            String city=data.getStringExtra("city");
            Intent intent = new Intent();
            intent.putExtra("city", city);
            // The province name comes from the position saved in onItemClick, since the city
            // screen returns only the city.
            intent.putExtra("province", mProvices.get(position));
            setResult(996,intent);

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come before a location arrives, or after a failed one, do nothing.
        if (cityByBD == null) {
            return;
        }
        // The text and the row around it return the same located names, so the user can tap either
        // one.
        switch (v.getId()){
            case R.id.location_checked:
                Intent intent = new Intent();
                intent.putExtra("city", cityByBD);
                intent.putExtra("province", provinceByBD);
                setResult(996, intent);
                finish();
                break;
            case R.id.rlLocation:
                intent = new Intent();
                intent.putExtra("city", cityByBD);
                intent.putExtra("province", provinceByBD);
                setResult(996, intent);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("所在城市选择页面"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("所在城市选择页面");
        MobclickAgent.onPause(this);
    }

    /**
     * 销毁定位
     * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != locationClient) {
            if (locationClient.isStarted()) {
                locationClient.stop();
                locationClient = null;
            }
        }
    }
}
