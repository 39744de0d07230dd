/*
 * Main-thread step run after a non-patch download passes its MD5 check; it hands the MergeTask's
 * context and task to AppAvailability.isAvailable.
 */
package com.qihoo;

import com.qihoo.check.AppAvailability;
import com.qihoo.util.LogUtils;

class InstallCompleteTask implements Runnable {
    final MergeTask mergeTask;

    InstallCompleteTask(MergeTask mergeTask) {
        super();
        this.mergeTask = mergeTask;
    }

    @Override
    public void run() {
        LogUtils.log("DiffUpdate", "InstallMissionRunable() install 3");
        AppAvailability.isAvailable(mergeTask.context, mergeTask.download);
    }

}
