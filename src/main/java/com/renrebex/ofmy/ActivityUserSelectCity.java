/*
 * Shows the city list handed over by the province screen and returns the tapped city to it. The
 * caller supplies the title through the "province" extra and the names through "cityList". A tap
 * marks the row in the adapter, packs the name into a result intent with code 995 and closes the
 * screen. The resume/pause pair reports page time to the Umeng statistics.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.LogT;

import java.util.ArrayList;

/**
 * 地区选择二级界面（城市列表）
 */
public class ActivityUserSelectCity extends ModelActivity implements AdapterView.OnItemClickListener {

    private ArrayList<String>  cityList;
    private AdapterUserLocationCity adapter;

    /**
     * Handed to the adapter once at setup as -1; later taps update the adapter directly, not this
     * field.
     */
    int selectedPosition=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select_city);

        initUI();
    }



    private void initUI() {
        setFirstTitle(0, getString(R.string.back));
        Intent intent=this.getIntent();
        setCenterTitle(0,intent.getStringExtra("province"));
        // Kept as a field because onItemClick indexes it with the tapped position to get the name
        // it returns.
        cityList=intent.getStringArrayListExtra("cityList");


        ListView listView=(ListView)findViewById(R.id.listView_city);

        adapter=new AdapterUserLocationCity(this, cityList, selectedPosition);
        adapter.setNextIconGone(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        Intent intent=new Intent();
        intent.putExtra("city", cityList.get(position));
        LogT.d(cityList.get(position));
        this.setResult(995,intent);
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("市级地区选择页面"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("市级地区选择页面");
        MobclickAgent.onPause(this);
    }
}
