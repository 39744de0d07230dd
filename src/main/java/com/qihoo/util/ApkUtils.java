/*
 * Launches a package installer for an APK file and answers PackageManager queries about installed
 * packages. installApkForResult checks that the file exists, sets mode 755 on files under the
 * app's storage root, and only reports an archive that fails to parse. It then tries three launch
 * routes in order: the stock installer activity by explicit class, default intent resolution, then
 * each other system app that resolves the same intent. startInstallIntent turns a failed launch
 * into false, which moves the chain to the next route. The other helpers read package info,
 * labels, version codes, system-app status and requested permissions.
 */
package com.qihoo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApkUtils {
    static String TAG = "ApkUtils";
    /**
     * Uses request code 0, so an Activity context still launches through startActivityForResult.
     */
    public static boolean installApk(Context context, String fullApkPath) {
        return installApkForResult(context, fullApkPath, 0);
    }

    public static boolean installApkForResult(Context context, String fullApkPath, int requestCode) {
        LogUtils.log(TAG, "install " + fullApkPath);
        // A missing file returns false before any intent is built or any installer is tried.
        if (!FileUtils.isFileExists(fullApkPath)) {
            return false;
        }
        File apk = new File(fullApkPath);
        // Only files whose absolute path starts with StorageUtils.getRootDir get the 755 change;
        // files elsewhere keep their mode.
        if (apk.getAbsolutePath().startsWith(StorageUtils.getRootDir(context))) {
            FileUtils.changeModification(apk, "755");
        }
        // A file that PackageManager cannot parse is only reported to Tracker; the install attempt
        // still goes ahead.
        if (!isValidApk(fullApkPath)) {
            Tracker.report(false, "ApkUtils install error" + fullApkPath);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // The file must exist. It is passed as a content URI of the app's FileProvider, with the APK
        // MIME type; the read grant below lets the installer open it.
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.renrebex.appliction.fileProvider", apk), "application/vnd.android.package-archive");

        // An Activity can start the installer in its own task. Any other context also needs
        // FLAG_ACTIVITY_NEW_TASK. Both start it without animation.
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // First route: the stock installer activity named directly. If that activity is absent or
        // the launch throws, startInstallIntent returns false and the next route is tried.
        intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");

        if (startInstallIntent(context, intent, requestCode)) {
            return true;
        }
        // Fall back to the default resolver, then to any other system installer.
        intent.setComponent(null);
        if (startInstallIntent(context, intent, requestCode)) {
            return true;
        }
        // The map is keyed by package name, so a package with several matching activities keeps
        // only the last one listed, and HashMap iteration order is unspecified.
        HashMap ais = queryInstallerActivities(context, intent);
        for (Map.Entry entry : (Set<Map.Entry>) ais.entrySet()) {
            if (entry != null) {
                String pkg = (String) entry.getKey();
                String cls = (String) entry.getValue();
                // The stock installer is skipped because the first two routes already covered it.
                if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls) && !pkg.equalsIgnoreCase("com.android.packageinstaller")) {
                    PackageInfo pkgInfo = getPackageInfo2(context, pkg);
                    // Only packages that isSystemApp accepts are tried; a package that is not
                    // installed yields null info and is skipped.
                    if (pkgInfo != null && isSystemApp(pkgInfo.applicationInfo)) {
                        // The same intent is reused, so its data URI, MIME type, flags and read
                        // grant carry over to each candidate.
                        intent.setClassName(pkg, cls);
                        if (startInstallIntent(context, intent, requestCode)) {
                            return true;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Catches any Throwable, such as ActivityNotFoundException or SecurityException, and reports
     * it as false so the caller can fall back.
     */
    private static boolean startInstallIntent(Context context, Intent intent, int requestCode) {
        boolean success;
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            success = true;
        } catch (Throwable e) {
            success = false;
        }
        return success;
    }

    private static HashMap queryInstallerActivities(Context context, Intent intent) {
        HashMap installerAis = new HashMap();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // Resolves with flags 0. An exception part way through returns whatever was
                // collected, possibly an empty map.
                List resolveInfoList = pm.queryIntentActivities(intent, 0);
                int N = resolveInfoList.size();
                for (int i = 0; i < N; i++) {
                    ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList.get(i);
                    // Entries without activityInfo or with an empty package or class name are
                    // dropped, since they could not be used with setClassName.
                    if (!(resolveInfo == null || resolveInfo.activityInfo == null || TextUtils.isEmpty(resolveInfo.activityInfo.packageName) || TextUtils.isEmpty(resolveInfo.activityInfo.name))) {
                        installerAis.put(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return installerAis;
    }

    // A system app whose source is not under the data app directory.
    public static boolean isSystemApp(ApplicationInfo appInfo) {
        // Bit 1 is ApplicationInfo.FLAG_SYSTEM. An app with that bit set but a source path under
        // data/dataapp is still rejected, as is a null appInfo.
        if (appInfo == null || (appInfo.flags & 1) <= 0 || appInfo.publicSourceDir.startsWith("data/dataapp") || appInfo.publicSourceDir.startsWith("/data/dataapp")) {
            return false;
        }
        return true;
    }

    public static String getAppLabel(Context context, String packageName) {
        // Starts as the package name, so a NameNotFoundException returns the package name itself;
        // a null ApplicationInfo returns "".
        CharSequence label = packageName;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            if (app != null) {
                label = pm.getApplicationLabel(app);
            } else {
                label = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label != null ? label.toString() : "";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfoWithFlags(context, packageName, 0) != null;
    }

    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        return getPackageInfoWithFlags(context, packageName, 0);
    }

    /**
     * Returns null when there is no PackageManager or the package is not installed. Other
     * exceptions propagate to the caller.
     */
    public static PackageInfo getPackageInfoWithFlags(Context context, String packageName, int flags) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return packageInfo;
    }

    public static boolean isValidApk(String fullApkPath) {
        boolean valid = false;
        try {
            // Uses the shared AppContext rather than a caller's context. Valid only if the file
            // exists and the archive parses; any Throwable counts as invalid.
            if (FileUtils.isFileExists(fullApkPath) && AppContext.getContext().getPackageManager().getPackageArchiveInfo(fullApkPath, 16384) != null) {
                valid = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return valid;
    }

    public static int getVersionCode(String packageName) {
        // Stays -1 when the package is missing, because NameNotFoundException is caught as an
        // Exception, or when any Error is thrown.
        int versionCode = -1;
        try {
            PackageInfo pi = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return versionCode;
    }

    public static boolean usesPermission(String packageName, String permission) {
        boolean hasPermission = false;
        String[] permissions = getRequestedPermissions(packageName);
        // Matching ignores case and null entries. A null or empty permission array gives false.
        if (permissions != null && permissions.length > 0) {
            for (String item : permissions) {
                if (item != null && item.equalsIgnoreCase(permission)) {
                    hasPermission = true;
                    break;
                }
            }
        }
        return hasPermission;
    }

    public static String[] getRequestedPermissions(String packageName) {
        return SplitUtils.getPermissions(packageName);
    }
}
