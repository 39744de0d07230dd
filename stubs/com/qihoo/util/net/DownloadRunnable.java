// Stand-in for DownloadRunnable of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): downloads a task's URL into its file over HTTP, going on from
// what is already there, and tells the callback of the progress and the end.
package com.qihoo.util.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable implements Runnable {

    private final Context context;
    private final BaseDownloadTask task;
    private final DownloadCallback callback;

    public DownloadRunnable(Context context, BaseDownloadTask task, DownloadCallback callback) {
        this.context = context;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.checkExisting(task)) {
            task.statusCode = HttpURLConnection.HTTP_OK;
            callback.onFinish(task, true);
            return;
        }
        callback.onFinish(task, download());
    }

    private boolean download() {
        HttpURLConnection connection = null;
        try {
            File file = new File(task.filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (task.downloadedSize > 0) {
                connection.setRequestProperty("Range", "bytes=" + task.downloadedSize + "-");
            }
            int status = connection.getResponseCode();
            task.statusCode = status;
            boolean resumed = status == HttpURLConnection.HTTP_PARTIAL;
            if (status != HttpURLConnection.HTTP_OK && !resumed) {
                return false;
            }
            if (!resumed) {
                task.downloadedSize = 0;
            }
            long length = connection.getContentLengthLong();
            if (task.totalSize <= 0 && length > 0) {
                task.totalSize = task.downloadedSize + length;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    task.downloadedSize += n;
                    callback.onProgress(task);
                }
            }
            task.statusCode = HttpURLConnection.HTTP_OK;
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
