// Stand-in for DownloadTask of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): an APK download of the update engine. A task may first fetch a patch
// (patchUrl) to merge with the installed APK, and fall back to the full APK (fullUrl).
package com.qihoo.download.task;

import android.text.TextUtils;

import com.qihoo.util.DeviceUtils3;
import com.qihoo.util.net.BaseDownloadTask;

import java.util.concurrent.Future;

public class DownloadTask extends BaseDownloadTask {
    public String urlHash;
    public String packageName;
    public String apkId;
    public String mimeType;
    public String description;
    public String signatureMd5;
    public String savePath;
    public int type;
    public int flags;
    /** 1 queued, 3 cancelled. */
    public int state;
    public Future<?> future;
    public String patchUrl;
    public String patchMd5;
    public long patchSize;
    public String fullUrl;
    public String fullMd5;
    public long fullSize;
    /** As statusCode, for the update engine's listeners. */
    public int status;
    public int progress;
    public boolean autoInstall = true;
    /** 1: install through TaskScheduler once downloaded. */
    public int installType = 1;

    /** Whether this task downloads a patch rather than the APK. */
    public boolean isPatchable() {
        return !TextUtils.isEmpty(patchUrl) && patchUrl.equals(url);
    }

    /** Whether there is both a patch and a full APK to fall back to. */
    public boolean canPatch() {
        return !TextUtils.isEmpty(patchUrl) && !TextUtils.isEmpty(fullUrl);
    }

    /** Makes this a download of the patch. */
    public void preparePatch() {
        url = patchUrl;
        md5 = patchMd5;
        totalSize = patchSize;
        urlHash = DeviceUtils3.hashUrl(url);
        downloadedSize = 0;
    }

    /** Makes this a download of the full APK (after a patch could not be used). */
    public void prepare() {
        if (!TextUtils.isEmpty(fullUrl)) {
            url = fullUrl;
            md5 = fullMd5;
            totalSize = fullSize;
        }
        patchUrl = null;
        urlHash = DeviceUtils3.hashUrl(url);
        filePath = null;
        downloadedSize = 0;
        statusCode = 0;
        status = 0;
    }
}
