/*
 * A full-screen choice screen that plays a muted bundled video behind a rotating banner of info
 * strings and offers register and login buttons. onCreate assigns the views, starts the video and
 * banner, then may open the last-login screen after one second. That happens when a saved account
 * has both a nickname and a user id and the launching intent has a non-empty "isFirst" extra.
 * onResume restarts playback and banner scrolling, calls ActivityManagerMine's exit with this
 * class's simple name when EXTRA_CLEAR_TASK is true, and then registers the activity; onPause
 * stops the banner.
 */
package com.renrebex.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.Constant;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.video.videolist.widget.ScalableType;
import com.renrebex.video.videolist.widget.TextureVideoView;

import xyz.selsaro.bannerview.BannerView;
import xyz.selsaro.bannerview.BaseBannerAdapter;

/**
 * 注册和登录的选择页面
 */

public class ActivityRegisterOrLogin extends ModelActivity implements View.OnClickListener {

	/**
	 * Key for the boolean extra written by createIntent and read in onResume, where an absent
	 * extra counts as false.
	 */
	public static String EXTRA_CLEAR_TASK = "extraClearTask";
	private String lastLoginType = "isphone";
	private TextureVideoView tvvPlayVideo;
	private RelativeLayout containerBtn;
	private View dividerContainerBtn;
	private TextView btnRegister;
	private TextView btnLogin;
	private BannerView bvInfo;

	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static ActivityRegisterOrLogin activityRegisterOrLogin;


	/**
	 * 跳转
	 */
	public static final Intent createIntent(Context context, boolean clearTask) {
		Intent intent = new Intent(context, ActivityRegisterOrLogin.class);
		intent.putExtra(EXTRA_CLEAR_TASK, clearTask);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_or_login);
		Constant.GoLoginActivity = "yes";
		activityRegisterOrLogin = ActivityRegisterOrLogin.this;
		// findViews must run before init, because init uses the video and banner fields that
		// findViews assigns.
		findViews();
		init();
		lastLogin();
	}

	private void lastLogin() {
		UserAccount account = YetuPreferenceManager.loadUserAccount();
		// Without both a nickname and a user id there is no saved login to return to, so nothing
		// is scheduled.
		if (TextUtils.isEmpty(account.getNickname()) || TextUtils.isEmpty(account.getUseId())) {
			return;
		}
		// Only launches whose intent has a non-empty "isFirst" string extra go on to the delayed
		// jump.
		if (TextUtils.isEmpty(getIntent().getStringExtra("isFirst"))) {
			return;
		}
		// 有登录记录时延迟跳转到上次登录页面
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				goLastLogin();
			}
		}, 1000);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManagerMine.getInstance().removeActivity(this);

	}

	private void findViews() {
		hideHead();
		tvvPlayVideo = (TextureVideoView) findViewById(R.id.tvv_play_video);
		containerBtn = (RelativeLayout) findViewById(R.id.container_btn);
		dividerContainerBtn = findViewById(R.id.divider_container_btn);
		btnRegister = (TextView) findViewById(R.id.btn_register);
		btnLogin = (TextView) findViewById(R.id.btn_login);
		bvInfo = (BannerView) findViewById(R.id.bv_info);

		btnRegister.setOnClickListener(this);
		btnLogin.setOnClickListener(this);

	}


	private void goLastLogin() {
		Intent intent = new Intent(this, ActivityLastLogin.class);
		startActivity(intent);
		// Slides the last-login screen in from the bottom and gives this screen no exit animation.
		overridePendingTransition(R.anim.push_bottom_in, 0);
	}

	private void goLogin() {
	// The application-level OS check picks one of two login activities; both use
	// FLAG_ACTIVITY_CLEAR_TOP so an existing instance in the task is reused with the activities
	// above it cleared.
	if(YetuApplication.getInstance().isMeizuOS()){
		startActivity(new Intent(this, ActivityLoginMeizu.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}else {
		startActivity(new Intent(this, ActivityLoginNews2.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	}

	private void init() {
		// The android.resource URI built from the package name and the raw resource id points the
		// view at the video bundled in the app.
		tvvPlayVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.register_video));
		tvvPlayVideo.mute();
		tvvPlayVideo.setScaleType(ScalableType.CENTER_CROP);
		tvvPlayVideo.setScaleSize(false);// 禁止video缩放手势操作
		tvvPlayVideo.start();

		// Once auto scroll is started in onResume, the banner moves on every 5000 ms.
		bvInfo.setAutoScrollDelay(5000);
		bvInfo.setAdapter(new InfoAdapter(this));
	}

	private static class InfoAdapter extends BaseBannerAdapter {
		private LayoutInflater inflater;
		private String[] infos;

		public InfoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// The page count and the page texts both come from this array, and bindView indexes it
			// directly by position.
			infos = context.getResources().getStringArray(R.array.register_or_login_info);
		}

		@Override
		public View createView(ViewGroup container) {
			return inflater.inflate(R.layout.item_register_or_login_info, container, false);
		}

		@Override
		public void bindView(int position, View view) {
			TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
			tvInfo.setText(infos[position]);
		}

		@Override
		public int getCount() {
			return infos.length;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bvInfo != null) {
			bvInfo.startAutoScroll();
		}
		// When returning to the screen, playback restarts only if a URI was set and the video is
		// not already playing.
		if (tvvPlayVideo.getVideoURI() != null && !tvvPlayVideo.isPlaying()) {
			tvvPlayVideo.start();
		}
		// exit runs before addActivity, so this instance is registered only after the manager has
		// handled the exit request.
		if (getIntent().getBooleanExtra(EXTRA_CLEAR_TASK, false)) {
			ActivityManagerMine.getInstance().exit(ActivityRegisterOrLogin.class.getSimpleName());
		}
		ActivityManagerMine.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bvInfo != null) {
			bvInfo.stopAutoScroll();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register:
				startActivity(new Intent(this, ActivityRegisterNew.class));
				break;
			case R.id.btn_login:
				goLogin();
				break;
		}
	}

}
