/*
 * Edits a team introduction in one text box and returns it to the caller. The text comes in under
 * the "introduction" extra with the cursor placed at its end, and a counter shows the trimmed
 * length against 50 while typing. Confirm sends the text back untrimmed under the same key with
 * result code 1 and closes the screen.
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
 * 车队简介修改编辑
 */
public class ActivityClubIntroduction extends ModelActivity implements
		View.OnClickListener {
	private EditText txtFeedBack;
	private TextView tvInputCount;
	private String introduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		txtFeedBack = (EditText) findViewById(R.id.txtFeedBack);
		tvInputCount = (TextView) findViewById(R.id.tvInputCount);

		setFirstTitle(View.VISIBLE, getString(R.string.back));
		setCenterTitle(View.VISIBLE, getString(R.string.teams_intro));
		getFirstButton(R.color.green, getString(R.string.ok), View.VISIBLE)
				.setOnClickListener(this);

		txtFeedBack.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts only after trim, so "  ab " shows 2/50; the counter only displays the
				// count and sets no limit.
				int length = txtFeedBack.getText().toString().trim().length();
				tvInputCount.setText(length + "/50");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		Intent intent = getIntent();

		introduction = intent.getStringExtra("introduction");
		txtFeedBack.setText(introduction);
		// Puts the cursor after the last loaded character.
		txtFeedBack.setSelection(introduction.length());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnInfoOne:
			Intent intent = new Intent();
			intent.putExtra("introduction", txtFeedBack.getText().toString());
			// Result code 1 is used rather than RESULT_OK, so the caller has to check for 1.
			setResult(1, intent);
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("车队简介");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车队简介");
		MobclickAgent.onPause(this);
	}

}
