package com.renrebex.utils;

import android.text.TextWatcher;

/**
 * A TextWatcher for those that only want the text after it changed.
 */
public abstract class MyWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
