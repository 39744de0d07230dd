package com.qihoo.check;

import android.content.Context;

import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.ApkUtils;

public class AppAvailability {
    public static boolean isAvailable(Context context, DownloadTask task){
        if (SystemAppChecker.isAvailable(context, task.filePath))
            return true;

        if (task.type == 1)
            return false;

        if (StoreAppChecker.isAvailable(context, task.filePath))
            return true;
        
        return ApkUtils.installApk(context, task.filePath);
    }
    
}
