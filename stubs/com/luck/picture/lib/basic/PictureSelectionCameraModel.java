// Stand-in for PictureSelector v3's PictureSelectionCameraModel (not served by Maven Central): a camera shot, taken
// from the pictures fed to PictureSelector.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionCameraModel {

    private final PictureSelector selector;
    private UriToFileTransformEngine sandboxFileEngine;

    PictureSelectionCameraModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionCameraModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        sandboxFileEngine = engine;
        return this;
    }

    public void forResultActivity(OnResultCallbackListener<LocalMedia> listener) {
        PictureResult.deliver(selector.activity, true, sandboxFileEngine, listener);
    }
}
