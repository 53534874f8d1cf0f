package cn.zenlato.dygy.anewapp.model;

/**
 * Reply envelope. Two server generations fill it: one sends code 200 with "message", the other
 * code 1 with "msg", which is why both texts are kept apart.
 */
public class ServiceResult<T> {

    private int code;
    private String message;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
