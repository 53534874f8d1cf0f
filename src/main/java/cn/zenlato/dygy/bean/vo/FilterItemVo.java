/*
 * Holds a filter entry's title and type; the type can be read but has no setter here.
 */
package cn.zenlato.dygy.bean.vo;

/**
 * One filter item
 */
public class FilterItemVo {
    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }
}
