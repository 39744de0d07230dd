// Stand-in for DeviceUtils3 of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): MD5 digests and the package parameter of update queries.
package com.qihoo.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils3 {

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    /** Upper-case hex MD5 (callers lower-case it). */
    public static String md5(byte[] data) {
        return hex(md5Digest().digest(data));
    }

    public static String md5(String text) {
        return md5(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    /** Hex MD5 of a file's content, or null if it cannot be read. */
    public static String fileMd5(File file) {
        MessageDigest digest = md5Digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(digest.digest());
    }

    public static boolean verifyMd5(File file, String expectedMd5) {
        String md5 = fileMd5(file);
        return md5 != null && expectedMd5 != null && md5.equalsIgnoreCase(expectedMd5);
    }

    /** The download key of a URL: the lower-case MD5 of the URL. */
    public static String hashUrl(String url) {
        return md5(url).toLowerCase();
    }

    /** MD5 of the installed package's APK file, or "" when it is not installed. */
    public static String getMd5(Context context, String packageName) {
        PackageInfo info = ApkUtils.getPackageInfo2(context, packageName);
        if (info == null || info.applicationInfo == null || info.applicationInfo.sourceDir == null) {
            return "";
        }
        String md5 = fileMd5(new File(info.applicationInfo.sourceDir));
        return md5 == null ? "" : md5.toLowerCase();
    }

    /** The "&md5=" parameter of an update query: the installed APK's MD5. */
    public static String getPackageParam(Context context, String packageName) {
        return "&md5=" + getMd5(context, packageName);
    }
}
