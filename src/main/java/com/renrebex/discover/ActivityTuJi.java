/*
 * Hosts a FragmentImageBox in the layout's content container, using an id taken from the ucrop
 * library's R class, under the images title.
 */
package com.renrebex.discover;

import android.os.Bundle;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

public class ActivityTuJi extends ModelActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_tuji);
		getSupportFragmentManager().beginTransaction().add(com.yalantis.ucrop.R.id.content, new FragmentImageBox(), null).commit();
		setCenterTitle(0, getString(R.string.str_images));
	}
}
