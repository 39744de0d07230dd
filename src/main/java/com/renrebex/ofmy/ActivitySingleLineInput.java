/*
 * Shows one editable line prefilled from the launching intent, checks the entry on save, and posts
 * it to a server endpoint before handing it back to the caller. getStartIntent packs the caller's
 * strings into extras, and onCreate reads them back into fields. findViews wires a text watcher
 * that keeps the Save and clear buttons in step with whether the field is empty. onSave sends
 * user_id, type and the entry under paramKey to the endpoint named by portName. On success it
 * returns the entry as the "data" extra with RESULT_OK and finishes.
 */
package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.ParseHttpRetrunHandler;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 单行输入Activity
 * (userId从全局变量中取)
 *
 */
public class ActivitySingleLineInput extends ModelActivity implements View.OnClickListener {

	private EditText etInput;
	private ImageButton btnClear;

	private String text; //上一页传过来的文字
	private String hint;
	private String title;
	private String paramKey;
	private String type;
	private String portName;
	private int maxLength;

	private Button btnSave;

	/**
	 * A null argument is not stored, so the matching getStringExtra in getIntentParams yields
	 * null. maxLength is always stored, and a value of 0 or less means no length filter is
	 * applied. paraString is stored under the key "portName".
	 */
	public static final Intent getStartIntent(String text,String hint,String title,String paramKey,String type,String paraString,int maxLength) {
		Intent intent = new Intent(YetuApplication.getInstance(),ActivitySingleLineInput.class);
		if (text != null) {
			intent.putExtra("text", text);
		}
		if (hint != null) {
			intent.putExtra("hint", hint);
		}
		if (title != null) {
			intent.putExtra("title", title);
		}
		if (paramKey != null) {
			intent.putExtra("paramKey", paramKey);
		}
		if (type != null) {
			intent.putExtra("type", type);
		}
		if (paraString != null) {
			intent.putExtra("portName", paraString);
		}
		intent.putExtra("maxLength", maxLength);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_line_input);
		setFirstTitle(0,getString(R.string.cancel));
		getIntentParams();
		findViews();
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		text = intent.getStringExtra("text");
		hint = intent.getStringExtra("hint");
		title = intent.getStringExtra("title");
		paramKey = intent.getStringExtra("paramKey");
		type = intent.getStringExtra("type");
		portName = intent.getStringExtra("portName");
		// A missing maxLength defaults to 0, which leaves the input unlimited.
		maxLength = intent.getIntExtra("maxLength",0);
		// This only logs, so the activity still opens. Later, onSave returns without sending
		// anything when any of these three is null.
		if (type == null || paramKey == null || portName == null){
			YetuLog.d("ActivitySinglelineInput " + "type == " + type + ", paramKey == " + paramKey + ", portName == " + portName + " 有为空的参数，会导致接口无法调用");
		}
	}

	private void findViews() {
		setCenterTitle(0,title);
		btnSave = getFirstButton(R.color.green,getString(R.string.save),0);
		btnSave.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
		btnSave.setOnClickListener(this);
		// Save starts disabled and only the text watcher enables it, once the user edits, so an
		// unchanged prefilled value cannot be submitted.
		btnSave.setEnabled(false);
		etInput = (EditText) findViewById(R.id.et_input);
		etInput.setHint(hint);
		// The text is set before the watcher is attached, so this initial value never reaches
		// onTextChanged. That is why the clear button's visibility is set separately below.
		etInput.setText(text);
		// Places the cursor after the prefilled text.
		etInput.setSelection(etInput.getText().length());
		if (maxLength > 0) {
			etInput.setFilters(new InputFilter[] { new TextLengthFilter(maxLength) });
		}
		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty content enables Save. Clearing the field to length 0 disables it
				// again and hides the clear button.
				if (s.length() > 0) {
					btnClear.setVisibility(View.VISIBLE);
					if (!btnSave.isEnabled()) {
						btnSave.setEnabled(true);
						btnSave.invalidate();
					}
				} else {
					btnClear.setVisibility(View.INVISIBLE);
					btnSave.setEnabled(false);
					btnSave.invalidate();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnClear = (ImageButton) findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(this);
		if (text != null && text.length() > 0) {
			btnClear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnClear) {
			// Emptying the field fires the watcher, which hides this button and disables Save.
			etInput.setText(null);
		} else if (v == btnSave) {
			YetuUtils.hideKeyboard(etInput.getWindowToken());
			onSave();
		}
	}

	private void onSave() {
		final String input = etInput.getText().toString();
		// Checks run in order: empty, then fewer than two characters, then checkTheRegular. The
		// first failure shows its tip and nothing is sent; for example "a" passes the first check
		// and stops at the second.
		if(input.length()==0){
			YetuUtils.showTip(R.string.nickname_cant_be_empty);
			return;
		}
		if(input.length()<2){
			YetuUtils.showTip(R.string.nickname_mininum_two);
			return;
		}
		boolean isRegular = YetuUtils.checkTheRegular(input);
		if(!isRegular){
			YetuUtils.showTip(R.string.nick_format_error);
			return;
		}

		if (type == null || paramKey == null || portName == null) {
			return;
		}

		// The loading dialog is not cancelable, so each callback below has to dismiss it.
		final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
		progressDialog.show();

		HashMap<Object, Object> params = new HashMap<>();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("type", type);
		// The entry goes under the caller-chosen key, so the same screen can update whichever
		// field the caller names.
		params.put(paramKey, input);

		// Sent as a POST, with an empty map as the third argument.
		new ParseHttpRetrunHandler(portName, true, new HashMap(), params, new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject res) {
				progressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("data", input);
				// The entry is returned exactly as typed, and the caller reads it from the "data"
				// extra.
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onHttpSuccess(String res) {
				super.onHttpSuccess(res);
				progressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("data", input);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(int statusCode, String res) {
				super.onFailure(statusCode, res);
				// On failure the returned text is shown as a tip and the screen stays open, so the
				// user can edit and save again.
				YetuUtils.showTip(res);
				progressDialog.dismiss();
			}
		}, ParseHttpRetrunHandler.RequestType.POST);
	}

}
