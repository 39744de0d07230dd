/*
 * Thin static wrappers over the Logger library that forward a message only while isDebug holds;
 * since that flag is the constant true, every call here reaches Logger.
 */
package com.renrebex.utils;

import com.orhanobut.logger.Logger;

public class LogT {
    /**
     * Checked by every method before logging, so setting it to false silences all of them at once.
     */
    private static final Boolean isDebug = true;// 是否需要打印日志


    public static void v(final String msg) {
        if (isDebug)
            Logger.v( msg);
    }

    public static void d(final String msg) {
        if (isDebug)
            Logger.d( msg);
    }

    public static void i(final String msg) {
        if (isDebug)
            Logger.v(msg);
    }

    public static void w(final String msg) {
        if (isDebug)
            Logger.v( msg);
    }

    public static void e(final String msg) {
        if (isDebug)
            Logger.e("lee",msg);
    }


    public static void json(final String msg) {
        if (isDebug)
            Logger.json(msg);
    }
    //打印XML
    public static void xml(final String msg) {
        if (isDebug)
            Logger.xml(msg);
    }
}
