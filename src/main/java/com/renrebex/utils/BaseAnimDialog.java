package com.renrebex.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that sits at the bottom of the screen, as wide as it, and slides up when shown. A
 * subclass gives its content view and finds its views in it.
 */
public abstract class BaseAnimDialog extends Dialog {

    public BaseAnimDialog(Context context) {
        super(context);
    }

    /** The dialog's content. */
    protected abstract View getContentView(LayoutInflater inflater);

    /** Finds and sets up the views of the content (right after it is made). */
    protected abstract void initView(View rootView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = getContentView(LayoutInflater.from(getContext()));
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initView(rootView);
        rootView.startAnimation(AnimationUtil.getInstance().AnimationDownToUp(300));
    }
}
