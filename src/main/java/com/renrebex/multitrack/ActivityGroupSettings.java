/*
 * Shows and saves the notice settings of one position group: a notice on/off flag and a notice
 * distance. onCreate reads groupId, the group name and the groupNamber value from the intent.
 * loadSettings then asks the server for the current settings, and settingsListener fills the
 * distance box and the checkbox image. noticeFlag is the shared state: toggleNotice flips it,
 * updateNoticeImage redraws from it, and saveSettings sends it with the validated distance,
 * showing a loading dialog until saveListener gets a reply.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.applications.ModelActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupSettings extends ModelActivity implements
		View.OnClickListener {

	private Button confirmButton;
	EditText noticeInput;
	private ImageView noticeToggle;
	private TextView titleView;

	private Context context;
	private String groupId, groupName;

	/**
	 * Sent back as the name field; it starts from the groupNamber extra and is replaced by the
	 * name in the loaded settings.
	 */
	String groupNumber;
	int noticeFlag = 0; // 0 - turn off,1 - turn on
	Dialog loadingDialog;

	/**
	 * Distance last loaded from the server; saveSettings sends the text in the box, not this
	 * field.
	 */
	int noticeDisplay;

	private void initViews() {
		setCenterTitle(0, this.getString(R.string.tip_group_settings));
		setFirstTitle(0, R.string.back);
		getFirstButton(0, this.getString(R.string.submit), 0);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(this);

		context = this;

		// Created once and shown only while a save request is pending.
		loadingDialog = CustomDialog.createLoadingDialog(context,
				this.getString(R.string.processing), false);

		groupId = this.getIntent().getExtras().getString("groupId");
		groupNumber = this.getIntent().getExtras().getString("groupNamber");
		groupName = this.getIntent().getExtras().getString("groupName");

		titleView = (TextView) findViewById(R.id.group_name);
		noticeInput = (EditText) findViewById(R.id.notice_setting_input);
		noticeToggle = (ImageView) findViewById(R.id.notice_setting_toggle);
		noticeToggle.setOnClickListener(this);

		titleView.setText(groupName);
	}

	private void loadSettings() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("group_id", groupId);
		new YetuClient().getPositionSettings(settingsListener, map);
	}

	/**
	 * Flips between the two states; any value other than 1 counts as off and becomes 1.
	 */
	private void toggleNotice() {
		if (noticeFlag == 1) { // ImageView显示关闭
			noticeToggle.setImageResource(R.drawable.ico_checkbox_uncheck);
			noticeFlag = 0;
		} else {
			noticeToggle.setImageResource(R.drawable.ico_checkbox_check);
			noticeFlag = 1;
		}
	}

	/**
	 * Redraws the checkbox from noticeFlag after a load; values 0 and 1 stay unchanged and any
	 * other value becomes 0.
	 */
	final void updateNoticeImage() {
		if (noticeFlag == 1) {
			noticeToggle.setImageResource(R.drawable.ico_checkbox_check);
			noticeFlag = 1;
		} else {
			noticeToggle.setImageResource(R.drawable.ico_checkbox_uncheck);
			noticeFlag = 0;
		}
	}

	private void saveSettings() {
		int temp = 0;
		// The distance must parse as a whole number above zero. "abc" or "2.5" fails parsing and
		// "0" or "-3" fails the check; each case shows the same toast and sends nothing.
		try {
			temp = Integer.valueOf(this.noticeInput.getText().toString()
					.trim());
		} catch (Exception e) {
			Toast.makeText(context, R.string.unvalid_distance, Toast.LENGTH_SHORT).show();
			return;
		}
		if (temp <= 0) {
			Toast.makeText(context, R.string.unvalid_distance, Toast.LENGTH_SHORT).show();
			return;
		}

		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("group_id", groupId);
		map.put("name", groupNumber);
		map.put("notice_flag", noticeFlag);
		// The trimmed text is sent rather than the parsed int, so "0500" passes validation and
		// goes out as "0500".
		map.put("notice_dis", this.noticeInput.getText().toString().trim());
		loadingDialog.show();
		if (YetuApplication.DEBUG) {
			Log.d("group_id:" + groupId, "debug");
			Log.d("name:" + groupNumber, "debug");
			Log.d("notice_flag:" + noticeFlag, "debug");
			Log.d("notice_dis:" + this.noticeInput.getText().toString().trim(),
					"debug");
		}
		new YetuClient().setPositionSettings(saveListener, map);
	}

	// @add get the settings data from the server@See SettingsEntity
	BasicHttpListener settingsListener = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onSuccess(JSONObject obj) {
			// The settings sit under the reply's data key; a JSONException is only printed, which
			// leaves an empty string for Gson.
			String dataString = "";
			try {
				dataString = obj.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Gson gson = new Gson();
			SettingsEntity response = gson.fromJson(dataString,
					SettingsEntity.class);
			// Loaded values overwrite the local state, including groupNumber, before the checkbox
			// is redrawn.
			noticeFlag = response.getNotice_flag();
			noticeDisplay = response.getNotice_dis();
			groupNumber = response.getName();

			noticeInput.setText(response.getNotice_dis() + "");
			updateNoticeImage();
		}

		@Override
		public void onFailure(int httpCode, String error) {
			if (YetuApplication.DEBUG) {
				Toast.makeText(ActivityGroupSettings.this, error,
						Toast.LENGTH_LONG).show();
			}
			Toast.makeText(ActivityGroupSettings.this,
					"与服务器连接失败!", Toast.LENGTH_LONG)
					.show();
		}
	}; // 定位组设置监听器

	BasicHttpListener saveListener = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onSuccess(JSONObject obj) {
			// Both outcomes dismiss the loading dialog; the screen stays open after a successful
			// save.
			loadingDialog.dismiss();
			Toast.makeText(ActivityGroupSettings.this,
					R.string.settings_success, Toast.LENGTH_LONG).show();

		}

		@Override
		public void onFailure(int httpCode, String error) {
			loadingDialog.dismiss();
			if (YetuApplication.DEBUG) {
				Toast.makeText(ActivityGroupSettings.this, error,
						Toast.LENGTH_LONG).show();
			}
			Toast.makeText(ActivityGroupSettings.this,
					R.string.failed_connection_to_server, Toast.LENGTH_LONG)
					.show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_setting_toggle:
			toggleNotice();
			break;
		case R.id.btn_ok:
			saveSettings();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_settings);
		initViews();
		loadSettings();
	}

}
