package com.renrebex.video.recorder;

import android.content.Context;

import com.renrebex.applications.YetuApplication;

import java.io.File;

/**
 * Where recorded short videos and their thumbnails are kept: folders of the app's external files
 * (its internal files when there is no external storage).
 */
public class Constants {

    /** The folder of the cached video thumbnails. */
    public static final String THUMB_DIRECTOR = new File(baseDir(), "thumb").getPath();

    /** The folder of the recorded videos. */
    public static String getRecordPath() {
        return new File(baseDir(), "record").getPath();
    }

    private static File baseDir() {
        Context context = YetuApplication.getInstance();
        File dir = context.getExternalFilesDir("video");
        return dir != null ? dir : new File(context.getFilesDir(), "video");
    }
}
