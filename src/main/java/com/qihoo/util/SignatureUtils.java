/*
 * Decides whether an installed package is signed by a listed certificate. It compares the
 * lowercase MD5 hex of each signature's bytes against a list the caller passes in, or against the
 * built-in list when the caller passes null. Lookups go through the shared AppContext.
 */
package com.qihoo.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class SignatureUtils {
    private static final ArrayList knownSignatures = new ArrayList();
    static {
        // Stored lowercase because the computed hashes are lowercased before comparison.
        knownSignatures.add("3093DC0F7CE2079D807D78A798231E9B".toLowerCase());
        knownSignatures.add("CA45263BC938DA16EF1B069C95E61BA2".toLowerCase());
    }

    // Checks the package's signature hashes against the given list, or against the built-in list when none is given.
    public static boolean matchesSignature(String packageName, List hashList) {
        boolean matched = false;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array.
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 64);
            if (!(packageInfo == null || packageInfo.signatures == null)) {
                for (int i = 0; i < packageInfo.signatures.length; i++) {
                    String hash = DeviceUtils3.md5(packageInfo.signatures[i].toByteArray()).toLowerCase();
                    // A non-null list fully replaces the built-in one, so an empty list matches
                    // nothing. Its entries must be lowercase hex to match.
                    if (hashList != null) {
                        if (hashList.contains(hash)) {
                            matched = true;
                            break;
                        }
                    } else if (knownSignatures.contains(hash)) {
                        matched = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives false; its stack trace is printed only in
            // debug builds.
            if (LogUtils.isDebug()) {
                e.printStackTrace();
            }
        }
        return matched;
    }
}
