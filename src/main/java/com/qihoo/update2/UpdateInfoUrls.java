/*
 * Builds info-page URLs for a package and hands each request to a background thread. The three
 * action methods each pass a fixed sdkaction parameter to requestInfo, which starts an
 * InfoRequestThread. buildInfoUrl joins the base URL, the shared parameters from buildCommonParams
 * and any extra parameters into one query string.
 */
package com.qihoo.update2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.util.ApkUtils;
import com.qihoo.util.AppContext;
import com.qihoo.util.DeviceUtils2;
import com.qihoo.util.DeviceUtils3;
import com.qihoo.util.LogUtils;
import com.qihoo.util.SignatureUtils2;

public class UpdateInfoUrls
{

    private static String getBaseUrl()
    {
        String baseUrl;
        if (LogUtils.isDebug())
        {
        }
        // The base ends in "?" so the common parameters can follow it directly without a
        // separator.
        baseUrl = "https://s.appstore.example/appstore/info.htm?";
        return baseUrl;
    }

    public static void openInfoPage(Context context, String mPackageName)
    {
        requestInfo(context, mPackageName, "sdkaction=show");
    }

    public static void sendShareAction(Context context, String mPackageName)
    {
        requestInfo(context, mPackageName, "sdkaction=sllgx");
    }

    public static void reportInstallStart(Context context, String packageName)
    {
        requestInfo(context, packageName, "sdkaction=installstart");
    }

    /**
     * Starts a new InfoRequestThread for each call and returns without waiting for it to finish.
     */
    public static void requestInfo(final Context context, final String mPackageName, String info)
    {
        new InfoRequestThread(context, mPackageName, info).start();
    }

    public static String buildInfoUrl(Context context, String pkg, String extraParams)
    {
        String baseUrl;
        String params;
        StringBuilder builder;
        baseUrl = getBaseUrl();
        builder = new StringBuilder(baseUrl);
        params = buildCommonParams(context, pkg);
        builder.append(params);
        // Extra parameters are joined with "&", so "sdkaction=show" ends the URL as
        // "...&src=update...&sdkaction=show"; null or empty extras add nothing.
        if (!TextUtils.isEmpty(extraParams))
        {
            params = "&" + extraParams;
            builder.append(params);
        }
        return builder.toString();
    }

    /**
     * Returns the parameters without a leading "&" or "?", in a fixed order: package, version
     * values, OS level, md5 values, then app-store state.
     */
    public static String buildCommonParams(Context context, String pkg)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("package=");
        builder.append(pkg);
        int versionCode = DeviceUtils2.getVersionCode(context, pkg);
        builder.append("&apkversion=");
        builder.append(versionCode);

        builder.append("&os=");
        builder.append(Build.VERSION.SDK_INT);
        builder.append("&md5=");
        builder.append(DeviceUtils3.getMd5(context, pkg));

        String m;
        String m2;
        m = DeviceUtils2.getImeiMd5(context);
        builder.append("&m=");
        builder.append(m);

        m2 = DeviceUtils2.getStoredImei(context);
        builder.append("&m2=");
        builder.append(m2);

        builder.append("&sdk_version=");
        builder.append("5.0.4");
        builder.append("&src=update");
        // 应用商店安装情况
        if (ApkUtils.isPackageInstalled(AppContext.getContext(), "com.qihoo.appstore"))
        {
            int apkVersion = ApkUtils.getVersionCode("com.qihoo.appstore");
            builder.append("&apk_version=");
            builder.append(apkVersion);
            // Stays empty when no package info comes back, so the URL carries "&v=" with no value.
            String v = "";
            PackageInfo pi = ApkUtils.getPackageInfo2(context, "com.qihoo.appstore");
            if (pi != null)
            {
                v = pi.versionName;
            }
            builder.append("&v=");
            builder.append(v);
            // zs reports the store state: 0 when the store package is not installed, 1 when the
            // signature check fails, 2 when it passes.
            if (SignatureUtils2.checkSignature("com.qihoo.daemon") == false)
            {
                builder.append("&zs=");
                builder.append(1);
            }
            else
            {
                builder.append("&zs=");
                builder.append(2);
            }
        }
        else
        {
            builder.append("&zs=");
            builder.append(0);
        }
        return builder.toString();
    }
}
