// Stand-in for BinaryTrackTask of the Qupai video SDK, not served by Maven Central: sends nothing (see HttpUploadTask).
package com.duanqu.qupai.upload;

import android.content.Intent;

public class BinaryTrackTask extends HttpUploadTask {

    public BinaryTrackTask(AuthService authService, Intent intent) {
        super(authService, intent);
    }
}
