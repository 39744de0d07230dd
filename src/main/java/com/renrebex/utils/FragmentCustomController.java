/*
 * Holds three fixed fragments in one container and switches which one is visible. Construction
 * adds FragmentHomePage, FragmentSuccess and FragmentMovingTest, all built with the same index,
 * under tags numbered 0 to 2. showFragment(i) hides all three and then shows fragments.get(i), so
 * i must be 0, 1 or 2. The static instance field records only the last controller built.
 */
package com.renrebex.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renrebex.homepage.FragmentHomePage;
import com.renrebex.homepage.FragmentMovingTest;
import com.renrebex.homepage.FragmentSuccess;

import java.util.ArrayList;
import java.util.Iterator;

public class FragmentCustomController {
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	private static FragmentCustomController instance;
	private int containerId;

	private FragmentCustomController(FragmentActivity fragAPP, int resViewID, int index) {
		containerId = resViewID;
		fragmentManager = fragAPP.getSupportFragmentManager();
		addFragments(index);
	}
	
	/**
	 * Only clears the static field; fragments already added stay in the fragment manager.
	 */
	public static void DestroyController() {
		instance = null;
	}
	
	private void addFragments(int index) {
		fragments = new ArrayList<Fragment>();
		FragmentHomePage fragment1 = new FragmentHomePage(index);
		fragments.add(fragment1);
		FragmentSuccess fragment2 = new FragmentSuccess(index);
		fragments.add(fragment2);
		FragmentMovingTest fragment3 = new FragmentMovingTest(index);
		fragments.add(fragment3);
		
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Iterator<Fragment> iterator = fragments.iterator();
		int position = 0;
		while (iterator.hasNext()) {
			Fragment fragment = iterator.next();
			// A fragment the manager already holds under the same tag is removed in this
			// transaction before the new one is added, so each tag keeps a single fragment.
			String tag = "FragmentCustomController" + position;
			Fragment restored = fragmentManager.findFragmentByTag(tag);
			if (restored != null) {
				ft.remove(restored);
			}
			ft.add(containerId, fragment, tag);
			position++;
		}

		// commit schedules the transaction rather than running it at once.
		ft.commit();
	}
	
	/**
	 * Every call builds a new controller and commits three new fragment adds, replacing any
	 * fragments an earlier controller added. It never returns an existing instance.
	 */
	public static FragmentCustomController getInstance(FragmentActivity fragAPP, int resViewID, int index) {
		instance = new FragmentCustomController(fragAPP, resViewID, index);
		return instance;
	}
	
	public Fragment getFragment(int index) {
		return fragments.get(index);
	}
	
	public void hideFragments() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Iterator<Fragment> iterator = fragments.iterator();
		while (iterator.hasNext()) {
			Fragment fragment = iterator.next();
			if (fragment != null ) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}
	
	public void showFragment(int index) {
		// Hiding and showing are two separate commits, which run in the order they were made.
		hideFragments();
		Fragment fragment = fragments.get(index);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.show(fragment);
		ft.commit();
	}
}
