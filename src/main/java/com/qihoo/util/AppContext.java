/*
 * Holds a process-wide Context for helpers that take no Context parameter. setContext replaces it
 * at any time, and getContext falls back to ContextProvider the first time it is needed.
 */
package com.qihoo.util;

import android.content.Context;

import com.qihoo.util.app.ContextProvider;

public class AppContext {
    private static Context appContext;

    public static void setContext(Context context) {
        synchronized (AppContext.class) {
            appContext = context;
        }
    }

    public static Context getContext() {
        // Fast path without locking. Once the field is set, whether by setContext or by the
        // provider, it is returned as is.
        if (appContext != null) {
            return appContext;
        }
        synchronized (AppContext.class) {
            if (appContext == null) {
                appContext = ContextProvider.getContext();
            }
        }
        return appContext;
    }
}
