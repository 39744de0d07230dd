/*
 * Converts dp to pixels using display metrics taken from AppContext on first use and kept in a
 * public static field.
 */
package com.qihoo.util;

import android.util.DisplayMetrics;

public class DisplayUtils {
    public static DisplayMetrics displayMetrics = null;

    public static int dp2px(float dp) {
        // Adds 0.5 and truncates to round. For example, density 2.75 and 10 dp give 27.5 + 0.5 =
        // 28.0, which becomes 28.
        return (int) ((getDisplayMetrics2().density * dp) + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics2() {
        // Reads the metrics once and keeps that object for every later call.
        if (displayMetrics == null) {
            displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }
}
