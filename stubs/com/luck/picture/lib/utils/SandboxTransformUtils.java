// Stand-in for PictureSelector v3's SandboxTransformUtils (not served by Maven Central): copies a file path or a
// content: URI into the app's own files ("Sandbox" folder) and returns the copy's path, or null if it cannot be read.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SandboxTransformUtils {

    public static String copyPathToSandbox(Context context, String url, String mineType) {
        File dir = new File(context.getFilesDir(), "Sandbox");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        File target = new File(dir, System.currentTimeMillis() + "_" + (name == null ? "media" : new File(name).getName()));
        try (InputStream in = url.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(url))
                : new FileInputStream(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
