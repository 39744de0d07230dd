package com.renrebex.utils;

import java.io.Serializable;

/**
 * A picture or a video of the phone's albums, and its state in the picker: selected, its place
 * in the order of selection ("0" for none) and whether it is greyed out.
 */
public class ImageItem implements Serializable {

    public String imagePath;
    private String videoPath;
    /** A video's length in milliseconds. */
    private String time;
    private boolean isVideo;
    public boolean isSelected;
    private boolean isShade;
    private String pos = "0";

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isShade() {
        return isShade;
    }

    public void setShade(boolean shade) {
        isShade = shade;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
