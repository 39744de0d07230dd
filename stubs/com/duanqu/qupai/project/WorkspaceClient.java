// Stand-in for WorkspaceClient of the Qupai video SDK, not served by Maven Central: where a recording session keeps its project files.
package com.duanqu.qupai.project;

public interface WorkspaceClient {
}
