/*
 * Lets the user edit a personal signature and hands the text back to the calling screen. Any text
 * passed in the "existMotto" extra is shown in the box, and a counter shows 50 minus its length.
 * The counter is updated on every edit. A "centerTxT" extra replaces the header title and sets a
 * generic hint. Pressing the confirm button returns the current text under "userMotto" with result
 * code 992 and closes the screen.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * @类描述： 设计用户个性签名
 */
public class ActivityUserDesigMotto extends ModelActivity implements View.OnClickListener {

    /**
     * 个性签名输入框
     */
    private EditText edt_motto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desig_user_motto);

        initUI();

    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // ---headerBar---
        setFirstTitle(0, getString(R.string.cancel));// 左侧按钮的String
        setCenterTitle(0, getString(R.string.str_activity_ofmy_signature));// 中部的文本
        getFirstButton(R.color.green, getString(R.string.ok), 0);// 右侧按钮的String
        // The confirm action is wired through the btnInfoOne id, which onClick tests for.
        findViewById(R.id.btnInfoOne).setOnClickListener(this);

        edt_motto = (EditText) findViewById(R.id.design_motto);
        final TextView mottoLimit = (TextView) findViewById(R.id.motto_limit);
        String motto = getIntent().getStringExtra("existMotto");
        String content = getIntent().getStringExtra("centerTxT");
        if (content != null) {
            setCenterTitle(0, content);
            edt_motto.setHint(getString(R.string.input_the_context));
        }
        if (motto != null) {
            edt_motto.setText(motto);
            // Puts the cursor after the existing text so typing appends to it.
            edt_motto.setSelection(motto.length());
            // Shows the remaining count, e.g. a 12-character signature shows 38.
            mottoLimit.setText((50 - motto.length()) + "");
        }
        edt_motto.addTextChangedListener(new TextWatcher() {
            CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Android calls onTextChanged before afterTextChanged, so temp always holds the
                // new text when the counter is refreshed below.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mottoLimit.setText((50 - temp.length()) + "");
            }
        });
    }

    /**
     * 编辑区域控件点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnInfoOne) {// header右侧text监听
            Intent intent = new Intent();
            intent.putExtra("userMotto", edt_motto.getText().toString());

            // Callers must check for 992; leaving by the cancel button sets no result.
            this.setResult(992, intent);
            finish();
        }
    }

    public void onResume() {
        super.onResume();
        // The page name passed here matches the one in onPause, so the two calls pair up.
        MobclickAgent.onPageStart("个性签名页面");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个性签名页面");
        MobclickAgent.onPause(this);
    }

}
