// Stand-in for BaseDownloadTask of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): a file to download, where to, and how far it got.
package com.qihoo.util.net;

public class BaseDownloadTask {
    public String url;
    public String filePath;
    public String md5;
    public long totalSize;
    public long downloadedSize;
    /** The HTTP status of the download; 200 once it has finished well. */
    public int statusCode;
}
