/*
 * Offers four team types. Tapping one returns extra "type" 0 to 3 (tvSelect1 gives 0, up to
 * tvSelect4 giving 3) with result code 0x29c and closes the screen. onResume and onPause report
 * page start, page end and timing to the analytics agent.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * 选择车队类型页面
 * 
 * 
 */
public class ActivitySelectLeagueType extends ModelActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_leaguetype);
		initUI();
	}

	private void initUI() {
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.teamtype));
		TextView tv1 = (TextView) findViewById(R.id.tvSelect1);
		TextView tv2 = (TextView) findViewById(R.id.tvSelect2);
		TextView tv3 = (TextView) findViewById(R.id.tvSelect3);
		TextView tv4 = (TextView) findViewById(R.id.tvSelect4);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch uses the same result code, so the caller tells choices apart only by the
		// "type" extra. Clicks on other views fall through and do nothing.
		switch (v.getId()) {
		case R.id.tvSelect1:
			Intent data1 = new Intent();
			data1.putExtra("type", 0);
			setResult(0x29c, data1);
			finish();
			break;
		case R.id.tvSelect2:
			Intent data2 = new Intent();
			data2.putExtra("type", 1);
			setResult(0x29c, data2);
			finish();
			break;
		case R.id.tvSelect3:
			Intent data3 = new Intent();
			data3.putExtra("type", 2);
			setResult(0x29c, data3);
			finish();
			break;
		case R.id.tvSelect4:
			Intent data4 = new Intent();
			data4.putExtra("type", 3);
			setResult(0x29c, data4);
			finish();
			break;
		}

	}

	// 设置友盟统计
	@Override
	public void onResume() {
		// onPageStart here pairs with onPageEnd in onPause. Both must use the same page name so
		// the time is attributed to this page.
		super.onResume();
		MobclickAgent.onPageStart("选择车队类型页面");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择车队类型页面");
		MobclickAgent.onPause(this);
	}

}
