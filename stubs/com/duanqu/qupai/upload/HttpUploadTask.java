// Stand-in for HttpUploadTask of the Qupai video SDK, not served by Maven Central: an upload described by an intent. Its server is not here, so
// running it sends nothing.
package com.duanqu.qupai.upload;

import android.content.Intent;

public abstract class HttpUploadTask implements Runnable {

    protected final AuthService authService;
    protected final Intent intent;

    protected HttpUploadTask(AuthService authService, Intent intent) {
        this.authService = authService;
        this.intent = intent;
    }

    @Override
    public void run() {
    }
}
