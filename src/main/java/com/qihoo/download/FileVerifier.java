/*
 * Checks a finished download by comparing the MD5 of the file at its path with the task's expected
 * md5. verify is static and reads only the task, so it needs no instance.
 */
package com.qihoo.download;

import com.qihoo.util.FileUtils2;
import com.qihoo.util.net.BaseDownloadTask;

public class FileVerifier {
    static FileVerifier instance = new FileVerifier();

    public static FileVerifier getInstance() {
        return instance;
    }

    public static boolean verify(BaseDownloadTask download) {
        
            boolean checkResult = FileUtils2.matchesMd5(download.filePath, download.md5);
            if (checkResult) {
                return true;
            }
        
        return false;
    }
}
