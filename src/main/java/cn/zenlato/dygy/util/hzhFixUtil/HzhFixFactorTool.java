package cn.zenlato.dygy.util.hzhFixUtil;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales design sizes by the ratio of this screen's diagonal to the design screen's diagonal.
 */
public class HzhFixFactorTool
{
    private Context mContext;
    private float mDiagonalFactor;
    private HzhCurrentDeviceDefaultValue mDefaultValue;

    /**
     * @param designWidth  width of the design screen, px
     * @param designHeight height of the design screen, px
     */
    public HzhFixFactorTool(Context context, float designWidth, float designHeight)
    {
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double screen = Math.hypot(dm.widthPixels, dm.heightPixels);
        mDiagonalFactor = (float) (screen / Math.hypot(designWidth, designHeight));
    }

    public float getFixDiagonalValue(float value)
    {
        return value * mDiagonalFactor;
    }

    /**
     * Built on the first call with the given flag and reused afterwards.
     */
    public HzhCurrentDeviceDefaultValue getHzhCurrentDeviceDefaultValue(boolean isApplication)
    {
        if (mDefaultValue == null)
        {
            mDefaultValue = new HzhCurrentDeviceDefaultValue(isApplication);
            mDefaultValue.initDefaultValue(isApplication ? mContext.getApplicationContext() : mContext);
        }
        return mDefaultValue;
    }
}
