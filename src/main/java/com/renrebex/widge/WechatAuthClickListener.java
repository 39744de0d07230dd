/*
 * Click handler that dismisses the popup window and starts WeChat authorization through ShareSDK,
 * routing the outcome back on the UI thread: success goes to the popup's onPlatformAuthComplete,
 * errors become a tip, and cancellation is ignored.
 */
package com.renrebex.widge;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.renrebex.appliction.R;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

class WechatAuthClickListener implements View.OnClickListener {
  final SelectPicPopupWindow window;
  final Activity activity;

  WechatAuthClickListener(SelectPicPopupWindow thiz, Activity activity) {
    this.window = thiz;
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    window.dismiss();

    // 开始向微信平台发起请求
    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
    // 请求授权
    platform.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onComplete(final Platform platform, final int i, final HashMap<String, Object> hashMap) {
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            // Passes the fixed code 2 along with the platform, action code and result map.
            window.onPlatformAuthComplete(activity, 2, platform, i,
                hashMap);
          }
        });
      }

      @Override public void onError(Platform platform, int i, Throwable throwable) {
        if (throwable instanceof WechatClientNotExistException) {
          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
              YetuUtils.showTip(R.string.no_install_wechat_or_version_too_low);
            }
          });
        } else {
          // Other errors drop the stored platform account before showing the generic failure tip.
          platform.removeAccount(true);
          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
              YetuUtils.showTip(R.string.auth_error);
            }
          });
        }
      }

      @Override public void onCancel(Platform platform, int i) {

      }
    });
    platform.authorize();
  }
}
