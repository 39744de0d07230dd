/*
 * Accepts only names of digits followed by "mp4" whose timestamp, parsed from the name, is within
 * 14 days of now and which VideoUtil finds valid; matching names that fail are rejected and
 * deleted off the main thread.
 */
package com.renrebex.video;

import java.io.File;
import java.io.FilenameFilter;

public class VideoHistoryFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        if (filename.matches("\\d+.mp4")) {
            long date = VideoUtil.parseFileNameToLong(filename);
            File file = new File(dir, filename);
            // 86400000 * 14 is 1,209,600,000 ms, which is 14 days and still fits in an int.
            if (System.currentTimeMillis() - date > 86400000 * 14 || !VideoUtil.isValidVideo(file)) {
                if (Thread.currentThread().getId() > 1) { // Not on the UI thread.
                    file.delete(); // Delete expired or invalid file.
                }
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

}
