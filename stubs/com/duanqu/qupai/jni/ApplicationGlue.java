// Stand-in for ApplicationGlue of the Qupai video SDK, not served by Maven Central: in the SDK it hands the context to the native engine, which is
// not here, so there is nothing to set up.
package com.duanqu.qupai.jni;

import android.content.Context;

public class ApplicationGlue {

    public static void initialize(Context context) {
    }
}
