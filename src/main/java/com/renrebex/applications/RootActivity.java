/*
 * Stays at the bottom of the task as the launch entry: a fresh start opens the splash screen, and
 * later intents delivered through onNewIntent carry a DISPATCHER int that chooses to exit, open
 * the main screen, or open login. A static field keeps the latest instance.
 */
package com.renrebex.applications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.login.ActivitySplash;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.utils.YetuLog;

/**
 * 根Activity：启动时打开闪屏页，收到新的intent时根据DISPATCHER分发跳转
 */
public final class RootActivity extends Activity {

	public static final String DISPATCHER = "DISPATCHER";
	public static final int DISPATCHER_EXIT = 0;
	public static final int DISPATCHER_MAIN_ACTIVITY = 1;
	public static final int DISPATCHER_LOGIN_ACTIVITY = 2;

	public static RootActivity rootActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootActivity = this;
		// Launches the splash screen only on a fresh start, not when the activity is recreated
		// from saved state.
		if (null == savedInstanceState) {
			Intent intent = new Intent(this, ActivitySplash.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A null intent or a missing extra falls back to exit; unknown values do nothing.
		int dispatcher = DISPATCHER_EXIT;
		if (null != intent) {
			dispatcher = intent.getIntExtra(DISPATCHER, DISPATCHER_EXIT);
		}
		YetuLog.i("RootActivity onNewIntent,dispatcher :",dispatcher,this);
		switch (dispatcher) {
		case DISPATCHER_EXIT:
			exit();
			break;
		case DISPATCHER_MAIN_ACTIVITY:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case DISPATCHER_LOGIN_ACTIVITY:
			intent = new Intent(this, ActivityLoginNews2.class);
			startActivity(intent);
			// Login finishes the root as well, while the main screen keeps it underneath.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出app
	 */
	private void exit() {
		YetuApplication.mFrontActivity=null;

		finish();
	}
}
