/*
 * Given a sheet's current, maximum and peeked translation, transforms a view and supplies a dim
 * alpha.
 */
package com.renrebex.widge;

import android.view.View;

public interface ViewTransformer {
    void transformView(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);

    float getDimAlpha(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);
}
