/*
 * A single-line text editor reused for several purposes, chosen by the "centerTxT" extra. "入队申请"
 * allows 30 characters and returns "applyTxt" with result 8484. "修改车队名称" caps input at 24
 * characters, keeps only letters, digits and CJK, needs at least 2 characters and returns
 * "userName" with result 991. Any other title returns "userName" with result 991 and no limits,
 * and a null title also leaves the counter hidden.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.YetuUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ActivityUserChangeName extends ModelActivity implements View.OnClickListener
{
	private EditText edtUsername;
	private TextView tvCount;
	private String centerTxT;
	/**
	 * Holds the last trimmed text checked by checkName.
	 */
	private String clubNmae  = "";


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_name);
		initUI();
	}

	private void initUI()
	{
		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.str_activity_ofmy_nickname));
		getFirstButton(R.color.green, getString(R.string.ok), 0);
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		tvCount     = (TextView)findViewById(R.id.tvCount);

		String strName = getIntent().getStringExtra("existName");
		centerTxT      = getIntent().getStringExtra("centerTxT");
		String strHint = getIntent().getStringExtra("hint");

		// A default hint is chosen only when the caller gave none.
		if (strHint == null && centerTxT != null)
		{
			if (centerTxT.equals("入队申请")){
				strHint = getString(R.string.activity_club_create_hint_input_name);
			}
			else if (centerTxT.equals("修改车队名称")){
				strHint = getString(R.string.activity_club_change_name_hint);
			}
			else {
				strHint = getString(R.string.input_the_context);
			}
		}

		// Any non-null title replaces the nickname title with the apply_info string and shows the
		// counter; only the two known modes get a length filter.
		if (centerTxT != null){
			edtUsername.setHint(strHint);
			setCenterTitle(0, getString(R.string.apply_info));
			tvCount.setVisibility(View.VISIBLE);
			if (centerTxT.equals("入队申请")){
				InputFilter[] filterslength = {new InputFilter.LengthFilter(30)};
				edtUsername.setFilters(filterslength);
			}
			else if (centerTxT.equals("修改车队名称")){
				InputFilter[] filtersLength = {new InputFilter.LengthFilter(24)};
				edtUsername.setFilters(filtersLength);
			}
		}
		if (strName != null){
			edtUsername.setText(strName);
			// Puts the cursor after the prefilled text.
			edtUsername.setSelection(strName.length());
			if (centerTxT!=null){
				if (centerTxT.equals("入队申请")){
					tvCount.setText(strName.length()+"/30");
				}
				else if (centerTxT.equals("修改车队名称")){
					tvCount.setText(strName.length()+"/10");
				}


			}

		}else {
			if (centerTxT!=null){
				if (centerTxT.equals("入队申请")){
					tvCount.setText("0/30");
				}
				else if (centerTxT.equals("修改车队名称")){
					tvCount.setText("0/10");
				}
			}
		}


		edtUsername.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (centerTxT!=null){
					if (centerTxT.equals("入队申请")){
						tvCount.setText(s.length()+"/30");
					}
					else if (centerTxT.equals("修改车队名称")){
						// checkName may call setText, which re-enters this watcher with the
						// filtered text. The outer call returns here, and the nested call updates
						// the counter.
						if (!checkName())
							return;
						tvCount.setText(s.length()+"/10");
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}
			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btnInfoOne).setOnClickListener(this);
	}

	/**
	 * Returns false after replacing the text with its filtered form, moving the cursor to the end
	 * and showing an error tip. For example "ab c" becomes "abc".
	 */
	private boolean checkName(){
		clubNmae  = edtUsername.getText().toString().trim();
		final String name  = stringFilter(clubNmae);
		if (!clubNmae.equals(name)) {
			edtUsername.setText(name);
			edtUsername.setSelection(name.length());
			YetuUtils.showCustomTip(R.string.activity_create_team_txt_err_name);
			return false;
		}
		return true;
	}

	/**
	 * Removes every character outside the class, which keeps A-Z, a-z, 0-9, U+4E00 to U+9FA5, and
	 * the literal '(', ')' and '^'. For example "车队 A-1!" becomes "车队A1".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		final String regEx="[^(A-Z)^(a-z)^(0-9)^(\u4E00-\u9FA5)]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	public void onClick(View v)
	{
		Intent intent= null;
		switch (v.getId()){

			case R.id.btnInfoOne:
				if (centerTxT != null && centerTxT.equals("入队申请")){
					intent = new Intent();
					intent.putExtra("applyTxt", edtUsername.getText().toString());
					setResult(8484, intent);
					finish();
				}else if (centerTxT != null && centerTxT.equals("修改车队名称")){
					// Names shorter than 2 characters show an error and keep the screen open.
					if (edtUsername.getText().toString().length()<2){
						YetuUtils.showCustomTip(getResources().getString(R.string.activity_club_change_name_err_txt));
						return;
					}
					String str = edtUsername.getText().toString();
					intent = new Intent();
					intent.putExtra("userName", str);
					setResult(991,intent);
					finish();
				}else {
					String str = edtUsername.getText().toString();
					intent = new Intent();
					intent.putExtra("userName", str);
					setResult(991,intent);
					finish();
				}
				break;
			case R.id.btn_clear:
				edtUsername.setText("");
				break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("用户改名 页面");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("用户改名 页面");
		MobclickAgent.onPause(this);

	}
}
