// Stand-in for TrackBody of the Qupai video SDK, not served by Maven Central: the events and their signature, as sent (a bean Jackson writes).
package com.duanqu.qupai.upload;

import java.util.List;

public class TrackBody {

    private List<EventSubmit> events;
    private String key;

    public List<EventSubmit> getEvents() {
        return events;
    }

    public void setEvents(List<EventSubmit> events) {
        this.events = events;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
