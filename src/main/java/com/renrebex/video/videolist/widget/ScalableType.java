package com.renrebex.video.videolist.widget;

/**
 * How a {@link TextureVideoView} fits the video into the view.
 */
public enum ScalableType {
    /** Scales the video to cover the whole view, keeping its aspect ratio; the overflow is cut. */
    CENTER_CROP
}
