/*
 * Runs a login screen that signs a user in either by phone number and password or through a
 * ShareSDK platform (WeChat, QQ, Weibo, Facebook), after the agreement checkbox is ticked. Phone
 * login posts straight from onClick, while a platform tap goes through authorize, then onComplete,
 * which fills the shared profile fields and posts LOGION through UIHandler to handleMessage, which
 * calls loginSDK. Both paths end in loginListen, which builds and stores a UserAccount, starts
 * JPush and calls sendToken. sendTokenListen then opens ActivityAddInfo or MainActivity. The
 * fields isLoginByPhone, login_type, loginType and the profile strings carry state between these
 * steps, so each is set before its request is sent.
 */
package com.renrebex.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.LoginBackData;
import com.renrebex.entity.LoginUserIdData;
import com.renrebex.entity.UserAccount;
import com.renrebex.interfaces.TextChangeListener;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.PhoneInfo;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.ThreeLoginUilt;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityLoginNews2 extends ModelActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Each platform icon is looked up in initView, and setListener routes the Weixin, QQ, Weibo
     * and Facebook icons to onClick, which picks the platform by view id.
     */
    private ImageView mLlWeixin;

    private ImageView mLlQq;

    private ImageView mLlWeibo;

    private ImageView mLlFaceBook;

    private ImageView mLlTter;

    /**
     * Consent box, looked up by the AppCompat library's checkbox id rather than the app's own R.
     * Every login branch in onClick returns with a toast while it is unchecked.
     */
    private CheckBox checkBox;

    private TextView tvAgreement,tvAgreement_privacy;

    private TextView mTvRegister;

    /**
     * Records which button started the attempt, using the numbering of the phone…twitter constants
     * below. handleMessage reads it to show the WeChat-specific tip when the value is 2.
     */
    private int loginFunction = 0;

    /**
     * Message codes handled in handleMessage. onComplete sends LOGION, onError sends
     * MSG_AUTH_ERROR, and onCancel sends MSG_AUTH_CANCEL.
     */
    private static final int MSG_USERID_FOUND = 1;

    private static final int MSG_LOGIN = 2;

    private static final int MSG_AUTH_CANCEL = 3;

    private static final int MSG_AUTH_ERROR = 4;

    private static final int MSG_AUTH_COMPLETE = 5;

    private static final int LOGION = 6;

    private Login_Edit_Phone_View mPhoneLay;

    private Login_Edit_Psd_View mPsdLay;

    private TextView mTvLogin;

    private TextView mBtnForgotPwd;

    /**
     * Set by the text listeners in setListener. The login button gets the enabled style only when
     * both this flag and isPsdNoNull are true.
     */
    private boolean isPhoneNoNull;

    private boolean isPsdNoNull;

    /**
     * Loading dialog, created anew for each request in onClick or loginSDK and dismissed by
     * loginListen or sendTokenListen.
     */
    private Dialog dialog;

    private InputMethodManager imm;

    /**
     * Values match what onClick assigns to loginFunction: 0 for phone, 1 for QQ, 2 for WeChat, 3
     * for Weibo and 5 for Facebook.
     */
    private final int phone = 0;

    private final int qq = 1;

    private final int weixin = 2;

    private final int weibo = 3;

    private final int facebook = 5;

    private final int twitter = 6;

    /**
     * Sent as login_type by loginSDK. onClick sets "3" for WeChat, "1" for Weibo, "2" for QQ and
     * "4" for Facebook, and loginType holds the same number as an int for the UserAccount. Phone
     * login sends the literal "0" instead.
     */
    private String login_type = "1";

    private int loginType;

    /**
     * Profile fields written by onComplete and read by loginSDK and sendTokenListen. For phone
     * login, onClick sets nickname to the split phone number, which loginListen later stores as
     * the account name.
     */
    private String username = "";

    private String nickname = "";

    private String heardPic = "";

    /**
     * loginSDK sends unionid only when it is non-empty. Only the WeChat and Twitter branches of
     * onComplete assign it.
     */
    private String unionid = "";
    private String city = "";
    private String province = "";
    private String sex;

    private boolean isLoginByPhone; // 使用手机号码登录

    /**
     * Tri-state flag. It is set only from a third-party login response, and sendTokenListen treats
     * null the same as not-first, opening MainActivity.
     */
    private Boolean isFirstLogin = null;

    /**
     * Request code for the area-code picker. onActivityResult also expects result code 1002 before
     * it reads the "areaCode" extra.
     */
    private static final int CHOOSE_CODE = 1001;

    /** Asks for the user's own profile and keeps its nickname in the current account (自己的昵称). */
    static void fetchNickname() {
        // Sends an empty parameter map. The reply's "data" object supplies the nickname, which is
        // written onto the account already set as current.
        new YetuClient().getUserInfoHome(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                YetuApplication.getCurrentUserAccount().setNickname(response.optJSONObject("data").optString("nickname"));
                // Passes the modified account back through the same setter used at login, so the
                // change goes through setCurrentUserAccount as well.
                YetuApplication.setCurrentUserAccount(YetuApplication.getCurrentUserAccount());
            }
        }, new HashMap<Object, Object>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new);
        hideHead();
        initView();
        setListener();
        Intent i = getIntent();
        // When the caller sets extraClearTask, ActivityManagerMine.exit is given this class's
        // simple name, the same call made below after a notify message.
        if (i.getBooleanExtra("extraClearTask", false)) {
            ActivityManagerMine.getInstance().exit(ActivityLoginNews2.class.getSimpleName());
        }
        // A non-empty extraNotify string is shown with YetuUtils.showNotify before the same exit
        // call.
        String notify = i.getStringExtra("extraNotify");
        if (notify != null && notify.length() > 0) {
            YetuUtils.showNotify(this, notify);
            // 登录界面不需要login界面了
            ActivityManagerMine.getInstance().exit(ActivityLoginNews2.class.getSimpleName());
        }

    }

    private void initView() {
        mPhoneLay = (Login_Edit_Phone_View) findViewById(R.id.lay_phone);
        mPsdLay = (Login_Edit_Psd_View) findViewById(R.id.lay_psd);
        mTvLogin = (TextView) findViewById(R.id.tvLogin);
        mBtnForgotPwd = (TextView) findViewById(R.id.btnForgotPwd);
        mLlWeixin = (ImageView) findViewById(R.id.llWeixin);
        mLlQq = (ImageView) findViewById(R.id.llQq);
        mLlWeibo = (ImageView) findViewById(R.id.llWeibo);
        mLlFaceBook = (ImageView) findViewById(R.id.llFaceBook);
        mLlTter = (ImageView) findViewById(R.id.llTter);
        mTvRegister = (TextView) findViewById(R.id.tvRegister);
        checkBox = (CheckBox) findViewById(androidx.appcompat.R.id.checkbox);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        tvAgreement.setOnClickListener(this::onClick);
        tvAgreement_privacy = (TextView) findViewById(R.id.tvAgreement_privacy);
        tvAgreement_privacy.setOnClickListener(this::onClick);
        // Prefills the phone field from the "phone" extra and puts the cursor after its last
        // character. For "13800000000" the selection index is 11.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            mPhoneLay.setPhoneText(phone);
            mPhoneLay.getmEtTel().setSelection(phone.length());// 设置光标位置
        }
        // Passes the root layout and the phone EditText to ModelActivity's keyboard-hiding helper.
        setKeyBroadHide((RelativeLayout) findViewById(R.id.rlAll),
                mPhoneLay.getmEtTel());
        // Starts with the disabled login style, since neither flag is true yet.
        setLoginStyle(false, mTvLogin);

    }

    private void setListener() {
        mLlFaceBook.setOnClickListener(this);
        mLlQq.setOnClickListener(this);
        mLlWeibo.setOnClickListener(this);
        mLlWeixin.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mBtnForgotPwd.setOnClickListener(this);
        // Tapping the area selector opens ActivityChooseAreaCode for a result under CHOOSE_CODE,
        // which onActivityResult handles.
        mPhoneLay.setSelectAreaListener(new Login_Edit_Phone_View.TheSelectAreaListener() {

            @Override
            public void onSelectAreaListener() {
                Intent intent = new Intent();
                intent.setClass(ActivityLoginNews2.this, ActivityChooseAreaCode.class);
                startActivityForResult(intent, CHOOSE_CODE);
            }
        });
        mPhoneLay.setTextChangeListener(new TextChangeListener() {
            public void setTextChangeListener(int a, String b, int c) {
                if (TextUtils.isEmpty(b)) {
                    isPhoneNoNull = false;
                } else {
                    isPhoneNoNull = true;
                }
                setLoginStyle(isPhoneNoNull && isPsdNoNull, mTvLogin);

            }
        }

        );
        // Besides its own flag, this listener re-reads the phone text, so a non-empty phone field
        // counts even if the phone listener has not set isPhoneNoNull. It only ever sets that flag
        // to true here.
        mPsdLay.setTextChangeListener(new TextChangeListener() {
            public void setTextChangeListener(int a, String b, int c) {
                if (TextUtils.isEmpty(b)) {
                    isPsdNoNull = false;
                } else {
                    isPsdNoNull = true;
                }
                if (!TextUtils.isEmpty(mPhoneLay.getPhoneText())) {
                    isPhoneNoNull = true;
                }
                setLoginStyle(isPhoneNoNull && isPsdNoNull, mTvLogin);

            }
        }

        );
    }

    /**
     * Opens ActivityAgreement with the page title and address as "title" and "url" extras.
     */
    private void toAgreenment(String title, String url) {
        startActivity(new Intent(ActivityLoginNews2.this, ActivityAgreement.class).putExtra("title", title).putExtra("url", url));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvAgreement:
                toAgreenment("用户协议", "file:///android_asset/user_agreement.html");
                break;
            case R.id.tvAgreement_privacy:
                toAgreenment("隐私政策", "https://static.demo-site.example/privacy_agreement_37.html");
                break;
            // Phone login steps, in order: consent check, network check, mark phone mode and
            // loginFunction 0, hide the keyboard, then validate both fields. The request is sent
            // only if checkPhone and checkPsd both pass.
            case R.id.tvLogin:// 点击登录
                if (!checkBox.isChecked()) {
                    Tools.showToast(this,"请同意并勾选用户协议、隐私条约！");
                    return;
                }
                if (!YetuUtils.isNetworkAvailable(ActivityLoginNews2.this)) {
                    Tools.showToast(this, getString(R.string.delete_faild));
                    return;
                }
                isLoginByPhone = true;
                loginFunction = 0;
                hideSoftIntput();
                if (mPhoneLay.checkPhone() && mPsdLay.checkPsd()) {
                    // Keeps the split phone number as nickname, because loginListen uses nickname
                    // as the account name for both paths.
                    nickname = YetuUtils.splitPhone(mPhoneLay.getPhoneText(),mPhoneLay.getAreaCode().trim());
                    dialog = CustomDialog.createLoadingDialog(this, getString(R.string.logining), false);
                    dialog.show();

                    HashMap<Object, Object> map = new HashMap<Object, Object>();
                    map.put("type", "0");
                    map.put("login_type", "0");
                    map.put("username",YetuUtils.splitPhone(mPhoneLay.getPhoneText().trim(),mPhoneLay.getAreaCode()));
                    // The password is passed through Code.enCode before it goes into the request
                    // map. device_type "2" is sent by every request in this class.
                    map.put("pwd", Code.enCode(mPsdLay.getPsdText()));
                    map.put("device_type", "2");
                    new YetuClient().loginPhone(loginListen, map);
                }
                break;

            // WeChat is authorized with SSO enabled, as is Facebook. Weibo and QQ pass false.
            case R.id.llWeixin:
                if (!checkBox.isChecked()) {
                    Tools.showToast(this,"请同意并勾选用户协议、隐私条约！");
                    return;
                }
                isLoginByPhone = false;
                loginFunction = 2;
                login_type = "3";
                loginType = 3;
                authorize(new Wechat(), true);
                break;
            // Example trace: a Weibo tap sets loginFunction 3, login_type "1" and loginType 1,
            // then authorize(new SinaWeibo(), false). onComplete fills the fields, and loginSDK
            // sends login_type "1".
            case R.id.llWeibo:
                if (!checkBox.isChecked()) {
                    Tools.showToast(this,"请同意并勾选用户协议、隐私条约！");
                    return;
                }
                isLoginByPhone = false;
                loginFunction = 3;
                login_type = "1";
                loginType = 1;
                authorize(new SinaWeibo(), false);
                break;

            case R.id.llQq:
                if (!checkBox.isChecked()) {
                    Tools.showToast(this,"请同意并勾选用户协议、隐私条约！");
                    return;
                }
                isLoginByPhone = false;
                loginFunction = 1;
                login_type = "2";
                loginType = 2;
                authorize(new QQ(), false);
                break;
            case R.id.llFaceBook:
                if (!checkBox.isChecked()) {
                    Tools.showToast(this,"请同意并勾选用户协议、隐私条约！");
                    return;
                }
                isLoginByPhone = false;
                loginFunction = 5;
                login_type = "4";
                loginType = 4;
                authorize(new Facebook(), true);
                break;
            // Register replaces this screen: it starts ActivityRegisterNew and finishes this
            // activity.
            case R.id.tvRegister:// 注册
                startActivity(new Intent(this, ActivityRegisterNew.class));
                finish();
                break;
            case R.id.btnForgotPwd:
                // Records the forgot-password tap with two tracking calls, a Chinese event name
                // and a Mob event key, before opening ActivityFindPwd.
                StatisticsTrackUtil.simpleTrack(ActivityLoginNews2.this, "登录-忘记密码");
                StatisticsTrackUtil.simpleTrackMob(ActivityLoginNews2.this, "login_forgotPassword");
                startActivity(new Intent(this, ActivityFindPwd.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's result code 1002 is accepted. The chosen code is prefixed with "+"
        // before it is shown, and loginListen strips it again when saving.
        if (requestCode == CHOOSE_CODE && resultCode == 1002) {
            String number = data.getStringExtra("areaCode");
            mPhoneLay.setAreaCode("+" + number);
            mPhoneLay.setPhoneText(mPhoneLay.getPhoneText());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 调用第三方授权----------------------------------------------------------------
    private void authorize(Platform plat, boolean sso) {
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(sso);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            if (platform.getName().equals("QQ")) {
                nickname = (String) res.get("nickname");
                username = platform.getDb().getUserId();// 用户标识
                heardPic = res.get("figureurl_qq_2").toString();
                city = ThreeLoginUilt.getInstance().getCity(platform.getName(), res);
                province = ThreeLoginUilt.getInstance().getProvince(platform.getName(), res);
                sex = ThreeLoginUilt.getInstance().getSex(platform.getName(), res);
                UIHandler.sendEmptyMessage(LOGION, ActivityLoginNews2.this);
            } else if (platform.getName().equals("SinaWeibo")) {
                nickname = (String) res.get("name");
                username = String.valueOf(res.get("id"));
                heardPic = platform.getDb().getUserIcon();
                city = ThreeLoginUilt.getInstance().getCity(platform.getName(), res);
                province = ThreeLoginUilt.getInstance().getProvince(platform.getName(), res);
                sex = ThreeLoginUilt.getInstance().getSex(platform.getName(), res);
                UIHandler.sendEmptyMessage(LOGION, ActivityLoginNews2.this);
            } else if (platform.getName().equals("Wechat")) {
                nickname = (String) res.get("nickname");
                username = platform.getDb().getUserId();
                heardPic = platform.getDb().getUserIcon();
                // WeChat also supplies unionid from the platform database, which loginSDK adds to
                // the request.
                unionid = platform.getDb().get("unionid");
                city = ThreeLoginUilt.getInstance().getCity(platform.getName(), res);
                province = ThreeLoginUilt.getInstance().getProvince(platform.getName(), res);
                sex = ThreeLoginUilt.getInstance().getSex(platform.getName(), res);
                UIHandler.sendEmptyMessage(LOGION, ActivityLoginNews2.this);
            } else if (platform.getName().equals(Facebook.NAME)) {
                nickname = (String) res.get("nickname");
                username = platform.getDb().getUserId();
                heardPic = platform.getDb().getUserIcon();
                city = ThreeLoginUilt.getInstance().getCity(platform.getName(), res);
                province = ThreeLoginUilt.getInstance().getProvince(platform.getName(), res);
                sex = ThreeLoginUilt.getInstance().getSex(platform.getName(), res);
                UIHandler.sendEmptyMessage(LOGION, ActivityLoginNews2.this);
            } else if (platform.getName().equals("Twitter")) {
                nickname = (String) res.get("nickname");
                username = platform.getDb().getUserId();
                heardPic = platform.getDb().getUserIcon();
                unionid = platform.getDb().get("unionid");
                // The Twitter branch logs every result entry through YetuLog and does not fill
                // city, province or sex.
                for (Map.Entry entry : res.entrySet()) {
                    // entry.getKey() 返回与此项对应的键
                    // entry.getValue() 返回与此项对应的值
                    YetuLog.d("Twitter:"+entry.getKey() + "-----------------" + entry.getValue());
                }
                UIHandler.sendEmptyMessage(LOGION, ActivityLoginNews2.this);
            }
        }
        // Prints the whole result map for every action, including actions other than user-info.
        System.out.println(res);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND:// 没使用---
            {

                loginSDK();
            }
            break;
            case MSG_LOGIN:// 没使用---
            {

                loginSDK();
            }
            break;
            case MSG_AUTH_CANCEL: {

            }
            break;
            case MSG_AUTH_ERROR: {
                // loginFunction 2 means the attempt was WeChat, so that case shows the
                // install/version tip instead of the generic error.
                if (loginFunction == 2) {
                    YetuUtils.showCustomTip(R.string.no_install_wechat_or_version_too_low);
                } else {
                    YetuUtils.showCustomTip(R.string.auth_error);
                }

            }
            break;
            case MSG_AUTH_COMPLETE: {

                loginSDK();

            }
            break;
            case LOGION: {

                loginSDK();
            }
            break;
        }
        return false;
    }

    /**
     * Sends the third-party profile gathered by onComplete, using login rather than the loginPhone
     * call from onClick. pwd is sent empty.
     */
    private void loginSDK() {
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(getString(R.string.delete_faild));
            return;
        }

        dialog = CustomDialog.createLoadingDialog(this, getString(R.string.logining), false);
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "0");
        map.put("login_type", login_type);
        map.put("username", username);
        map.put("nickname", nickname);
        map.put("city", city);
        map.put("province", province);
        map.put("sex", sex);
        map.put("pwd", "");
        map.put("icon_url", heardPic);
        if (unionid.length() > 0) {
            map.put("unionid", unionid);
        }
        map.put("device_type", "2");
        new YetuClient().login(loginListen, map);
    }

    /**
     * Shared by both login paths. It parses the reply with Gson, records the remembered phone,
     * builds the current UserAccount, then starts JPush and sendToken.
     */
    BasicHttpListener loginListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            Gson gson = new Gson();
            LoginBackData data = gson.fromJson(response.toString(), LoginBackData.class);
            LoginUserIdData userIdData = data.getData();
            String first_login = userIdData.getFirst_login();
            if (!isLoginByPhone) {
                // Any first_login value other than "0" counts as a first login, for example "1"
                // makes isFirstLogin true.
                isFirstLogin = !first_login.equals("0");// 第一次登陆
                // A third-party login clears the remembered phone and area. A phone login stores
                // them, with the area saved without "+", so "+86" becomes "86".
                AppSettings.getInstance().putString(getApplicationContext(), "loginPhone", null);
                AppSettings.getInstance().putString(getApplicationContext(), "loginPhoneArea", null);
            } else {
                AppSettings.getInstance().putString(getApplicationContext(), "loginPhone",
                        mPhoneLay.getPhoneText());
                AppSettings.getInstance().putString(getApplicationContext(), "loginPhoneArea",
                        mPhoneLay.getAreaCode().replace("+",""));
            }
            // The account's id comes from the nested data, its token from PhoneInfo.getImei, and
            // its push alias and tags from the reply.
            UserAccount account = new UserAccount();
            account.setUseId(userIdData.getData());// 账号id
            account.setName(nickname);
            account.setToken(PhoneInfo.getImei());// 设备id
            account.setLoginType(loginType);
            account.setPushAlias(userIdData.pushAlias);
            account.setPushTags(userIdData.pushTags);
            YetuApplication.setCurrentUserAccount(account);
            // fetchNickname runs in the background and is not waited for. Navigation continues
            // through sendToken.
            fetchNickname();

            dialog.dismiss();// 得到数据后dismiss
            YetuUtils.startJPush();
            sendToken();
        }
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // On failure the server message is shown and the dialog is closed, leaving the user on
            // this screen.
            YetuUtils.showCustomTip(errorMsg);
            dialog.dismiss();

        }
    };

    /**
     * Registers this device for the logged-in account: type "4", the account's user id and token,
     * and the JPush registration id when getRegistrationID returns non-null.
     */
    private void sendToken(){
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "4");
        map.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());// 账号id
        map.put("token", YetuApplication.getCurrentUserAccount().getToken());// 设备id
        String registrationID = JPushInterface
                .getRegistrationID(getApplicationContext());
        if(registrationID!=null){
            map.put("registration_id", registrationID);
        }
        map.put("device_type", "2");
        new YetuClient().sendToken(sendTokenListen,map);
    }
    /**
     * Chooses where to go after the token is sent. Both branches finish ActivityRegisterOrLogin
     * through ActivityManagerMine, then finish this activity.
     */
    BasicHttpListener sendTokenListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            if (isFirstLogin != null) {
                // Only a third-party first login opens ActivityAddInfo, passing the username,
                // nickname and avatar. A phone login leaves isFirstLogin unset and goes to
                // MainActivity.
                if (isFirstLogin && !isLoginByPhone) {
                    Intent intent = new Intent(ActivityLoginNews2.this, ActivityAddInfo.class);
                    intent.putExtra("username", username);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("heardPic", heardPic);
                    startActivity(intent);
                    ActivityManagerMine.getInstance().finishClass(ActivityRegisterOrLogin.class.getSimpleName());
                    login_type.equals("0");
                    finish();
                } else {
                    ActivityManagerMine.getInstance().finishClass(ActivityRegisterOrLogin.class.getSimpleName());
                    Intent intent = new Intent(ActivityLoginNews2.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {

                ActivityManagerMine.getInstance().finishClass(ActivityRegisterOrLogin.class.getSimpleName());
                Intent intent = new Intent(ActivityLoginNews2.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // This also closes the loading dialog, in case it is still showing, and shows the
            // error with the false flag of showCustomTip.
            dialog.dismiss();
            YetuUtils.showCustomTip(errorMsg,false);
        }

        @Override
        public void onHttpSuccess(String responseBodyString) {

        }
    };

}
