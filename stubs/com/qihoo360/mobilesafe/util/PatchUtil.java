// Stand-in for PatchUtil of the 360 patch library (com.qihoo360, not served by Maven Central): in the library
// these are native methods that merge an APK patch. There is no native patcher here: every merge fails.
package com.qihoo360.mobilesafe.util;

public class PatchUtil {

    private static final int ERROR_NO_PATCHER = -1;

    /** The patch format of the file (0: the old format). */
    public static int a(String patchPath) {
        return 0;
    }

    /** Merges an old-format patch; the error code. */
    public static int b(String oldApkPath, String newApkPath, String patchPath) {
        return ERROR_NO_PATCHER;
    }

    /** Merges a new-format patch; the error code first, then details. */
    public static long[] a(String oldApkPath, String newApkPath, String patchPath) {
        return new long[] {ERROR_NO_PATCHER, 0, 0, 0, 0, 0};
    }

    /** Whether a merge of that format ended with that error code well. */
    public static boolean a(int patchType, int error) {
        return error == 0;
    }
}
