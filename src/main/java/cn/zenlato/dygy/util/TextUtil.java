/*
 * Static helpers for TextView and EditText: text decoration flags on the paint, cursor placement,
 * password masking, soft keyboard control, blocking the copy menu, clipboard writes, stripping
 * leading zeros and hard-wrapping text to the view's width. Each method acts directly on the view
 * passed in and keeps no state. setExpress and setCiphertext both call cursorSelection, so the
 * caret goes back to the end after the transformation changes.
 */
package cn.zenlato.dygy.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class TextUtil {

    public static void setMovementMethod(TextView textView) {
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public static void setUnderLine(TextView textView) {
        Paint paint = textView.getPaint();
        int flags = Paint.UNDERLINE_TEXT_FLAG;
        // setFlags replaces every paint flag with underline alone; anti-aliasing is then switched
        // on again so the text is not drawn jagged.
        paint.setFlags(flags);
        paint.setAntiAlias(true);
    }

    public static void setStrikeThru(TextView textView) {
        Paint mPaint = textView.getPaint();
        // This also replaces every flag, keeping only anti-aliasing and strike-through.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void clearLine(TextView textView) {
        // Zero clears underline and strike-through, and anti-aliasing with them.
        textView.getPaint().setFlags(0);
    }

    public static void cursorSelection(EditText etText) {
        CharSequence text = etText.getText();
        // An EditText's text is an Editable, so the cast holds; the selection collapses to the
        // end, placing the caret after the last character.
        Editable end = (Editable) text;
        Selection.setSelection(end, text.length());
    }

    public static void setExpress(EditText etText) {
        HideReturnsTransformationMethod hrtm = HideReturnsTransformationMethod
                .getInstance();
        // HideReturnsTransformationMethod shows the characters in plain form, undoing a password
        // mask.
        etText.setTransformationMethod(hrtm);

        cursorSelection(etText);
    }

    public static void setCiphertext(EditText etText) {
        PasswordTransformationMethod mPassWord = PasswordTransformationMethod
                .getInstance();
        etText.setTransformationMethod(mPassWord);

        cursorSelection(etText);
    }

    public static void hideSoftInput(Context mContext, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Context mContext, View toFocusView) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(toFocusView.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context mContext,
                                        EditText editText) {
        // The view is made focusable and focused first so the keyboard has a target.
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
        // already up hides it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static String clearNumberStrBeforeZero(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        // "^0*" removes only the leading run: "0070" gives "70", "000" gives "", and null or ""
        // gives "".
        return str.replaceFirst("^0*", "");
    }

    public static void cancelCopy(EditText editText) {
        editText.setLongClickable(false);
        // Returning false from onCreateActionMode stops the selection action mode, so no copy or
        // paste toolbar appears; together with the disabled long click, this keeps the text from
        // being selected for copying.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // Without the extract UI, the full-screen landscape editor, which has its own selection
        // controls, is not used.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public static String copyText(Context mContext, String str) {
        ClipboardManager cm = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip has a null label and holds the plain text; the method returns the input string
        // unchanged.
        cm.setPrimaryClip(ClipData.newPlainText(null, str));

        if (cm.hasPrimaryClip()) {
            ClipData cd = cm.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);
            item.getText();
        }
        return str;
    }

    /**
     * Inserts line breaks where the text would wrap at the current width. Width comes from
     * getWidth(); before the view is laid out the text is returned as it is.
     */
    public static String autoSplitText(TextView textView) {
        final String originalText = textView.getText().toString();
        final Paint tvPaint = textView.getPaint();
        // The width available for text is the view width minus horizontal padding; e.g. a width of
        // 300 with 20 padding on each side gives 260.
        final float tvWidth = textView.getWidth()
                - textView.getPaddingLeft() - textView.getPaddingRight();
        if (tvWidth <= 0) {
            return originalText;
        }

        // Carriage returns are dropped so "\r\n" splits the same way as "\n"; each source line is
        // then wrapped on its own.
        String[] originalTextLines = originalText.replaceAll("\r", "").split("\n");
        StringBuilder newTextBuilder = new StringBuilder();
        for (String originalTextLine : originalTextLines) {
            // A line that fits whole is copied as it is, skipping the per-character measuring.
            if (tvPaint.measureText(originalTextLine) <= tvWidth) {
                newTextBuilder.append(originalTextLine);
            } else {
                float lineWidth = 0;
                for (int cnt = 0; cnt != originalTextLine.length(); ++cnt) {
                    char ch = originalTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // Example with a width of 100 and each char 30 wide: a, b and c sum to 90 and
                    // are kept. d brings the sum to 120, so a newline goes in, the sum resets and
                    // cnt steps back so d starts the next line. The lineWidth == chWidth check
                    // puts a char wider than the whole line on its own line instead of retrying it
                    // without end.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        newTextBuilder.append(ch);
                    } else {
                        newTextBuilder.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every source line gets a trailing newline, including the last one.
            newTextBuilder.append("\n");
        }

        // Drops that extra newline unless the original ended in one; for "" the builder holds only
        // "\n", so "" is returned.
        if (!originalText.endsWith("\n")) {
            newTextBuilder.deleteCharAt(newTextBuilder.length() - 1);
        }
        return newTextBuilder.toString();
    }
}
