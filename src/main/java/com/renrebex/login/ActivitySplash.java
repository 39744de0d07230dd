package com.renrebex.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.BaseActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.dlg.PrivacyCallBack;
import com.renrebex.dlg.PrivacyDlg;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.YetuUrl;

/**
 * 闪屏页：首次启动先弹出隐私政策，同意后进入引导页，不同意则退出；
 * 之后启动时停留片刻，未登录进入登录页，已登录进入主页
 */
public class ActivitySplash extends BaseActivity {

	/** 闪屏停留时间 */
	private static final int SPLASH_TIME = 1500;

	private final Handler handler = new Handler();

	private PrivacyDlg privacyDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (AppSettings.getInstance().getBool(this, YetuUrl.ISAGREE)) {
			handler.postDelayed(gotoNext, SPLASH_TIME);
		} else {
			showPrivacy();
		}
	}

	/**
	 * 隐私政策：同意后保存并进入引导页
	 */
	private void showPrivacy() {
		privacyDlg = new PrivacyDlg(this, new PrivacyCallBack() {
			@Override
			public void yes() {
				AppSettings.getInstance().putBool(ActivitySplash.this, YetuUrl.ISAGREE, true);
				privacyDlg.dismiss();
				startActivity(new Intent(ActivitySplash.this, ActivityGuider.class));
				finish();
			}

			@Override
			public void no() {
				privacyDlg.dismiss();
				exitApp();
			}
		});
		privacyDlg.show();
	}

	/**
	 * 与引导页最后一页相同：没有保存的token进入登录页（魅族系统进入魅族登录页），否则进入主页
	 */
	private final Runnable gotoNext = new Runnable() {
		@Override
		public void run() {
			Intent intent;
			if (YetuApplication.getCurrentUserAccount().getToken().length() < 2) {
				if (YetuApplication.getInstance().isMeizuOS()) {
					intent = new Intent(ActivitySplash.this, ActivityLoginMeizu.class);
				} else {
					intent = new Intent(ActivitySplash.this, ActivityLoginNews2.class);
				}
			} else {
				intent = new Intent(ActivitySplash.this, MainActivity.class);
			}
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(gotoNext);
		super.onDestroy();
	}
}
