/*
 * Shows the real-name verification screen for a user who is not verified. State 1 from the intent
 * shows a static pending notice. Any other state shows a failure notice and fetches the reason
 * from the server. findViews must run before init, because init and the loader use the views it
 * finds. loadNoticeFromNet switches between three exclusive areas (content, spinner, network
 * error), and its callbacks decide which one ends up visible.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.YetuProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAuthenticationNoSuccess extends ModelActivity implements View.OnClickListener {
    private TextView tvNotice;
    private TextView tvNoticeDetail;
    private TextView btnReAuth;
    private YetuProgressBar progressLoading;
    private ImageView ivIcon;
    private View rlNetErrorContent;
    /**
     * Holds the "zgsrc" extra read in onCreate and passes it unchanged to ActivityAuthentication
     * on re-authentication; it is null when the extra is absent.
     */
    private String zhugeSrc;
    private View tvReloading;
    public static final String EXTRA_AUTH_STATE = "extraAuthState";

    /**
     * Builds the launch intent from the application instance and stores authState under
     * EXTRA_AUTH_STATE, which init reads back with a default of 1.
     */
    public static Intent createIntent(int authState){
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityAuthenticationNoSuccess.class);
        intent.putExtra(EXTRA_AUTH_STATE, authState);
        return intent;
    }

    private View containerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_no_success);
        setCenterTitle(0 , R.string.authentication_real_name);
        zhugeSrc = getIntent().getStringExtra("zgsrc");
        findViews();
        init();
    }

    private void findViews(){
        containerContent = findViewById(R.id.container_content);
        ivIcon = (ImageView) containerContent.findViewById(R.id.iv_icon);
        tvNotice = (TextView) containerContent.findViewById(R.id.tv_notice);
        tvNoticeDetail = (TextView) containerContent.findViewById(R.id.tv_notice_detail);
        btnReAuth = (TextView) containerContent.findViewById(R.id.btn_reauth);
        progressLoading = (YetuProgressBar) findViewById(R.id.progressBar1);
        rlNetErrorContent=findViewById(R.id.rlNetErrorContent);
        tvReloading =rlNetErrorContent.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        btnReAuth.setOnClickListener(this);
    }

    private void init(){
        // A missing extra defaults to 1, which shows the pending layout: no detail text, no
        // re-auth button, no spinner and no request.
        int extraState = getIntent().getIntExtra(EXTRA_AUTH_STATE, 1);
        if(extraState == 1){
            tvNoticeDetail.setVisibility(View.GONE);
            tvNotice.setText(R.string.authentication_now_notice);
            btnReAuth.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.icon_name_authentication_certification);
            progressLoading.setVisibility(View.GONE);
        }else{
            tvNotice.setText(R.string.authentication_failure_notice);
            ivIcon.setImageResource(R.drawable.icon_name_authentication_failure);
            loadNoticeFromNet();
        }
    }

    @Override
    public void onClick(View v) {
        // Only tvReloading and btnReAuth register this listener, so the else branch is always the
        // re-auth button.
        if(v==tvReloading) {
            loadNoticeFromNet();
        } else {
            Intent intent = new Intent(this, ActivityAuthentication.class);
            intent.putExtra("zgsrc", zhugeSrc);
            startActivity(intent);
            // Finishing removes this result screen, so pressing back from the new verification
            // flow does not return here.
            finish();
        }
    }

    private void loadNoticeFromNet(){
        // Hides both the content and the error panel before the request; success reveals the
        // content and failure reveals the retry panel.
        containerContent.setVisibility(View.GONE);
        rlNetErrorContent.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
        BasicHttpListener dataListener = new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String authenticationCause = response.getJSONObject("data").getString("msg");
                    tvNoticeDetail.setText(authenticationCause);
                    progressLoading.setVisibility(View.GONE);
                    containerContent.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response without data.msg goes through the same failure handling, so the
                    // spinner is hidden and the retry panel appears.
                    onFailure(-1, "后台数据有误");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                progressLoading.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        };
        new YetuClient().getAuthenticationFailureCause(dataListener);
    }
}
