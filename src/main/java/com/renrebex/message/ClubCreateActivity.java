/*
 * Opens an empty, title-less activity; enterActivity starts it from any caller activity.
 */
package com.renrebex.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.renrebex.applications.BaseLoadActivity;

/**
 * 创建社团Activity
 */
public class ClubCreateActivity extends BaseLoadActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Method:(跳转至ClubCreateActivity)
	 * @function [跳转至ClubCreateActivity]
	 * @param activity 跳转当前Activity
	 */
	public static void enterActivity(Activity activity){
		Intent intent = new Intent(activity, ClubCreateActivity.class);
		activity.startActivity(intent);
	}
}
