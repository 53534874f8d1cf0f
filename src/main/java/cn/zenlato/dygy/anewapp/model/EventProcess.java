package cn.zenlato.dygy.anewapp.model;

/**
 * One step of an event's timeline. The app sends datetime ("yyyy-MM-dd HH:mm") and text;
 * the server answers with ts and marks the steps to highlight.
 */
public class EventProcess {

    private String ts;
    private String text;
    private String datetime;
    private boolean highLight;

    public String getTs() {
        return ts;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean isHighLight() {
        return highLight;
    }
}
