/*
 * Holds the image URL, title texts, color strings and collected state for the top section of a
 * study detail page. Every setter returns the same object, so values can be set in one chained
 * expression. The four-argument constructor leaves both color strings and the collected flag null.
 */
package cn.zenlato.dygy.bean.vo;

/**
 * description: 学习详情顶部部分
 */
public class StudyDetailTopVo {
    private String picUrl;
    private String typeTitle;
    private String title;
    private String subTitle;
    /**
     * Colors are kept as raw strings; nothing in this class parses or checks them.
     */
    private String titleColor;
    private String subTitleColor;
    /**
     * Boxed Boolean, so null means not set, which is different from false.
     */
    private Boolean isCollected;

    /**
     * Leaves every field null, to be filled by chained setters, e.g. new
     * StudyDetailTopVo().setTitle(t).setCollected(true).
     */
    public StudyDetailTopVo() {
    }

    /** 不含标题、副标题颜色值的构造函数 */
    public StudyDetailTopVo(String picUrl, String typeTitle, String title, String subTitle) {
        this.picUrl = picUrl;
        this.typeTitle = typeTitle;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public StudyDetailTopVo setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public StudyDetailTopVo setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public StudyDetailTopVo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public StudyDetailTopVo setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public StudyDetailTopVo setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public StudyDetailTopVo setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
        return this;
    }

    /**
     * Can return null; unboxing the result straight into a boolean then throws
     * NullPointerException.
     */
    public Boolean isCollected() {
        return isCollected;
    }

    public StudyDetailTopVo setCollected(Boolean collected) {
        isCollected = collected;
        return this;
    }
}
