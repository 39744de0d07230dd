// Stand-in for BinaryTrackRequest of the Qupai video SDK, not served by Maven Central: a tracking request to the SDK's log server. Tracking records
// nothing here: startTrack sends nothing.
package com.duanqu.qupai.upload;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class BinaryTrackRequest {

    private final String id;
    private final URL url;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String json;
    private String customUserAgent;
    private int maxRetries;

    public BinaryTrackRequest(String id, String url) throws MalformedURLException {
        this.id = id;
        this.url = new URL(url);
    }

    public BinaryTrackRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public BinaryTrackRequest setJson(String json) {
        this.json = json;
        return this;
    }

    public BinaryTrackRequest setCustomUserAgent(String userAgent) {
        customUserAgent = userAgent;
        return this;
    }

    public BinaryTrackRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public void startTrack() {
    }
}
