/*
 * Shows the FAQ and feedback screen: seven clickable views each log one labelled event and one
 * keyed event, then open a destination. Four of them open web FAQ pages through
 * ActivityH5FAQ.createIntent, using the view's own text as the page title. The others open the
 * score rule screen or the feedback screen, or show a dialog with two options: dial the service
 * number or chat with the service assistant.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityRule;
import com.renrebex.message.ChatActivity;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;

public class ActivityFAQ extends ModelActivity implements View.OnClickListener {

    private TextView btnEventQuestion;
    private TextView btnApplyQuestion;
    private TextView btnGradeQuestion;
    private TextView btnAccountQuestion;
    private TextView btnScoreRule;
    private View centerBottom;
    private Button btnFeedback;
    private Button btnContactService;
    /**
     * Set to this in findViews before any listener is attached, so tracking calls in onClick
     * always get a context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setCenterTitle(0, R.string.faq_and_feedback);
        findViews();
    }

    private void findViews() {
        context = this;
        btnEventQuestion = (TextView) findViewById(R.id.btn_event_question);
        btnApplyQuestion = (TextView) findViewById(R.id.btn_apply_question);
        btnGradeQuestion = (TextView) findViewById(R.id.btn_grade_question);
        btnAccountQuestion = (TextView) findViewById(R.id.btn_account_question);
        btnScoreRule = (TextView) findViewById(R.id.btn_score_rule);
        centerBottom = findViewById(R.id.center_bottom);
        btnFeedback = (Button) findViewById(R.id.btn_feedback);
        btnContactService = (Button) findViewById(R.id.btn_contact_service);
        btnEventQuestion.setOnClickListener(this);
        btnApplyQuestion.setOnClickListener(this);
        btnGradeQuestion.setOnClickListener(this);
        btnAccountQuestion.setOnClickListener(this);
        btnScoreRule.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btnContactService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields filled in findViews; each branch logs both
        // trackers before navigating.
        if (v == btnEventQuestion) {
            StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈-赛事问题");
            StatisticsTrackUtil.simpleTrackMob(context, "my_setting_eventIssue");
            // The button's displayed text is passed as the page title, so the title follows the
            // layout string.
            startActivity(ActivityH5FAQ.createIntent("http://www.outdoor-app.example/share/eventQA.html", btnEventQuestion.getText().toString()));
        } else if (v == btnApplyQuestion) {
            StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈-报名问题");
            StatisticsTrackUtil.simpleTrackMob(context, "my_setting_registerIssue");
            startActivity(ActivityH5FAQ.createIntent("http://www.outdoor-app.example/share/registQA.html", btnApplyQuestion.getText().toString()));
        } else if (v == btnGradeQuestion) {
            StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈-成绩问题");
            StatisticsTrackUtil.simpleTrackMob(context, "my_setting_resultIssue");
            startActivity(ActivityH5FAQ.createIntent("http://www.outdoor-app.example/share/scoreQA.html", btnGradeQuestion.getText().toString()));
        } else if (v == btnAccountQuestion) {
            StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈-帐号问题");
            StatisticsTrackUtil.simpleTrackMob(context, "my_setting_accountIssue");
            startActivity(ActivityH5FAQ.createIntent("http://www.outdoor-app.example/share/accountQA.html", btnAccountQuestion.getText().toString()));
        } else if (v == btnScoreRule) {
            StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈-积分规则");
            StatisticsTrackUtil.simpleTrackMob(context, "my_setting_scoreRule");
            startActivity(new Intent(this, ActivityRule.class));
        } else if (v == btnFeedback) {
            StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈-意见反馈");
            StatisticsTrackUtil.simpleTrackMob(context, "my_setting_feedback");
            startActivity(new Intent(this, ActivityUserFeedBack.class));
        } else if (v == btnContactService) {
            StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈-联系客服");
            StatisticsTrackUtil.simpleTrackMob(context, "my_setting_contactService");
            contactService();
        }
    }

    private void contactService() {

        // The item order fixes the meaning of the index: 0 is the phone entry and 1 is the
        // assistant chat; any other index does nothing.
        YetuDialog.showListDialog(ActivityFAQ.this, new String[]{getString(R.string.service_phone), getString(R.string.str_yetu_secretary)}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                if (i == 0) {
                    ActivityFAQ.this.callService();
                } else if (i == 1) {
                    ActivityFAQ.this.wildtoSecretary();
                }
            }
        });
    }

    private void callService() {
        try {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call. If no app handles it, startActivity throws and the catch shows a
            // tip instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + getString(R.string.service_phone_number)));
            startActivity(intent);
        } catch (Exception e) {
            YetuUtils.showTip(R.string.you_phone_can_not_dial);
        }
    }

    private void wildtoSecretary() {
        // These extras are identical to those in ActivityFAQNew, so both entry points open the
        // same assistant conversation.
        Intent intent = new Intent(ActivityFAQ.this, ChatActivity.class);
        intent.putExtra("user_id", "service_assistant");
        intent.putExtra("fromWhere", "apply");
        intent.putExtra("icon", "http://www.outdoor-app.example/image/icon_my_Secretary.png");
        intent.putExtra("nikeName", "客服小秘书");
        intent.putExtra("targettype", "1");
        startActivity(intent);
    }
}
