// Stand-in for TrackEvent of the Qupai video SDK, not served by Maven Central: the events whose JSON is signed (a bean Jackson writes).
package com.duanqu.qupai.upload;

import java.util.List;

public class TrackEvent {

    private List<EventSubmit> events;

    public List<EventSubmit> getEvents() {
        return events;
    }

    public void setEvents(List<EventSubmit> events) {
        this.events = events;
    }
}
