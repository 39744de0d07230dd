/*
 * Shows a screen that guides the user to enable permissions. The first six characters of both tips
 * are bolded, and part of the detail link is tinted green. The two setting links open
 * brand-specific system pages, and the detail link opens ActivityTrackIncomplete.
 */
package com.renrebex.locus;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.PermissionSettingUtils;
import com.renrebex.utils.SpannableUtil;
import com.renrebex.utils.SysUtils;

/**
 * Description: 权限开启页面
 */
public class ActivityPermissionSetting extends ModelActivity {
    private TextView mTip1Text, mGoSetting1Tv, mTip2Text, mGoSetting2Tv, mGoDetailTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_setting);
        // initView must run before initData, because initData reads and styles the views.
        initView();
        setCenterTitle(0, R.string.str_track_noall);
        initData();
    }

    private void initData() {
        // Characters 0 to 6 of each tip's current text get bold spans.
        SpannableString sp = SpannableUtil.setTextBold(mTip1Text.getText().toString(), 0, 6);
        SpannableString sp2 = SpannableUtil.setTextBold(mTip2Text.getText().toString(), 0, 6);
        mTip1Text.setText(sp);
        mTip2Text.setText(sp2);
        SpannableUtil.setTextForeground(mTip1Text.getText().toString(), 0, 6, "#000000");
        SpannableUtil.setTextForeground(mTip2Text.getText().toString(), 0, 6, "#000000");
        mTip1Text.setText(sp);
        mTip2Text.setText(sp2);

        // The tint covers the detail text from index 5 up to one character before its end.
        SpannableString sp3 = SpannableUtil.setTextForeground(mGoDetailTv.getText().toString(), 5, mGoDetailTv.getText().toString().length() - 1, "#31c06c");
        mGoDetailTv.setText(sp3);
        // The device brand is upper-cased before PermissionSettingUtils picks which settings page
        // to open.
        mGoSetting1Tv.setOnClickListener(v -> PermissionSettingUtils.goServerSetting(ActivityPermissionSetting.this, SysUtils.getDeviceBrand().toUpperCase()));
        mGoSetting2Tv.setOnClickListener(v -> PermissionSettingUtils.goPowerSetting(ActivityPermissionSetting.this, SysUtils.getDeviceBrand().toUpperCase()));
        mGoDetailTv.setOnClickListener((v) -> startActivity(new Intent(this, ActivityTrackIncomplete.class)));
    }

    private void initView() {
        mTip1Text = findViewById(R.id.text_tip1);
        mGoSetting1Tv = findViewById(R.id.tv_go_setting1);
        mTip2Text = findViewById(R.id.text_tip2);
        mGoSetting2Tv = findViewById(R.id.tv_go_setting2);
        mGoDetailTv = findViewById(R.id.tv_go_detail);
    }
}
