/*
 * Shows a team's name, location and image from the "team_detail" extra, plus an on/off switch for
 * team message tips persisted in AppSettings under "team_msg_tip". The field hasMsgTip mirrors the
 * stored value: initView seeds it, and onClick flips it and writes it back at once. Tapping the
 * team row opens either ActivityTiesanHome or ActivityClubHome, depending on the "fromwhere"
 * extra, passes league_id along and finishes this screen.
 */
package com.renrebex.ofmy.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;

public class ActivityTeamSettings extends ModelActivity implements View.OnClickListener {

    private Context context;
    private ImageView imgHeard, imgMsgTip;
    private TextView tvName, tvAddress;
    private RelativeLayout rlTeam;
    private AssociationDetailEntity teamDetail;
    /**
     * 1 means tips are on and 0 means off; it matches the stored "team_msg_tip" value.
     */
    private int hasMsgTip = 1;
    private String fromWhere;
    /**
     * The empty default is overwritten in initView by getStringExtra, which yields null when the
     * extra is missing.
     */
    private String league_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_settings);
        initView();
    }

    private void initView() {
        context = this;
        fromWhere = getIntent().getStringExtra("fromwhere");
        teamDetail = (AssociationDetailEntity) getIntent().getSerializableExtra("team_detail");
        // The title is set only when both the detail and its name exist, and the fields below are
        // also filled only when the detail is present.
        if (teamDetail != null && teamDetail.getName() != null)
            setCenterTitle(0, teamDetail.getName());
        league_id = getIntent().getStringExtra("league_id");
        rlTeam = (RelativeLayout) findViewById(R.id.rlTeam);
        rlTeam.setOnClickListener(this);
        imgHeard = (ImageView) findViewById(R.id.imgHeard);
        imgMsgTip = (ImageView) findViewById(R.id.imgMsgTip);
        imgMsgTip.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        // -1 is the read default, meaning no value has been stored yet.
        hasMsgTip = AppSettings.getInstance().getInt(context, "team_msg_tip", -1);
        // First run: tips default to on, and that value is saved so later launches read 1.
        if (hasMsgTip == -1) {
            hasMsgTip = 1;
            imgMsgTip.setBackgroundResource(R.drawable.icon_toggole_btn_true);
            AppSettings.getInstance().putInt(context, "team_msg_tip", 1);
        } else if (hasMsgTip == 0) {
            imgMsgTip.setBackgroundResource(R.drawable.icon_toggole_btn_false);
        }
        if (teamDetail != null) {
            tvName.setText(teamDetail.getName() == null ? "" : teamDetail.getName());
            tvAddress.setText(teamDetail.getProvince() + " " + teamDetail.getCity());
            YetuApplication.imageLoader.displayImage(teamDetail.getImage_url(), imgHeard, YetuApplication.optionsBoard
            );
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlTeam:
                // The destination depends on whether "fromwhere" equals this fixed text; both
                // paths forward league_id and finish, so going back does not return to this
                // screen.
                if ("铁三俱乐部".equals(fromWhere)) {
                    Intent intent = new Intent(context, ActivityTiesanHome.class);
                    intent.putExtra("league_id", league_id);
                    startActivity(intent);
                    finish();
                } else {
                    Intent team = new Intent(context, ActivityClubHome.class);
                    team.putExtra("league_id", league_id);
                    startActivity(team);
                    finish();
                }

                break;
            case R.id.imgMsgTip:
                // Flips between 1 and 0, swapping the icon and saving the new value immediately; a
                // stored value other than 0 or 1 matches neither branch.
                if (hasMsgTip == 1) {
                    hasMsgTip = 0;
                    imgMsgTip.setBackgroundResource(R.drawable.icon_toggole_btn_false);
                    AppSettings.getInstance().putInt(context, "team_msg_tip", 0);
                } else if (hasMsgTip == 0) {
                    hasMsgTip = 1;
                    imgMsgTip.setBackgroundResource(R.drawable.icon_toggole_btn_true);
                    AppSettings.getInstance().putInt(context, "team_msg_tip", 1);
                }
                break;
            default:
                break;
        }
    }
}
