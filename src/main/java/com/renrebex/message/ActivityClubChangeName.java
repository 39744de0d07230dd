/*
 * Edits a club name passed in as the "existName" extra and hands the edited text back to the
 * caller. initUI fills the field with the cursor at its end and adds a watcher that shows the
 * trimmed length out of 14. The clear button empties the field, and the confirm button returns the
 * text under result code 991 with key "userName", then closes.
 */
package com.renrebex.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * 车队名称编辑界面
 */
public class ActivityClubChangeName extends ModelActivity implements
		View.OnClickListener {
	private EditText edtUsername;
	private TextView tvInputCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_change_name);
		initUI();
	}

	private void initUI() {
		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.nickname));
		getFirstButton(R.color.green, getString(R.string.ok), 0);
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		tvInputCount = (TextView) findViewById(R.id.tvInputCount);
		Intent intent = getIntent();
		// The field is filled only when the caller supplied a name; with no extra it starts empty
		// and the counter keeps its layout text until the first edit.
		String existName = intent.getStringExtra("existName");
		if (existName != null) {
			edtUsername.setText(existName);
			edtUsername.setSelection(existName.length());
		}
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btnInfoOne).setOnClickListener(this);
		edtUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the trimmed text, so "  ab " shows 2/14; the counter only reports the
				// length and does not cut the input.
				int counts = edtUsername.getText().toString().trim().length();
				// 文本计数
				tvInputCount.setText(counts + "/14");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			edtUsername.setText("");
			break;
		case R.id.btnInfoOne:
			// The raw, untrimmed text is returned, so leading or trailing spaces reach the caller
			// even though the counter ignores them.
			String userName = edtUsername.getText().toString();
			Intent data = new Intent();
			data.putExtra("userName", userName);
			setResult(991, data);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车队名称 页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车队名称页面");
		MobclickAgent.onPause(this);
	}
}
