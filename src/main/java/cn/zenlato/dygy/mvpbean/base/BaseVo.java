package cn.zenlato.dygy.mvpbean.base;

/**
 * Common request fields: the user's sign plus an id and a type used by some requests.
 */
public class BaseVo {
    private String sign;
    private String id;
    private String type;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
