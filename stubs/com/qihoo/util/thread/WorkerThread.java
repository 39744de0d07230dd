// Stand-in for WorkerThread of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): a thread with a queue of tasks.
package com.qihoo.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {

    private Handler handler;

    public WorkerThread(String name) {
        super(name);
    }

    /** Runs the task on this thread, after those posted before it (start() first). */
    public synchronized boolean post(Runnable task) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler.post(task);
    }
}
