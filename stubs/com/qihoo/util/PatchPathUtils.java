// Stand-in for PatchPathUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): where the patch libraries are kept (the app's "libpatch" folder).
package com.qihoo.util;

import java.io.File;

public class PatchPathUtils {

    public static String toFinalPath(String name) {
        File dir = new File(AppContext.getContext().getFilesDir(), "libpatch");
        dir.mkdirs();
        return new File(dir, new File(name).getName()).getAbsolutePath();
    }

    public static boolean isFileReady(String path) {
        return FileUtils2.isFile(path) && new File(path).length() > 0;
    }
}
