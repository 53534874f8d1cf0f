/*
 * Edit text limited to masked numeric input of at most six characters; it calls InputCallBack with
 * the text whenever the text reaches that length.
 */
package cn.zenlato.dygy.module.payui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 六位数字密码输入框; reports the password once all six digits are in.
 */
public class PayPwdView extends AppCompatEditText {

    private static final int PWD_LENGTH = 6;

    /**
     * Null until setInputCallBack is called; completed input is ignored until then.
     */
    private InputCallBack mInputCallBack;

    public interface InputCallBack {
        void onInputFinish(String password);
    }

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Numeric keyboard with masked characters.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Keystrokes past the sixth character are dropped, so the text can't grow beyond
        // PWD_LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly six characters, not only the first.
                // Deleting one and typing another calls back again with the new value, and the
                // text isn't cleared afterwards.
                if (s.length() == PWD_LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.mInputCallBack = inputCallBack;
    }
}
