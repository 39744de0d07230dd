/*
 * Keeps a base and an incremental patch support file current and applies downloaded patches to
 * installed APKs. downloadBoth fetches either file only when the MD5 in its URL differs from the
 * stored one, and MergeDownloadListener and ApplyPatchRunnable then record the new path and MD5 in
 * PatchFiles. checkReady reports whether both recorded files exist and match. mergeApk runs on
 * TaskScheduler's worker thread and passes the installed APK, a new merged path and the patch to
 * PatchUtil.
 */
package com.qihoo.patch;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.download.DownloadManager;
import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.ApkUtils;
import com.qihoo.util.AppContext;
import com.qihoo.util.FileUtils2;
import com.qihoo.util.LogUtils;
import com.qihoo.util.PatchPathUtils;
import com.qihoo.util.StorageUtils;
import com.qihoo.util.UrlUtils;
import com.qihoo360.mobilesafe.util.PatchUtil;

import java.io.File;

public class DiffUpdateManager {

    String TAG = "DiffUpdate";
    /**
     * Shared with ApplyPatchRunnable, which updates and persists it on the main thread.
     */
    PatchFiles files;
    public boolean baseReady;
    public boolean patchReady;
    private boolean initialized;

    private static DiffUpdateManager instance = new DiffUpdateManager();

    public static DiffUpdateManager getInstance() {
        return instance;
    }

    Handler handler;

    public DiffUpdateManager() {
        initialized = false;
        files = new PatchFiles();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Loads PatchFiles only once; checkReady and downloadBoth call it first so the stored paths
     * and MD5s are read before use.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        files.load();
    }

    public boolean checkReady() {
        init();
        // Each flag latches: once true it is not rechecked, and nothing here resets it, so later
        // calls skip the file checks.
        if (!baseReady) {
            if (FileUtils2.matchesMd5(files.libpatchPath, files.libpatchMd5)) {
                baseReady = PatchPathUtils.isFileReady(files.libpatchPath);
            }
        }
        if (!patchReady) {
            if (FileUtils2.matchesMd5(files.libpatch1Path, files.libpatch1Md5)) {
                patchReady = PatchPathUtils.isFileReady(files.libpatch1Path);
            }
        }
        return baseReady && patchReady;
    }

    public boolean mergeApk(DownloadTask download) {
        boolean result = false;

        String old_Path = "";
        // old_Path stays empty when the package is not installed, which leads to the final branch
        // that deletes the download and returns false.
        PackageInfo packageInfo = ApkUtils.getPackageInfo2(AppContext.getContext(), download.packageName);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            old_Path = applicationInfo.sourceDir;
        }

        LogUtils.log(TAG, "mergeApk " + download.url + " " + download.totalSize + " " + download.filePath);
        if (!TextUtils.isEmpty(old_Path)) {
            String apkPath = download.filePath;
            File fp = new File(download.filePath);
            String fp_parent = fp.getParent();
            // The output sits beside the download: dir/x.patch gives dir/merged_x.patch, which
            // uniquePath combines with .apk into the merged path.
            String merged_name = fp_parent + "/merged_" + fp.getName();
            String merged_Path = FileUtils2.uniquePath(merged_name, ".apk");

            int error = 0;
            // patch type 0 is handled by the old patch routine
            int patchType = PatchUtil.a(download.filePath);
            // Type 0 calls b, whose int result is the error; other types call the array form,
            // whose first element is taken as the error and whose six values are logged.
            if (0 == patchType) {
                error = PatchUtil.b(old_Path, merged_Path, apkPath);
                LogUtils.log(TAG, "oldPatch error " + error + " " + download.url + " " + download.filePath);
            } else {
                long[] err = PatchUtil.a(old_Path, merged_Path, apkPath);
                error = (int) err[0];
                LogUtils.log(TAG, "newPatch error " + err[0] + " " + err[1]
                        + " " + err[2] + " " + err[3]
                        + " " + err[4] + " " + err[5]
                        + " " + download.url + " " + download.filePath);
            }
            result = PatchUtil.a(patchType, error);
            LogUtils.log(TAG, "mergeApk mergeResult: " + result);
            // On success the task is redirected to the merged file, so the caller's MD5 check and
            // install use it; on failure the downloaded patch is removed.
            if (result && FileUtils2.isFile(download.filePath)) {
                download.filePath = merged_Path;
            } else {
                FileUtils2.deleteFile(download.filePath);
            }
            cleanupMerged(apkPath);
        } else {
            FileUtils2.deleteFile(download.filePath);
        }

        return result;
    }

    /**
     * Deletes the patch file, then every directory in its folder whose path starts with
     * parent/patch_merged_ plus the base name, then that exact path; a null listFiles result is
     * tolerated.
     */
    private void cleanupMerged(String apkPath) {
        FileUtils2.deleteFile(apkPath);
        String filename = FileUtils2.getBaseName(apkPath);
        File dir = new File(apkPath);
        String parent = dir.getParentFile().getAbsolutePath();
        String verifyPath = parent + "/patch_merged_" + filename;
        // remove every leftover merge directory sharing this prefix
        File[] files = new File(parent).listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    if (child.getAbsolutePath().startsWith(verifyPath)) {
                        FileUtils2.deleteDir(child.getAbsolutePath());
                    }
                }
            }
        }
        FileUtils2.deleteDir(verifyPath);
    }

    public void downloadBoth(String remoteBasePath, String remoteIncPath) {
        init();
        downloadFile(remoteBasePath, files.libpatchMd5, true);
        downloadFile(remoteIncPath, files.libpatch1Md5, false);
    }

    public void downloadFile(String url, String md5, boolean isBase) {
        String remoteMd5 = UrlUtils.parseMd5(url);
        // Nothing is fetched when the URL carries no MD5 or its MD5 equals the stored one ignoring
        // case; any old file at the target is deleted so the download starts fresh.
        if (!TextUtils.isEmpty(remoteMd5) && !remoteMd5.equalsIgnoreCase(md5) && !TextUtils.isEmpty(url)) {
            String filePath = StorageUtils.getRootPath() + "/360Download/" + UrlUtils.getFileName(url);
            FileUtils2.deleteFile(filePath);
            DownloadManager.getInstance().startDownload(url, filePath, new MergeDownloadListener(this, remoteMd5, isBase));
        }
    }
}
