/*
 * A plain holder for one sign code string.
 */
package cn.zenlato.dygy.anewapp.model;

public class EventSignCode {
    private String sign_code;

    public String getSign_code() {
        return sign_code;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }
}
