package cn.zenlato.dygy.anewapp.model;

/**
 * An event review page. status "1" means it can still be released; contents is the share text.
 */
public class ArticleInfo {

    private String url;
    private String status;
    private String title;
    private String contents;

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }
}
