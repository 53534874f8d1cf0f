package cn.zenlato.dygy.anewapp.model;

import java.util.List;

/**
 * An event review being edited: its id, title and content blocks.
 */
public class ReviewList {

    private String id;
    private String title;
    private List<ImageAndTextInfo> content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ImageAndTextInfo> getContent() {
        return content;
    }
}
