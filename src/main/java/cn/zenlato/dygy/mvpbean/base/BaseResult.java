/*
 * Base of each reply class shown, holding the status code and message.
 */
package cn.zenlato.dygy.mvpbean.base;

/**
 * Common reply fields: code (200 = success) and message.
 */
public class BaseResult {
    /**
     * Defaults to 0, so a result that was never filled is not 200 and does not count as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
