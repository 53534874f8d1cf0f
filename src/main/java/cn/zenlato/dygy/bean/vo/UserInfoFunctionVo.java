/*
 * Describes one row of the user information screen: title and content text, a right-arrow flag, an
 * icon given by a default resource id and a URL, a bottom divider flag, a type key, a position and
 * a callback typed with this class. The constructor sets the display fields and the callback,
 * while the divider flag, type and position start as false, null and -1. setIsShowBottomLine and
 * setType return this, so they can be chained right after construction; the other setters return
 * nothing.
 */
package cn.zenlato.dygy.bean.vo;

import cn.zenlato.dygy.interfaces.OnCommonListener;

/**
 * description: 完善用户信息界面的item
 */
public class UserInfoFunctionVo {
    /** 底部是否显示分割线 */
    private boolean isShowBottomLine;

    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** 是否显示右箭头 */
    private boolean isShowRightArrow;

    /** 是否显示图标 */
    private boolean isShowIcon;
    /** 默认图标id */
    private Integer iconDefault;
    /** 图标url */
    private String iconUrl;

    /** 类型标识 */
    private String type;
    /** 点击position */
    private int position = -1;
    /** 点击回调 */
    private OnCommonListener<UserInfoFunctionVo> onCommonListener;

    /**
     * iconDefault is a boxed Integer and may be null; isShowIcon is stored separately from both
     * icon fields.
     */
    public UserInfoFunctionVo(String title, String content, boolean isShowRightArrow, boolean isShowIcon, Integer iconDefault, String iconUrl, OnCommonListener<UserInfoFunctionVo> onCommonListener) {
        this.title = title;
        this.content = content;
        this.isShowRightArrow = isShowRightArrow;
        this.isShowIcon = isShowIcon;
        this.iconDefault = iconDefault;
        this.iconUrl = iconUrl;
        this.onCommonListener = onCommonListener;
    }

    /***************************** setter and getter *****************************/
    public UserInfoFunctionVo setIsShowBottomLine(boolean isShowBottomLine) {
        this.isShowBottomLine = isShowBottomLine;
        return this;
    }

    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        isShowRightArrow = showRightArrow;
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    /**
     * Returns null if the row was built with a null default; unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getIconDefault() {
        return iconDefault;
    }

    public void setIconDefault(Integer iconDefault) {
        this.iconDefault = iconDefault;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getType() {
        return type;
    }

    /**
     * Chainable, unlike most setters here; the constructor never sets type.
     */
    public UserInfoFunctionVo setType(String type) {
        this.type = type;
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Position stays -1 until this is called.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The callback is typed with UserInfoFunctionVo, so it is declared over this row type.
     */
    public OnCommonListener<UserInfoFunctionVo> getOnCommonListener() {
        return onCommonListener;
    }

    public void setOnCommonListener(OnCommonListener<UserInfoFunctionVo> onCommonListener) {
        this.onCommonListener = onCommonListener;
    }
}
