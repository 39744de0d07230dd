// Part of the PictureSelector v3 stand-in (no such class in the library): hands the fed pictures, copied by the
// sandbox engine when one is set, to the result listener on the main thread.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

final class PictureResult {

    static void deliver(final Activity activity, final boolean single, final UriToFileTransformEngine engine,
            final OnResultCallbackListener<LocalMedia> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String> paths = PictureSelector.takeFed();
                if (paths.isEmpty()) {
                    listener.onCancel();
                    return;
                }
                ArrayList<LocalMedia> result = new ArrayList<LocalMedia>();
                for (String path : single ? paths.subList(0, 1) : paths) {
                    final LocalMedia media = new LocalMedia(path, mimeType(path));
                    if (engine != null) {
                        engine.onUriToFileAsyncTransform(activity, path, media.getMimeType(),
                                new OnKeyValueResultCallbackListener() {
                                    @Override
                                    public void onCallback(String key, String value) {
                                        media.setSandboxPath(value);
                                    }
                                });
                    }
                    result.add(media);
                }
                listener.onResult(result);
            }
        });
    }

    private static String mimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        return type != null ? type : "image/jpeg";
    }
}
