// Stand-in for PictureSelector v3's OnKeyValueResultCallbackListener (not served by Maven Central).
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String key, String value);
}
