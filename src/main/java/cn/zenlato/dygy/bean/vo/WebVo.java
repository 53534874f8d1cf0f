/*
 * Carries a page URL and type, both fixed at construction, plus an optional share title and share
 * picture set afterwards.
 */
package cn.zenlato.dygy.bean.vo;

import java.io.Serializable;

/**
 * Web page url, type and share content, passed as an Intent extra
 */
public class WebVo implements Serializable {
    private String url;
    private String type;
    /**
     * The share fields stay null until they are set, so readers must handle a page that has no
     * share content.
     */
    private String shareTitle;
    private String sharePic;

    public WebVo(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }
}
