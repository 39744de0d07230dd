/*
 * Base for the app's activities: it pins resources to a default configuration, records the resumed
 * activity in YetuApplication.mFrontActivity and clears it on finish or destroy only while it
 * still points here, and forwards pause and resume to JPush once the agreement flag is set.
 * Subclasses return to RootActivity through three wrappers and reach the UI thread via
 * runOnUiThread(int).
 */
package com.renrebex.applications;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.renrebex.network.YetuUrl;
import com.renrebex.utils.YetuLog;

public abstract class BaseActivity extends FragmentActivity {
	public static final String EXTRA_FRIEND_ID = "com.renrebex.friend_id";
	public static final String EXTRA_FRIEND_RELATION_ADD_ID = "com.renrebex.friend_relation_add_id";
	public static final String EXTRA_FRIEND_RELATION_ID = "com.renrebex.friend_relation_id";
	public static final String EXTRA_GROUP_RELATION_ID = "com.renrebex.group_relation_id";
	public static final String EXTRA_GROUP_ID = "com.renrebex.group_id";
	public static final String EXTRA_STRING = "com.renrebex.String";
	public static final String EXTRA_OBJECT = "com.renrebex.Object";
	public static final String EXTRA_INT = "com.renrebex.Int";
	/** 好友来自手机通讯录 */
	public static final int REQUEST_FRIEND_FROM_CONTACTS = 1;
	/** 创建圈子请求码 */
	public static final int REQUEST_CREATE_GROUP = 2;
	/** 修改圈子请求码 */
	public static final int REQUEST_EDIT_GROUP = 3;

	// 资讯
	public static final String EXTRA_NEWS_ID = "com.renrebex.news_id";
	public static final String EXTRA_FLAG = "com.renrebex.flag";

	/** 图像空间id */
	public static final String EXTRA_BOX_ID = "com.renrebex.image_box_id";
	/** 传递的类型 */
	public static final String EXTRA_TYPE = "com.renrebex.Type";
	
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// 重置为默认配置，不跟随系统设置变化
		Configuration config = new Configuration();
		// setToDefaults sets fontScale to 1, so text sizes ignore the system font-size setting;
		// this reset runs on every getResources call.
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//设置前台Activity
		YetuApplication.mFrontActivity = this;
		YetuLog.d("BaseActivity onResume: ", getClass().getSimpleName());
		// JPush lifecycle calls happen only after ISAGREE has been stored as true; until then
		// getBool's false default skips them.
		if(AppSettings.getInstance().getBool(this, YetuUrl.ISAGREE)){
			JPushInterface.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(AppSettings.getInstance().getBool(this, YetuUrl.ISAGREE)){
			JPushInterface.onPause(this);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		//当前Activity finish()时，应该将该Activity设置为null
		if(YetuApplication.mFrontActivity == this){
			YetuApplication.mFrontActivity = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//检查当前Activity引用是否是该Activity本身，如果是设置为null
		if (YetuApplication.mFrontActivity == this) {
			YetuApplication.mFrontActivity = null;
		}
		Log.i("BaseActivity",this+" onDestory");
	}
	
	/**
	 * 游兔已经运行状态，进入主页显示
	 */
	protected final void enterMainActivity(){
		intentRootByTag(1);
	}
	
	/**
	 * 退出应用
	 */
	protected final void exitApp(){
		intentRootByTag(0);
	}
	
	/**
	 * 推出账户
	 */
	protected final void loginOutServer(){
		intentRootByTag(2);
	}
	
	/**
	 * Tag 0 exits, 1 shows the main screen, 2 logs out, as chosen by the wrappers above, and is
	 * passed to RootActivity as the DISPATCHER extra. CLEAR_TOP removes activities above an
	 * existing RootActivity in the task, and this activity finishes as well.
	 */
	private void intentRootByTag(int tag){
		Intent intent = new Intent(BaseActivity.this, RootActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("DISPATCHER", tag);
		startActivity(intent);
		BaseActivity.this.finish();
	}
	
	/**
	 * token丢失或失效
	 */
	public void showTokenDialog(){
		// Any exception from building or showing the dialog is logged instead of thrown.
		try{
			AlertDialog.Builder bs=new AlertDialog.Builder(BaseActivity.this);
			bs.setMessage("test");
			bs.show();
		
		}catch (Exception e){
			YetuLog.e(e);
		}
		
	}
	/**
	 * Posts handleEventAtUIThread(tag) to the UI thread; subclasses override that hook, which does
	 * nothing by default.
	 */
	protected void runOnUiThread(final int tag){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				handleEventAtUIThread(tag);
			}
		});
	}
	
	protected void handleEventAtUIThread(int tag){
	}

}
