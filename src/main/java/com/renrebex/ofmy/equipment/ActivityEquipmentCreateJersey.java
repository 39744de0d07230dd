/*
 * Lets the user name a custom piece of equipment whose type label comes from the "title" extra. It
 * validates the name and sends it with the "fromValue" and "bike_type" extras to the server via
 * YetuClient. On success it returns a local EquipmentEntity and the new user_equipment_id with
 * result code 102. The caller supplies the title, equipment type and bike type extras.
 */
package com.renrebex.ofmy.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EquipmentEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEquipmentCreateJersey extends ModelActivity implements View.OnClickListener {

    private EditText etInput;
    private Button btnSave;
    private ImageButton btnClear;
    private Context context;
    /**
     * Base length for the name. The filter is given twice this value, 16.
     */
    private int maxLength = 8;
    /**
     * Filled only with brand and icon before being returned. The typed name travels in the
     * request, not in this entity.
     */
    private EquipmentEntity equipmentEntity = new EquipmentEntity();

    private String title, fromValue, bike_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_line_input);

        initView();
    }

    private void initView() {
        context = ActivityEquipmentCreateJersey.this;
        title = getIntent().getStringExtra("title");
        fromValue = getIntent().getStringExtra("fromValue");
        bike_type = getIntent().getStringExtra("bike_type");
        setCenterTitle(0, title);
        btnSave = getFirstButton(R.color.green, getString(R.string.save), 0);
        btnSave.setTextColor(getResources().getColor(R.color.black_333333));
        btnSave.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        // The hint and the tips in saveJerseyInfo are all built from the caller's title.
        etInput.setHint("请输入" + title + "名称");
        etInput.setFilters(new InputFilter[]{new TextLengthFilter(maxLength * 2)});

        // Shows the clear button while the field holds text and hides it when empty.
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnClear = (ImageButton) findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(this);
        // The field starts empty here, so this normally leaves the clear button in its
        // layout-defined state.
        if (etInput.getText().toString() != null && etInput.getText().toString().length() > 0) {
            btnClear.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnInfoOne:

                // All validation and the upload happen in saveJerseyInfo; this case only
                // dispatches.
                saveJerseyInfo();

                break;
            case R.id.btn_clear:
                etInput.setText("");
                etInput.setHint("请输入" + title + "名称");
                break;
        }
    }

    /**
     * 保存球衣信息
     */
    private void saveJerseyInfo() {
        String name = etInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            YetuUtils.showTip("请输入" + title + "名称");
        } else if (name.length() < 2) {
            YetuUtils.showTip(title + "名称" + "至少两个字");
        } else {
            if (!YetuUtils.checkTheRegular(name)) {
                YetuUtils.showTip(getString(R.string.str_teamname_limit));
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("类型", "骑行服");
            //统计-我的-添加装备-保存
            StatisticsTrackUtil.track(context, "我的-添加装备-保存", map);
            StatisticsTrackUtil.trackMob(context, "my_gear_addGear_save", map);
            // The local entity gets the localized "custom" string as its brand, while the request
            // below sends a fixed literal brand.
            equipmentEntity.setBrand(getString(R.string.str_custom));

            // The icon is stored as a drawable:// reference to the custom bicycle drawable.
            equipmentEntity.setIcon("drawable://" + R.drawable.icon_custom_bicycle);

            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("user_id", YetuApplication.getCurrentUserAccount()
                    .getUseId());
            params.put("type", "72");
            params.put("name", name);
            params.put("equip_type", fromValue);
            params.put("brand", "自定义");
            params.put("custom_flag", "1");
            // An empty equipment_id goes with custom_flag "1", so the request names its own item
            // rather than pointing to an existing catalogue entry.
            params.put("equipment_id", "");
            params.put("bike_type", bike_type);
            YetuClient httpClient = new YetuClient();
            httpClient.saveBikeParameter(new BasicHttpListener() {

                @Override
                public void onSuccess(JSONObject response) {

                    // If the response has no "data" field, the id stays "" and the result is still
                    // returned as a success.
                    String string = "";
                    try {
                        string = response.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    YetuUtils.showTip(getString(R.string.str_add_success));
                    Intent intent = new Intent(context, ActivityEquipmentList.class);
                    intent.putExtra("equipment", equipmentEntity);
                    intent.putExtra("user_equipment_id", string);
                    setResult(102, intent);
                    finish();


                }


                // On failure the activity stays open with the input kept, so the user can retry.
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    YetuUtils.showTip(strMsg);
                }
            }, params);

        }
    }
}
