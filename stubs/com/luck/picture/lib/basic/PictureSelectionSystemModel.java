// Stand-in for PictureSelector v3's PictureSelectionSystemModel (not served by Maven Central): a pick from the
// system gallery, taken from the pictures fed to PictureSelector.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionSystemModel {

    private final PictureSelector selector;
    private int selectionMode = SelectModeConfig.MULTIPLE;
    private UriToFileTransformEngine sandboxFileEngine;

    PictureSelectionSystemModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionSystemModel setSelectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionSystemModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        sandboxFileEngine = engine;
        return this;
    }

    public void forSystemResultActivity(OnResultCallbackListener<LocalMedia> listener) {
        PictureResult.deliver(selector.activity, selectionMode == SelectModeConfig.SINGLE, sandboxFileEngine,
                listener);
    }
}
