// Stand-in for DownloadExecutor of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): the threads downloads run on.
package com.qihoo.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadExecutor {

    private final ExecutorService service = Executors.newFixedThreadPool(2, new DownloadThreadFactory(this));

    public ExecutorService getService() {
        return service;
    }
}
