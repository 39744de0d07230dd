/*
 * Runs downloads through one shared manager, submitting each DownloadTask, with its URL hash and
 * target path, to the executor's service as a DownloadRunnable. enqueueTask registers tasks in
 * tasksByUrl by hash so findTask can fetch them, while startDownload submits unregistered tasks
 * that report to the caller's callback. cancelTask marks a task and cancels its future.
 */
package com.qihoo.download;

import android.text.TextUtils;

import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.AppContext;
import com.qihoo.util.DebugUtils;
import com.qihoo.util.DeviceUtils3;
import com.qihoo.util.LogUtils;
import com.qihoo.util.net.DownloadCallback;
import com.qihoo.util.net.DownloadRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    public static DownloadManager instance = new DownloadManager();
    DownloadExecutor executor;
    public List listeners;
    /**
     * Keyed by urlHash, so a later task with the same hash replaces the earlier one.
     */
    public Map tasksByUrl;

    public DownloadManager()
    {
        executor = new DownloadExecutor();
        listeners = new ArrayList();
        tasksByUrl = new HashMap();
    }

    public static DownloadManager getInstance()
    {
        return instance;
    }

    public void addListener(DownloadListener2 downloadListener2)
    {
        DebugUtils.trace("");
        listeners.add(downloadListener2);
    }

    public DownloadTask findTask(String urlHash)
    {
        DownloadTask downloadtask = null;
        // Returns null for an empty hash or one that was never registered.
        if(!TextUtils.isEmpty(urlHash))
            downloadtask = (DownloadTask)tasksByUrl.get(urlHash);
        return downloadtask;
    }

    public DownloadTask startDownload(String url, String filePath, DownloadCallback downloadCallback)
    {
        DownloadTask downloadtask = new DownloadTask();
        downloadtask.url = url;
        downloadtask.urlHash = DeviceUtils3.hashUrl(url);
        downloadtask.filePath = filePath;
        // A path is built only when the caller passes none.
        if(TextUtils.isEmpty(filePath))
            downloadtask.filePath = DownloadPathBuilder.getInstance().buildFilePath(downloadtask, false, false);
        executor.getService().submit(new DownloadRunnable(AppContext.getContext(), downloadtask, downloadCallback));
        return downloadtask;
    }

    public void enqueueTask(DownloadTask downloadtask)
    {
        DebugUtils.trace("");
        DebugUtils.check(!TextUtils.isEmpty(downloadtask.url));
        tasksByUrl.put(downloadtask.urlHash, downloadtask);
        // State 1 is set before the path check below, even if the task is never submitted.
        downloadtask.state = 1;
        if(TextUtils.isEmpty(downloadtask.filePath))
            downloadtask.filePath = DownloadPathBuilder.getInstance().buildFilePath(downloadtask, false, false);
        // If no path could be built, the task stays registered but never runs.
        if(TextUtils.isEmpty(downloadtask.filePath))
            LogUtils.check(false);
        else
            executor.getService().submit(new DownloadRunnable(AppContext.getContext(), downloadtask, new CommonDownloadDelegate()));
    }

    public void cancelTask(DownloadTask downloadtask)
    {
        DebugUtils.trace("");
        // Does nothing unless the task has a future, and state 3 is set before cancel(true), which
        // may interrupt a running download.
        if(downloadtask != null && downloadtask.future != null)
        {
            downloadtask.state = 3;
            downloadtask.future.cancel(true);
        }
    }
}
