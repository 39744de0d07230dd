package com.renrebex.board;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.ShowShare;

/**
 * 邀请好友：建好车队却还没有好友时打开（fromWhere 说明来源），可以邀请微信好友或发短信邀请，
 * 做法与排行榜认领成绩时的邀请相同。
 */
public class ActivityBoardInvient extends ModelActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_invient);
        setCenterTitle(0, getString(R.string.invite_friends));
        setFirstTitle(0, getString(R.string.back));
        findViewById(R.id.tvInviteWechat).setOnClickListener(this);
        findViewById(R.id.tvInviteSms).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvInviteWechat:
                new ShowShare().showShareWeiXinFriend(this, false, getString(R.string.invite_join_team_title),
                        getString(R.string.invite_join_team_content), YetuUrl.BASE_URL_HEAD + "appdownload.php", null, false);
                break;
            case R.id.tvInviteSms:
                // 打开短信编辑界面，不指定收信人
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", getString(R.string.invite_join_team_content));
                startActivity(intent);
                break;
        }
    }
}
