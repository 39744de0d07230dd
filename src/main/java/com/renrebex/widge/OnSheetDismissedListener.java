/*
 * Callback that receives the BottomSheetLayout whose sheet was dismissed.
 */
package com.renrebex.widge;

public interface OnSheetDismissedListener {

    public void onDismissed(BottomSheetLayout bottomSheet);

}
