/*
 * Lets the user edit one field of an association record: its name, introduction, contact name or
 * contact phone, chosen by the "type" extra. Saving checks the input first. When "fromWhere" is
 * "modify", the change is written into the passed entity and every field is sent through
 * YetuClient. The entity then goes back with REFRESH_LEADER once the request succeeds. Otherwise
 * the raw text is handed back with a matching RESULT_* code. The area code, picked on a separate
 * screen, decides which phone length rule and input limit apply.
 */
package com.renrebex.ofmy.tiesan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.login.ActivityChooseAreaCode;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ClearEditText;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.LimitCountEditTextView;
import com.renrebex.widge.PhoneNumberFormat;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ActivityFillInfoTiesan extends ModelActivity implements
		View.OnClickListener {

	/**
	 * Expected to be one of the four REQUEST_* keys switched on in initView and onClick.
	 */
	private String type; // 请求类型
	private String title; // 标题
	private String content; // 内容
	/**
	 * Only the value "modify" sends the edit to the server; any other value hands the text back to
	 * the caller.
	 */
	private String fromWhere; // 从哪个页面过去

	private Button btnSave;

	private Context context;
	private YetuProgressBar prbSub; // 进度条
	private ClearEditText etTeamName, etName, etNumber; // 铁三名称、联系人、电话
	private LimitCountEditTextView etIntro; // 简介
	private TextView tvAreaCode, tvNameTip; // 地区号、内容提示
	private RelativeLayout rlTel; // 电话布局
	private ImageView imgDrop;
	private AssociationDetailEntity detailEntity; // 铁三实体类
	private PhoneNumberFormat mWatcher;

	/**
	 * Not used locally; it is forwarded unchanged into the submission map.
	 */
	private String league_id;

	/**
	 * Kept in step with the area code label by isChieseAreas: true only for exactly "+86".
	 */
	private boolean isChineseArea = true;
	/**
	 * Shared by every subInfo request; on success it returns detailEntity, which onClick already
	 * mutated before submitting.
	 */
	BasicHttpListener listen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject obj) {
			prbSub.setVisibility(View.GONE);
			Intent intent = new Intent(context, ActivityClubHome.class);
			intent.putExtra("team_info", detailEntity);
			ActivityFillInfoTiesan.this.setResult(Constans.REFRESH_LEADER, intent);
			finish();
		}

		@Override
		public void onFailure(int code, String str) {
			prbSub.setVisibility(View.GONE);
			// The entity keeps the edited value even though the request failed.
			YetuUtils.showCustomTip(str);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_fill_info_tiesan);

		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		fromWhere = getIntent().getStringExtra("fromWhere");
		league_id = getIntent().getStringExtra("league_id");
		detailEntity = (AssociationDetailEntity) getIntent()
				.getSerializableExtra("team_info");
		// initView must run first because isChieseAreas reads tvAreaCode and mWatcher, which
		// initView creates.
		initView();
		isChieseAreas();
		setCenterTitle(0, title);

		if ("modify".equals(fromWhere)) {
			btnSave = getFirstButton(R.color.green, getString(R.string.save), 0);
		} else {
			btnSave = getFirstButton(R.color.green,
					getString(R.string.str_activity_event_ok), 0);
		}
		// A visibility of 8 is View.GONE, so the second header button is hidden.
		getSecondButton(R.color.green, "", 8);
		btnSave.setOnClickListener(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		prbSub = (YetuProgressBar) findViewById(R.id.progressBar1);
		prbSub.setVisibility(View.GONE);

		etTeamName = (ClearEditText) findViewById(R.id.etTeamName);
		etName = (ClearEditText) findViewById(R.id.etName);
		etIntro = (LimitCountEditTextView) findViewById(R.id.etIntro);
		tvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
		tvNameTip = (TextView) findViewById(R.id.tvNameTip);
		imgDrop = (ImageView) findViewById(R.id.imgDrop);
		etNumber = (ClearEditText) findViewById(R.id.etNumber);
		mWatcher = new PhoneNumberFormat(etNumber);
		etNumber.addTextChangedListener(mWatcher);
		rlTel = (RelativeLayout) findViewById(R.id.rlTel);
		tvAreaCode.setOnClickListener(this);
		// With no type, every field keeps its layout default, but the area code click listener is
		// already attached.
		if (type == null) {
			return;
		}
		switch (type) {
		case "REQUEST_TEAM_NAME":
			etTeamName.setVisibility(View.VISIBLE);
			etTeamName
					.setFilters(new InputFilter[] { new TextLengthFilter(40) });
			etTeamName.setText(content);
			// content must be non-null for each typed branch, since its length places the cursor
			// at the end.
			etTeamName.setSelection(content.length());
			etName.setVisibility(View.GONE);
			etIntro.setVisibility(View.GONE);
			rlTel.setVisibility(View.GONE);
			tvNameTip.setVisibility(View.VISIBLE);
			YetuUtils.showKeyboard(context, etTeamName);
			break;
		case "REQUEST_TEAM_INTRO":
			etTeamName.setVisibility(View.GONE);
			etName.setVisibility(View.GONE);
			etIntro.setVisibility(View.VISIBLE);
			etIntro.setFilters(new InputFilter[] { new TextLengthFilter(1000) });
			etIntro.setText(content);
			etIntro.setSelection(content.length());
			YetuUtils.showKeyboard(context, etIntro);
			rlTel.setVisibility(View.GONE);
			break;
		case "REQUEST_NAME":
			etTeamName.setVisibility(View.GONE);
			etName.setVisibility(View.VISIBLE);
			etName.setText(content);
			etName.setFilters(new InputFilter[] { new TextLengthFilter(20) });
			etName.setSelection(content.length());
			YetuUtils.showKeyboard(context, etName);
			etIntro.setVisibility(View.GONE);
			rlTel.setVisibility(View.GONE);
			break;
		case "REQUEST_TEL":
			etTeamName.setVisibility(View.GONE);
			etName.setVisibility(View.GONE);
			etIntro.setVisibility(View.GONE);
			rlTel.setVisibility(View.VISIBLE);
			etNumber.setVisibility(View.VISIBLE);
			// Parses the "+CODE NUMBER" form that the save path stores for non-"+86" numbers. For
			// "+852 12345678" the space is at index 4, so areaCode is "852" and substring(5) skips
			// the plus and space to give "12345678".
			if (content.trim().contains(" ")) {
				String areaCode = content.substring(content.indexOf("+") + 1,
						content.indexOf(" "));
				tvAreaCode.setText("+" + areaCode);
				String phone = content.substring(areaCode.length() + 2);
				etNumber.setText(content.substring(areaCode.length() + 2));
				etNumber.setSelection(phone.length());
				// Re-evaluated because the area code label just changed, which switches the length
				// filter and watcher mode before the keyboard opens.
				isChieseAreas();
			} else {
				// Without a space, the whole value is treated as the number and the label keeps
				// its layout default.
				etNumber.setText(content.trim());
			}
			YetuUtils.showKeyboard(context, etNumber);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnSave) {
			Intent intent = new Intent();
			String tel = "";
			String teamName = "";
			String realName = "";
			String introContent = "";
			switch (type) {
			case "REQUEST_TEAM_NAME"://铁三名字
				teamName = etTeamName.getText().toString();
				if (teamName.length() == 0) {
					Tools.toast(context,
							getString(R.string.str_input_tiesan_name));
					return;
				}
				// The check is for fewer than 4 characters, as written.
				if (teamName.length() < 4) {
					Tools.toast(context,
							getString(R.string.str_tiesan_name_atlease_three));
					return;
				}
				// The name must end with one of the three suffix strings; other endings are
				// rejected.
				if (!teamName.endsWith(getString(R.string.str_hui))
						&& !teamName.endsWith(getString(R.string.str_dui))
						&& !teamName.endsWith(getString(R.string.str_club))) {
					Tools.toast(context, getString(R.string.str_club_tip));
					return;
				}

				// In modify mode the name skips the checkTheRegular test and goes straight to
				// submission with the other three stored fields.
				if ("modify".equals(fromWhere)) {
					detailEntity.setName(teamName);
					subInfo(teamName, detailEntity.getIntroduction(),
							detailEntity.getContact_name(),
							detailEntity.getContact_tel());
				} else {
					if (!YetuUtils.checkTheRegular(teamName)) {
						Tools.toast(
								context,
								getString(R.string.str_teamname_limit));
						return;
					}
					intent.putExtra("content", teamName);
					setResult(Constans.RESULT_TEAM_NAME, intent);
					finish();
				}
				break;
			case "REQUEST_TEAM_INTRO"://介绍
				introContent = etIntro.getText().toString();
				if ("modify".equals(fromWhere)) {
					detailEntity.setIntroduction(introContent);
					subInfo(detailEntity.getName(), introContent,
							detailEntity.getContact_name(),
							detailEntity.getContact_tel());
				} else {
					intent.putExtra("content", introContent);
					setResult(Constans.RESULT_TEAM_INTRO, intent);
					finish();
				}
				break;
			case "REQUEST_NAME"://联系人
				realName = etName.getText().toString();
				// 限制联系人名字
				Pattern p2 = Pattern
						.compile("[`~!@#$%^&*()\u4E36+=|{}_':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
				// find() rejects the name if even one listed ASCII or full-width punctuation
				// character appears anywhere in it.
				Matcher m2 = p2.matcher(realName);
				// The punctuation test is guarded by length, so an empty name falls through to the
				// empty-name message below.
				if (realName.length() > 0 && m2.find()) {
					Tools.toast(context,
							getString(R.string.str_please_input_act_name));
					return;
				}
				if (realName.length() == 0) {
					Tools.toast(context, getString(R.string.str_please_input_name));
					return;
				}
				if (realName.length() < 2) {
					Tools.toast(context,
							getString(R.string.str_name_atlease_two));
					return;
				}
				if ("modify".equals(fromWhere)) {
					detailEntity.setContact_name(realName);
					subInfo(detailEntity.getName(),
							detailEntity.getIntroduction(), realName,
							detailEntity.getContact_tel());
				} else {
					intent.putExtra("content", realName);
					setResult(Constans.RESULT_NAME, intent);
					finish();
				}
				break;
			case "REQUEST_TEL"://电话
				if (isChineseArea) {
					// Thirteen characters counts whatever the field shows, the same cap
					// isChieseAreas sets for "+86".
					if (etNumber.getText().toString().length() != 13) {
						Tools.toast(context,
								getString(R.string.str_tel_error));
						return;
					}
				} else {
					// Other regions only need at least 6 characters, under the 50-character cap.
					if (etNumber.getText().toString().length() < 6) {
						Tools.toast(context,
								getString(R.string.str_tel_error));
						return;
					}
				}
				if ("modify".equals(fromWhere)) {
					if (isChineseArea) {
						// A "+86" number is stored without its area code; initView later shows it
						// whole through the no-space branch.
						detailEntity.setContact_tel(etNumber.getText().toString());

						subInfo(detailEntity.getName(),
								detailEntity.getIntroduction(),
								detailEntity.getContact_name(), etNumber.getText()
										.toString());
					} else {
						// 非大陆号码带上地区号
						detailEntity.setContact_tel(tvAreaCode.getText().toString()
								+ " " + etNumber.getText().toString());

						subInfo(detailEntity.getName(),
								detailEntity.getIntroduction(),
								detailEntity.getContact_name(),
								detailEntity.getContact_tel());
					}
				} else {
					// Unlike modify mode, the returned text always carries the area code, even for
					// "+86".
					tel = tvAreaCode.getText().toString() + " "
							+ etNumber.getText().toString();
					intent.putExtra("content", tel);
					setResult(Constans.RESULT_TEL, intent);
					finish();
				}
				break;
			}
		} else if (v == tvAreaCode) {
			YetuUtils.hideKeyboard(this);
			// 地区代码
			Intent intent = new Intent();
			intent.setClass(context, ActivityChooseAreaCode.class);
			// Request code 1001 is matched in onActivityResult, where result 1002 carries the
			// chosen code.
			startActivityForResult(intent, 1001);
		}
	}

	/**
	 * 修改铁三
	 * 
	 * @param name
	 * @param intro
	 */
	private void subInfo(String name, String intro, String contact_name,
			String contact_tel) {
		// Every field is resent, so the caller passes the new value for one field and the stored
		// values for the others; "type" is always 1.
		prbSub.setVisibility(View.VISIBLE);
		Map<Object, Object> conditionMap = new HashMap<Object, Object>();
		conditionMap.put("name", name);
		conditionMap.put("city", detailEntity.getCity());
		conditionMap.put("province", detailEntity.getProvince());
		conditionMap.put("introduction", intro);
		conditionMap.put("type", 1);
		// Reads the user id from the current account held by YetuApplication.
		conditionMap.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		conditionMap.put("contact_name", contact_name);
		conditionMap.put("contact_tel", contact_tel);
		conditionMap.put("league_id", league_id);
		YetuClient client = new YetuClient();
		// 绑定联赛（铁三）
		client.bulidAssociation(listen, conditionMap);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 1001:
			if (resultCode == 1002) {
				// Only read when the picker returned 1002; the code comes without a plus sign,
				// which is added here.
				String phone = data.getStringExtra("areaCode");
				tvAreaCode.setText("+" + phone);
				isChieseAreas();
				// Setting the same text again runs the watcher in its new mode and puts the text
				// through the new length filter. A switch to "+86" therefore trims a longer number
				// to 13 characters.
				etNumber.setText(etNumber.getText());
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An exact string compare on the label keeps isChineseArea, the watcher flag and the input cap
	 * (13 or 50) in step.
	 */
	private void isChieseAreas() {
		if (tvAreaCode.getText().toString().equals("+86")) {
			isChineseArea = true;
			mWatcher.isChinaArea = true;
			etNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					13) });
		} else {
			isChineseArea = false;
			mWatcher.isChinaArea = false;
			etNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					50) });
		}
	}
}
