/*
 * Callback from DialogAdapter carrying the tapped child row's bean.
 */
package com.renrebex.dialog;

import com.renrebex.bean.ValueBean;

public interface DialogRvListener {
    void onItemClick(ValueBean valueBean);
}
