/*
 * Helpers for text input fields: masking the middle of a string, switching password display,
 * moving the cursor to the end, limiting input to ID-card characters, and hiding the soft keyboard
 * when a touch lands outside the focused EditText. The touch helper takes an Activity's
 * MotionEvent and returns 1, 2 or 3 to say how it handled the event.
 */
package cn.zenlato.dygy.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtil {

    /**
     * 保密信息格式化
     *
     * @param visibleLeft  可见的左边个数
     * @param visibleRight 可见的右边个数
     */
    public String secrecyInfoFormat(String info, int visibleLeft,
                                    int visibleRight) {
        // A null or empty input gives "" rather than null.
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        int totalLength = info.length();
        // A string shorter than the visible total is returned unmasked, and one of exactly that
        // length is too, because every index then falls in the left or right part.
        if (totalLength < (visibleLeft + visibleRight)) {
            return info;
        }
        // For example, "abcdefghijk" with 3 and 4 has length 11 and rightStart 7, so indexes 0 to
        // 2 and 7 to 10 are kept and 3 to 6 become "*", giving "abc****hijk".
        int rightStart = totalLength - visibleRight;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < totalLength; i++) {
            try {
                boolean isAppensLeft = false;
                // 拼接需要显示左边部分
                for (int j = 0; j < visibleLeft; j++) {
                    if (i == j) {
                        sb.append(info.charAt(i));
                        isAppensLeft = true;
                        break;
                    }
                }
                // 拼接需要显示右边部分
                if (!isAppensLeft) {
                    boolean isAppensRight = false;
                    for (int j = rightStart; j < totalLength; j++) {
                        if (i == j) {
                            sb.append(info.charAt(i));
                            isAppensRight = true;
                            break;
                        }
                    }
                    if (!isAppensRight) {
                        sb.append("*");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return sb.toString();
    }

    /**
     * 切换明文与密文
     *
     * @param isShowExpress 是否显示明文
     */
    public void switchExpressOrCiphertext(EditText editText,
                                          boolean isShowExpress) {
        if (editText == null) {
            return;
        }
        // HideReturnsTransformationMethod shows the characters as typed and
        // PasswordTransformationMethod shows them as dots; the stored text is the same either way.
        if (isShowExpress) {
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    /**
     * 移动光标到末尾
     */
    public void moveCursorToLast(EditText editText) {
        if (editText == null) {
            return;
        }
        // length() counts the chars in the current text, so the selection becomes a cursor after
        // the last character.
        editText.setSelection(editText.length());
    }

    /**
     * 限制editext输入身份证号码
     */
    public void enterIDCardNo(EditText editText) {
        if (editText == null) {
            return;
        }
        // NumberKeyListener only lets through the characters from getAcceptedChars, here the
        // digits and upper or lower case x; the length is not limited.
        editText.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                // A text class rather than a number class lets the soft keyboard offer the letter
                // x.
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = new char[]{'1', '2', '3', '4', '5', '6',
                        '7', '8', '9', '0', 'x', 'X'};
                return numberChars;
            }
        });
    }

    /**
     * On ACTION_DOWN it only hides the keyboard when needed and returns 1 without passing the
     * event to the window, so the caller must dispatch that event itself; for other actions it
     * returns 2 if the window's views took the event, otherwise 3.
     */
    public int dispatchTouchEvent(MotionEvent ev, Activity ac) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = ac.getCurrentFocus();
            // v is null when nothing has focus; isShouldHideInput then returns false, so
            // getWindowToken is never called on null.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) ac
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return 1;
        } else {
            if (ac.getWindow().superDispatchTouchEvent(ev)) {
                return 2;
            }
        }
        return 3;
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can make the keyboard hide; any other focused view, or none,
        // gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The touch is compared with the field's rectangle in window coordinates using strict
            // bounds, so for a field at left 100 and width 200, x 150 is inside while x 100 counts
            // as outside and hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
