/*
 * Carries a single event_id string through a plain getter and setter.
 */
package cn.zenlato.dygy.anewapp.model;

public class EventCallback {
    private String event_id;
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
    public String getEvent_id() {
        return event_id;
    }
}
