package cn.zenlato.dygy.anewapp.model;

import java.util.List;

/**
 * What a review page hands over for sharing.
 */
public class ShareInfo {

    private String title;
    private List<ImageAndTextInfo> contents;

    public String getTitle() {
        return title;
    }

    public List<ImageAndTextInfo> getContents() {
        return contents;
    }
}
