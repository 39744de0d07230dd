package com.renrebex.utils;

import android.os.Build;

/**
 * Facts about the phone.
 */
public class SysUtils {

    /** The phone's brand, e.g. "Xiaomi". */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
