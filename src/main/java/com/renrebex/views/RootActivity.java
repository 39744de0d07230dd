package com.renrebex.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.login.ActivityLoginNews;
import com.renrebex.login.ActivitySplash;
import com.renrebex.mainframe.MainActivity;

/**
 * root activity for yetu. All Activities should be started under it.
 */
public final class RootActivity extends Activity {

	/**
	 * Activity begins with RootActivity, it uses extra key of Intent to dispatch operations
	 */
	public static final String DISPATCHER = "DISPATCHER";
	
	/**
	 * Zero is also the value used when the intent has no dispatcher extra, so a bare intent exits.
	 */
	public static final int DISPATCHER_EXIT = 0;
	
	public static final int DISPATCHER_MAIN_ACTIVITY = 1;
	
	public static final int DISPATCHER_LOGIN_ACTIVITY = 2;
	
	/**
	 * Should only be used in specific scenario.
	 */
	public static RootActivity		rootActivity;
	
	/**
	 * exit the whole Activity
	 */
	private void exitApp()
	{
		YetuApplication.mFrontActivity = null;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static handle to the latest instance; it is replaced on each creation and never cleared
		// here.
		rootActivity = this;
		// The splash is started only on first creation, not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null)
			startActivity(new Intent(RootActivity.this, ActivitySplash.class));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		int act = 0;
		if (intent != null) {
			act = intent.getIntExtra(DISPATCHER, 0);
		}
		YetuLog.i("RootActivity onNewIntent,dispatcher :", act, this);
		
		switch (act) {
			case DISPATCHER_MAIN_ACTIVITY:
				startActivity(new Intent(RootActivity.this, MainActivity.class));
			break;
			case DISPATCHER_LOGIN_ACTIVITY:
				startActivity(new Intent(RootActivity.this, ActivityLoginNews.class));
				// The root finishes itself after handing over to login, unlike the main activity
				// branch.
				finish();
			break;
			case DISPATCHER_EXIT:
				exitApp();
			break;
			default:
			break;
		}
	}

}
