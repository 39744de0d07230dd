// Stand-in for ProjectManagerClient of the Qupai video SDK, not served by Maven Central: removes a draft project, the file its URI names.
package com.duanqu.qupai.project;

import android.net.Uri;

import java.io.File;

public class ProjectManagerClient {

    public void removeProject(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            new File(uri.getPath()).delete();
        }
    }
}
