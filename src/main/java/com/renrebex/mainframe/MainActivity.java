package com.renrebex.mainframe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.BaseActivity;
import com.renrebex.appliction.R;
import com.renrebex.locus.ActivityTrackSelect;
import com.renrebex.utils.YetuLog;

/**
 * 主页：底部五个标签（资讯、赛事、运动、发现、我的），运动打开路迹选择页，其余标签显示各自的Fragment；
 * 标签上的红点来自AppSettings里的各项数量
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static MainActivity mainActivity;

	/** 标签序号，也是传给RadioBtnRefresh.onRefresh的值 */
	public static final int TAB_INFO = 0;
	public static final int TAB_EVENT = 1;
	public static final int TAB_SPORT = 2;
	public static final int TAB_DISCOVER = 3;
	public static final int TAB_MINE = 4;

	private TextView[] tabs;
	private TextView tvZixun, tvSaishi, tvSport, tvWode;
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		setContentView(R.layout.activity_main);
		tabs = new TextView[]{(TextView) findViewById(R.id.tabInfo), (TextView) findViewById(R.id.tabEvent),
				(TextView) findViewById(R.id.tabSport), (TextView) findViewById(R.id.tabDiscover),
				(TextView) findViewById(R.id.tabMine)};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		tvZixun = (TextView) findViewById(R.id.tvZixun);
		tvSaishi = (TextView) findViewById(R.id.tvSaishi);
		tvSport = (TextView) findViewById(R.id.tvSport);
		tvWode = (TextView) findViewById(R.id.tvWode);
		// 从消息通知进入时显示"我的"（消息入口在"我的"里）
		int tab = "pushService".equals(getIntent().getStringExtra("fromWhere")) ? TAB_MINE : TAB_INFO;
		showTab(savedInstanceState != null ? savedInstanceState.getInt("currentTab", tab) : tab);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentTab", currentTab);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if ("pushService".equals(intent.getStringExtra("fromWhere"))) {
			showTab(TAB_MINE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paintBadges();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				if (i == TAB_SPORT) {
					AppSettings.getInstance().putInt(this, AppSettings.SPORT_COUNT, 0);
					tvSport.setVisibility(View.GONE);
					startActivity(new Intent(this, ActivityTrackSelect.class).putExtra("selectIndex", "0"));
				} else if (i == currentTab) {
					// 再次点击当前标签：刷新
					Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag(i));
					if (fragment instanceof RadioBtnRefresh) {
						((RadioBtnRefresh) fragment).onRefresh(String.valueOf(i));
					}
				} else {
					showTab(i);
				}
				return;
			}
		}
	}

	/**
	 * 显示标签页，已创建的Fragment隐藏后保留
	 */
	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			Fragment other = fm.findFragmentByTag(tag(i));
			if (i != index && other != null) {
				ft.hide(other);
			}
		}
		Fragment fragment = fm.findFragmentByTag(tag(index));
		if (fragment == null) {
			ft.add(R.id.mainContent, createFragment(index), tag(index));
		} else {
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		currentTab = index;
		if (index == TAB_INFO) {
			AppSettings.getInstance().putInt(this, AppSettings.ZIXUN_COUNT, 0);
			tvZixun.setVisibility(View.GONE);
		} else if (index == TAB_EVENT) {
			AppSettings.getInstance().putInt(this, AppSettings.SAISHI_COUNT, 0);
			tvSaishi.setVisibility(View.GONE);
		}
	}

	private Fragment createFragment(int index) {
		switch (index) {
			case TAB_EVENT:
				return new FragmentEventNew();
			case TAB_DISCOVER:
				return new FragmentDiscoverNew();
			case TAB_MINE:
				return new FragmentTabFiveNew();
			default:
				return new FragmentInfomation();
		}
	}

	private static String tag(int index) {
		return "main_tab_" + index;
	}

	/**
	 * 标签红点：数量大于0时显示；"我的"包括消息数量
	 */
	private void paintBadges() {
		AppSettings settings = AppSettings.getInstance();
		tvZixun.setVisibility(settings.getInt(this, AppSettings.ZIXUN_COUNT, 0) > 0 ? View.VISIBLE : View.GONE);
		tvSaishi.setVisibility(settings.getInt(this, AppSettings.SAISHI_COUNT, 0) > 0 ? View.VISIBLE : View.GONE);
		tvSport.setVisibility(settings.getInt(this, AppSettings.SPORT_COUNT, 0) > 0 ? View.VISIBLE : View.GONE);
		int wode = settings.getInt(this, AppSettings.WODE_COUNT, 0) + settings.getInt(this, AppSettings.MSG_COUNT, 0);
		tvWode.setVisibility(wode > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 渠道名：清单文件中的UMENG_CHANNEL
	 */
	public static String getChannelName(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			YetuLog.e(e);
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		exitApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
	}
}
