// Stand-in for RecorderBinding of the Qupai video SDK, not served by Maven Central: ties the recorder's views to its session.
package com.duanqu.qupai.recorder;

public class RecorderBinding {

    private final RecorderSession session;

    public RecorderBinding(RecorderSession session) {
        this.session = session;
    }

    public RecorderSession getSession() {
        return session;
    }
}
