/*
 * Thread factory naming each new download thread with a counter starting at 1, giving
 * downloadthread#1, downloadthread#2 and so on.
 */
package com.qihoo.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class DownloadThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);

    DownloadThreadFactory(DownloadExecutor executor) {
    }

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "downloadthread#" + threadCounter.getAndIncrement());
    }
}
