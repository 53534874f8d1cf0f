package cn.zenlato.dygy.anewapp.widget;

/**
 * 弹框确认回调
 */
public interface DialogListener {

    /**
     * @param code    the code the dialog was opened with
     * @param content what was picked
     */
    void onConfirmListener(int code, String content);
}
