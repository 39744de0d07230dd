/*
 * Drives the forgot-password flow as a chain of network calls, where each listener starts the next
 * step. Tapping the code button checks the phone format and asks the server whether the number is
 * usable; only then does it start the countdown and request a code. Tapping the submit button
 * validates all three fields and sends the reset request. On success it logs in with the new
 * password, saves the account, registers the device token and opens the main screen. The single
 * dialog field is reused across these steps, while every field change feeds one listener that
 * restyles the buttons.
 */
package com.renrebex.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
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
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.PhoneInfo;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.Login_Edit_Code_View;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;
import com.renrebex.widge.Tools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:找回密码页面
 */
public class ActivityFindPwd extends ModelActivity implements View.OnClickListener, TextChangeListener {


    private TextView mTvLogin;
    private Login_Edit_Code_View mCodeLay;
    private Login_Edit_Phone_View mPhoneLay;
    private Login_Edit_Psd_View mPsdLay;
    /**
     * Set on each phone-field change when the reported text ends in a space, and read later in the
     * same call to decide whether to rewrite the phone text.
     */
    boolean isSpace;
    private TextView txtCenterTitle;
    private TextView mTvBack;
    private Context context;


    /**
     * Loading dialog shared by the reset, login and token steps; FindPwdListen replaces it with a
     * new login dialog, so later dismiss calls act on whichever one was created last.
     */
    private Dialog dialog;

    private String errMsg = "";
    private boolean isReister = false;

