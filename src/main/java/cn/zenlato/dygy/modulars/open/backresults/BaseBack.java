/*
 * Holds a single mutable type string, read and written through its accessors.
 */
package cn.zenlato.dygy.modulars.open.backresults;

public class BaseBack {

    String type;

    public BaseBack() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
