// Stand-in for FileUtils2 of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): file helpers.
package com.qihoo.util;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The file's length, or 0 when there is no such file. */
    public static long getFileSize(String path) {
        return isFile(path) ? new File(path).length() : 0L;
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file.isFile() && file.delete();
    }

    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteTree(new File(path));
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file name without its folder and extension. */
    public static String getBaseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** base + extension, or base_1 + extension and so on when that file exists. */
    public static String uniquePath(String base, String extension) {
        String path = base + extension;
        for (int i = 1; new File(path).exists(); i++) {
            path = base + "_" + i + extension;
        }
        return path;
    }

    /** Whether the folder (made if missing) has room for size bytes. */
    public static boolean hasSpace(String dir, long size) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        return new StatFs(folder.getPath()).getAvailableBytes() > size;
    }

    public static boolean matchesMd5(String path, String md5) {
        return isFile(path) && !TextUtils.isEmpty(md5) && DeviceUtils3.verifyMd5(new File(path), md5);
    }
}
