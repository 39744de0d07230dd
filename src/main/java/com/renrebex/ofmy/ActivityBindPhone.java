package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.ParseHttpRetrunHandler;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.YetuUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Binds a phone number to the account, or replaces the bound one: the user asks for an SMS code
 * (getCode, type 7) and sends the number with the code. On success the number is returned to the
 * caller under "data" with RESULT_OK.
 */
public class ActivityBindPhone extends ModelActivity implements View.OnClickListener {
    public static final String EXTRA_TITLE = "extraTitle";
    public static final String EXTRA_FIRST_BIND = "extraFirstBind";

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private CountDownTimer codeTimer;

    /**
     * firstBind is true when no number is bound yet and false when the bound number is replaced.
     */
    public static Intent createIntent(String title, boolean firstBind) {
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityBindPhone.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FIRST_BIND, firstBind);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0, getIntent().getStringExtra(EXTRA_TITLE));
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvGetCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().replace(" ", "");
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (phone.length() < 6) {
                    YetuUtils.showTip(R.string.phone_number_error2);
                    return;
                }
                getCode(phone);
                break;
            case R.id.btn_confirm:
                String code = etCode.getText().toString().trim();
                if (phone.length() < 6) {
                    YetuUtils.showTip(R.string.phone_number_error2);
                } else if (code.length() == 0) {
                    YetuUtils.showTip(R.string.input_auth_code);
                } else {
                    bindPhone(phone, code);
                }
                break;
        }
    }

    private void getCode(String phone) {
        tvGetCode.setEnabled(false);
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(getString(R.string.get_auth_code_again, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.get_auth_code);
            }
        }.start();
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("type", "7");
        param.put("username", phone);
        new YetuClient().getCode(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                codeTimer.cancel();
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.get_auth_code);
            }
        }, param);
    }

    /**
     * Binds the number as the phone account (login_type 0, as in phone login) with its SMS code.
     */
    private void bindPhone(final String phone, String code) {
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.show();
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "205");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("login_type", "0");
        params.put("username", phone);
        params.put("auth_code", code);
        new ParseHttpRetrunHandler(YetuUrl.UserInfo.login, true, new HashMap<Object, Object>(), params, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("data", phone);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                progressDialog.dismiss();
                YetuUtils.showTip(errorMsg);
            }
        }, ParseHttpRetrunHandler.RequestType.POST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
