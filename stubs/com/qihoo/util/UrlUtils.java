// Stand-in for UrlUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes).
package com.qihoo.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    /** The last path segment of the URL. */
    public static String getFileName(String url) {
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    /** The file extension of the URL's path with its dot (".apk"), or "". */
    public static String getExtension(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** The MD5 the URL names: its "md5" parameter, else a 32-hex-digit file name, else "". */
    public static String parseMd5(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String md5 = Uri.parse(url).getQueryParameter("md5");
        if (!TextUtils.isEmpty(md5)) {
            return md5;
        }
        String name = getFileName(url);
        int dot = name.indexOf('.');
        String base = dot >= 0 ? name.substring(0, dot) : name;
        return base.matches("[0-9a-fA-F]{32}") ? base : "";
    }
}
