package com.renrebex.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the phone's settings that let the tracking keep running in the background: the
 * brand's own page where apps may start on their own and stay running, or its battery page.
 * Where a brand's page cannot be opened, the app's details page of the system opens.
 */
public class PermissionSettingUtils {

    /** The page that lets the app start by itself and keep running (brand upper-cased). */
    public static void goServerSetting(Activity activity, String brand) {
        ComponentName component = null;
        if ("XIAOMI".equals(brand) || "REDMI".equals(brand)) {
            component = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if ("HUAWEI".equals(brand) || "HONOR".equals(brand)) {
            component = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if ("OPPO".equals(brand)) {
            component = new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if ("VIVO".equals(brand)) {
            component = new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
        } else if ("MEIZU".equals(brand)) {
            component = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
        }
        open(activity, component == null ? null : new Intent().setComponent(component));
    }

    /** The battery page, where the app can be let off the battery saving. */
    public static void goPowerSetting(Activity activity, String brand) {
        Intent intent;
        if ("XIAOMI".equals(brand) || "REDMI".equals(brand)) {
            intent = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST");
        } else {
            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
        open(activity, intent);
    }

    private static void open(Activity activity, Intent intent) {
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return;
            } catch (Exception e) {
                YetuLog.e(e);
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(details);
    }
}
