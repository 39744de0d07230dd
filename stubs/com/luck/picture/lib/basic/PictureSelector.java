// Stand-in for PictureSelector v3's PictureSelector (not served by Maven Central). There is no camera and no
// gallery here: the pictures a pick returns are the ones fed through feed() (a test or the start calls it), each
// used once; a pick with nothing fed is cancelled, as when the user backs out.
package com.luck.picture.lib.basic;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final List<String> FED = new ArrayList<String>();

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    /** The file paths (or content: URIs) the next pick, by camera or gallery, returns. */
    public static synchronized void feed(String... paths) {
        FED.clear();
        for (String path : paths) {
            FED.add(path);
        }
    }

    static synchronized List<String> takeFed() {
        List<String> paths = new ArrayList<String>(FED);
        FED.clear();
        return paths;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionCameraModel openCamera(int chooseMode) {
        return new PictureSelectionCameraModel(this);
    }

    public PictureSelectionSystemModel openSystemGallery(int chooseMode) {
        return new PictureSelectionSystemModel(this);
    }
}
