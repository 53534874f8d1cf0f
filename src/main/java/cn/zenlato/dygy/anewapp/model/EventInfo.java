package cn.zenlato.dygy.anewapp.model;

/**
 * Reply of an event submit: the id of the saved event.
 */
public class EventInfo {

    private String id;

    public String getId() {
        return id;
    }
}
