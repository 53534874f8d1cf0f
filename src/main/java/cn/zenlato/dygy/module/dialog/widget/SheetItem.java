/*
 * Holds one action-sheet option: its label, an optional text colour and whether a divider line
 * precedes it. ActionSheetDialog reads these fields only when it builds rows in show().
 */
package cn.zenlato.dygy.module.dialog.widget;

/**
 * 选项的Item对象类
 */
public class SheetItem {

    /**
     * Item名称
     */
    private String itemName;

    /**
     * item 文字颜色
     */
    private SheetItemColor itemTextColor;

    /**
     * 是否显示头部线条
     */
    private boolean isShowTopLine = true;

    /**
     * Leaves the divider flag at its default of true, so the row gets a line above it; a null
     * colour makes the dialog use its blue fallback.
     */
    public SheetItem(String itemName, SheetItemColor itemTextColor) {
        this.itemName = itemName;
        this.itemTextColor = itemTextColor;
    }

    public SheetItem(String itemName, SheetItemColor itemTextColor, boolean isShowTopLine) {
        this.itemName = itemName;
        this.itemTextColor = itemTextColor;
        this.isShowTopLine = isShowTopLine;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public SheetItemColor getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(SheetItemColor itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public boolean isShowTopLine() {
        return isShowTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        isShowTopLine = showTopLine;
    }
}
