package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.TaskScheduler;
import com.qihoo.download.DownloadListener2;
import com.qihoo.download.task.DownloadTask;
import com.qihoo.product.ApkUpdateInfo;
import com.qihoo.util.AppContext;
import com.qihoo.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadListener2 {
    private static UpdateEngine instance = new UpdateEngine();

    public static UpdateEngine getInstance() {
        return instance;
    }

    private String tag = "UpdateEngine";

    HandlerThread workerThread;
    Handler workerHandler;
    UpdateWorker worker = new UpdateWorker();
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private int requestSeq;
    private List requests = new ArrayList();

    public void init(Context context) {
        workerThread = new HandlerThread("query-update-info");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public int addQuery(String pkg, UpdateCallback callback) {
        LogUtils.assertTrue(workerThread != null, "please call UpdateEngine.init()");
        UpdateRequest r = new UpdateRequest();
        r.packageName = pkg;
        r.id = requestSeq++;
        r.callback = callback;
        requests.add(r);
        return r.id;
    }

    public void cancelQuery(int id) {
        UpdateRequest r = null;
        if(requests != null && requests.size() > 0) {
            for(Iterator iterator = requests.iterator(); iterator.hasNext();) {
                UpdateRequest request = (UpdateRequest) iterator.next();
                if(request.id == id) {
                    r = request;
                    break;
                }
            }
        }
        if(r != null) {
            r.callback = null;
            requests.remove(r);
        }
    }

    public void startQuery(Context context, int id) {
        UpdateRequest r = null;
        if(requests != null && requests.size() > 0) {
            for(Iterator iterator = requests.iterator(); iterator.hasNext();) {
                UpdateRequest request = (UpdateRequest) iterator.next();
                if(request.id == id) {
                    r = request;
                    break;
                }
            }
        }
        if(r != null) {
            dispatchQuery(r);
        }
    }

    private void dispatchQuery(UpdateRequest r) {
        LogUtils.check(r != null);
        if(r != null) {
            Boolean b[] = new Boolean[] {Boolean.valueOf(false)};
            workerHandler.post(new QueryTask(this, r, b));
        }
    }

    void handleQueryResult(UpdateRequest r, Boolean b[]) {
        LogUtils.debug("UpdateEngine", (new StringBuilder(String.valueOf(r.packageName))).append(": ").append("onQueryUpdateInfoSucess")
              .toString());

        if(2 == r.callback.onUpdateInfo(r, b)){
            if(b[0].booleanValue()){
                r.callback.onResult(false, 2, r, null);
            }
        }else{
            ApkUpdateInfo updateInfo = (ApkUpdateInfo) r.updateInfos.get(0);
            worker.downloadUpdate(updateInfo);
        }
    }

    @Override
    public void onDownloadChange(DownloadTask task, boolean flag) {
        LogUtils.debug(tag, (new StringBuilder("onDownloadChange "))
              .append(task.status).append(" ").append(task.progress).append(" ").append(task.totalSize).append(" ").append(task.url).toString());
        if(task != null && task.status == 200 && task.autoInstall) {
            if(1 == task.installType) {
                TaskScheduler.getInstance().install(AppContext.getContext(), task);
                return;
            }
        }
    }

    @Override
    public void onDownloadRemoved(DownloadTask downloadtask) {
    }

    final boolean hasCallback(UpdateRequest r) {
        return r != null && r.callback != null;
    }
    
    public boolean applyUpdate(ApkUpdateInfo updateInfo) {
        return worker.downloadUpdate(updateInfo);
    }

}
