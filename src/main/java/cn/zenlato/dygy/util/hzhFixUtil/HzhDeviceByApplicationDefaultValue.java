/*
 * Measures, once, the default text sizes of a TextView and an EditText and the min/max button
 * dimensions reported by HzhMaxMinHWUtil, building the widgets from an Application.
 * initDefaultValue fills the six fields and the getters only return them, so all read zero until
 * initialization succeeds. Text sizes come from getTextSize and are therefore in pixels.
 */
package cn.zenlato.dygy.util.hzhFixUtil;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.util.hzhFixUtil.interfaces.IHzhCurrentDeviceDefaultValue;
import cn.zenlato.dygy.util.hzhFixUtil.util.HzhMaxMinHWUtil;

public class HzhDeviceByApplicationDefaultValue implements IHzhCurrentDeviceDefaultValue
{
    /**
     * Holds either the instance passed to the constructor or a fresh one when null is passed; the
     * no-argument constructor always creates its own.
     */
    private HzhMaxMinHWUtil mHzhMaxMinHWUtil;

    /**
     * Also serves as the initialized marker: initDefaultValue returns early once this is non-zero.
     */
    private float mTextViewSize = 0;
    private float mEditTextSize = 0;

    private int mBtnMinWidth = 0;
    private int mBtnMinHeight = 0;

    private int mBtnMaxWidth = 0;
    private int mBtnMaxHeight = 0;

    public HzhDeviceByApplicationDefaultValue()
    {
        initHzhMaxMinHWUtil(null);
    }

    public HzhDeviceByApplicationDefaultValue(HzhMaxMinHWUtil hzhMaxMinHWUtil)
    {
        initHzhMaxMinHWUtil(hzhMaxMinHWUtil);
    }

    /**
     * The parameter shadows the field, so the null test checks the argument while this. selects
     * the field.
     */
    private void initHzhMaxMinHWUtil(HzhMaxMinHWUtil mHzhMaxMinHWUtil)
    {
        if (mHzhMaxMinHWUtil == null)
        {
            this.mHzhMaxMinHWUtil = new HzhMaxMinHWUtil();
        } else
        {
            this.mHzhMaxMinHWUtil = mHzhMaxMinHWUtil;
        }
    }

    public void initDefaultValue(Application application)
    {
        // Skips when values are already measured or when no Application is given; a null argument
        // leaves every value at zero. If the measured text size were itself 0, this guard would
        // let measurement repeat on the next call.
        if (mTextViewSize != 0 || application == null)
        {
            return;
        }
        mTextViewSize = new TextView(application).getTextSize();
        mEditTextSize = new EditText(application).getTextSize();
        // One throwaway button feeds all four dimension queries, so the four values describe the
        // same widget.
        Button btnTemp = new Button(application);
        mBtnMinWidth = mHzhMaxMinHWUtil.getMinWidth(btnTemp);
        mBtnMinHeight = mHzhMaxMinHWUtil.getMinHeight(btnTemp);
        mBtnMaxWidth = mHzhMaxMinHWUtil.getMaxWidth(btnTemp);
        mBtnMaxHeight = mHzhMaxMinHWUtil.getMaxHeight(btnTemp);
        /*
         * 以布局 hzh_fit 中的控件为准，覆盖上面的取值
         */
        View fitContentView = LayoutInflater.from(application).inflate(R.layout.hzh_fit, null);
        // The casts require these ids to be a Button, TextView and EditText in the inflated
        // layout; a missing id yields null and the getTextSize calls below throw
        // NullPointerException.
        Button fitButton = (Button) fitContentView.findViewById(R.id.hzhfit_btn);
        TextView fitTextView = (TextView) fitContentView.findViewById(R.id.hzhfit_tv);
        EditText fitEditText = (EditText) fitContentView.findViewById(R.id.hzhfit_et);

        mTextViewSize = fitTextView.getTextSize();
        mEditTextSize = fitEditText.getTextSize();
        mBtnMinWidth = mHzhMaxMinHWUtil.getMinWidth(fitButton);
        mBtnMinHeight = mHzhMaxMinHWUtil.getMinHeight(fitButton);
        mBtnMaxWidth = mHzhMaxMinHWUtil.getMaxWidth(fitButton);
        mBtnMaxHeight = mHzhMaxMinHWUtil.getMaxHeight(fitButton);
    }


    @Override
    public float getDefaultTextViewSize()
    {
        return mTextViewSize;
    }

    @Override
    public float getDefaultEditTextSize()
    {
        return mEditTextSize;
    }

    @Override
    public int getDefaultBtnMinWidth()
    {
        return mBtnMinWidth;
    }

    @Override
    public int getDefaultBtnMinHeight()
    {
        return mBtnMinHeight;
    }

    @Override
    public int getDefaultBtnMaxWidth()
    {
        return mBtnMaxWidth;
    }

    @Override
    public int getDefaultBtnMaxHeight()
    {
        return mBtnMaxHeight;
    }

    @Override
    public String toString()
    {
        return "HzhDeviceByApplicationDefaultValue{" +
                "mTextViewSize=" + mTextViewSize +
                ", mEditTextSize=" + mEditTextSize +
                ", mBtnMinWidth=" + mBtnMinWidth +
                ", mBtnMinHeight=" + mBtnMinHeight +
                ", mBtnMaxWidth=" + mBtnMaxWidth +
                ", mBtnMaxHeight=" + mBtnMaxHeight +
                '}';
    }
}
