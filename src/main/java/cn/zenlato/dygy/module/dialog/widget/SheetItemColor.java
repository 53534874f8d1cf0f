package cn.zenlato.dygy.module.dialog.widget;

/**
 * 选项文字颜色
 */
public enum SheetItemColor {

    Blue("#037BFF");

    private String name;

    SheetItemColor(String name) {
        this.name = name;
    }

    /**
     * The colour as "#RRGGBB", for Color.parseColor
     */
    public String getName() {
        return name;
    }
}
