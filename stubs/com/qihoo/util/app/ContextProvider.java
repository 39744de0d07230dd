// Stand-in for ContextProvider of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): the application, when nobody has set AppContext.
package com.qihoo.util.app;

import android.content.Context;

public class ContextProvider {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
