// Stand-in for DownloadCallback of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): told of a download's start, progress and end.
package com.qihoo.util.net;

public interface DownloadCallback {
    /** True when the file is already there and need not be downloaded. */
    boolean checkExisting(BaseDownloadTask task);

    int onProgress(BaseDownloadTask task);

    int onFinish(BaseDownloadTask task, boolean success);
}
