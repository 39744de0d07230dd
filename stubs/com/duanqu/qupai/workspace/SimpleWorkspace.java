// Stand-in for SimpleWorkspace of the Qupai video SDK, not served by Maven Central: a workspace in the app's files.
package com.duanqu.qupai.workspace;

import android.content.Context;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.project.WorkspaceClient;

public class SimpleWorkspace implements WorkspaceClient {

    private final Context context;
    private final JSONSupport json;

    public SimpleWorkspace(Context context, JSONSupport json) {
        this.context = context;
        this.json = json;
    }
}
