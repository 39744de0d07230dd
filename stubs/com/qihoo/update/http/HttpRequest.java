// Stand-in for the HTTP helper (com.qihoo.update.http) of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): a GET whose answer is not needed (a report).
package com.qihoo.update.http;

public class HttpRequest {

    private final com.qihoo.util.http.HttpRequest request;

    public HttpRequest(boolean gzip) {
        request = new com.qihoo.util.http.HttpRequest(gzip);
    }

    /** Sends a GET of the URL; true when it was answered with 200. */
    public boolean request(String url) {
        return request.get(url) != null;
    }
}
