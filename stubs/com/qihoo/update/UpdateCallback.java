// Stand-in for UpdateCallback of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): told what an update query found. onUpdateInfo answers 2 to stop
// there (no download); done[0] says whether to report that through onResult.
package com.qihoo.update;

public interface UpdateCallback {

    int onUpdateInfo(UpdateRequest request, Boolean[] done);

    void onResult(boolean success, int code, UpdateRequest request, Object extra);
}
