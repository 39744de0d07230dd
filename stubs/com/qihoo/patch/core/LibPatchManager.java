// Stand-in for LibPatchManager of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): the patch (diff update) libraries. The native patcher is not
// here (see PatchUtil), so patching stays disabled; new library URLs still go to DiffUpdateManager.
package com.qihoo.patch.core;

import com.qihoo.patch.DiffUpdateManager;

public class LibPatchManager {

    private static final LibPatchManager INSTANCE = new LibPatchManager();

    public static LibPatchManager getInstance() {
        return INSTANCE;
    }

    public boolean isPatchDisabled() {
        return true;
    }

    public void updateLibPatch(String libpatchUrl, String libpatch1Url) {
        DiffUpdateManager.getInstance().downloadBoth(libpatchUrl, libpatch1Url);
    }
}
