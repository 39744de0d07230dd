package com.renrebex.utils;

import com.renrebex.applications.AppSettings;

import java.io.File;

/**
 * Values the tracking and picture screens share.
 */
public class Constant {

    /** Seconds between location fixes for the accuracy settings 1 (best) to 3. */
    public static final int[] GPS_INTERVAL = {1, 3, 5};

    /** TrackSettings key of the last location info (LocInfo as JSON). */
    public static final String LOC_INFO = "LOC_INFO";

    /** Where photos taken in the app are written. */
    public static final File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);

    /** "yes" once the sign-in screen was reached. */
    public static String GoLoginActivity = "no";
}
