package com.renrebex.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Puts the given fragments into one container once and switches between them by hiding and
 * showing, so each keeps its state.
 */
public class FragmentCustomUtil {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    private FragmentCustomUtil(FragmentManager fragmentManager, List<Fragment> fragments, int containerId) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (!fragment.isAdded()) {
                ft.add(containerId, fragment);
            }
        }
        ft.commit();
    }

    /** A switcher over the fragments; each call adds the ones not added yet to the container. */
    public static FragmentCustomUtil getInstance(FragmentManager fragmentManager, List<Fragment> fragments,
                                                 int containerId) {
        return new FragmentCustomUtil(fragmentManager, fragments, containerId);
    }

    /** Shows the fragment at index and hides the others. */
    public void showFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
    }
}
