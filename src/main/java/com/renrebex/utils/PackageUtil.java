package com.renrebex.utils;

import com.renrebex.applications.YetuApplication;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Facts about the installed app.
 */
public class PackageUtil {

    /**
     * When the installed package was built (the time of its classes.dex), -1 when it cannot be
     * told.
     */
    public static long getBuildTime() {
        try {
            ZipFile apk = new ZipFile(YetuApplication.getInstance().getApplicationInfo().sourceDir);
            try {
                ZipEntry dex = apk.getEntry("classes.dex");
                return dex == null ? -1 : dex.getTime();
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
