package cn.zenlato.dygy.anewapp.model;

/**
 * Reply of the login actions. isbind is 1 when the WeChat account already has a phone.
 */
public class LoginInfo {

    private String sign;
    private int isbind;

    public String getSign() {
        return sign;
    }

    public int getIsbind() {
        return isbind;
    }
}
