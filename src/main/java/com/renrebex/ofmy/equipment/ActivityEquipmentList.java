package com.renrebex.ofmy.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EquipmentEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加装备第二步：所选类型下的品牌列表（自定义在前，其后是服务器给的品牌）。服饰（类型 "6"）去
 * ActivityEquipmentCreateJersey 命名，其余去 ActivityInputBikeInfo 填写车辆（选了品牌的带 fromWhere
 * "equipmentList"，按该品牌查车型）；保存成功的结果（101/102）原样交回 ActivityMyEquipment。
 */
public class ActivityEquipmentList extends ModelActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private ListView lvEquipmentList;
    private String fromWhere, fromValue, bike_type;
    private ArrayList<EquipmentEntity> equipmentList = new ArrayList<EquipmentEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_list);
        initView();
    }

    private void initView() {
        context = this;
        fromWhere = getIntent().getStringExtra("fromWhere");
        fromValue = getIntent().getStringExtra("fromValue");
        bike_type = getIntent().getStringExtra("bike_type");
        setCenterTitle(0, fromWhere);
        // 自定义品牌
        EquipmentEntity custom = new EquipmentEntity();
        custom.setBrand(getString(R.string.str_custom));
        equipmentList.add(custom);
        lvEquipmentList = (ListView) findViewById(R.id.lvEquipmentList);
        lvEquipmentList.setAdapter(new EquipmentAdapter());
        lvEquipmentList.setOnItemClickListener(this);
        getBrands();
    }

    /**
     * 所选类型（fromValue）的品牌，type "70"
     */
    private void getBrands() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("type", "70");
        params.put("equip_type", fromValue);
        params.put("bike_type", bike_type);
        new YetuClient().getBikeParameter(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject t) {
                try {
                    ArrayList<EquipmentEntity> brands = new Gson().fromJson(t.getString("data"),
                            new TypeToken<ArrayList<EquipmentEntity>>() {
                            }.getType());
                    equipmentList.addAll(brands);
                    ((BaseAdapter) lvEquipmentList.getAdapter()).notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("6".equals(fromValue)) {//服饰
            Intent intent = new Intent(context, ActivityEquipmentCreateJersey.class);
            intent.putExtra("title", fromWhere);
            intent.putExtra("fromValue", fromValue);
            intent.putExtra("bike_type", bike_type);
            startActivityForResult(intent, 102);
        } else {
            Intent intent = new Intent(context, ActivityInputBikeInfo.class);
            intent.putExtra("title", fromWhere);
            intent.putExtra("equipment", equipmentList.get(position));
            if (position > 0) {
                intent.putExtra("fromWhere", "equipmentList");
            }
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == 101 || resultCode == 102) && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    private class EquipmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return equipmentList.size();
        }

        @Override
        public Object getItem(int position) {
            return equipmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_equipment_list, parent, false);
            }
            ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            TextView tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
            tvBrand.setText(equipmentList.get(position).getBrand());
            imgIcon.setImageResource(R.drawable.icon_custom_bicycle);
            return convertView;
        }
    }
}
