// Stand-in for Tracker of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): in the library it reports to the update server; it only logs here.
package com.qihoo.util;

public class Tracker {

    public static void report(boolean success, String message) {
        LogUtils.log("Tracker", (success ? "ok: " : "error: ") + message);
    }
}
