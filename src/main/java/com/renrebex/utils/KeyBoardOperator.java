/*
 * Wraps InputMethodManager calls that show, hide, toggle or query the soft keyboard for one
 * EditText.
 */
package com.renrebex.utils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 说明：键盘操作
 */
public class KeyBoardOperator {

    public EditText etText;
    /**
     * Static, so each new instance replaces the manager every existing instance uses.
     */
    public static InputMethodManager imm;

    public KeyBoardOperator(EditText etText, InputMethodManager imm) {
        this.etText = etText;
        KeyBoardOperator.imm = imm;
    }

    /*
             键盘操作相关
              */
    public boolean isOpenKeyBoard() {
        return imm.isActive();
    }

    public void showKeyBoard() {
        //开键盘
        imm.showSoftInput(etText, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyBoard() {
        //关闭键盘
        imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
    }

    public void toggleKeyBoard() {
        //切换键盘
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

}
