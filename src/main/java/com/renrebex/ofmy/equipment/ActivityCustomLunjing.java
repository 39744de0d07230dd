/*
 * Collects a custom wheel diameter from a single-line numeric field and validates it on the save
 * button. When opened with fromWhere "bikedetail" it saves the value to the server through
 * YetuClient and then returns the updated EntityPersonalEquipment. Otherwise it returns the raw
 * input string under "lunjing". Both paths finish with result code 101, so the caller must start
 * this activity for a result.
 */
package com.renrebex.ofmy.equipment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 自定义轮径输入
 */

public class ActivityCustomLunjing extends ModelActivity implements View.OnClickListener {

    /**
     * Reused layout field. The text watcher and the clear button keep btnClear's visibility in
     * step with whether this field is empty.
     */
    private EditText etInput;
    private Button btnSave;
    private ImageButton btnClear;
    private Context context;
    /**
     * Character cap for the diameter. With 4 digits the largest value that passes is 9999.
     */
    private int maxLength = 4;
    /**
     * Loading dialog, shown only while the server save in etBikeName is in flight.
     */
    private Dialog mDialog;

    /**
     * Equipment passed in by the caller. It may be null, but etBikeName reads its name and id, so
     * the "bikedetail" path depends on it being present.
     */
    private EntityPersonalEquipment entitypersonequipment;
    private String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_line_input);

        initView();
    }

    private void initView() {

        context = ActivityCustomLunjing.this;
        setCenterTitle(0, getString(R.string.str_custom));
        mDialog = CustomDialog.createLoadingDialog(context,
                getString(R.string.str_saving_bike), false);
        Intent intent = getIntent();
        entitypersonequipment = (EntityPersonalEquipment) intent
                .getSerializableExtra("entitypersonequipment");
        fromWhere = getIntent().getStringExtra("fromWhere");

        etInput = (EditText) findViewById(R.id.et_input);

        // DigitsKeyListener(false, true) allows digits and a decimal point but no sign, so the
        // text is at most a non-negative decimal that Float.valueOf can usually parse.
        etInput.setKeyListener(new DigitsKeyListener(false, true));
        // Only the label differs between the two callers; both buttons route to the same
        // btnInfoOne case in onClick.
        if ("bikedetail".equals(fromWhere)) {
            btnSave = getFirstButton(R.color.green, getString(R.string.save), 0);
        } else {
            btnSave = getFirstButton(R.color.green,
                    getString(R.string.str_activity_event_ok), 0);
        }
        btnSave.setTextColor(getResources().getColor(R.color.black_333333));
        btnSave.setOnClickListener(this);
        etInput.setHint(getString(R.string.str_input_right_size));
        // setFilters replaces the whole filter array, so since maxLength is 4 the next line leaves
        // a limit of 4 in effect, not 8.
        etInput.setFilters(new InputFilter[]{new TextLengthFilter(maxLength * 2)});
        if (maxLength > 0)
            etInput.setFilters(new InputFilter[]{new TextLengthFilter(maxLength)});
        if (entitypersonequipment != null) {
            String filepath = entitypersonequipment.getDiameter();
            if (!"".equals(filepath)) {
                etInput.setText(entitypersonequipment.getDiameter());
                etInput.setSelection(entitypersonequipment.getDiameter().length());
            }
        }

        // Shows the clear button once any character is typed and hides it again when the field
        // becomes empty.
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.length() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnClear = (ImageButton) findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(this);
        if (etInput.getText().toString() != null
                && etInput.getText().toString().length() > 0) {
            btnClear.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        // Both the save button and the clear button share this handler, told apart by view id.
        switch (v.getId()) {
            case R.id.btnInfoOne:
                try {
                    String inputsize = etInput.getText().toString().trim();
                    if ("".equals(inputsize)) {
                        YetuUtils.showTip(getString(R.string.str_input_lunjing_size));
                    } else if (inputsize.length() < 4
                            || Float.valueOf(inputsize) < 1000) {
                        YetuUtils.showTip(getString(R.string.str_input_right_sizes));
                    } else {
                        if ("bikedetail".equals(fromWhere)) {
                            etBikeName();
                        } else {
                            // The returned Intent carries only the trimmed input string. Its
                            // target class is not used by setResult.
                            Intent inte = new Intent(context,
                                    ActivityInputBikeInfo.class);
                            inte.putExtra("lunjing", inputsize);
                            setResult(101, inte);
                            finish();
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    YetuUtils.showTip(getString(R.string.str_input_right_sizes));
                }
                break;
            case R.id.btn_clear:
                etInput.setText("");
                etInput.setHint(getString(R.string.str_input_right_size));
                break;
        }
    }

    /**
     * 保存修改后的轮径
     */
    private void etBikeName() {
        mDialog.show();
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "78");
        params.put("name", entitypersonequipment.getName());
        params.put("user_equipment_id",
                entitypersonequipment.getUser_equipment_id());
        params.put("diameter", etInput.getText().toString());
        params.put("custom_flag", "0");

        YetuClient httpClient = new YetuClient();
        httpClient.etBikeParameter(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {

                mDialog.dismiss();
                Intent mintent = new Intent(context, ActivityBikeDetail.class);
                // The entity is updated only after the server accepts the value, so the caller
                // never sees an unsaved diameter.
                entitypersonequipment.setDiameter(etInput.getText().toString());
                mintent.putExtra("entitypersonequipment", entitypersonequipment);
                setResult(101, mintent);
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
