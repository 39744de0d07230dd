/*
 * Lists social accounts the user can bind or unbind. Tapping a row starts authorization for the
 * platform at that position. The PlatformActionListener callbacks turn results into message codes
 * through UIHandler, and handleMessage refreshes the list or starts the upload service. Each row's
 * unbind text stores its position in mPosition and opens a confirmation popup; its exit button
 * lands in onClick, which refuses to unbind the account used to log in and otherwise removes the
 * stored authorization. Since the adapter rebuilds every row from stored state,
 * notifyDataSetChanged is all a refresh needs.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.login.GetSinaService;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.swipeview.SwipeItemView;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户绑定与解绑
 *
 */
public class ActivityUserAccountDetail extends ModelActivity implements PlatformActionListener, Handler.Callback, View.OnClickListener {
	private ListView lvPositon;
	private SlideItemAdapter mAdapter;
	/**
	 * names, imgBinds and imgUnbinds are parallel arrays indexed by list position. Entry 3 has no
	 * Platform and gets its own branch in getView.
	 */
	private String[] names;
	private int[] imgBinds;
	private int[] imgUnbinds;
	/**
	 * Holds three platforms in the same order as the first three names, so list positions 0 to 2
	 * index it directly.
	 */
	private ArrayList<Platform> platforms;
	private ActivityUserAccountDetail context;
	/**
	 * The row whose unbind text was last clicked. It stays -1 until then, and onClick reads it to
	 * pick the platform.
	 */
	private int mPosition=-1;
	private SelectPicPopupWindow exitLogin;
	private int loginType=0;//1：微博注册  2：qq注册  3：微信注册
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_account_detail);
		context = this;
		initData();
		initUI();
	}

	private void initData() {
		names = new String[]{"微信", "QQ空间", "新浪微博","魅族Flyme"};
		imgBinds = new int[]{R.drawable.wechat_select, R.drawable.tencent_select, R.drawable.weibo_select,R.drawable.meizu_select};
		imgUnbinds = new int[]{R.drawable.wechat_nor, R.drawable.tencent_nor, R.drawable.weibo_nor,R.drawable.meizu_nor};
		platforms = new ArrayList<Platform>();
		platforms.add(new Wechat());
		platforms.add(new QZone());
		platforms.add(new SinaWeibo());
	}

	private void initUI() {
		setFirstTitle(0,getString(R.string.back));
		setCenterTitle(0,getString(R.string.binding_account));
		lvPositon = (ListView) findViewById(R.id.swipListV);

		mAdapter = new SlideItemAdapter();
		lvPositon.setAdapter(mAdapter);

		lvPositon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This activity is set as the listener before every authorize call, so results
				// come back through onComplete, onError or onCancel.
				Platform plat = platforms.get(position);
				plat.setPlatformActionListener(context);
				plat.authorize();
			}
		});
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
		// A Weibo result posts code 6 before code 5, so the upload service is started before the
		// list refreshes.
		if(plat.getName().equals(SinaWeibo.NAME)) {
			UIHandler.sendEmptyMessage(6, this);
		}
		UIHandler.sendEmptyMessage(5, this);
		System.out.println(hashMap);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		UIHandler.sendEmptyMessage(4, this);
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		UIHandler.sendEmptyMessage(3, this);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Codes 5 and 6 come from onComplete, 3 from onCancel and 4 from onError. Code 4 matches
		// no case here, so it takes no action.
		switch (msg.what) {
			case 1://用户未绑定
				YetuUtils.showCustomTip(R.string.userid_found);
				break;
			case 2://登录失败
				String msg2 = getString(R.string.login);
				if (msg.obj != null)
					msg2 = msg2 + msg.obj;
				YetuUtils.showCustomTip(msg2);
				break;
			case 3://登录取消
				break;
			case 5://登录成功
				mAdapter.notifyDataSetChanged();
				break;
			case 6://登录新浪微博同步
				YetuLog.i("授权成功！开启新浪上传service");
				GetSinaService s = new GetSinaService();
				Intent intent = new Intent(context, s.getClass());
				context.startService(intent);

				break;
		}
		// Returns false for every code.
		return false;
	}

	class SlideItemAdapter extends BaseAdapter {


		/**
		 * Overwritten on every getView call, so it refers only to the row built most recently.
		 */
		private SwipeItemView swipe_item_view;

		@Override
		public int getCount() {
			// With four names this gives three rows unless isMeizuOS() is true. The fourth entry
			// therefore appears only in that case.
			if(!YetuApplication.getInstance().isMeizuOS()){
				return names.length-1;
			}else{
				return names.length;
			}
		}

		@Override
		public Object getItem(int position) {
			// Rows are built by position from the outer arrays, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh row is inflated each time, so listeners and
			// visibility never carry over from a recycled row.
			convertView = getLayoutInflater().inflate(R.layout.item_account_bind_unbind, null);
			swipe_item_view = (SwipeItemView) convertView.findViewById(R.id.swipe_item_view);
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			ImageView imgGodetail = (ImageView) convertView.findViewById(R.id.imgGodetail);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			TextView tvUnbind = (TextView) convertView.findViewById(R.id.unbind);
			//0 微信 1 qq 2 微博
			if (position != 3) {
				Platform plat = platforms.get(position);
				// Shows the user name stored for the platform when there is one, otherwise the
				// default entry from names.
				String name = plat.getDb().getUserName();
				if (name == null || "".equals(name)) {
					tvName.setText(names[position]);
				} else {
					tvName.setText(name);
				}
				// A valid authorization shows the bound icon, hides the arrow and enables sliding
				// so the unbind text can be reached. An unbound row cannot slide and gets no
				// unbind listener.
				if (plat.isAuthValid()) {
					imgIcon.setImageResource(imgBinds[position]);
					imgGodetail.setVisibility(View.GONE);
					swipe_item_view.setEnableSliding(true);
					//解绑按钮的监听器
					tvUnbind.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPosition=position;
							exitLogin = new SelectPicPopupWindow();
							exitLogin.exitLoginPopupWindow(ActivityUserAccountDetail.this, context, null, getString(R.string.sure_unbind));
							exitLogin.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});

				} else {
					imgIcon.setImageResource(imgUnbinds[position]);
					imgGodetail.setVisibility(View.VISIBLE);
					swipe_item_view.setEnableSliding(false);
				}
			}
			//魅族相关
			if(position == 3){
				// This row shows the current account's name and reads its bound state from a
				// stored preference flag, not from a Platform.
				String lastName = YetuApplication.getCurrentUserAccount().getName();
				if (lastName != null && !"".equals(lastName)) {
					tvName.setText(lastName);
				} else {
					tvName.setText(names[position]);
				}
				boolean isLastMeizuLogin = getSharedPreferences("MeizuLogin",MODE_PRIVATE).getBoolean("MeizuIsLogin", false);
				if (isLastMeizuLogin) {
					imgIcon.setImageResource(imgBinds[position]);
					imgGodetail.setVisibility(View.GONE);
					// Sliding stays disabled for this row in both states, unlike rows 0 to 2.
					swipe_item_view.setEnableSliding(false);
					//判断魅族是否登录，如果已经登录设置解绑按钮的点击动作
					tvUnbind.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPosition=position;
							exitLogin = new SelectPicPopupWindow();
							exitLogin.exitLoginPopupWindow(ActivityUserAccountDetail.this, context, null, getString(R.string.sure_unbind));
							exitLogin.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
				} else {
					imgIcon.setImageResource(imgUnbinds[position]);
					imgGodetail.setVisibility(View.VISIBLE);
					swipe_item_view.setEnableSliding(false);
				}
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_exit_login:
				// mPosition was set by the unbind click that opened this popup.
				Platform plat = platforms.get(mPosition);
				loginType = YetuApplication.getCurrentUserAccount().getLoginType();
				//判断该登录账号是否可以解绑
				if (loginType == 1 && plat.getName().equals(SinaWeibo.NAME)) {
					YetuUtils.showCustomTip(R.string.login_account_can_not_bind);
				} else if (loginType == 2 && plat.getName().equals(QZone.NAME)) {
					YetuUtils.showCustomTip(R.string.login_account_can_not_bind);
				} else if (loginType == 3 && plat.getName().equals(Wechat.NAME)) {
					YetuUtils.showCustomTip(R.string.login_account_can_not_bind);
				} else {
					// Otherwise the stored authorization is removed and cookies are cleared on the
					// next authorization before the success tip is shown.
					plat.SSOSetting(true);
					plat.removeAccount(true);
					ShareSDK.removeCookieOnAuthorize(true);
					String msgUnbind = plat.getName() + getString(R.string.unbind_success);
					YetuUtils.showCustomTip(msgUnbind);
					//清除微博上次更新数据时间
					if(plat.getName().equals(SinaWeibo.NAME)){
						SharedPreferences.Editor sp = context.getSharedPreferences("sina", MODE_PRIVATE).edit();
						// Resets the stored last-update time to 1 so that a later bind can upload
						// again.
						sp.putLong("lastTimeUpdateSina",1);
						//提交数据
						YetuLog.i("解绑新浪成功，清除绑定时间，下次绑定其他帐号，可以再次上传。");
						sp.commit();
					}
				}
				// The list refreshes and the popup closes whether or not the unbind was refused.
				mAdapter.notifyDataSetChanged();
				exitLogin.dismiss();
				break;
		}
	}
	@Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same page name and are paired across onResume and onPause, so
        // the analytics can match each visit's start with its end.
        MobclickAgent.onPageStart("账号绑定、解绑页面");      
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("账号绑定、解绑页面");
        MobclickAgent.onPause(this);     
	}
	
}
