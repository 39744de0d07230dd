/*
 * Callback receiving the child item the user picked in CustomDialog.
 */
package com.renrebex.dialog;

import com.renrebex.bean.ValueBean;

public interface DialogListener {
    void onItemClick(ValueBean valueBean);
}
