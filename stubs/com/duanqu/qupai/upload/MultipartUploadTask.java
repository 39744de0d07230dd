// Stand-in for MultipartUploadTask of the Qupai video SDK, not served by Maven Central: sends nothing (see HttpUploadTask).
package com.duanqu.qupai.upload;

import android.content.Intent;

public class MultipartUploadTask extends HttpUploadTask {

    public MultipartUploadTask(AuthService authService, Intent intent) {
        super(authService, intent);
    }
}
