// Stand-in for PictureSelector v3's UriToFileTransformEngine (not served by Maven Central): copies a picked item
// into the app's sandbox and answers the copy's path, keyed by the source path.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

public interface UriToFileTransformEngine {
    void onUriToFileAsyncTransform(Context context, String srcPath, String mineType,
            OnKeyValueResultCallbackListener call);
}
