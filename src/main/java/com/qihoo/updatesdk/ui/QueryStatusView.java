/*
 * Shows a query status as a translucent black rounded panel centred in a transparent layout,
 * holding a small progress spinner and a white label. Callers pass an integer code to
 * setQueryStatus, which hands a message and a spinner flag to showStatus. The view starts with a
 * default querying message and a visible spinner, so it needs no call to show something at first.
 */
package com.qihoo.updatesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QueryStatusView extends RelativeLayout{

    private RelativeLayout global;

    private LinearLayout container;
    private TextView statusText;
    private ProgressBar progressBar;

    public QueryStatusView(Context context){
        super(context);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.global = this;
        this.setLayoutParams(param);
        this.global.setBackgroundColor(0);

        // These sizes start in dp and are converted to pixels below: 8 dp vertical padding, 12 dp
        // horizontal padding and a 5 dp corner radius for the panel.
        int padding = 8;
        int padding_left = 12;
        int corner = 5;

        int pl = ThemeHelper.getInstance().dpToPx(padding_left);
        int p = ThemeHelper.getInstance().dpToPx(padding);

        padding = p;
        padding_left = pl;
        corner = ThemeHelper.getInstance().dpToPx(corner);

        //container
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParam.addRule(CENTER_IN_PARENT);

        this.container = new LinearLayout(context);
        this.container.setGravity(Gravity.CENTER);
        this.container.setPadding(padding_left, padding, padding_left, padding);
        // The fill 0x9c000000 is black at alpha 156 of 255, so content behind the panel stays
        // partly visible.
        ThemeHelper.getInstance().applyRoundRectFill(container, 0x9c000000, corner, corner, corner, corner);
        this.global.addView(this.container, containerParam);

        //progress
        int w = ThemeHelper.getInstance().dpToPx(22);
        int h = ThemeHelper.getInstance().dpToPx(22);

        // The spinner is fixed at 22 dp square, with a 5 dp gap on its right before the label.
        LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(
                w,h);
        progressParam.setMargins(0, 0, ThemeHelper.getInstance().dpToPx(5), 0);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(false);

        this.container.addView(progressBar, progressParam);

        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParam.addRule(CENTER_IN_PARENT);
        textParam.setMargins(ThemeHelper.getInstance().dpToPx(5), 0, 0, 0);

        statusText = new TextView(context);
        statusText.setText("正在查询最新版本信息");
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        this.container.addView(statusText, containerParam);

        this.global.setVisibility(RelativeLayout.VISIBLE);
    }

    /**
     * A null or empty text keeps the label's current message, so only the spinner visibility
     * changes. GONE rather than INVISIBLE frees the spinner's space, so the centred panel shrinks
     * to the label alone.
     */
    private void showStatus(String text, boolean progress){
        if(!TextUtils.isEmpty(text)){
            statusText.setText(text);
        }

        if(progress){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 0, 2 and 3 show a final message with no spinner, code 1 shows a loading message with
     * the spinner, and any other code leaves the view as it was.
     */
    public void setQueryStatus(int status){
        switch (status) {
            case 0: // 已经是最新
                showStatus("已经是最新版本", false);
                break;
            case 1: // 正在获取
                showStatus("正在为您获取版本信息", true);
                break;
            case 2: // 获取失败
                showStatus("获取失败，请稍后再试", false);
                break;
            case 3: // 无网络
                showStatus("无网络，请重试", false);
                break;
            default:
                break;
        }
    }
}
