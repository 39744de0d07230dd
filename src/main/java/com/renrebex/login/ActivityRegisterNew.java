package com.renrebex.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.entity.LoginBackData;
import com.renrebex.entity.LoginUserIdData;
import com.renrebex.entity.UserAccount;
import com.renrebex.interfaces.TextChangeListener;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.PhoneInfo;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.Login_Edit_Code_View;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;
import com.renrebex.widge.Tools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册：获取验证码、设置密码，注册后登录并进入补充信息页
 */
public class ActivityRegisterNew extends ModelActivity implements View.OnClickListener, TextChangeListener {

	private static final int CHOOSE_CODE = 1001;

	private Login_Edit_Phone_View mPhoneLay;
	private Login_Edit_Code_View mCodeLay;
	private Login_Edit_Psd_View mPsdLay;
	private TextView mTvRegister;
	private CheckBox checkBox;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		hideHead();
		mPhoneLay = (Login_Edit_Phone_View) findViewById(R.id.lay_phone);
		mCodeLay = (Login_Edit_Code_View) findViewById(R.id.lay_code);
		mPsdLay = (Login_Edit_Psd_View) findViewById(R.id.lay_psd);
		mTvRegister = (TextView) findViewById(R.id.tvRegister);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		mPsdLay.setHintText(getString(R.string.str_password_with_limit_new));
		setLoginStyle(false, mTvRegister);
		setKeyBroadHide((RelativeLayout) findViewById(R.id.rlAll), mPhoneLay.getmEtTel());

