// Stand-in for SignatureUtils2 of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): whether an installed package carries one of the library's known
// signatures (see SignatureUtils).
package com.qihoo.util;

public class SignatureUtils2 {

    public static boolean checkSignature(String packageName) {
        return SignatureUtils.matchesSignature(packageName, null);
    }

    public static boolean isSignatureCorrect(String packageName) {
        return SignatureUtils.matchesSignature(packageName, null);
    }
}
