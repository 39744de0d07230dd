/*
 * Base fragment that inflates getLayoutId() into view_content when the view is created, then
 * immediately calls init with that view and then listener, so subclasses find their views before
 * wiring listeners to them.
 */
package com.renrebex.applications;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 不需要懒加载
 */
public abstract class BaseFragmentNoLazy extends Fragment {
    public View view_content;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view_content = inflater.inflate(getLayoutId(), container, false);
        return view_content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view_content);
        listener();
    }

    public abstract void init(View view);

    public abstract int getLayoutId();

    public abstract void listener();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
