package cn.zenlato.dygy.anewapp.model;

/**
 * Body of the action endpoint: {action, sign, data}. data is whatever parameter object the
 * caller sets; Gson writes it by its runtime class.
 */
public class RequestData {

    private String action;
    private String sign;
    private Object data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
