package com.renrebex.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Takes the folders and the picture files (jpg, jpeg, png, gif, bmp, webp) of a folder.
 */
public class ImageFilterUtil implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
                || name.endsWith(".bmp") || name.endsWith(".webp");
    }
}
