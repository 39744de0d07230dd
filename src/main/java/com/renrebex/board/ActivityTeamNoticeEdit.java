/*
 * Lets the user write a team notice with a title and a body, shows a live character count for
 * each, and posts both to the server with the league id from the launching Intent. onCreate stores
 * that id and builds the views. The confirm button in the title bar calls sendNotice, which checks
 * the two fields and passes the request to the shared listener. A successful response shows a tip
 * and closes the screen, and a failure shows the server's message. Analytics page tracking starts
 * in onResume and ends in onPause.
 */
package com.renrebex.board;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车队公告编辑时候使用的Activity
 */
public class ActivityTeamNoticeEdit extends ModelActivity implements
        View.OnClickListener {

    // 控件
    private EditText edtNoticeName;
    private TextView tvNameCount;
    private EditText edtNoticeContent;
    private TextView tvContentCount;

    // 数据
    private String leagueId;

    /**
     * Shared callback for the publish request. Its success path ends the activity, so the screen
     * stays open only after a failure.
     */
    BasicHttpListener listen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject data) {
            YetuUtils.showCustomTip(R.string.publish_notice_success);
            // Closing waits 100 ms on a main-thread Handler, so the success tip is posted before
            // the activity finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityTeamNoticeEdit.this.finish();
                }
            }, 100);
        }

        @Override
        public void onFailure(int errorNo, String message) {
            // The server's message is appended directly after the localized failure text, with no
            // separator.
            YetuUtils.showCustomTip(getString(R.string.publish_notice_faild)
                    + message);
        }

        @Override
        public void onHttpSuccess(String result) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_notice_edit);
        Intent intent = getIntent();
        // Read before initUI, so leagueId is set before any click can reach sendNotice. If the
        // extra is absent it stays null and is sent that way.
        this.leagueId = intent.getStringExtra("league_id");
        initUI();
    }

    private void initUI() {
        setFirstTitle(0, "  ");
        setCenterTitle(0, getString(R.string.publish_notice));
        Button button = getFirstButton(R.color.green,
                getString(R.string.ok), 0);
        // onClick reacts only to R.id.btnInfoOne, so publishing depends on the button from
        // getFirstButton having that id.
        button.setOnClickListener(this);
        // 获取控件
        edtNoticeName = (EditText) findViewById(R.id.edtNoticeName);
        tvNameCount = (TextView) findViewById(R.id.tvNameCount);
        edtNoticeContent = (EditText) findViewById(R.id.edtNoticeContent);
        tvContentCount = (TextView) findViewById(R.id.tvContentCount);
        edtNoticeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: typing "abc" shows 3, and clearing the field shows 0.
                int length = s.length();
                tvNameCount.setText("" + length);
            }
        });
        edtNoticeContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                tvContentCount.setText("" + length);
            }
        });
    }

    /**
     * 发送公告
     */
    private void sendNotice() {
        Map<Object, Object> data = new HashMap<Object, Object>();
        String content_title = edtNoticeName.getText().toString();
        String content = edtNoticeContent.getText().toString();
        // Only exactly empty strings are rejected, so a title made of spaces passes and is sent.
        if (content_title.equals("") || content.equals("")) {
            YetuUtils.showCustomTip(R.string.publish_notice_can_not_empty);
        } else {
            data.put("title", content_title);
            data.put("content", content);
            data.put("league_id", leagueId);
            YetuClient yetuClient = new YetuClient();
            yetuClient.issueTeamNotice(listen, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btnInfoOne:
            sendNotice();
            break;

        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same name string, so each visit
        // is recorded as one span.
        MobclickAgent.onPageStart("发布车队公告页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布车队公告页面");
        MobclickAgent.onPause(this);
    }
}
