/*
 * Shows the nickname and avatar passed in the intent after a WeChat binding, and runs a two-step
 * button. The first tap copies a fixed account name to the clipboard, changes the three texts to
 * follow instructions and sets isGotoWechat. Every later tap opens the WeChat app through the SDK.
 * Closing finishes the screen with a slide-down exit animation.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.UIHelper;

public class ActivityBindWechatSuccess extends ModelActivity implements View.OnClickListener {

    TextView tvNickName;
    ImageView ivIcon;
    TextView tvState;
    TextView tvInfo;
    LinearLayout llButton;
    TextView tvButton;
    LinearLayout llClose;
    /**
     * Starts false. The first button tap sets it, so every later tap opens WeChat instead of
     * copying again.
     */
    boolean isGotoWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat_success);
        initUI();
    }

    private Activity context;

    private void initUI() {
    	hideHead();
        context = this;
        llClose = (LinearLayout) findViewById(R.id.llClose);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvState = (TextView) findViewById(R.id.tvState);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        llButton = (LinearLayout) findViewById(R.id.llButton);
        tvButton = (TextView) findViewById(R.id.tvButton);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams(); //取ivIcon当前的布局参数
        // The top margin in pixels is 115dp minus toolbarHeight minus 48dp. For example, at
        // density 2 with toolbarHeight 96 it is 230 - 96 - 96 = 38.
        linearParams.topMargin = UIHelper.dip2px(context,115)-YetuApplication.toolbarHeight-UIHelper.dip2px(context,48);
        ivIcon.setLayoutParams(linearParams);
        llClose.setOnClickListener(this);
        llButton.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("iconUrl"), ivIcon, YetuApplication.optionsBoard);
        tvNickName.setText(getIntent().getStringExtra("nickname"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llButton:
                if (isGotoWechat) {
                    // The API object is created with a null app id only to launch the WeChat app.
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
                    iwxapi.openWXApp();
                } else {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager)getSystemService(Activity.CLIPBOARD_SERVICE);
                    myClipboard.setText("example_account");
                    tvState.setText(R.string.copy_account);
                    tvInfo.setText(R.string.to_wechat_search_account);
                    tvButton.setText(R.string.to_wechat_follow);
                    isGotoWechat = true;
                }
                break;
            case R.id.llClose:
                finish();
                break;
        }
    }

    /**
     * Every call to finish, including the close row, uses no enter animation and push_bottom_out
     * as the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
