/*
 * An activity that shows which of six sign-in platforms (phone, WeChat, QQ, Weibo, Facebook,
 * Twitter) are bound to the user and lets them bind, change or unbind each one. On creation it
 * looks up its views, fetches the binding state from the server and builds one BindAccountInfo per
 * platform in a SparseArray keyed by platform code 1 to 6. Each entry owns its icon and nickname
 * views, and setAccountView redraws a row from it. The phone row goes through ActivityBindPhone
 * and returns in onActivityResult. Other rows authorize through ShareSDK and then report to the
 * server. Unbinding is blocked while onlyBindPlatform names the last bound platform.
 */
package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityBindAccount;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 绑定账号
public class ActivityBindAccount extends ModelActivity implements View.OnClickListener {

    private RelativeLayout containerBindPhone;
    private RelativeLayout containerBindWechat;
    private RelativeLayout containerBindQq;
    private RelativeLayout containerBindWeibo;
    private RelativeLayout containerBindFacebook;
    private RelativeLayout containerBindTwitter;
    private ImageView ivPhone;
    private ImageView ivWechat;
    private ImageView ivQq;
    private ImageView ivWeibo;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private TextView tvPhone;
    private TextView tvWechat;
    private TextView tvQq;
    private TextView tvWeibo;
    private TextView tvFacebook;
    private TextView tvTwitter;
    private YetuProgressBar progressLoading;
    private View rlNetErrorContent;
    private View tvReload;
    private ScrollView containerContent;

    /**
     * Keyed by platform code, so key 1 is the phone and key 6 is Twitter; it stays null until the
     * first successful load or phone result, and every click handler reads from it.
     */
    private SparseArray<BindAccountInfo> bindAccountInfos;
    /**
     * Reset to -1 whenever more than one platform counts as bound; confirmRemoveBind compares it
     * with the code being removed.
     */
    private int onlyBindPlatform = -1;// 只绑定了一个平台id  1~6代表 1：手机 2：微信 3：qq 4：微博 5：facebook 6:twitter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        setCenterTitle(0, R.string.bind_account);