    /**
     * Holds the most recently created instance, assigned in initView.
     */
    public static ActivityFindPwd activityFindPwd;
    private InputMethodManager imm;
    private boolean isChineseArea = true;
    /**
     * Request code for the area-code picker; onActivityResult only reads the result when this code
     * comes back together with result code 1002.
     */
    private static final int CHOOSE_CODE = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        context = this;
        initView();
        // setListener must run after initView, since it attaches handlers to the views that
        // initView looks up.
        setListener();
    }

    private void setListener() {
        mTvLogin.setOnClickListener(this);
        mPhoneLay.setSelectAreaListener(new Login_Edit_Phone_View.TheSelectAreaListener() {
            @Override
            public void onSelectAreaListener() {
                Intent intent = new Intent();
                intent.setClass(context, ActivityChooseAreaCode.class);
                startActivityForResult(intent, CHOOSE_CODE);
            }
        });
        mCodeLay.setClickCodeListener(new Login_Edit_Code_View.ClickCodeListener() {
            @Override
            public void clcikCodeListener() {
                // Stops here when the phone view rejects the number, so no network request is
                // made.
                if (!mPhoneLay.checkPhone()) {
                    return;
                }
                // splitPhone combines the number with the area code; the area code is passed
                // untrimmed here, while getCode and the submit path trim it.
                checkTel(YetuUtils.splitPhone(mPhoneLay.getPhoneText(), mPhoneLay.getAreaCode()));
            }
        });

        mTvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity listens to all three fields, so setTextChangeListener can re-evaluate the
        // submit button whenever any of them changes.
        mPhoneLay.setTextChangeListener(this);
        mPsdLay.setTextChangeListener(this);
        mCodeLay.setTextChange(this);

    }

    private void initView() {
        hideHead();
        mPhoneLay = (Login_Edit_Phone_View) findViewById(R.id.lay_phone);
        mPsdLay = (Login_Edit_Psd_View) findViewById(R.id.lay_psd);
        mTvLogin = (TextView) findViewById(R.id.tvLogin);
        mCodeLay = (Login_Edit_Code_View) findViewById(R.id.lay_code);
        mPsdLay.setHintText(getString(R.string.str_password_with_limit_new));
        activityFindPwd = this;
        txtCenterTitle = (TextView) findViewById(R.id.txtCenterTitle);
        txtCenterTitle.setText(getString(R.string.findpwd));
        mTvBack = (TextView) findViewById(R.id.tvBack);
        setLoginStyle(false, mTvLogin);
        // Starts the submit button in its inactive style; setTextChangeListener switches it once
        // all fields have text.
        setKeyBroadHide((RelativeLayout) findViewById(R.id.rlAll), mPhoneLay.getmEtTel());
    }

    @Override
    protected void onStop() {
        setGetCodeBtnEnable();
        super.onStop();
    }

    /**
     * 检查手机号码是否已注册
     */
    private void checkTel(String tel) {
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        // Spaces are stripped from the username, so input formatted as "123 4567" is sent as
        // "1234567".
        param.put("type", "5");
        param.put("username", tel.replace(" ", ""));
        YetuClient client = new YetuClient();
        client.getCode(checkTelListen, param);
    }

    BasicHttpListener checkTelListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jo) {
            // Starts empty, so if the data object or the state key is missing, the exception is
            // printed and the else branch below runs.
            String isregest = "";
            try {

                JSONObject jsonData = jo.getJSONObject("data");
                isregest = jsonData.getString("state");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // A state of "1" shows a tip and ends the flow; any other value, including the empty
            // default, goes on to the code request.
            if (isregest.equals("1")) {
                YetuUtils.showCustomTip(R.string.no_login_and_go_login);
            } else {
                // The countdown starts and two analytics events are recorded before the code
                // request is sent, this time with the trimmed area code.
                mCodeLay.startTimer();
                StatisticsTrackUtil.simpleTrack(ActivityFindPwd.this, "忘记密码-获取验证码");
                StatisticsTrackUtil.simpleTrackMob(ActivityFindPwd.this, "forgotPassword_captcha");
                getCode(YetuUtils.splitPhone(mPhoneLay.getPhoneText(), mPhoneLay.getAreaCode().trim()));
            }

        }

        @Override
        public void onHttpSuccess(String responseString) {
        }

        @Override
        public void onFailure(int responseCode, String failMsg) {
            // Every HTTP failure of the check is shown as a phone-number error, whatever
            // responseCode or failMsg say.
            YetuUtils.dialogTip(context, getString(R.string.error), getString(R.string.phone_number_error), getString(R.string.ok));
        }
    };

    private void setGetCodeBtnEnable() {
        mCodeLay.stopTimerReset();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLogin) {
            hideSoftIntput();
            // The checks run left to right and stop at the first false, so the code and password
            // are only validated once the phone passes.
            if (mPhoneLay.checkPhone() && mCodeLay.checkCode()
                    && mPsdLay.checkPsd()) {
                StatisticsTrackUtil.simpleTrack(ActivityFindPwd.this, "忘记密码-重置并登录");
                StatisticsTrackUtil.simpleTrackMob(ActivityFindPwd.this, "forgotPassword_resetLogin");
                mCodeLay.stopTimerReset();
                String phone = YetuUtils.splitPhone(mPhoneLay.getPhoneText(), mPhoneLay.getAreaCode().trim());
                String code = mCodeLay.getCodeText();
                // The password is encoded with Code.enCode before sending; the login step later
                // encodes the field text again in the same way instead of reusing this value.
                String psd = Code.enCode(mPsdLay.getPsdText());
                // 找回密码
                findPwd(phone, code, psd);
            }
        }
    }

    /**
     * 找回密码
     * username	String	手机号
     * auth_code	String	验证码
     * pwd	String	密码(加密)
     */
    private void findPwd(String tel, String code, String psd) {
        // Created and shown before the request so that FindPwdListen can dismiss it on either
        // outcome.
        dialog = CustomDialog.createLoadingDialog(this, getString(R.string.findpwd), false);
        dialog.show();
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("type", "6");
        param.put("username", tel.replace(" ", ""));
        param.put("auth_code", code);
        param.put("pwd", psd);
        YetuClient client = new YetuClient();
        client.resetPWD(FindPwdListen, param);
    }

    BasicHttpListener FindPwdListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jo) {
            dialog.dismiss();
            // After the reset reply arrives, the network is checked again; when it is unavailable,
            // a failure toast is shown and no login follows.
            if (!YetuUtils.isNetworkAvailable(context)) {
                Tools.showToast(context, getString(R.string.delete_faild));
                return;
            }
            Tools.showToast(context, getString(R.string.str_find_password_success));
            // Replaces the dismissed dialog with a login loading dialog, which loginListen
            // dismisses after saving the account.
            dialog = CustomDialog.createLoadingDialog(context,
                    context.getString(R.string.logining), false);
            dialog.show();
            HashMap<Object, Object> param = new HashMap<Object, Object>();
            param.put("type", "0");
            param.put("login_type", "0");
            // Rebuilds the username from the live fields, trimming the phone text and removing all
            // spaces, so the login uses the just-reset credentials as long as the fields were not
            // edited in between.
            param.put("username", YetuUtils.splitPhone(mPhoneLay.getPhoneText().trim(), mPhoneLay.getAreaCode()).replace(" ", ""));
            param.put("pwd", Code.enCode(mPsdLay.getPsdText()));
            param.put("device_type", "2");
            YetuClient client = new YetuClient();
            client.loginPhone(loginListen, param);
        }

        @Override
        public void onFailure(int responseCode, String failMsg) {
            dialog.dismiss();
            YetuUtils.showCustomTip("" + failMsg);
        }
    };
    /**
     * 获取校验码
     * username	String	手机号
     */
    private void getCode(final String username) {
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("type", "7");
        param.put("username", username.replace(" ", ""));
        YetuClient client = new YetuClient();
        client.getCode(getCodeListen, param);
    }

    /**
     * Success needs no action because the countdown already started in checkTelListen; failure
     * shows the server message in a dialog.
     */
    BasicHttpListener getCodeListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jo) {
        }

        @Override
        public void onFailure(int responseCode, String failMsg) {
            // Null check is needed because the code path creates no loading dialog, so the field
            // may still be null or hold an earlier dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
            YetuUtils.dialogTip(context, getString(R.string.error), failMsg, getString(R.string.ok));
        }

        @Override
        public void onHttpSuccess(String responseString) {
        }
    };
    BasicHttpListener loginListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jo) {
            Gson gson = new Gson();
            // Gson maps the whole reply onto LoginBackData; data.getData() then supplies the user
            // id stored below.
            LoginBackData dataBack = gson.fromJson(jo.toString(), LoginBackData.class);
            LoginUserIdData data = dataBack.getData();
            @SuppressWarnings("unused")
            String first_login = data.getFirst_login();
            AppSettings appSettings = AppSettings.getInstance();
            appSettings.putString(getApplicationContext(), "loginPhone", mPhoneLay.getPhoneText());
            // The area code is stored without its plus sign, e.g. "+86" becomes "86", while the
            // phone is stored as typed.
            appSettings.putString(getApplicationContext(), "loginPhoneArea", mPhoneLay.getAreaCode().replace("+", ""));
            UserAccount userAccount = new UserAccount();
            userAccount.setUseId(data.getData());
            userAccount.setName(YetuUtils.splitPhone(mPhoneLay.getPhoneText(), mPhoneLay.getAreaCode().trim()));
            // The device IMEI serves as the account token, which sendToken later posts to the
            // server.
            userAccount.setToken(PhoneInfo.getImei());
            userAccount.setLoginType(0);
            userAccount.setPushAlias(data.pushAlias);
            userAccount.setPushTags(data.pushTags);
            // The account must be set before sendToken runs, because sendToken reads the user id
            // and token back from YetuApplication.
            YetuApplication.setCurrentUserAccount(userAccount);
            ActivityLoginNews2.fetchNickname();
            dialog.dismiss();
            YetuUtils.startJPush();
            // Called after JPush is started, so sendToken can ask JPush for a registration id.
            sendToken();
        }

        public void onFailure(int responseCode, String failMsg) {
            dialog.dismiss();
            super.onFailure(responseCode, failMsg);
        }

    };

    /**
     * 设备持久化标识
     * type=4
     * user_id...............用户表ID
     * token.....................设备信息
     * registration_id...............极光推送设备标识
     * device_type
     */
    private void sendToken() {
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("type", "4");
        param.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        param.put("token", YetuApplication.getCurrentUserAccount().getToken());
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        // The registration id is sent only when JPush returns one; otherwise the request goes out
        // without that key.
        if (registrationId != null) {
            param.put("registration_id", registrationId);
        }
        param.put("device_type", "2");
        YetuClient client = new YetuClient();
        client.sendToken(sendTokenListen, param);
    }

    BasicHttpListener sendTokenListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jo) {
            // Finishes the tracked ActivityRegisterOrLogin by class name via ActivityManagerMine,
            // then opens MainActivity and finishes this page.
            ActivityManagerMine.getInstance().finishClass(ActivityRegisterOrLogin.class.getSimpleName());
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }

        public void onFailure(int responseCode, String failMsg) {
            dialog.dismiss();
            YetuUtils.showCustomTip(failMsg, false);
        }

    };


    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart here must match the one passed to onPageEnd in
        // onPause so the pair is counted as one visit.
        MobclickAgent.onPageStart("找回密码界面");
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftIntput();
        MobclickAgent.onPageEnd("找回密码界面");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        mCodeLay.stopTimerReset();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the result unless both the request code and result 1002 match, so a picker
        // closed with the standard cancel result leaves the area code unchanged.
        if (requestCode == CHOOSE_CODE && resultCode == 1002) {
            String string = data.getStringExtra("areaCode");
            // A plus sign is prepended to the returned code, e.g. "852" becomes "+852".
            mPhoneLay.setAreaCode("+" + string);
            mPhoneLay.isChineseAreas();
            // Setting the phone text to its own value passes the number back through the view's
            // setter after the area change.
            mPhoneLay.setPhoneText(mPhoneLay.getPhoneText());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTextChangeListener(int id, String charSequence, int length) {
        // Moves the cursor to the end of the phone text on every change of any of the three
        // fields.
        mPhoneLay.getmEtTel().setSelection(mPhoneLay.getPhoneText().length());
        // The submit button turns active only when phone, password and code are all non-empty;
        // clearing any one of them turns it back.
        if (mPhoneLay.getPhoneText().length() > 0 && mPsdLay.getPsdText().length() > 0
                && mCodeLay.getCodeText().length() > 0) {
            setLoginStyle(true, mTvLogin);
        } else {
            setLoginStyle(false, mTvLogin);
        }
        if (id == R.id.etTel) {
            if (TextUtils.isEmpty(mPhoneLay.getPhoneText())) {
                mCodeLay.setCodeStyle(false);
            } else {
                mCodeLay.setCodeStyle(true);
            }
            String tel = mPhoneLay.getPhoneText();
            // isSpace is true when the reported text ends in a space, e.g. "123 " but not "123".
            if (charSequence.length() != 0 && charSequence.charAt(charSequence.length() - 1) == ' ') {
                isSpace = true;
            } else {
                isSpace = false;
            }
            // When the reported length exceeds the current phone text and the reported text ends
            // in a space, the text is rewritten and the cursor is placed one character before its
            // end.
            if (length > tel.length()) {
                if (isSpace) {
                    mPhoneLay.setPhoneText(tel);
                    mPhoneLay.getmEtTel().setSelection(tel.length() - 1);
                }
            }
        }
    }
}