		mTvRegister.setOnClickListener(this);
		findViewById(R.id.tvBack).setOnClickListener(this);
		findViewById(R.id.tvAgreement).setOnClickListener(this);
		mPhoneLay.setTextChangeListener(this);
		mPsdLay.setTextChangeListener(this);
		mCodeLay.setTextChange(this);
		mPhoneLay.setSelectAreaListener(new Login_Edit_Phone_View.TheSelectAreaListener() {
			@Override
			public void onSelectAreaListener() {
				startActivityForResult(new Intent(ActivityRegisterNew.this, ActivityChooseAreaCode.class), CHOOSE_CODE);
			}
		});
		mCodeLay.setClickCodeListener(new Login_Edit_Code_View.ClickCodeListener() {
			@Override
			public void clcikCodeListener() {
				if (mPhoneLay.checkPhone()) {
					checkTel();
				}
			}
		});
	}

	private String getPhone() {
		return YetuUtils.splitPhone(mPhoneLay.getPhoneText().trim(), mPhoneLay.getAreaCode().trim()).replace(" ", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvBack:
				goLogin(null);
				break;
			case R.id.tvAgreement:
				startActivity(new Intent(this, ActivityAgreement.class).putExtra("title", "用户协议")
						.putExtra("url", "file:///android_asset/user_agreement.html"));
				break;
			case R.id.tvRegister:
				if (!checkBox.isChecked()) {
					Tools.showToast(this, "请同意并勾选用户协议、隐私条约！");
					return;
				}
				hideSoftIntput();
				if (mPhoneLay.checkPhone() && mCodeLay.checkCode() && mPsdLay.checkPsd()) {
					register();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		goLogin(null);
	}

	/**
	 * 回到登录页，phone不为空时带上手机号
	 */
	private void goLogin(String phone) {
		Intent intent = new Intent(this, ActivityLoginNews2.class);
		if (phone != null) {
			intent.putExtra("phone", phone);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 检查手机号码是否已注册：state为1表示未注册
	 */
	private void checkTel() {
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("type", "5");
		param.put("username", getPhone());
		new YetuClient().getCode(checkTelListen, param);
	}

	BasicHttpListener checkTelListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jo) {
			String state = "";
			try {
				state = jo.getJSONObject("data").getString("state");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (state.equals("1")) {
				mCodeLay.startTimer();
				getCode();
			} else {
				YetuUtils.showCustomTip(R.string.str_phone_registered_go_login);
				goLogin(mPhoneLay.getPhoneText());
			}
		}

		@Override
		public void onFailure(int responseCode, String failMsg) {
			YetuUtils.showCustomTip(failMsg);
		}
	};

	/**
	 * 获取注册验证码 type=7
	 */
	private void getCode() {
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("type", "7");
		param.put("username", getPhone());
		new YetuClient().getCode(getCodeListen, param);
	}

	BasicHttpListener getCodeListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jo) {
		}

		@Override
		public void onFailure(int responseCode, String failMsg) {
			mCodeLay.stopTimerReset();
			YetuUtils.showCustomTip(failMsg);
		}
	};

	/**
	 * 注册 type=2：username 手机号，auth_code 验证码，pwd 密码(加密)
	 */
	private void register() {
		dialog = CustomDialog.createLoadingDialog(this, getString(R.string.str_registering), false);
		dialog.show();
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("type", "2");
		param.put("username", getPhone());
		param.put("auth_code", mCodeLay.getCodeText());
		param.put("pwd", Code.enCode(mPsdLay.getPsdText()));
		param.put("device_type", "2");
		new YetuClient().register(registerListen, param);
	}

	BasicHttpListener registerListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jo) {
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			param.put("type", "0");
			param.put("login_type", "0");
			param.put("username", getPhone());
			param.put("pwd", Code.enCode(mPsdLay.getPsdText()));
			param.put("device_type", "2");
			new YetuClient().loginPhone(loginListen, param);
		}

		@Override
		public void onFailure(int responseCode, String failMsg) {
			dialog.dismiss();
			YetuUtils.showCustomTip(failMsg);
		}
	};

	BasicHttpListener loginListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jo) {
			LoginUserIdData data = new Gson().fromJson(jo.toString(), LoginBackData.class).getData();
			AppSettings.getInstance().putString(getApplicationContext(), "loginPhone", mPhoneLay.getPhoneText());
			AppSettings.getInstance().putString(getApplicationContext(), "loginPhoneArea",
					mPhoneLay.getAreaCode().replace("+", ""));
			UserAccount account = new UserAccount();
			account.setUseId(data.getData());
			account.setName(YetuUtils.splitPhone(mPhoneLay.getPhoneText(), mPhoneLay.getAreaCode().trim()));
			account.setToken(PhoneInfo.getImei());
			account.setLoginType(0);
			account.setPushAlias(data.pushAlias);
			account.setPushTags(data.pushTags);
			YetuApplication.setCurrentUserAccount(account);
			YetuUtils.startJPush();
			sendToken();
		}

		@Override
		public void onFailure(int responseCode, String failMsg) {
			dialog.dismiss();
			YetuUtils.showCustomTip(failMsg);
		}
	};

	private void sendToken() {
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("type", "4");
		param.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		param.put("token", YetuApplication.getCurrentUserAccount().getToken());
		String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
		if (registrationId != null) {
			param.put("registration_id", registrationId);
		}
		param.put("device_type", "2");
		new YetuClient().sendToken(sendTokenListen, param);
	}

	BasicHttpListener sendTokenListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jo) {
			dialog.dismiss();
			// 注册后补充信息，补充信息页关闭本页
			Intent intent = new Intent(ActivityRegisterNew.this, ActivityAddInfo.class);
			intent.putExtra("nickname", YetuApplication.getCurrentUserAccount().getName());
			startActivity(intent);
		}

		@Override
		public void onFailure(int responseCode, String failMsg) {
			dialog.dismiss();
			YetuUtils.showCustomTip(failMsg, false);
		}
	};

	@Override
	public void setTextChangeListener(int id, String text, int length) {
		setLoginStyle(mPhoneLay.getPhoneText().length() > 0 && mCodeLay.getCodeText().length() > 0
				&& mPsdLay.getPsdText().length() > 0, mTvRegister);
		if (id == R.id.etTel) {
			mCodeLay.setCodeStyle(mPhoneLay.getPhoneText().length() > 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_CODE && resultCode == 1002) {
			mPhoneLay.setAreaCode("+" + data.getStringExtra("areaCode"));
			mPhoneLay.setPhoneText(mPhoneLay.getPhoneText());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		mCodeLay.stopTimerReset();
		super.onDestroy();
	}
}
