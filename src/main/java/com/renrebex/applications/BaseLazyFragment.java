/*
 * Base fragment that inflates its layout eagerly but defers init and listener to
 * onFirstUserVisible, a LazyFragment callback, so views looked up in init stay unset until the
 * fragment is first shown.
 */
package com.renrebex.applications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 懒加载Fragment基类，第一次可见时才初始化界面
 */
public abstract class BaseLazyFragment extends LazyFragment {

    public View view_content;

    public abstract void init(View view);

    public abstract void listener();


    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view_content = inflater.inflate(getLayoutId(), container, false);
        // Runs before init, so state restored here cannot rely on views set up in init.
        initState(savedInstanceState);
        return view_content;
    }

    /**
     * 创建视图时处理保存的状态
     *
     * @param savedInstanceState
     */
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        init(view_content);
        listener();
    }

    public View getLayoutView(int layoutId) {
        // A null root means the inflated root's layout_ attributes are dropped and the view is not
        // attached to anything.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public void onEventBusResult(Object object) {

    }
}
