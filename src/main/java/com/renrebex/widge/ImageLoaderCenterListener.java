package com.renrebex.widge;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the loading and failure placeholders centred at their own size, and the loaded image
 * cropped to fill the view.
 */
public class ImageLoaderCenterListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setScaleType(view, ImageView.ScaleType.CENTER);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setScaleType(view, ImageView.ScaleType.CENTER);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            setScaleType(view, ImageView.ScaleType.CENTER_CROP);
        }
    }

    private static void setScaleType(View view, ImageView.ScaleType scaleType) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(scaleType);
        }
    }
}
