/*
 * First step of creating a club (车队): the user enters a name and a location, then the user's home
 * data is loaded and decides the next screen. A Baidu location client fills tvClubAddress with
 * "province city" or a select-city prompt, and ActivityUserSelectProvince can replace it through
 * onActivityResult. The name watcher and the address result both decide whether btnNextStep is
 * enabled, sharing clubNmae, mProvince and mCity. On a click, checkName checks the characters and
 * logs analytics, then userHomeInfoGet sends the request whose listener opens either friend
 * selection or an invite screen.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityBoardInvient;
import com.renrebex.entity.UserHomeEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserSelectProvince;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建车队的第一步
 *
 */
@SuppressLint("ShowToast")
public class ActivityClubCreate extends ModelActivity implements
		View.OnClickListener {

	private final int ADDFRIEND = 1;

	/**
	 * Request codes: CHOICE_ADDRESS is matched in onActivityResult for the province picker, and
	 * CHOICE_MEMBER is used when opening ActivityAddFriends.
	 */
	private final int CHOICE_ADDRESS = 996;
	private final int CHOICE_MEMBER = 8175;

	public final int CREATE_FINISH = 7461;// 创建车队结果
	private EditText etClubName;
	private TextView tvClubAddress;// 车队地点
	private Button btnNextStep;// 下一步
	private String address = "";
	private String clubNmae = "";

	private Toast mToast;
	/**
	 * Static reference to the latest instance, set in onCreate; used as the Context for analytics
	 * events and the invite intent.
	 */
	public static ActivityClubCreate context;

	/**
	 * Defaults used until a location fix or the province picker overwrites them; both are passed
	 * on to ActivityAddFriends.
	 */
	private String mProvince = "北京市";
	private String mCity = "北京市";

	private LocationClient locationClient;
	private RelativeLayout rlProgress;
	private UserHomeEntity homeEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_create);
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.menu_create_teams));
		// One Toast is reused, so each message replaces the one showing instead of queueing behind
		// it.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		context = this;
		rlProgress = (RelativeLayout) findViewById(R.id.rlProgress);
		etClubName = (EditText) findViewById(R.id.etClubName);
		tvClubAddress = (TextView) findViewById(R.id.tvClubAddress);
		tvClubAddress.setOnClickListener(this);
		btnNextStep = (Button) findViewById(R.id.btnNextStep);
		btnNextStep.setEnabled(false);
		btnNextStep.setOnClickListener(this);
		etClubName.addTextChangedListener(new TextWatcher() {
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Padding is saved first because setBackgroundResource can replace a view's
				// padding with the new drawable's; it is put back after each background swap.
				int left = btnNextStep.getPaddingLeft();
				int right = btnNextStep.getPaddingRight();
				int top = btnNextStep.getPaddingTop();
				int bottom = btnNextStep.getPaddingBottom();
				// Holds the last accepted name so that an edit which is too long can be rolled
				// back.
				String temp = clubNmae;
				clubNmae = etClubName.getText().toString().trim();
				// Over 10 trimmed characters the previous text is restored with the cursor at its
				// end; typing an 11th character brings back the 10-character name. The setText
				// call re-enters this watcher with the restored text, which then reruns the enable
				// check below.
				if (clubNmae.length() > 10) {
					mToast.setText(R.string.activity_create_team_name_limit_err);
					mToast.show();
					etClubName.setText(temp);
					etClubName.setSelection(temp.length());
				} else if (!isEmptyCustom(clubNmae)) {
					// 不是空格
					if (clubNmae.trim().length() >= 2
							&& tvClubAddress.getText().length() >= 2
							&& !tvClubAddress.getText().toString().equals(getString(
									R.string.activity_create_team_select_city))) {
						// 车队地点非空 车队名称不能小于两个字符
						btnNextStep.setBackgroundResource(R.drawable.selector_bg_green);
						// The button is enabled only when the trimmed name has at least 2
						// characters and the address text has at least 2 characters and is not
						// the select-city prompt.
						btnNextStep.setPadding(left, top, right, bottom);
						btnNextStep.setEnabled(true);
					} else {
						btnNextStep.setBackgroundResource(R.drawable.selector_bg_gray);
						btnNextStep.setPadding(left, top, right, bottom);
						btnNextStep.setEnabled(false);
					}
				} else {
					btnNextStep.setBackgroundResource(R.drawable.selector_bg_gray);
					btnNextStep.setPadding(left, top, right, bottom);
					btnNextStep.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Tells the user that the location lookup has started; the result arrives later through
		// the listener.
		mToast.setText(R.string.activity_create_team_localtion);
		mToast.show();
		initBaiDuLocation();
	}

	private void initBaiDuLocation() {
		final LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setProdName("yetu");
		// Asks for a fix every 50000 ms; the listener stops the client once it has a full province
		// and city, otherwise updates keep coming until onDestroy.
		option.setScanSpan(50000);
		option.setIsNeedAddress(true);
		locationClient = new LocationClient(this);
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					tvClubAddress.setText(getResources().getString(
							R.string.activity_create_team_select_city));
				} else {
					// String.valueOf turns a missing province or city into the text "null", which
					// the contains check below catches, for example "null null" when the fix has
					// no address.
					mProvince = String.valueOf(location.getProvince());
					mCity = String.valueOf(location.getCity());
					final String provinceCity = mProvince + " " + mCity;
					tvClubAddress.setText(provinceCity);
					// Without a usable address the select-city prompt is shown, and the name
					// watcher does not enable btnNextStep while that prompt is the address text.
					if (provinceCity.contains("null")) {
						tvClubAddress.setText(getResources().getString(
								R.string.activity_create_team_select_city));
					} else {
						if (locationClient != null) {
							locationClient.stop();
						}
					}
				}
			}
		});
	}

	/**
	 * 校验车队名称是否含特殊字符，通过后上报统计事件
	 * 
	 * @return 名称是否合法
	 */
	private boolean checkName() {
		boolean state = false;
		clubNmae = etClubName.getText().toString().trim();
		// stringFilter deletes disallowed characters, so any difference from the trimmed name
		// means it held one; "ab c" filters to "abc" and is rejected.
		String filter = stringFilter(clubNmae);
		if (!clubNmae.equals(filter)) {
			// 特殊字符
			mToast.setText(R.string.activity_create_team_txt_err_name);
			mToast.show();
		} else {
			// Analytics events are sent only for an accepted name: first the name itself, then the
			// "下一步" action.
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", clubNmae);
			MobclickAgent.onEvent(context, "discovery_team_create_name", map);
			final HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("type", "下一步");
			MobclickAgent.onEvent(context, "discovery_team_create_next", maps);
			state = true;
		}
		return state;
	}

	/**
	 * Deletes each character outside the bracketed class, which covers ASCII letters, digits and
	 * the CJK range 一 to 龥; checkName only compares this result with its input.
	 */
	public static String stringFilter(String str)
			throws PatternSyntaxException {
		// 只允许字母、数字和汉字，清除掉所有特殊字符
		final String regEx = "[^(A-Z)^(a-z)^(0-9)^(一-龥)]";
		final Pattern p = Pattern.compile(regEx);
		final Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvClubAddress:// 地址
			Intent addressIntent = new Intent(ActivityClubCreate.this,
					ActivityUserSelectProvince.class);
			// The picker's answer comes back through onActivityResult under CHOICE_ADDRESS.
			startActivityForResult(addressIntent, CHOICE_ADDRESS);
			break;
		case R.id.btnNextStep:// 下一步
			// The request is sent only after the name passes the character check; the enabled
			// button already means the length and address rules were met.
			if (checkName()) {
				userHomeInfoGet();// 用户主页的数据的获取
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOICE_ADDRESS) {
			// Any result code is accepted; a null Intent leaves the address and the button as they
			// were.
			if (data != null) {
				mProvince = data.getStringExtra("province");
				mCity = data.getStringExtra("city");
				address = mProvince + " " + mCity;
				if (address == "") {
					address = "北京市";
				}
				tvClubAddress.setText(address);
				int left = btnNextStep.getPaddingLeft();
				int right = btnNextStep.getPaddingRight();
				int top = btnNextStep.getPaddingTop();
				int bottom = btnNextStep.getPaddingBottom();
				clubNmae = etClubName.getText().toString().trim();
				// The address has just been set, so only the name is checked again: at least 2
				// non-blank trimmed characters enable the button.
				if (!isEmptyCustom(clubNmae)) {
					// 不是空格
					if (clubNmae.trim().length() >= 2) {
						btnNextStep.setBackgroundResource(R.drawable.selector_bg_green);
						btnNextStep.setPadding(left, top, right, bottom);
						btnNextStep.setEnabled(true);
					} else {
						btnNextStep.setBackgroundResource(R.drawable.selector_bg_gray);
						btnNextStep.setPadding(left, top, right, bottom);
						btnNextStep.setEnabled(false);
					}
				} else {
					btnNextStep.setBackgroundResource(R.drawable.selector_bg_gray);
					btnNextStep.setPadding(left, top, right, bottom);
					btnNextStep.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Treats null, empty, or text made only of spaces, tabs, carriage returns and newlines as
	 * blank, and returns false at the first other character; " \t" is blank, " a" is not.
	 */
	public boolean isEmptyCustom(String str) {
		if (str != null && !"".equals(str)) {
			for (int i = 0; i < str.length(); i++) {
				char cc = str.charAt(i);// 获取单个字符
				if (cc != ' ' && cc != '\t' && cc != '\r' && cc != '\n')
					return false;
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("创建车队");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("创建车队");
		MobclickAgent.onPause(this);
	}

	private void userHomeInfoGet() {
		// Shows the progress overlay and asks for the current user's home data with type "20";
		// downLoadUserHomeListen hides the overlay on both success and failure.
		rlProgress.setVisibility(View.VISIBLE);
		HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
		uInfoMap.put("type", "20");
		uInfoMap.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		final YetuClient client = new YetuClient();
		client.getUserInfo(downLoadUserHomeListen, uInfoMap);
	}

	BasicHttpListener downLoadUserHomeListen = new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onHttpSuccess(String jsonString) {
		}

		@Override
		public void onSuccess(JSONObject result) {
			rlProgress.setVisibility(View.GONE);
			try {
				data = result.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			homeEntity = new Gson().fromJson(data.toString(),
					UserHomeEntity.class);
			// A friend count other than "0" leads to member selection in ActivityAddFriends,
			// carrying the name, address, province and city; otherwise the invite board opens,
			// tagged with where it came from.
			if (homeEntity != null && !homeEntity.getFriend_num().equals("0")) {
				Intent nextIntent = new Intent(ActivityClubCreate.this,
						ActivityAddFriends.class);
				nextIntent.putExtra("clubAddress", tvClubAddress.getText()
						.toString().trim());
				nextIntent.putExtra("province", mProvince);
				nextIntent.putExtra("city", mCity);
				nextIntent.putExtra("clubName", etClubName.getText().toString()
						.trim());
				nextIntent.putExtra("operation", "创建车队");
				try {
					nextIntent.putExtra("league_id", data.getString(""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivityForResult(nextIntent, CHOICE_MEMBER);
			} else {
				Intent intent = new Intent(context, ActivityBoardInvient.class);
				intent.putExtra("fromWhere", "创建车队");
				startActivity(intent);
			}
		}

		@Override
		public void onFailure(int statusCode, String content) {
			rlProgress.setVisibility(View.GONE);
			// The server's message text is shown as it is.
			Toast.makeText(ActivityClubCreate.this, content, Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	protected void onDestroy() {
		// Location updates are stopped here as well, since the listener stops the client only
		// after it gets a full address.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
