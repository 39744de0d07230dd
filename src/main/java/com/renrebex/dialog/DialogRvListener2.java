/*
 * Callback from DialogAdapte2 with a category's children and row index.
 */
package com.renrebex.dialog;

import com.renrebex.bean.ValueBean;

import java.util.ArrayList;

public interface DialogRvListener2 {
    void onItemClick(ArrayList<ValueBean> arrayList,int x);
}
