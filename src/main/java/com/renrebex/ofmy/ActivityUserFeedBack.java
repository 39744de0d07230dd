/*
 * Sends user feedback to the server as a message. As the user types, a counter shows the trimmed
 * length out of 200. Pressing send disables the button, shows a progress view and builds a request
 * map. The map holds the user id, fixed type fields, and the trimmed text followed by the app
 * version name, OS release and device model. The map is sent through YeTuMsgClient, and its
 * outcome comes back through the listen field. Success shows a tip and closes the screen. Failure
 * re-enables sending and shows the returned message. Text that is empty after trimming is not
 * sent.
 */
package com.renrebex.ofmy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 反馈
 */
public class ActivityUserFeedBack extends ModelActivity implements View.OnClickListener {

    /**
     * 用户的反馈（编辑区）
     */
    private EditText txtFeedBack;
    private Button sendBtn;
    private RelativeLayout progress;
    /**
     * 输入的内容统计
     */
    private TextView tvInputCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        txtFeedBack = (EditText) findViewById(R.id.txtFeedBack);
        tvInputCount = (TextView) findViewById(R.id.tvInputCount);

        progress = (RelativeLayout) findViewById(R.id.progress);
        // ---headerBar---
        setFirstTitle(0, getString(R.string.back));// 左侧按钮的String
        setCenterTitle(0, getString(R.string.str_activity_ofmy_feedback));// 中部的文本
        sendBtn = getFirstButton(R.color.green, getString(R.string.str_activity_event_send), 0);// 右侧按钮的String
        sendBtn.setOnClickListener(this);

        // 编辑区域，输入变化监听，字数统计
        txtFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Leading and trailing spaces are not counted, e.g. "  hi " shows "2/200". The
                // count reads the field itself rather than s, but both hold the same text.
                int count1 = txtFeedBack.getText().toString().trim().length();
                tvInputCount.setText(count1 + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

    /**
     * 编辑区域控件点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnInfoOne) {// header右侧text监听
            // The button is disabled before any check so a second tap cannot send twice. Every
            // path that keeps the screen open turns it back on.
            sendBtn.setEnabled(false);
            progress.setVisibility(View.VISIBLE);
            sendUserFeedBack();
        }
    }

    /**
     * 发送反馈内容
     */
    void sendUserFeedBack() {
        String versionName = "";
        // If the version lookup throws, versionName stays empty, so the feedback is sent without
        // any device details.
        try {
            versionName = ",野途APP版本号：" + getVersionName() + ",手机系统版本：" + Build.VERSION.RELEASE
                    + "手机系统型号：" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<Object, Object> ms = new HashMap<Object, Object>();

        ms.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        ms.put("type", "1");
        ms.put("target_id", "Sowmis");
        ms.put("target_type", "1");
        // Validation runs after the UI is already locked, which is why the else branch undoes the
        // button and progress changes.
        if (!txtFeedBack.getText().toString().trim().isEmpty()) {
            ms.put("content", txtFeedBack.getText().toString().trim() + versionName);
            ms.put("voice_len", "0");
            ms.put("content_type", "0");
            YeTuMsgClient client = new YeTuMsgClient();
            // The result is handled later by the callbacks in listen, not returned here.
            client.sendMessage(listen, ms);
        } else {
            progress.setVisibility(View.GONE);
            sendBtn.setEnabled(true);
            YetuUtils.showCustomTip(R.string.input_your_feedback);
        }
    }

    // 获取版本号
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // This is the versionName declared for the app's own package.
        String version = packInfo.versionName;
        return version;
    }

    /**
     * 网络监听
     */
    BasicHttpListener listen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject json) {
            // The button is not re-enabled here because finish() closes the screen.
            progress.setVisibility(View.GONE);
            YetuUtils.showCustomTip(R.string.submit_feedback_success);
            finish();
        }

        @Override
        public void onHttpSuccess(String succStr) {

        }

        @Override
        public void onFailure(int code, String message) {
            // Restores the send button and hides progress so the user can retry. The server
            // message is shown as given.
            progress.setVisibility(View.GONE);
            sendBtn.setEnabled(true);
            YetuUtils.showCustomTip(message);
        }

    };

    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so the two calls pair up.
        MobclickAgent.onPageStart("意见反馈");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈");
        MobclickAgent.onPause(this);
    }
}
