/*
 * Sets up a screen with a left title, a centre heading and one header button whose clicks go to an
 * ApplyClickListener built from this activity.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.widget.Button;

import com.renrebex.R;
import com.renrebex.applications.ModelActivity;

public class ActivityMyApply extends ModelActivity{

	/*活动的Activity对象  */
	public static ActivityMyApply activity;

	public Button btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned before setupViews because the click listener built there receives this static
		// field.
		activity=this;
		setContentView(R.layout.activity_my_apply);
		setupViews();
	}

	private void setupViews(){
		setFirstTitle(0, getResources().getString(R.string.fragment_txt_my));
		setCenterTitle(0, getResources().getString(R.string.my_apply_title));
		btn=getFirstButton(0, getResources().getString(R.string.my_apply_btn_txt), 0);
		btn.setOnClickListener(new ApplyClickListener(activity));
		
	}
	
}
