// Stand-in for PictureSelector v3's LocalMedia (not served by Maven Central): a picked picture.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String sandboxPath;
    private String mimeType;

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    /** The path to read the picture from: its sandbox copy when there is one, else its own path. */
    public String getAvailablePath() {
        return sandboxPath != null && sandboxPath.length() > 0 ? sandboxPath : path;
    }
}
