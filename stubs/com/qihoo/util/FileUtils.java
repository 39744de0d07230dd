// Stand-in for FileUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes).
package com.qihoo.util;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Sets the file's permissions from an octal mode such as "755". */
    public static void changeModification(File file, String mode) {
        int bits = Integer.parseInt(mode, 8);
        file.setReadable((bits & 0004) != 0, false);
        file.setReadable((bits & 0400) != 0, true);
        file.setWritable((bits & 0200) != 0, true);
        file.setExecutable((bits & 0001) != 0, false);
        file.setExecutable((bits & 0100) != 0, true);
    }
}
