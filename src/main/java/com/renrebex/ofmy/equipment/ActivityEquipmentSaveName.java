package com.renrebex.ofmy.equipment;

import android.app.Dialog;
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
import com.renrebex.appliction.R;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改已保存装备的名称，保存成功后以结果码 103 交回更新后的装备
 */
public class ActivityEquipmentSaveName extends ModelActivity implements View.OnClickListener {

    private EditText etInput;
    private Button btnSave;
    private ImageButton btnClear;
    private Context context;
    private int maxLength = 8;
    private Dialog mDialog;
    private String title;

    private EntityPersonalEquipment entitypersonequipment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_line_input);

        initView();
    }

    private void initView() {
        context = ActivityEquipmentSaveName.this;
        title = getIntent().getStringExtra("title");
        setCenterTitle(0, title);
        mDialog = CustomDialog.createLoadingDialog(context,
                getString(R.string.str_saving_bike), false);
        entitypersonequipment = (EntityPersonalEquipment) getIntent()
                .getSerializableExtra("entitypersonequipment");
        btnSave = getFirstButton(R.color.green, getString(R.string.save), 0);
        btnSave.setTextColor(getResources().getColor(R.color.black_333333));
        btnSave.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint(getString(R.string.str_custom_name));
        etInput.setFilters(new InputFilter[]{new TextLengthFilter(maxLength * 2)});
        String name = entitypersonequipment.getName();
        if (!TextUtils.isEmpty(name)) {
            etInput.setText(name);
            etInput.setSelection(name.length());
        }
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
        if (etInput.getText().toString().length() > 0) {
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoOne:
                String name = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    YetuUtils.showTip(getString(R.string.str_custom_name));
                } else if (!YetuUtils.checkTheRegular(name)) {
                    YetuUtils.showTip(getString(R.string.str_teamname_limit));
                } else {
                    etBikeName(name);
                }
                break;
            case R.id.btn_clear:
                etInput.setText("");
                etInput.setHint(getString(R.string.str_custom_name));
                break;
        }
    }

    /**
     * 保存修改后的名称（与轮径修改同一请求 "78"，轮径不变）
     */
    private void etBikeName(final String name) {
        mDialog.show();
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "78");
        params.put("name", name);
        params.put("user_equipment_id", entitypersonequipment.getUser_equipment_id());
        params.put("diameter", entitypersonequipment.getDiameter());
        params.put("custom_flag", "0");
        new YetuClient().etBikeParameter(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                mDialog.dismiss();
                entitypersonequipment.setName(name);
                Intent intent = new Intent(context, ActivityBikeDetail.class);
                intent.putExtra("entitypersonequipment", entitypersonequipment);
                setResult(103, intent);
                finish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mDialog.dismiss();
                YetuUtils.showTip(strMsg);
                super.onFailure(errorNo, strMsg);
            }
        }, params);
    }
}
