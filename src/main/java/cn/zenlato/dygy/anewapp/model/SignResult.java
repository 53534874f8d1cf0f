package cn.zenlato.dygy.anewapp.model;

/**
 * Reply of a QR code sign-in: the event signed in to.
 */
public class SignResult {

    private String event_id;

    public String getEvent_id() {
        return event_id;
    }
}
