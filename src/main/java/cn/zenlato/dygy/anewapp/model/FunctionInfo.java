package cn.zenlato.dygy.anewapp.model;

/**
 * An entry of a function grid or tab row: a name, an icon and its state.
 */
public class FunctionInfo {

    private String name;
    private int resourceId;
    private boolean select;
    private int tipsNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTipsNum() {
        return tipsNum;
    }

    public void setTipsNum(int tipsNum) {
        this.tipsNum = tipsNum;
    }
}
