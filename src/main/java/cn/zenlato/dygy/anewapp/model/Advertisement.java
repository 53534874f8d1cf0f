package cn.zenlato.dygy.anewapp.model;

/**
 * Home banner. swit_type "1" opens value as a web page, "2" opens the event with id value.
 */
public class Advertisement {

    private String img_url;
    private String swit_type;
    private String value;

    public String getImg_url() {
        return img_url;
    }

    public String getSwit_type() {
        return swit_type;
    }

    public String getValue() {
        return value;
    }
}
