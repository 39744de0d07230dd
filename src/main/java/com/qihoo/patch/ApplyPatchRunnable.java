/*
 * Runs on the main thread after a patch support file is verified and copied, recording its final
 * path and expected MD5 in the manager's PatchFiles.
 */
package com.qihoo.patch;

import com.qihoo.util.PatchPathUtils;

class ApplyPatchRunnable implements Runnable {
    final MergeDownloadListener listener;
    final String path;

    ApplyPatchRunnable(MergeDownloadListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        // isBase selects the libpatch slot, and anything else goes to libpatch1; save then load
        // persists the record and reloads it.
        if (listener.isBase) {
            listener.manager.files.libpatchPath = PatchPathUtils.toFinalPath(path);
            listener.manager.files.libpatchMd5 = listener.expectedMd5;
        } else {
            listener.manager.files.libpatch1Path = PatchPathUtils.toFinalPath(path);
            listener.manager.files.libpatch1Md5 = listener.expectedMd5;
        }
        listener.manager.files.save();
        listener.manager.files.load();
    }
}
