// Stand-in for EventSubmit of the Qupai video SDK, not served by Maven Central: one tracked event (a bean Jackson writes).
package com.duanqu.qupai.upload;

public class EventSubmit {

    private String event;
    private long time;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
