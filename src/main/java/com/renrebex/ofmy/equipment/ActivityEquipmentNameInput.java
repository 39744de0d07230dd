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
import com.renrebex.appliction.R;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;

/**
 * 装备名称输入：添加自行车时填写名称，以结果码 100 把 "bikeName" 交回 ActivityInputBikeInfo
 */
public class ActivityEquipmentNameInput extends ModelActivity implements View.OnClickListener {

    private EditText etInput;
    private Button btnSave;
    private ImageButton btnClear;
    private Context context;
    private int maxLength = 8;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_line_input);

        initView();
    }

    private void initView() {
        context = ActivityEquipmentNameInput.this;
        title = getIntent().getStringExtra("title");
        setCenterTitle(0, title);
        btnSave = getFirstButton(R.color.green, getString(R.string.str_activity_event_ok), 0);
        btnSave.setTextColor(getResources().getColor(R.color.black_333333));
        btnSave.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint(getString(R.string.str_input_carname));
        etInput.setFilters(new InputFilter[]{new TextLengthFilter(maxLength * 2)});
        String name = getIntent().getStringExtra("name");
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
                    YetuUtils.showTip(getString(R.string.str_input_carname));
                } else if (!YetuUtils.checkTheRegular(name)) {
                    YetuUtils.showTip(getString(R.string.str_teamname_limit));
                } else {
                    Intent intent = new Intent(context, ActivityInputBikeInfo.class);
                    intent.putExtra("bikeName", name);
                    setResult(100, intent);
                    finish();
                }
                break;
            case R.id.btn_clear:
                etInput.setText("");
                etInput.setHint(getString(R.string.str_input_carname));
                break;
        }
    }
}
