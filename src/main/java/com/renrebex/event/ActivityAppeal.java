/*
 * Collects a result or score appeal and posts it to the server. The "where" intent extra sets the
 * mode. "bike" and "tiesan" show the phone and member rows, load a four-item reason list and later
 * send a type-38 score appeal. Any other value hides those rows, loads a three-item list and sends
 * a general appeal for the event group. Picking a reason, returning from the member picker and
 * editing the phone each call checkmSubmitTvEnable, which keeps the submit button in step with the
 * form. Submitting shows a loading dialog that the shared sublisten callback closes; on success
 * the screen finishes after one second.
 */
package com.renrebex.event;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ClearEditText;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityAppeal extends ModelActivity implements View.OnClickListener {
    /**
     * Labels for the reason picker, filled in by initView according to mode; the picker in onClick
     * depends on initView having run first.
     */
    private String[] reasons;
    private EditText mEtLocDetail;
    private ClearEditText mEtPhone;
    private RelativeLayout mClubRl;
    private RelativeLayout mReasonRl;
    /**
     * Holds Build.MODEL at submit time and is sent as device_type in both request kinds.
     */
    private String PhotoType;
    private Dialog progressDialog;
    private LinearLayout mLlPhone;
    private TextView mSubmitTv;
    private TextView mTextView1;
    private ActivityAppeal context;
    private String eventGroupId;
    /**
     * Used only to choose which analytics labels are sent on submit.
     */
    private String zgsrc = "";
    /**
     * Label of the chosen reason; it stays empty until a reason is picked, and an empty value
     * keeps submit disabled in every mode. General appeals send it as the title.
     */
    private String title = "";
    private String tel;
    private String where;
    private String leagueId;
    /**
     * Zero-based index of the picked reason, sent as "reason" in score appeals; for example, the
     * third bike item sends 2. It defaults to 0 before any pick.
     */
    private int selectReason;
    private TextView mTvClub;
    /**
     * Filled only from the member picker's result in onActivityResult; sent as league_member_id.
     */
    private String member_id;
    private String member_name;
    private TextView mTvLineReason;
    private TextView mTvReason;
    private TextView mTvReasonTip;
    private TextView mTvClubTip;
    private TextView mTvLineClub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        context = this;
        initView();
    }

    private void initView() {
        where = getIntent().getStringExtra("where");
        mSubmitTv = (TextView) findViewById(R.id.tv_Submit);
        mTvReasonTip = (TextView) findViewById(R.id.tvReasonTip);
        mTvReason = (TextView) findViewById(R.id.tvReason);
        mReasonRl = (RelativeLayout) findViewById(R.id.rl_reason);
        mTvLineReason = (TextView) findViewById(R.id.tvLineReason);
        mEtLocDetail = (EditText) findViewById(R.id.etLocDetail);
        mTvClubTip = (TextView) findViewById(R.id.tvClubTip);
        mTvClub = (TextView) findViewById(R.id.tvClub);
        mClubRl = (RelativeLayout) findViewById(R.id.rl_club);
        mTvLineClub = (TextView) findViewById(R.id.tvLineClub);
        mTextView1 = (TextView) findViewById(R.id.textView1);
        mEtPhone = (ClearEditText) findViewById(R.id.etPhone);
        mLlPhone = (LinearLayout) findViewById(R.id.llPhone);
        eventGroupId = getIntent().getStringExtra("eventGroupId");
        zgsrc = getIntent().getStringExtra("zgsrc");
        tel = getIntent().getStringExtra("tel");
        // Spaces are removed from the passed phone, so "12 34 56" becomes "123456"; a null or
        // empty tel leaves the field blank.
        mEtPhone.setText(!TextUtils.isEmpty(tel) ? tel.replace(" ", "") : "");
        mReasonRl.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mClubRl.setOnClickListener(this);
        if (where.equals("bike")) {
            mLlPhone.setVisibility(View.VISIBLE);
            mClubRl.setVisibility(View.VISIBLE);
            // leagueId is read only in the two score modes, and only score appeals and the member
            // picker use it.
            leagueId = getIntent().getStringExtra("leagueId");
            setCenterTitle(0, getString(R.string.score_apperl));
            mTvClubTip.setText(getString(R.string.bike_apeal_name));
            reasons = new String[]{"非该车队成员", "积分少算", "积分多算", "其它"};
        } else if (where.equals("tiesan")) {
            mLlPhone.setVisibility(View.VISIBLE);
            mClubRl.setVisibility(View.VISIBLE);
            leagueId = getIntent().getStringExtra("leagueId");
            setCenterTitle(0, getString(R.string.score_apperl));
            mTvClubTip.setText(getString(R.string.tiesan_apeal_name));
            reasons = new String[]{"非该俱乐部成员", "积分少算", "积分多算", "其它"};
        } else {
            mLlPhone.setVisibility(View.GONE);
            mClubRl.setVisibility(View.GONE);
            setCenterTitle(0, getString(R.string.the_apperl));
            reasons = new String[]{"成绩被冒领", "成绩有误", "其它"};
        }
        // An empty phone disables submit in the score modes, so the button is re-evaluated after
        // every edit.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkmSubmitTvEnable();
            }
        });
        // No reason has been chosen yet, so title is empty and this first check always leaves the
        // button disabled.
        checkmSubmitTvEnable();
        mEtPhone.clearFocus();
        mEtLocDetail.clearFocus();
    }

    protected boolean check() {
        if (where.equals("bike")) {
            // 车队申诉
        } else if (where.equals("tiesan")) {
            // 俱乐部申诉

        }
        return true;
    }

    protected void subInfo() {
        // Both callbacks in sublisten cancel this dialog, whichever way the request ends.
        progressDialog = CustomDialog.createLoadingDialog(this, getString(R.string.waiting), true);
        progressDialog.show();
        PhotoType = Build.MODEL;
        Map map = new HashMap<>();
        // Score appeals send the league, the reason index, the chosen member and the contact.
        // General appeals send the reason label as title and the free text as content.
        if (where.equals("bike") || where.equals("tiesan")) {
            map.put("type", "38");
            map.put("league_id", leagueId);
            map.put("reason", selectReason);
            map.put("device_type", PhotoType);
            map.put("league_member_id", member_id);
            map.put("contact", mEtPhone.getText().toString().trim());
            map.put("reason_des", mEtLocDetail.getText().toString().trim());
            YeTuMsgClient client = new YeTuMsgClient();
            client.subScoreAppeal(sublisten, map);
        } else {
            map.put("title", title);
            map.put("content", mEtLocDetail.getText().toString().trim());
            map.put("device_type", PhotoType);
            map.put("event_group_id", eventGroupId);
            YeTuMsgClient client = new YeTuMsgClient();
            client.subAppeal(sublisten, map);
        }
    }

    /**
     * One listener serves both subScoreAppeal and subAppeal, and it relies on progressDialog
     * having been set in subInfo.
     */
    BasicHttpListener sublisten = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject json) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            Tools.toast(context, getString(R.string.apperl_success));
            // finish is posted with a 1 * 1000 ms delay, so the success toast appears while the
            // screen is still open.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1 * 1000);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // The form is left filled in, so the user can tap submit again.
            Tools.toast(context, getString(R.string.apperl_faild));
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reason:
                hideKeyBoard();
                // A selection stores both the index and the label, then re-evaluates the button,
                // since title decides whether submit is enabled.
                YetuDialog.showListDialog(this, reasons, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        selectReason = which;
                        title = reasons[which];
                        mTvReason.setText(title);
                        checkmSubmitTvEnable();
                    }
                });
                break;
            case R.id.rl_club:
                // The league and mode are passed on. The current member is passed back only when a
                // name is set, so the first visit sends no selection.
                Intent intent = new Intent();
                intent.setClass(context, ActivityClubPersonList.class);
                intent.putExtra("leagueId", leagueId);
                intent.putExtra("where", where);
                if(!TextUtils.isEmpty(member_name))
                {
                    intent.putExtra("member_id", member_id);
                    intent.putExtra("member_name", member_name);
                }
                // Request code 0 is the code handled in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_Submit:
                if (check()) {
                    // Any zgsrc other than the triathlon label, including null, is tracked under
                    // the bike event names.
                    if ("铁三".equals(zgsrc)) {
                        StatisticsTrackUtil.simpleTrack(context,"铁三-赛事详情-成绩-申诉-提交");
                        StatisticsTrackUtil.simpleTrackMob(context, "triathlon_detail_score_appeal_send");
                    } else {
                        StatisticsTrackUtil.simpleTrack(context,"自行车-赛事详情-成绩-申诉-提交");
                        StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_score_appeal_send");
                    }
                    subInfo();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only result code 0 with data updates the member; any other code keeps the
                // previous choice.
                if (resultCode == 0 && data != null) {
                    member_id = data.getStringExtra("member_id");
                    member_name = data.getStringExtra("member_name");
                    mTvClub.setText(member_name);
                    checkmSubmitTvEnable();
                }
                break;
        }
    }

    private void hideKeyBoard() {
        YetuUtils.hideKeyboard(this);
    }

    /**
     * In general mode, choosing a reason is enough to enable submit. Score modes also need
     * non-empty phone text and member text. For example, in bike mode with a reason picked but the
     * phone empty, the button stays disabled and uses the whitefourty color.
     */
    private void checkmSubmitTvEnable() {
        boolean enable = !TextUtils.isEmpty(title);
        if (where.equals("bike") || where.equals("tiesan")) {
            if (TextUtils.isEmpty(mEtPhone.getText().toString()) || TextUtils.isEmpty(mTvClub.getText().toString())) {
                enable = false;
            }
        }
        mSubmitTv.setEnabled(enable);
        mSubmitTv.setTextColor(enable? getResources().getColor(R.color.white):getResources().getColor(R.color.whitefourty));
    }
}
