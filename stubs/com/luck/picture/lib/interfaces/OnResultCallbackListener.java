// Stand-in for PictureSelector v3's OnResultCallbackListener (not served by Maven Central).
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