        // Views must be looked up first, because the network callbacks and setAccountView write
        // straight into these fields.
        findViews();
        loadDataFromNet();
    }

    private void findViews() {
        containerContent = (ScrollView) findViewById(R.id.container_content);
        containerBindPhone = (RelativeLayout) findViewById(R.id.container_bind_phone);
        containerBindWechat = (RelativeLayout) findViewById(R.id.container_bind_wechat);
        containerBindQq = (RelativeLayout) findViewById(R.id.container_bind_qq);
        containerBindWeibo = (RelativeLayout) findViewById(R.id.container_bind_weibo);
        containerBindFacebook = (RelativeLayout) findViewById(R.id.container_bind_facebook);
        containerBindTwitter = (RelativeLayout) findViewById(R.id.container_bind_twitter);
        ivPhone = (ImageView) findViewById(R.id.iv_phone);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        ivQq = (ImageView) findViewById(R.id.iv_qq);
        ivWeibo = (ImageView) findViewById(R.id.iv_weibo);
        ivFacebook = (ImageView) findViewById(R.id.iv_facebook);
        ivTwitter = (ImageView) findViewById(R.id.iv_twitter);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvWeibo = (TextView) findViewById(R.id.tv_weibo);
        tvFacebook = (TextView) findViewById(R.id.tv_facebook);
        tvTwitter = (TextView) findViewById(R.id.tv_twitter);
        progressLoading = (YetuProgressBar) findViewById(R.id.progressBar1);
        rlNetErrorContent = findViewById(R.id.rlNetErrorContent);
        tvReload = findViewById(R.id.tvReloading);

        containerBindPhone.setOnClickListener(this);
        containerBindWechat.setOnClickListener(this);
        containerBindQq.setOnClickListener(this);
        containerBindWeibo.setOnClickListener(this);
        containerBindFacebook.setOnClickListener(this);
        containerBindTwitter.setOnClickListener(this);
        tvReload.setOnClickListener(this);
    }

    private void loadDataFromNet() {
        // Hides both the error panel and the content so a reload started from the error panel
        // shows only the spinner.
        rlNetErrorContent.setVisibility(View.GONE);
        containerContent.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
        YetuClient yetuClient = new YetuClient();
        yetuClient.getMyBindAccount(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Gson gson = new Gson();
                try {
                    // Only the "data" object of the response is mapped by Gson; a missing key
                    // throws JSONException and is routed to onFailure.
                    EntityBindAccount account = gson.fromJson(response.getJSONObject("data").toString(), EntityBindAccount.class);
                    bindAllData(account);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(0, e.getMessage());
                }
                progressLoading.setVisibility(View.GONE);
                containerContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, String errorStr) {
                // The base listener's failure handling runs first; this screen then swaps the
                // spinner for the reload panel.
                super.onFailure(statusCode, errorStr);
                progressLoading.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code that bindPhone uses for both binding and changing the number.
        if (requestCode == 101) {// 绑定手机号码
            if (resultCode == RESULT_OK) {
                // The map can still be null if the initial load failed, so it is created here and
                // holds only the phone entry.
                if (bindAccountInfos == null) {
                    bindAccountInfos = new SparseArray<>(5);
                }
                BindAccountInfo info = bindAccountInfos.get(1);
                if (info == null) {
                    // The returned number is masked before storage, so the constructor marks the
                    // entry bound whenever the number is non-empty.
                    info = new BindAccountInfo(R.drawable.icon_account_binding_phone_n, R.drawable.icon_account_binding_phone_p, setPsdPhone(data.getStringExtra("data")), ivPhone, tvPhone);
                    bindAccountInfos.put(1, info);
                } else {
                    info.isBind = true;
                    info.nickname = setPsdPhone(data.getStringExtra("data"));
                }
                // Only the phone row is redrawn; the other rows keep their state.
                setAccountView(info);
            }
        }
    }

    /**
     * 填充所有的账号绑定信息
     */
    private void bindAllData(EntityBindAccount account) {
        // Clearing and refilling the map means a reload replaces every entry instead of merging
        // with the old ones.
        if (bindAccountInfos == null) {
            bindAccountInfos = new SparseArray<>(5);
        } else {
            bindAccountInfos.clear();
        }

        // Phone numbers are masked before display; the other platforms show the nickname sent by
        // the server, and an empty or null value makes that row unbound.
        bindAccountInfos.put(1, new BindAccountInfo(R.drawable.icon_account_binding_phone_n, R.drawable.icon_account_binding_phone_p, setPsdPhone(account.getTel()), ivPhone, tvPhone));
        bindAccountInfos.put(2, new BindAccountInfo(R.drawable.icon_account_binding_weixin_n, R.drawable.icon_account_binding_weixin_p, account.getWechat(), ivWechat, tvWechat));
        bindAccountInfos.put(3, new BindAccountInfo(R.drawable.icon_account_binding_qq_n, R.drawable.icon_account_binding_qq_p, account.getQq(), ivQq, tvQq));
        bindAccountInfos.put(4, new BindAccountInfo(R.drawable.icon_account_binding_weibo_n, R.drawable.icon_account_binding_weibo_p, account.getWeibo(), ivWeibo, tvWeibo));
        bindAccountInfos.put(5, new BindAccountInfo(R.drawable.icon_account_binding_facebook_n, R.drawable.icon_account_binding_facebook_p, account.getFacebook(), ivFacebook, tvFacebook));
        bindAccountInfos.put(6, new BindAccountInfo(R.drawable.icon_account_binding_twitter_n, R.drawable.icon_account_binding_twitter_p, account.getTwitter(), ivTwitter, tvTwitter));

        // Draws all six rows and recomputes the single-binding guard in the same pass.
        checkOnlyBindOnePlatform();
    }

    /**
     * 获取是否只绑定了一个平台账号
     */
    private void checkOnlyBindOnePlatform() {
        // Counts the bound entries and remembers the code of the last one seen. SparseArray keeps
        // keys in ascending order, so with all six keys present, index i holds code i + 1.
        int bindCount = 0;
        for (int i = 0; i < bindAccountInfos.size(); i++) {
            BindAccountInfo info = bindAccountInfos.valueAt(i);
            setAccountView(info);
            if (info.isBind) {
                bindCount++;
                // Example: if only WeChat is bound, it sits at index 1, so onlyBindPlatform
                // becomes 2.
                onlyBindPlatform = i + 1;
            }
        }
        // Example: with phone and QQ both bound, bindCount is 2 and the guard is reset to -1, so
        // either one may be unbound. If nothing is bound, the earlier value is left unchanged.
        if (bindCount > 1) {// 绑定了2个及2个以上账号
            onlyBindPlatform = -1;
        }
    }

    /**
     * 设置绑定信息视图
     */
    private void setAccountView(BindAccountInfo info) {
        // Lookups such as bindAccountInfos.get(code) may return null, so callers can pass the
        // result straight in.
        if (info == null) {
            return;
        }

        // A bound row shows the second icon passed to the constructor and its nickname; an unbound
        // row shows the first icon and the "not bound" string.
        if (info.ivIcon != null) {
            info.ivIcon.setImageResource(info.isBind ? info.bindIcon : info.unbindIcon);
        }
        if (info.tvNickname != null) {
            if (info.isBind) {
                info.tvNickname.setText(info.nickname);
            } else {
                info.tvNickname.setText(R.string.no_bind);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row is matched by view identity. The phone row has its own flow, the other rows
        // pass codes 2 to 6, and the reload view retries the fetch.
        if (v == containerBindPhone) {
            clickBindPhone();
        } else if (v == containerBindWechat) {
            clickBindPlatform(2);
        } else if (v == containerBindQq) {
            clickBindPlatform(3);
        } else if (v == containerBindWeibo) {
            clickBindPlatform(4);
        } else if (v == containerBindFacebook) {
            clickBindPlatform(5);
        } else if (v == containerBindTwitter) {
            clickBindPlatform(6);
        } else if (v == tvReload) {
            loadDataFromNet();
        }
    }

    /**
     * 点击绑定手机
     */
    private void clickBindPhone() {
        // A bound phone can only be changed, not removed, so the list offers a single item; an
        // unbound phone opens binding directly.
        BindAccountInfo info = bindAccountInfos.get(1);
        if (info != null && info.isBind) {
            YetuDialog.showListDialog(this, new String[]{getString(R.string.change_bind_account)},
                    new MaterialDialog.ListCallback() {

                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which == 0) {// 更换绑定的手机号码
                                bindPhone(true);
                            }
                        }
                    });
        } else {// 绑定手机号码
            bindPhone(false);
        }
    }

    /**
     * 手机号码 中间4位数显示*
     */
    private String setPsdPhone(String phone) {
        // Null or empty input is returned as is, which BindAccountInfo then treats as unbound.
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        int length = phone.length();
        // An 11-character number keeps 3 leading and 4 trailing characters: "13812345678" gives 3
        // + (11 - 7) stars + 4, which is "138****5678".
        if (length == 11) {
            StringBuilder builder = new StringBuilder();
            builder.append(phone.substring(0, 3));

            for (int i = 0; i < phone.length() - 7; i++) {

                builder.append("*");
            }
            builder.append(phone.substring((phone.length() - 4), phone.length()));
            return builder.toString();
        } else {
            // Any other length keeps 3 leading and 2 trailing characters, with length - 5 stars
            // between: "12345678" becomes "123***78".
            StringBuilder builder = new StringBuilder();
            builder.append(phone.substring(0, 3));

            for (int i = 0; i < phone.length() - 5; i++) {

                builder.append("*");
            }

            builder.append(phone.substring((phone.length() - 2), phone.length()));
            return builder.toString();
        }
    }

    /**
     * 绑定手机号码，更改绑定的手机号码
     */
    private void bindPhone(boolean changeNumber) {
        if (changeNumber) {
            // Both paths use request code 101. The boolean passed to createIntent is the opposite
            // of changeNumber, and the title string differs.
            startActivityForResult(ActivityBindPhone.createIntent(getString(R.string.change_bind_phone_number), false), 101);
        } else {
            startActivityForResult(ActivityBindPhone.createIntent(getString(R.string.bind_phone_number), true), 101);
        }
    }

    /**
     * 点击绑定其他平台账号
     */
    private void clickBindPlatform(final int platform) {
        if (platform < 2) {
            clickBindPhone();
        }

        // A null entry means the binding state was never loaded, so the click is ignored.
        final BindAccountInfo info = bindAccountInfos.get(platform);
        if (info == null) {
            return;
        }

        // A bound platform offers "change" (index 0) and "remove" (index 1); an unbound one goes
        // straight to authorization.
        if (info.isBind) {
            YetuDialog.showListDialog(this, new String[]{getString(R.string.change_bind_account), getString(R.string.remove_bind_account)},
                    new MaterialDialog.ListCallback() {

                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which == 0) {// 更换绑定的账号
                                bindPlatform(platform);
                            } else if (which == 1) {// 解绑
                                confirmRemoveBind(platform);
                            }
                        }
                    });
        } else {// 绑定账号
            bindPlatform(platform);
        }
    }

    /**
     * 开始授权账号
     */
    private void bindPlatform(final int platformType) {
        // Only codes 2 to 5 map to a ShareSDK platform; any other code returns before a listener
        // is set or authorize is called.
        Platform platform = null;
        switch (platformType) {
            case 2:// wechat
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case 3:// qq
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case 4:// weibo
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case 5:// facebook
                platform = ShareSDK.getPlatform(Facebook.NAME);
                break;
            default:
                return;
        }

        // The listener must be attached before authorize() below, because it is the only way the
        // result comes back. Each callback switches to the UI thread with runOnUiThread before it
        // touches views or shows tips.
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(final Platform authPlatform, int errorCode, Throwable throwable) {
                // A missing or outdated WeChat client gets its own tip. Other errors first call
                // removeAccount(true) on the platform so the next attempt starts a new
                // authorization.
                if (throwable instanceof WechatClientNotExistException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YetuUtils.showTip(R.string.no_install_wechat_or_version_too_low);
                        }
                    });
                } else {
                    authPlatform.removeAccount(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YetuUtils.showTip(R.string.auth_error);
                        }
                    });
                }
            }

            @Override
            public void onComplete(final Platform authPlatform, final int action, final HashMap<String, Object> userInfo) {
                // Passes the caller's platformType along, so the server request and the row update
                // use this screen's code rather than the ShareSDK platform.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPlatformAuthComplete(platformType, authPlatform, action, userInfo);
                    }
                });
            }

            @Override
            public void onCancel(Platform authPlatform, int action) {

            }
        });
        platform.authorize();
    }

    /**
     * 用户授权完毕
     */
    private void onPlatformAuthComplete(final int platformType, final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        // Stops the loading dialog from being shown on an activity that is already closing when
        // the auth callback arrives.
        if (isFinishing()) {
            return;
        }
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.show();

        // The user id, the optional "unionid" and the user name all come from the platform's
        // stored authorization data once authorization has finished.
        final String openId = platform.getDb().getUserId();
        String unionOpenId = null;
        if (platform != null && platform.getDb() != null) {
            unionOpenId = platform.getDb().get("unionid");
        }
        final String nickname = platform.getDb().getUserName();
        YetuClient client = new YetuClient();
        // The server receives the platform code, the id, the nickname and the unionid, which may
        // be null.
        client.bindAccount(platformType, openId, nickname, unionOpenId, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // Once an account on another platform is added, no platform is the only bound
                    // one any more, so the guard is cleared without a full recount. Changing the
                    // account on the sole bound platform keeps the guard.
                    if (onlyBindPlatform != platformType) {
                        onlyBindPlatform = -1;
                    }
                    // On success the matching row is marked bound with the platform nickname; the
                    // server's "msg" is shown only when no row exists for the code.
                    BindAccountInfo info = bindAccountInfos.get(platformType);
                    if (info != null) {
                        info.isBind = true;
                        info.nickname = nickname;
                        setAccountView(info);
                    } else {
                        String msg = response.getString("msg");
                        if (msg != null && msg.length() > 0) {
                            YetuDialog.showOKAlert(ActivityBindAccount.this, msg, null);
                        }
                    }
                } catch (JSONException e) {
                    YetuLog.e(e);
                    // A malformed success body goes through onFailure, which dismisses the dialog
                    // again and alerts only when isServerErrorCode accepts the status.
                    onFailure(0, "后台数据有误");
                }
            }

            @Override
            public void onFailure(int statusCode, String errorStr) {
                super.onFailure(statusCode, errorStr);
                progressDialog.dismiss();
                // Only errors that isServerErrorCode recognizes as server errors show errorStr in
                // an alert; other failures just close the progress dialog.
                if (YetuUtils.isServerErrorCode(statusCode)) {// 后台返回的错误，提示
                    YetuDialog.showOKAlert(ActivityBindAccount.this, errorStr, null);
                }
            }
        });
    }

    /**
     * 确认解除绑定提示
     */
    private void confirmRemoveBind(final int platformType) {
        // Refuses to unbind the single remaining bound platform so the account keeps at least one
        // binding, and shows a tip instead of the confirm dialog.
        if (onlyBindPlatform >= 0 && onlyBindPlatform == platformType) {// 只绑定了一个平台账号
            YetuUtils.showTip(R.string.unbind_account_failure_only_this_account_bind);
            return;
        }
        // The unbind request is sent only from the confirm button callback.
        YetuDialog.showAlertWithCancel(this, getString(R.string.confirm_remove_bind_account),
                getString(R.string.remove_bind), new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        removeBind(platformType);
                    }
                });
    }

    /**
     * 消除绑定
     */
    private void removeBind(final int platformType) {
        // The loading dialog is created with false as its third argument and stays open until one
        // of the callbacks dismisses it.
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.show();

        YetuClient client = new YetuClient();
        client.removeBindAccount(platformType, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // The row is cleared to unbound with a null nickname; if no row exists, the
                    // server's "msg" is shown instead.
                    BindAccountInfo info = bindAccountInfos.get(platformType);
                    if (info != null) {
                        info.isBind = false;
                        info.nickname = null;
                        setAccountView(info);
                    } else {
                        String msg = response.getString("msg");
                        if (msg != null && msg.length() > 0) {
                            YetuDialog.showAlert(ActivityBindAccount.this, msg, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            });
                        }
                    }
                    // Recounting after removal can re-arm the guard: with phone and WeChat bound,
                    // removing WeChat leaves only the phone at index 0, so onlyBindPlatform
                    // becomes 1.
                    checkOnlyBindOnePlatform();
                } catch (JSONException e) {
                    YetuLog.e(e);
                    onFailure(0, "后台数据有误");
                }
            }

            @Override
            public void onFailure(int statusCode, String errorStr) {
                super.onFailure(statusCode, errorStr);
                progressDialog.dismiss();
                if (YetuUtils.isServerErrorCode(statusCode)) {// 后台返回的错误，提示
                    YetuDialog.showOKAlert(ActivityBindAccount.this, errorStr, null);
                }
            }
        });
    }

    /**
     * Holds one row's icon resources, binding state, displayed nickname and the two views that
     * setAccountView updates.
     */
    private static class BindAccountInfo {

        public int bindIcon;
        public int unbindIcon;
        public boolean isBind;
        public String nickname;
        public ImageView ivIcon;
        public TextView tvNickname;

        /**
         * The unbound icon comes first in the parameter list, the reverse of the field order;
         * callers pass the "_n" drawable and then the "_p" drawable.
         */
        public BindAccountInfo(int unbindIcon, int bindIcon, String nickname, ImageView ivIcon, TextView tvNickname) {
            this.bindIcon = bindIcon;
            this.unbindIcon = unbindIcon;
            // An entry counts as bound exactly when it has a non-empty nickname, so null or ""
            // from the server leaves the row unbound.
            this.isBind = nickname != null && nickname.length() > 0;
            this.nickname = nickname;
            this.ivIcon = ivIcon;
            this.tvNickname = tvNickname;
        }
    }
}
