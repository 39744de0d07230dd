/*
 * Shows the personal achievement page by placing a FragmentSuccess, given the intent's targetId,
 * in the container.
 */
package com.renrebex.homepage;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

public class ActivitySuccess extends ModelActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		setCenterTitle(0, R.string.person_achievement);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Bundle b = new Bundle();
		b.putString("targetId", getIntent().getStringExtra("targetId"));
		FragmentSuccess f = new FragmentSuccess();
		f.setArguments(b);
		// replace works whether the container is empty or holds a restored fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rlContainer, f).commit();
	}
	
	

}
