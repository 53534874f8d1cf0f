/*
 * Holds the display data for one menu item or button: a title, an icon given either as a resource
 * id or as a URL, a type key, a red-dot count and up to two click callbacks. The convenience
 * constructors pass through the six-argument constructor into the full one, which fills the unused
 * icon form with null or -1 and starts the red-dot count at 0. A separate constructor makes a
 * placeholder marked blank that carries no other data. Only the red-dot count and the blank flag
 * can change after construction.
 */
package cn.zenlato.dygy.bean.vo;

import android.view.View;
import android.widget.AdapterView;

/**
 * description: 功能、按钮、菜单对象
 */
public class FunctionVo {
    private String title; //菜单项、按钮标题
    /**
     * -1 means no resource id; every URL-based convenience constructor passes -1 here.
     */
    private int iconId = -1; //菜单项、按钮图标资源id
    private String icon; //菜单项、按钮图标URL
    private String type;//功能类型标识
    private boolean isBlank = false;
    private int tipsNum; //小红点数量
    private FunctionVo.OnFunctionListener onFunctionListener;
    private FunctionVo.OnFunctionItemClickListener onFunctionItemClickListener;

    public FunctionVo(String title, String icon, int iconId, String type, int tipsNum, FunctionVo.OnFunctionListener onFunctionListener, FunctionVo.OnFunctionItemClickListener onFunctionItemClickListener) {
        this.title = title;
        this.icon = icon;
        this.iconId = iconId;
        this.type = type;
        this.tipsNum = tipsNum;
        this.onFunctionListener = onFunctionListener;
        this.onFunctionItemClickListener = onFunctionItemClickListener;
    }

    /**
     * Placeholder item: title, icon, type and both listeners stay null, iconId stays -1 and
     * tipsNum stays 0.
     */
    public FunctionVo(boolean isBlank) {
        this.isBlank = isBlank;
    }

    /************************ 以下为便捷构造函数 *************************/
    public FunctionVo(String title, int iconId, String type) {
        // A resource-id item gets a null URL and no listeners.
        this(title, null, iconId, type, null, null);
    }

    public FunctionVo(String title, String icon, String type) {
        this(title, icon, -1, type, null, null);
    }

    /**
     * Each listener constructor sets exactly one of the two listeners and leaves the other null.
     */
    public FunctionVo(String title, int iconId, String type, FunctionVo.OnFunctionListener onFunctionListener) {
        this(title, null, iconId, type, onFunctionListener, null);
    }

    public FunctionVo(String title, String icon, String type, FunctionVo.OnFunctionListener onFunctionListener) {
        this(title, icon, -1, type, onFunctionListener, null);
    }

    public FunctionVo(String title, int iconId, String type, FunctionVo.OnFunctionItemClickListener onFunctionItemClickListener) {
        this(title, null, iconId, type, null, onFunctionItemClickListener);
    }

    public FunctionVo(String title, String icon, String type, FunctionVo.OnFunctionItemClickListener onFunctionItemClickListener) {
        this(title, icon, -1, type, null, onFunctionItemClickListener);
    }

    /**
     * Red-dot count starts at 0; use setTipsNum to show a count later.
     */
    public FunctionVo(String title, String icon, int iconId, String type, FunctionVo.OnFunctionListener onFunctionListener, FunctionVo.OnFunctionItemClickListener onFunctionItemClickListener) {
        this(title, icon, iconId, type, 0, onFunctionListener, onFunctionItemClickListener);
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    public String getType() {
        return type;
    }

    public int getTipsNum() {
        return tipsNum;
    }

    public void setTipsNum(int tipsNum) {
        this.tipsNum = tipsNum;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setBlank(boolean blank) {
        isBlank = blank;
    }

    public FunctionVo.OnFunctionListener getOnFunctionListener() {
        return onFunctionListener;
    }

    public FunctionVo.OnFunctionItemClickListener getOnFunctionItemClickListener() {
        return onFunctionItemClickListener;
    }

    public interface OnFunctionListener {
        /**
         * Receives the item's type with the position, so one handler can tell items apart by type.
         */
        void functionListener(int position, String type);
    }

    public interface OnFunctionItemClickListener {
        /**
         * Takes the AdapterView click arguments plus the item's type.
         */
        void functionItemClickListener(AdapterView<?> adapterView, View view, int position, long id, String type);
    }

}
