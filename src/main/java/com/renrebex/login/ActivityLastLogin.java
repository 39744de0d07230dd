/*
 * Shows a quick re-login screen for the account saved from the previous session and logs it back
 * in. initView loads the saved UserAccount, and setLoginStyle picks the layout from its login
 * type: type 0 shows the masked phone number and a password field, and types 1 to 4 show a single
 * third-party button. Phone login goes straight to the server. Third-party login first gets a user
 * id through ShareSDK, either from the platform's stored data or via showUser and onComplete, and
 * then reaches loginSDK through handleMessage. Both paths share loginListen, which stores the new
 * current account, starts push and calls sendToken; when that succeeds, MainActivity opens and
 * this screen closes.
 */
package com.renrebex.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.PhoneInfo;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.Login_Edit_Psd_View;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivityLastLogin extends ModelActivity implements View.OnClickListener ,PlatformActionListener,Handler.Callback{

	/**
	 * Codes handled by handleMessage: MSG_USERID_FOUND, MSG_LOGIN, MSG_AUTH_COMPLETE and LOGION
	 * all lead to loginSDK, while MSG_AUTH_CANCEL and MSG_AUTH_ERROR are consumed without action.
	 */
	private final static int MSG_USERID_FOUND = 1;
	private final static int MSG_LOGIN = 2;
	private final static int MSG_AUTH_ERROR= 4;
	private final static int LOGION = 6;

	private final static int MSG_AUTH_CANCEL = 3;
	private final static int MSG_AUTH_COMPLETE = 5;
    private TextView mEtTel;
	private LinearLayout mTarLay;
	private Login_Edit_Psd_View mPsdView;
	private TextView mTvLogin;
	private RelativeLayout mRlTel;
	private RelativeLayout mHeadRl;
	private ImageView mLastLoginDeleteIm,mLastLoginHeadiconIm;//删除账号，头像
	private TextView mLastLoginNicknameTv,mTvAreaCode;//昵称，区域号码
	private TextView mTvphonetip;// 未注册的提示
	private TextView mLogoLoginTv;//三方登录的EdiText
	/**
	 * Account saved from the last session, loaded once in initView; its login type drives
	 * setLoginStyle, onClick and both login requests.
	 */
	private UserAccount account;
	private ImageLoader imageLoader;
	private InputMethodManager imm;
	private RelativeLayout  mLoginLay;
	/**
	 * Loading dialog created by phoneLogin or loginSDK and dismissed by the listeners, so a
	 * request must create it before its listener runs.
	 */
	private Dialog dialog;
	/**
	 * Filled only for login type 0 by setLoginStyle: areaCode from the stored name, and phone as
	 * the masked number shown in mEtTel.
	 */
	private String phone,areaCode;
	/**
	 * Third-party user id, set by authorize or onComplete before LOGION is posted and sent as the
	 * username by loginSDK; it stays empty until then.
	 */
	private String username = "";
	private Drawable drawable;
	private final static int CHOOSE_CODE = 1001;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideHead();
		// The layout must be set before initView looks up views, and imageLoader must exist before
		// initView displays the avatar.
		setContentView(R.layout.popwindow_last_login);
		imageLoader = ImageLoader.getInstance();
		initView();
		setListener();
	}

	private void setListener() {
		mLastLoginDeleteIm.setOnClickListener(this);
		mTvLogin.setOnClickListener(this);
		mLoginLay.setOnClickListener(this);
		// Enables the login button while the password has at least one character and disables it
		// again when the field is cleared.
		mPsdView.setTextChangeListener(new TextChangeListener() {
			@Override
			public void setTextChangeListener(int start, String text, int count) {
				if(text.length() > 0){
					setLoginStyle(true, mTvLogin);
				} else {
					setLoginStyle(false, mTvLogin);
				}
			}
		});
		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies the slide-down exit animation to every close, including the one after a
		// successful login.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		mLastLoginDeleteIm = (ImageView) findViewById(R.id.im_last_login_delete);
		mLastLoginHeadiconIm = (ImageView) findViewById(R.id.im_last_login_headicon);
		mLastLoginNicknameTv = (TextView) findViewById(R.id.tv_last_login_nickname);
		mHeadRl = (RelativeLayout) findViewById(R.id.rl_head);
		mTvphonetip = (TextView) findViewById(R.id.tvphonetip);//未注册提示

		mTvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
		mEtTel = (TextView) findViewById(R.id.etTel);
		mRlTel = (RelativeLayout) findViewById(R.id.rlTel);
		mPsdView = (Login_Edit_Psd_View) findViewById(R.id.psdView);
		mTvLogin = (TextView) findViewById(R.id.tvLogin);
		
		mTarLay = (LinearLayout) findViewById(R.id.lay_tar);
		mLogoLoginTv = (TextView) findViewById(R.id.tv_logo_login);
		mLoginLay = (RelativeLayout) findViewById(R.id.lay_login);
		RelativeLayout rl_last_login = (RelativeLayout) findViewById(R.id.rlAll);
		setKeyBroadHide(rl_last_login, mPsdView.getClearEditText());

		account = YetuPreferenceManager.loadUserAccount();
		YetuLog.i("上次登录信息："+account.toString());
		mLastLoginNicknameTv.setText(account.getNickname());
		imageLoader.displayImage(account.getIconUrl(), mLastLoginHeadiconIm, YetuApplication.optionsBoard);
		/**设置登陆按钮不可点击*/
		setLoginStyle(false, mTvLogin);
		// The button starts disabled until the password listener sees text, then setLoginStyle()
		// switches visibility by login type.
		setLoginStyle();
	}
	
	/**
	 * Maps login type to the visible controls. Types 1 Weibo, 2 QQ, 3 WeChat and 4 Facebook hide
	 * the phone row, password and login button and show the third-party button with that
	 * platform's icon. Type 0 shows the phone form, and other values leave the layout as inflated.
	 */
	public void setLoginStyle(){
		switch (account.getLoginType()) {
          case 1:
				mRlTel.setVisibility(View.INVISIBLE);
				mPsdView.setVisibility(View.INVISIBLE);
				mTvLogin.setVisibility(View.GONE);
				mLoginLay.setVisibility(View.VISIBLE);
//				weibo 
				drawable = getResources().getDrawable(R.drawable.btn_weibo);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set first
				// to 23 by 19 dp; the QQ case uses 10 dp padding instead of 5.
				drawable.setBounds(0, 0, UIHelper.dip2px(this, 23), UIHelper.dip2px(this, 19));
				mLogoLoginTv.setCompoundDrawables(drawable, null, null, null);
				mLogoLoginTv.setCompoundDrawablePadding(UIHelper.dip2px(this,5));
				break;
			case 3: 
				mRlTel.setVisibility(View.INVISIBLE);
				mPsdView.setVisibility(View.INVISIBLE);
				mTvLogin.setVisibility(View.GONE);
				mLoginLay.setVisibility(View.VISIBLE);
				drawable = getResources().getDrawable(R.drawable.btn_wechat);
				drawable.setBounds(0, 0, UIHelper.dip2px(this, 23), UIHelper.dip2px(this, 19));
				mLogoLoginTv.setCompoundDrawables(drawable, null, null, null);
				mLogoLoginTv.setCompoundDrawablePadding(UIHelper.dip2px(this,5));
				break;
			case 2:  
				mRlTel.setVisibility(View.INVISIBLE);
				mPsdView.setVisibility(View.INVISIBLE);
				mTvLogin.setVisibility(View.GONE);
				mLoginLay.setVisibility(View.VISIBLE);
				drawable = getResources().getDrawable(R.drawable.btn_qq);
				drawable.setBounds(0, 0, UIHelper.dip2px(this, 23), UIHelper.dip2px(this, 19));
				mLogoLoginTv.setCompoundDrawables(drawable, null, null, null);
				mLogoLoginTv.setCompoundDrawablePadding(UIHelper.dip2px(this,10));
				break;
			case 4:
				mRlTel.setVisibility(View.INVISIBLE);
				mPsdView.setVisibility(View.INVISIBLE);
				mTvLogin.setVisibility(View.GONE);
				mLoginLay.setVisibility(View.VISIBLE);
				drawable = getResources().getDrawable(R.drawable.btn_facebook);
				drawable.setBounds(0, 0, UIHelper.dip2px(this, 23), UIHelper.dip2px(this, 19));
				mLogoLoginTv.setCompoundDrawables(drawable, null, null, null);
				mLogoLoginTv.setCompoundDrawablePadding(UIHelper.dip2px(this,5));
				break;
			case 0: 
				mRlTel.setVisibility(View.VISIBLE);
				mPsdView.setVisibility(View.VISIBLE);
				mTvLogin.setVisibility(View.VISIBLE);
				mLoginLay.setVisibility(View.GONE);
				// The stored name is split on '-': part 0 becomes the area code and part 1 is
				// masked by setPsdPhone. For "+86-13812345678" the area code is "+86" and the
				// field shows "138****5678".
				if(account !=null && account.getName().length() >= 1){
					areaCode =  account.getName().split("-")[0];
				}
				mTvAreaCode.setText(areaCode);
				if(account !=null && account.getName().length() >= 2){
					setPsdPhone(account.getName().split("-")[1]);
				}
				mEtTel.setText(phone);
				break;
			default:
				break;
		}
	}
	/**
	 * Keeps the first three digits and replaces the middle with asterisks, so the length is
	 * unchanged. With +86 the last four remain, 3 + (n - 7) + 4 = n, so 11 digits give 3 digits, 4
	 * stars and 4 digits. Other codes keep the last two, 3 + (n - 5) + 2 = n, so "91234567"
	 * becomes "912***67".
	 */
	private void setPsdPhone(String phonenumber) {
		if (areaCode.equals("+86")) {
			StringBuilder phoneBuilder = new StringBuilder();
			phoneBuilder.append(phonenumber.substring(0, 3));
			for (int i = 0; i < phonenumber.length()-7; i++) {
				phoneBuilder.append("*");
			}
			phoneBuilder.append(phonenumber.substring(phonenumber.length()-4, phonenumber.length()));
			phone=phoneBuilder.toString();
		} else {
			StringBuilder phoneBuilder = new StringBuilder();
			phoneBuilder.append(phonenumber.substring(0, 3));
			for (int i = 0; i < phonenumber.length()-5; i++) {
				phoneBuilder.append("*");
			}
			phoneBuilder.append(phonenumber.substring(phonenumber.length()-2, phonenumber.length()));
			phone=phoneBuilder.toString();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_last_login_delete:
			this.finish();
			break;
		case R.id.lay_login:
			// Dispatches on the saved login type; the boolean passed to authorize is the SSO
			// setting, true for WeChat and Facebook only.
			switch (account.getLoginType()) {
		    case 1:
		    	authorize(new SinaWeibo(),false);
		    	break;
			case 3: 
				authorize(new Wechat(),true);
				break;
			case 2:
				authorize(new QQ(), false);
				break;
			case 4:
				authorize(new Facebook(), true);
				break;
		    default:
			     break;
			}
			break;
		case R.id.tvLogin:
			// Sends the phone login only when the password view's own check passes.
			if (mPsdView.checkPsd()) {
				phoneLogin();	
			}
			break;
		}
		
	}
	// 执行授权,普通到授权流程,如果授权成功,回调onComplete方法
		private void authorize(Platform plat, boolean isssosetting) {
			if (plat == null) {
							
				return;
			}
			
			// The listener must be set before showUser so that this activity's onComplete, onError
			// and onCancel receive the result.
			plat.setPlatformActionListener(this);
			// SSO授权设置
			plat.SSOSetting(isssosetting);
			// If the platform's local database already holds a user id from an earlier
			// authorization, that id is used directly and LOGION is posted, skipping showUser. The
			// QQ branch also calls listFriend before posting.
			if (plat.getName().equals("QQ")) {
				String name = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(name)) {
					username = name;
					plat.listFriend(10, 0, null);
					//已授权过的账号直接登录
					UIHandler.sendEmptyMessage(LOGION, this);
					return;
				}
			}else if (plat.getName().equals("SinaWeibo")) {
				String name = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(name)) {
					username = name;
						UIHandler.sendEmptyMessage(LOGION, this);
						return;
				}
			}else if (plat.getName().equals("Wechat"))  {
				String name = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(name)) {
					username = name;
						UIHandler.sendEmptyMessage(LOGION, this);
						return;
				}
			}else if (plat.getName().equals(Facebook.NAME))  {
				String name = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(name)) {
					username = name;
						UIHandler.sendEmptyMessage(LOGION, this);
						return;
				}
			}else if (plat.getName().equals("Twitter"))  {
				String name = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(name)) {
					username = name;
						UIHandler.sendEmptyMessage(LOGION, this);
						return;
				}
			}
			// With no stored id, requests the user's info, which authorizes as needed and answers
			// through onComplete with ACTION_USER_INFOR.
			plat.showUser(null);
		}
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// Only user-info results trigger login. Weibo's id comes from the "id" entry of the
			// result map, and other platforms read it from their database; a platform not listed
			// here posts nothing.
			if (action == Platform.ACTION_USER_INFOR) {
				if (platform.getName().equals("QQ")) {
					username = platform.getDb().getUserId();
					UIHandler.sendEmptyMessage(LOGION, this);
				}else if (platform.getName().equals("SinaWeibo")) {
					username = String.valueOf(res.get("id"));
					UIHandler.sendEmptyMessage(LOGION, this);
				}else if (platform.getName().equals("Wechat"))  {
					username = platform.getDb().getUserId();
					UIHandler.sendEmptyMessage(LOGION, this);
				}else if (platform.getName().equals(Facebook.NAME))  {
					username = platform.getDb().getUserId();
					UIHandler.sendEmptyMessage(LOGION, this);
				}else if (platform.getName().equals("Twitter"))  {
					username = platform.getDb().getUserId();
					UIHandler.sendEmptyMessage(LOGION, this);
				}
			}
			System.out.println(res);
		}
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Only user-info errors are forwarded, as MSG_AUTH_ERROR, which handleMessage ignores,
			// so the screen simply stays open.
			if (action == Platform.ACTION_USER_INFOR) {
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			}
			t.printStackTrace();
		}

		// 授权取消回调
		@Override
	    public void onCancel(Platform platform, int action) {
	        // Like onError, only user-info cancels are forwarded, and nothing further happens.
	        if (action == Platform.ACTION_USER_INFOR) {
	        	UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
	        }
	   }
	
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USERID_FOUND: {
				//得到用户id
				loginSDK();
			}
			break;
			case MSG_LOGIN: {
				loginSDK();
			}
			break;
			case MSG_AUTH_CANCEL: {
				//取消授权
			}
			break;
			case MSG_AUTH_ERROR: {
				//授权失败
			}
			break;
			case MSG_AUTH_COMPLETE: {
				//授权成功
				loginSDK();
			}
			break;
			case LOGION:{
				loginSDK();
			}
			break;
			}
			// Returns false for every code, including those it handled.
			return false;
		}

	BasicHttpListener loginListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject responds) {
			// The response is parsed with Gson; the user id sits in the nested data object's own
			// data field.
			LoginBackData lbd = new Gson().fromJson(responds.toString(),
					LoginBackData.class);
			LoginUserIdData user = lbd.getData();
			UserAccount ua = new UserAccount();
			ua.setUseId(user.getData());
			// Name and login type are copied from the saved account, so the saved name is kept
			// even for third-party logins; the token field is filled with PhoneInfo.getImei().
			ua.setName(account.getName());
			ua.setToken(PhoneInfo.getImei());
			ua.setLoginType(account.getLoginType());
			ua.setPushAlias(user.pushAlias);
			ua.setPushTags(user.pushTags);
			// The new account must be current before sendToken, which reads its user id and token
			// back from YetuApplication.
			YetuApplication.setCurrentUserAccount(ua);
			dialog.dismiss();
			YetuUtils.startJPush();
			sendToken();
		}

		@Override
		public void onFailure(int errorNo, final String strMsg) {
			YetuUtils.showCustomTip(strMsg);
			dialog.dismiss();
		}
	};


		/**
		* 传给服务 token
		 */
		private void sendToken() {
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			// Sends type "4" with the current account's id and token. registration_id is added
			// only when JPush returned a non-null id.
			params.put("type", "4");// 发送token
			params.put("user_id", 
				YetuApplication.getCurrentUserAccount().getUseId());
			params.put("token", 
				YetuApplication.getCurrentUserAccount().getToken());
			// 推送
			String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
			if (registrationID != null) {
					params.put("registration_id",registrationID);
			}
			params.put("device_type","2");
			new YetuClient().sendToken(sendTokenListen,params);
		}
		
		BasicHttpListener sendTokenListen = new BasicHttpListener() {

			@Override
			public void onSuccess(JSONObject responds) {
				// 登录成功跳转页面
				ActivityManagerMine.getInstance().finishClass(
						ActivityRegisterOrLogin.class.getSimpleName());
				// Runs only after the token is accepted: the register-or-login screen is closed
				// via ActivityManagerMine, MainActivity is opened and this screen finishes.
				Intent intent = new Intent(ActivityLastLogin.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
			@Override
			public void onHttpSuccess(String str) {

			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// On failure the user stays here, the loading dialog is closed and the error
				// number is shown joined to the message.
				dialog.dismiss();
				YetuUtils.showCustomTip(errorNo + strMsg, false);
			}
		};
		
	// 手机号码登陆
	private void phoneLogin() {
		// The loading dialog is kept in the field so that loginListen can dismiss it.
		dialog = CustomDialog.createLoadingDialog(this,
				getString(R.string.logining), false);
		dialog.show();
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "0");
		params.put("login_type", "0");
		// username is the full stored name, not the masked text shown in mEtTel; the password goes
		// through Code.enCode before sending.
		params.put("username", account.getName());
	    params.put("pwd", Code.enCode(mPsdView.getPsdText()));
		params.put("device_type", "2");
		new YetuClient().loginPhone(loginListen, params);
	}
	
//	三方登陆成功之后数据请求
	private void loginSDK(){
		// Without a network no dialog is created and no request is sent; only a tip is shown.
		if(!YetuUtils.networkAvailable()){
			YetuUtils.showCustomTip(getString(R.string.delete_faild));
			return;
		}
		dialog = CustomDialog.createLoadingDialog(this,
				getString(R.string.logining), false);
		// loginSDK is reached through posted messages, so the activity may already be finishing;
		// in that case the dialog is created but not shown.
		if (!this.isFinishing()) {
			dialog.show();
		}
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "0");
		// login_type is the saved type and username is the id from the platform. The password is
		// sent empty, along with the saved nickname and icon URL.
		params.put("login_type", account.getLoginType());
		params.put("username", username);
		params.put("nickname", account.getNickname());
		params.put("pwd", "");
		params.put("icon_url", account.getIconUrl());
		params.put("device_type", "2");
		new YetuClient().login(loginListen, params);
	}

}
