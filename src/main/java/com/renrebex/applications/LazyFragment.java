package com.renrebex.applications;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that builds its content only when the user first sees it (in a ViewPager: when
 * its page is first shown), in onFirstUserVisible. A new view (after the old one was
 * destroyed) is built again when it is seen.
 */
public class LazyFragment extends Fragment {

    private boolean firstVisible = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstVisible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            checkFirstVisible();
        }
    }

    private void checkFirstVisible() {
        if (firstVisible && getView() != null && getUserVisibleHint()) {
            firstVisible = false;
            onFirstUserVisible();
        }
    }

    /** The user sees this fragment's view for the first time. */
    public void onFirstUserVisible() {
    }
}
