/*
 * Shows the ranking board's invite dialog and sends the chosen entry to real-name authentication,
 * a WeChat share or an SMS composer. Both scoreClaim overloads read the stored auth_state, build a
 * two- or three-item list, and remap the picked index so that case 0 means authentication in
 * either layout. The zgsrc value stored by setZgsrcForAuth lives on the instance and is attached
 * to whichever authentication screen opens, so it has to be set before the user picks an entry.
 * Every public method returns this for chaining.
 */
package com.renrebex.board.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.AppSettings;
import com.renrebex.appliction.R;
import com.renrebex.entity.YetuRankBoardEntity;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.ActivityAuthenticationNoSuccess;
import com.renrebex.ofmy.ActivityAuthenticationSuccess;
import com.renrebex.utils.ShowShare;
import com.renrebex.views.YetuDialog;

/**
 * <p>Title com.renrebex.board.util.BoardUtil
 * <p>Package com.renrebex.board.util.BoardUtil
 * <p>Description: 排行榜，邀请好友，邀请认证的用到的工具类
 */
public class BoardUtil {

  /**
   * Sent as the zgsrc extra on the authentication intent; it stays null unless setZgsrcForAuth is
   * called.
   */
  private String zgsrcForAuth;

  /**
   * 设置跳转认证页面时携带的统计字段 zgsrc
   */
  public BoardUtil setZgsrcForAuth(String zgsrcForAuth) {
    this.zgsrcForAuth = zgsrcForAuth;
    return this;
  }

  /**
   * 领取奖章
   *
   * @param position 该项的position
   * @param item 该项的item数据
   * @param context 上下文
   */
  public BoardUtil scoreClaim(int position, YetuRankBoardEntity.RankItem item, final Context context) {
    // Any stored value that is not all digits, such as "abc", becomes "0", so parseInt below does
    // not throw on it.
    String auth_state = AppSettings.getInstance().getString(context.getApplicationContext(), "auth_state");
    auth_state = auth_state.matches("\\d+") ? auth_state : "0";
    final int authState = Integer.parseInt(auth_state);

    // State 3 leaves out the authentication entry and shows only the wechat and sms items; every
    // other state puts the authentication item first.
    String[] items = (authState == 3) ? (new String[] {
        context.getString(R.string.str_activity_board_invient_wechat),
        context.getString(R.string.str_activity_board_invient_sms)
    }) : (new String[] {
        context.getString(R.string.str_activity_board_invient2),
        context.getString(R.string.str_activity_board_invient_wechat),
        context.getString(R.string.str_activity_board_invient_sms)
    });

    YetuDialog.showListDialog(context,
        items, new MaterialDialog.ListCallback() {
          @Override public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
            // 已认证时没有认证选项，下标后移一位
            position = (authState == 3) ? position + 1 : position;
            // Example: with authState 3, tapping the first entry (wechat) gives position 0, which
            // is shifted to 1 and reaches the WeChat branch.
            switch (position) {
              case 0:
                // 认证
                authenticationRealName(context, authState);
                break;
              case 1:
                // 微信分享
                new ShowShare().showShareWeiXinFriend(context, false,
                    context.getString(R.string.str_activity_ofmy_rsults_to_invite),
                    context.getString(R.string.boardinvient_invite_friends),
                    "www.wildto.com/appdownload.php", null, false);
                break;
              case 2:
                // 短信邀请
                sendSmsMessage(context, context.getString(R.string.boardinvient_invite_friends));
                break;
              default:
            }
          }
        });
    return this;
  }


  /**
   * 领取奖章
   * @param position 该项的position
   * @param item 该项的item数据
   * @param context 上下文
   */
  public BoardUtil scoreClaim(int position, final YetuRankBoardEntity.MyRank item, final Context context) {
    // Same flow as the RankItem overload; only the item type differs.
    String auth_state = AppSettings.getInstance().getString(context.getApplicationContext(), "auth_state");
    auth_state = auth_state.matches("\\d+") ? auth_state : "0";
    final int authState = Integer.parseInt(auth_state);

    String[] items = (authState == 3) ? (new String[]{
        context.getString(R.string.str_activity_board_invient_wechat),
        context.getString(R.string.str_activity_board_invient_sms)
    }) : (new String[]{
        context.getString(R.string.str_activity_board_invient2),
        context.getString(R.string.str_activity_board_invient_wechat),
        context.getString(R.string.str_activity_board_invient_sms)
    });

    YetuDialog.showListDialog(context, items, new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
            // The shift keeps the switch cases aligned with the three-entry layout when the
            // authentication entry is hidden.
            position = (authState == 3) ? position + 1 : position;
            switch (position) {
              case 0:
                authenticationRealName(context, authState);
                break;
              case 1:
                new ShowShare().showShareWeiXinFriend(context, false, context.getString(R.string.str_activity_ofmy_rsults_to_invite),
                    context.getString(R.string.boardinvient_invite_friends), "www.wildto.com/appdownload.php", null, false);
                break;
              case 2:
                sendSmsMessage(context, context.getString(R.string.boardinvient_invite_friends));
                break;
            }
          }
        });
    return this;
  }

  /**
   * Picks the authentication screen from the state: 3 opens the success page, 1 and 2 go through
   * ActivityAuthenticationNoSuccess.createIntent with the state, 0 opens the form, and any other
   * number starts nothing.
   */
  private void authenticationRealName(Context context, int auth_state) {
    Intent intent = null;
    switch (auth_state) {
      case 3:
        intent = new Intent(context, ActivityAuthenticationSuccess.class);
        break;
      case 1:
      case 2:
        intent = ActivityAuthenticationNoSuccess.createIntent(auth_state);
        break;
      case 0:
        intent = new Intent(context, ActivityAuthentication.class);
        break;
      default:
    }

    if (intent != null) {
      // zgsrcForAuth is read here at selection time, so a setZgsrcForAuth call made before the
      // user taps still takes effect.
      intent.putExtra("zgsrc", zgsrcForAuth);
      context.startActivity(intent);
    }
  }

  private void sendSmsMessage(Context context, String msg) {
    // 打开短信编辑界面，不指定收信人
    Uri smsToUri = Uri.parse("smsto:");
    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
    // sms_body is the extra that SMS apps read to prefill the message text.
    intent.putExtra("sms_body", msg);
    context.startActivity(intent);
  }

}
