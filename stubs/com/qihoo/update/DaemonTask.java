// Stand-in for DaemonTask of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): wakes the app store's daemon service, and comes again liveCount times a
// day.
package com.qihoo.update;

import com.qihoo.util.AppContext;

class DaemonTask implements Runnable {

    @Override
    public void run() {
        UpdateUtils.startDaemonService(AppContext.getContext(), 2001);
        UpdateUtils.scheduleDaemon(UpdateUtils.liveCount);
    }
}
