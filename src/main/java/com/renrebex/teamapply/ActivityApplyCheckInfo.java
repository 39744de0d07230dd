/*
 * Shows the apply-check-info screen; after the base activity's setup it only inflates its layout.
 */
package com.renrebex.teamapply;

import android.os.Bundle;

import com.renrebex.R;
import com.renrebex.applications.ModelActivity;

public class ActivityApplyCheckInfo extends ModelActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_checkinfo);
	}


	
}
