/*
 * Rescales the text size of one TextView or EditText with the factor tool's diagonal correction,
 * leaving the size alone when it equals the device default for that widget type. The inherited
 * isApplication flag chooses which set of defaults is used.
 */
package cn.zenlato.dygy.util.hzhFixUtil;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修正字号
 */
public class HzhFixFontSizeTool extends BaseFixTool
{
    public void fix(View view, HzhFixFactorTool factorTool)
    {
        if (view == null || factorTool == null)
        {
            return;
        }
        fixTextSize(view, factorTool);
    }

    private void fixTextSize(View view, HzhFixFactorTool factorTool)
    {
        try
        {
            HzhCurrentDeviceDefaultValue currentDeviceDefaultValue = factorTool.getHzhCurrentDeviceDefaultValue(isApplication());
            if (currentDeviceDefaultValue == null)
            {
                return;
            }
            // EditText is tested first because it is a TextView subclass; reversing the order
            // would compare edit fields against the TextView default.
            if (view instanceof EditText)
            {
                EditText editText = (EditText) view;
                float tempSize = editText.getTextSize();
                /*
                 * 如果这个View的size和默认的一致说明在设计图中就是默认值不应该处理
                 */
                if (currentDeviceDefaultValue.getDefaultEditTextSize() == tempSize)
                {
                    return;
                }
                editText.setIncludeFontPadding(false);

                // getTextSize reports pixels, so setting the size with COMPLEX_UNIT_PX writes the
                // corrected value back in the same unit without a second density scaling.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorTool.getFixDiagonalValue(tempSize));
            } else if (view instanceof TextView)
            {
                TextView textView = (TextView) view;
                float tempSize = textView.getTextSize();
                /*
                 * 如果这个View的size和默认的一致说明在设计图中就是默认值不应该处理
                 */
                if (currentDeviceDefaultValue.getDefaultTextViewSize() == tempSize)
                {
                    return;
                }
                textView.setIncludeFontPadding(false);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorTool.getFixDiagonalValue(tempSize));
            }
        } catch (Exception e)
        {
            // Exceptions are printed and swallowed here, so they never reach the caller of fix.
            e.printStackTrace();
        }
    }
}
