/*
 * Shows the join-club check screen by inflating its layout and filling the title bar's first and
 * center slots with the sure and apply strings.
 */
package com.renrebex.teamapply;

import android.os.Bundle;

import com.renrebex.R;
import com.renrebex.applications.ModelActivity;

public class ActivityDetailCheck extends ModelActivity{
	public ActivityDetailCheck activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(R.layout.activity_join_club_check);
		initTitles();
	}
	private void initTitles() {
		setFirstTitle(0, getResources().getString(R.string.sure));
		setCenterTitle(0, getResources().getString(R.string.apply));
	}

}
