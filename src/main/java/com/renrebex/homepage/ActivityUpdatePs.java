/*
 * Edits the note name shown for another user. initUI pre-fills the field from the intent. The
 * confirm button rejects blank input, shows a loading dialog and posts the note through
 * YetuClient. The listener then closes the dialog, and on success returns the new name to the
 * caller with result code 20. MobclickAgent page tracking follows onResume and onPause.
 */
package com.renrebex.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更新用户的备注
 *
 */
public class ActivityUpdatePs extends ModelActivity implements View.OnClickListener {
	private EditText edtUsername;
	private Context context;
	private Dialog dialog;
	private String targetId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_ps);
		initUI();
	}

	private void initUI() {
		String def = getResources().getString(R.string.cancel);
		setFirstTitle(0, def);
		String text = getResources().getString(R.string.nickname);
		setCenterTitle(0, text);
		def = getResources().getString(R.string.ok);
		getFirstButton(R.color.green, def, 0);
		this.context = this;
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		String hint = getIntent().getStringExtra("existName");
		targetId = getIntent().getStringExtra("targetId");
		// With no existing name the field shows a hint; otherwise it is filled and the cursor
		// placed at its end.
		if (hint == null) {
			def = getResources().getString(R.string.input_the_remarks);
			edtUsername.setHint(def);
		}
		if (hint != null) {
			edtUsername.setText(hint);
			edtUsername.setSelection(hint.length());
		}
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btnInfoOne).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			edtUsername.setText("");
			break;
		case R.id.btnInfoOne:
			// The trim means input made only of spaces counts as empty and is rejected before any
			// request.
			String name=edtUsername.getText().toString().trim();
			if (name.equals("")) {
				YetuUtils.showCustomTip(R.string.the_remarks_can_not_empty);
				return;
			}
			String tip=getResources().getString(R.string.the_remarks_is_change_ing);
			// The dialog stays up until one of the listener's callbacks dismisses it.
			dialog=CustomDialog.createLoadingDialog(context, tip, false);
			dialog.show();
			upadatePs();
			break;
		}
	}

	/**
	 * Sends the current user's id, the target id and the untrimmed field text; for example " Tom "
	 * is posted with its spaces.
	 */
	void upadatePs(){
		YetuClient yc = new YetuClient();
		Map<Object, Object> entries = new HashMap<Object, Object>();
		entries.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		entries.put("type", "21");
		entries.put("target_id",targetId);
		entries.put("note_name",edtUsername.getText().toString());
		yc.updateUserPs(getupadatePsListen,entries);
	}
	/**
	 * Both outcomes dismiss the loading dialog; onHttpSuccess takes the raw string result and does
	 * nothing.
	 */
	BasicHttpListener getupadatePsListen=new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject entity) {
			dialog.dismiss();
			YetuUtils.showCustomTip(R.string.the_remarks_is_success);
			Intent intent = new Intent();
			intent.putExtra("userName", edtUsername.getText().toString());
			// The caller receives result code 20 with the new name under "userName".
			setResult(20, intent);
			finish();
		}
		
		@Override
		public void onHttpSuccess(String result) {
			
		}
		
		@Override
		public void onFailure(int statusCode, String content) {
			// On failure the activity stays open, so the user can edit the name and try again.
			dialog.dismiss();
			String tip=getResources().getString(R.string.the_remarks_is_faild);
			YetuUtils.showCustomTip(tip);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Starts the MobclickAgent page and session timing that onPause ends.
		MobclickAgent.onPageStart("设置备注页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置备注 页面");
		MobclickAgent.onPause(this);
	}

}
