/*
 * Signs the user in either with a phone number and password or through Sina Weibo or QZone via
 * ShareSDK, then registers the device token and opens MainActivity. On the third-party path,
 * authorize reuses a stored authorization or requests user info. The platform callbacks post codes
 * through UIHandler to handleMessage, which calls loginSDK. Both paths share loginListen, which
 * stores a UserAccount in YetuApplication and then calls sendToken. username, nickname, heardPic
 * and loginType are written by earlier steps and read by later ones.
 */
package com.renrebex.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.utils.PhoneInfo;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.LoginBackData;
import com.renrebex.entity.LoginUserIdData;
import com.renrebex.entity.UserAccount;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.ReadSPreferences;
import com.renrebex.utils.YetuUtils;
import com.renrebex.applications.ModelActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityLogin extends ModelActivity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {
	private String TAG = "ActivityLogin";
	/**
	 * Sent as login_type by loginSDK: "1" for Weibo, "2" for QZone; the password request sends the
	 * literal "0" instead.
	 */
	private String login_type = "1";

	/**
	 * Message codes posted through UIHandler and dispatched in handleMessage.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private Button btnLogin;
	private Button btnRegister;
	private Button btnForgetPwd;
	private Button btnWeibo;
	private Button btnQq;
	private EditText etTel;
	private EditText etPwd;
	private ArrayList<LoginUserIdData> dataList;
	Context context;

	Dialog dialog;
	private static ActivityLogin activity;

	ReadSPreferences readSPreferences;

	/**
	 * Holds the phone number for password login or the platform user id for third-party login.
	 */
	String username = "";// 三方授权的
	private String nickname = "";
	private String heardPic = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ShareSDK.initSDK(this);
		initView();

	}

	private void initView() {
		context = this;
		activity = this;
		getBackButton(4);
		setCenterTitle(0, "登录");
		btnLogin = (Button) findViewById(R.id.bt_login);
		btnWeibo = (Button) findViewById(R.id.bt_weibo);
		btnRegister = (Button) findViewById(R.id.bt_register);
		btnQq = (Button) findViewById(R.id.bt_qq);
		btnLogin.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnQq.setOnClickListener(this);

		btnForgetPwd = (Button) findViewById(R.id.bt_forget_pwd);
		btnForgetPwd.setOnClickListener(this);
		etTel = (EditText) findViewById(R.id.et_login_count);
		etPwd = (EditText) findViewById(R.id.et_login_pwd);

		// Built while username is still "", since initView runs before any login.
		readSPreferences = new ReadSPreferences(context, username);
	}

	/**
	 * A null platform returns before the buttons are disabled; otherwise the buttons stay disabled
	 * until a callback or failure turns them back on.
	 */
	private void authorize(Platform plat, boolean sso) {
		if (plat == null) {
			return;
		}
		btnSetting(false);
		// A valid platform with a stored user id skips the platform round trip and goes straight
		// to MSG_USERID_FOUND; with an empty id it falls through to showUser.
		if (plat.isValid()) {
			ShareSDK.initSDK(this);

			if (plat.getName().equals("QZone")) {
				String userId = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					username = userId;
					nickname = plat.getDb().getUserName();
					heardPic = plat.getDb().getUserIcon();

					UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
					return;
				}
			} else if (plat.getName().equals("SinaWeibo")) {
				String userId = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					username = userId;
					nickname = plat.getDb().getUserName();
					heardPic = plat.getDb().getUserIcon();
					UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
					return;
				}
			}
		}

		// showUser(null) reports back through onComplete, onError or onCancel on this activity;
		// sso is true for Weibo and false for QZone.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(sso);
		plat.showUser(null);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.bt_weibo:
			// The string is sent in the request and the int is stored in UserAccount by
			// loginListen.
			login_type = "1";
			loginType = 1;
			ShareSDK.initSDK(context);
			SinaWeibo sinaWeibo = new SinaWeibo(this);
			authorize(sinaWeibo, true);
			break;
		case R.id.bt_qq:
			login_type = "2";
			loginType = 2;
			ShareSDK.initSDK(context);
			QZone qzone = new QZone(this);
			authorize(qzone, false);
			break;

		case R.id.bt_register:
			Intent register = new Intent(ActivityLogin.this,
					ActivityRegisterNew.class);
			startActivity(register);
			break;
		case R.id.bt_forget_pwd:
			Intent ibtnForgetPwd = new Intent(ActivityLogin.this,
					ActivityFindPwd.class);
			startActivity(ibtnForgetPwd);
			break;
		case R.id.bt_login:
			// Only lengths are checked: the phone must be exactly 11 characters and the password 6
			// to 18 inclusive, so 5 or 19 characters are rejected and 6 or 18 accepted.
			if (etTel.getText().toString().length() != 11) {
				YetuUtils.dialogTip(ActivityLogin.this, "错误", "电话号码必须为11位!",
						"确定");
				return;
			}

			if (etPwd.getText().toString().length() < 6
					|| etPwd.getText().toString().length() > 18) {
				YetuUtils.dialogTip(ActivityLogin.this, "错误", "密码不能少于6位或大于18位!","确定");
				return;
			}

			Code code;
			code = new Code();
			// Kept so loginListen can store it as the account name.
			username = etTel.getText().toString();
			dialog = CustomDialog.createLoadingDialog(ActivityLogin.this,
					getString(R.string.log_ing), false);
			dialog.show();
			Map<String, String> loginMap = new HashMap<String, String>();
			// type and login_type "0" mark a password login; the password goes through Code.enCode
			// before sending.
			loginMap.put("type", "0");
			loginMap.put("login_type", "0");
			loginMap.put("username", etTel.getText().toString());
			
			loginMap.put("pwd",code.enCode(etPwd.getText().toString()));
			loginMap.put("device_type", "2");
			YetuClient yetuClient = new YetuClient();
			yetuClient.loginPhone(loginListen, loginMap);
			break;
		default:
			break;
		}

	}

	BasicHttpListener loginListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String success) {

		}

		@Override
		public void onSuccess(JSONObject response) {
			Gson gson = new Gson();
			// The user id is read from data.getData().getData() of the parsed response, and the
			// token stored with it is the device IMEI.
			LoginBackData data = gson.fromJson(response.toString(),LoginBackData.class);
			LoginUserIdData loginData = data.getData();
			UserAccount userAccount = new UserAccount();
			userAccount.setUseId(loginData.getData()); 
			userAccount.setName(username);
			userAccount.setToken(PhoneInfo.getImei());
			userAccount.setLoginType(loginType);
			YetuApplication.setCurrentUserAccount(userAccount);
			dialog.dismiss();
			sendToken();
		}

		@Override
		public void onFailure(int httpStatusCode,String errorInfo) {
			// Re-enables the buttons that authorize disabled.
			btnSetting(true);
			Toast.makeText(context,R.string.net_not_work, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	};

	/**
	 * Reads the account stored in onSuccess, so it must run only after setCurrentUserAccount.
	 */
	final void sendToken() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "4");
		map.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		map.put("token", YetuApplication.getCurrentUserAccount()
				.getToken());
		map.put("device_type", "2");
		YetuClient yetuClient = new YetuClient();
		yetuClient.sendToken(sendTokenListen, map);

	}

	BasicHttpListener sendTokenListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			// MainActivity opens only after the token is registered; finish removes the login
			// screen from the back stack.
			Intent intent = new Intent(ActivityLogin.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void onHttpSuccess(String success) {
		}

		@Override
		public void onFailure(int httpStatusCode,String errorInfo) {
			btnSetting(true);
			dialog.dismiss();
			YetuUtils.dialogTip(context, getString(R.string.log_failure),errorInfo, getString(R.string.ok));
		}
	};

	/** 登录 */
	private void loginSDK() {
		// Third-party login: sends the platform id as username with the nickname and avatar URL
		// and an empty pwd, so it relies on authorize or onComplete having filled those fields.
		dialog = CustomDialog.createLoadingDialog(this,
				getString(R.string.log_ing), false);
		dialog.show();
		Map<String, String> loginMap = new HashMap<String, String>();
		loginMap.put("type", "0");
		loginMap.put("login_type", login_type);
		loginMap.put("username", username);
		loginMap.put("nickname", nickname);
		
		//不传密码
		loginMap.put("pwd", "");
		loginMap.put("icon_url", heardPic);
		loginMap.put("device_type", "2");
		YetuClient yetuClient = new YetuClient();
		yetuClient.login(loginListen, loginMap);
	}

	void btnSetting(Boolean sign) {
		btnLogin.setEnabled(sign);
		btnWeibo.setEnabled(sign);
		btnQq.setEnabled(sign);
		btnRegister.setEnabled(sign);
		btnForgetPwd.setEnabled(sign);
	}

	/**
	 * 1 for Weibo and 2 for QZone; password login never sets it, so it keeps 0 or the value from
	 * an earlier third-party attempt.
	 */
	int loginType;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: // 用户id取得
		{
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
			loginSDK();
		}
			break;
		case MSG_LOGIN: { // 登录
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			loginSDK();
		}
			break;
		case MSG_AUTH_CANCEL: // 授权取消
		{
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: // 授权出错
		{
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: // 授权成功
		{
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			loginSDK();
		}
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only a cancelled user-info request shows a toast, but the buttons are re-enabled for any
		// action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
		btnSetting(true);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// QZone takes the nickname from "nickname" and the id from the platform db; Weibo takes
		// "name" and "id" from the response, and String.valueOf turns a missing id into "null".
		if (action == Platform.ACTION_USER_INFOR) {
			if (platform.getName().equals("QZone")) {
				nickname = (String) res.get("nickname");
				username = platform.getDb().getUserId();
				heardPic = platform.getDb().getUserIcon();
			} else if (platform.getName().equals("SinaWeibo")) {
				nickname = (String) res.get("name");
				username = String.valueOf(res.get("id"));
				heardPic = platform.getDb().getUserIcon();
			}
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
		System.out.println(res);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// As in onCancel, the toast is limited to user-info errors while the buttons are always
		// re-enabled.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		btnSetting(true);
		error.printStackTrace();
	}

	@Override
	public void onPause() {
		super.onPause();
		String PageName = getClass().toString();
		// Takes the simple class name, e.g. "class com.renrebex.login.ActivityLogin" becomes
		// "ActivityLogin".
		PageName = PageName.substring(PageName.lastIndexOf(".") + 1);
		MobclickAgent.onPageEnd(PageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		String PageName = getClass().toString();
		PageName = PageName.substring(PageName.lastIndexOf(".") + 1);
		// Page start comes before onResume here, mirroring the reverse order in onPause.
		MobclickAgent.onPageStart(PageName);
		MobclickAgent.onResume(this);
	}
}
