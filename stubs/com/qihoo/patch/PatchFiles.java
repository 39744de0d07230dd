// Stand-in for PatchFiles of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): where the two patch libraries are and their MD5s, kept in preferences.
package com.qihoo.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.util.AppContext;

class PatchFiles {
    String libpatchPath;
    String libpatchMd5;
    String libpatch1Path;
    String libpatch1Md5;

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("qihoo_patch_files", Context.MODE_PRIVATE);
    }

    void load() {
        SharedPreferences p = preferences();
        libpatchPath = p.getString("libpatch_path", "");
        libpatchMd5 = p.getString("libpatch_md5", "");
        libpatch1Path = p.getString("libpatch1_path", "");
        libpatch1Md5 = p.getString("libpatch1_md5", "");
    }

    void save() {
        preferences().edit().putString("libpatch_path", libpatchPath).putString("libpatch_md5", libpatchMd5)
                .putString("libpatch1_path", libpatch1Path).putString("libpatch1_md5", libpatch1Md5).apply();
    }
}
