package com.renrebex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying files.
 */
public class FileOpreateUtils {

    /**
     * Copies from to to.
     *
     * @param rewrite an existing to is written over; otherwise it is left and nothing is copied
     * @return whether the file was copied
     */
    public static boolean copyfile(File from, File to, boolean rewrite) {
        if (!from.isFile() || !from.canRead()) {
            return false;
        }
        if (to.exists()) {
            if (!rewrite) {
                return false;
            }
            to.delete();
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            YetuLog.e(e);
            return false;
        }
    }
}
