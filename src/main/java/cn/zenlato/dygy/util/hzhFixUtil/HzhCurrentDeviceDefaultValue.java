/*
 * Chooses between an application-based and a context-based defaults holder, using a flag fixed at
 * construction, and forwards every default-size query to the chosen holder. initDefaultValue
 * lazily creates the selected holder and asks it to measure; both holders share the
 * HzhMaxMinHWUtil built in the constructor. The other holder stays null. Every getter dereferences
 * the selected holder, so initDefaultValue must run before any getter or a NullPointerException
 * follows.
 */
package cn.zenlato.dygy.util.hzhFixUtil;

import android.app.Application;
import android.content.Context;

import cn.zenlato.dygy.util.hzhFixUtil.interfaces.IHzhCurrentDeviceDefaultValue;
import cn.zenlato.dygy.util.hzhFixUtil.util.HzhMaxMinHWUtil;

public class HzhCurrentDeviceDefaultValue implements IHzhCurrentDeviceDefaultValue
{
    /**
     * Only the holder matching mIsApplication is ever created; the other remains null and prints
     * as null in toString.
     */
    private HzhDeviceByContextDefaultValue mHzhDeviceByContextDefaultValue;
    private HzhDeviceByApplicationDefaultValue mHzhDeviceByApplicationDefaultValue;

    /**
     * Fixed by the constructor; it decides both which holder initDefaultValue builds and which
     * holder the getters read.
     */
    private boolean mIsApplication = false;
    private HzhMaxMinHWUtil mHzhMaxMinHWUtil;

    public HzhCurrentDeviceDefaultValue(boolean isApplication)
    {
        this.mIsApplication = isApplication;
        mHzhMaxMinHWUtil = new HzhMaxMinHWUtil();
    }

    public void initDefaultValue(Context context)
    {
        // In application mode the context is cast to Application, so passing an Activity or any
        // other non-Application context throws ClassCastException here.
        if (mIsApplication)
        {
            // Repeated calls reuse the holder, and its own non-zero text-size guard then skips
            // re-measuring, so a later context does not change the stored values.
            if (mHzhDeviceByApplicationDefaultValue == null)
            {
                mHzhDeviceByApplicationDefaultValue = new HzhDeviceByApplicationDefaultValue(mHzhMaxMinHWUtil);
            }
            mHzhDeviceByApplicationDefaultValue.initDefaultValue((Application) context);
        } else
        {
            if (mHzhDeviceByContextDefaultValue == null)
            {
                mHzhDeviceByContextDefaultValue = new HzhDeviceByContextDefaultValue(mHzhMaxMinHWUtil);
            }
            mHzhDeviceByContextDefaultValue.initDefaultValue(context);
        }
    }

    @Override
    public float getDefaultTextViewSize()
    {
        // With a true flag and no earlier initDefaultValue call, the application holder is still
        // null and this dereference fails; the same holds for each getter below.
        if (mIsApplication)
        {
            return mHzhDeviceByApplicationDefaultValue.getDefaultTextViewSize();
        } else
        {
            return mHzhDeviceByContextDefaultValue.getDefaultTextViewSize();
        }
    }

    @Override
    public float getDefaultEditTextSize()
    {
        if (mIsApplication)
        {
            return mHzhDeviceByApplicationDefaultValue.getDefaultEditTextSize();
        } else
        {
            return mHzhDeviceByContextDefaultValue.getDefaultEditTextSize();
        }
    }

    @Override
    public int getDefaultBtnMinWidth()
    {
        if (mIsApplication)
        {
            return mHzhDeviceByApplicationDefaultValue.getDefaultBtnMinWidth();
        } else
        {
            return mHzhDeviceByContextDefaultValue.getDefaultBtnMinWidth();
        }
    }

    @Override
    public int getDefaultBtnMinHeight()
    {
        if (mIsApplication)
        {
            return mHzhDeviceByApplicationDefaultValue.getDefaultBtnMinHeight();
        } else
        {
            return mHzhDeviceByContextDefaultValue.getDefaultBtnMinHeight();
        }
    }

    @Override
    public int getDefaultBtnMaxWidth()
    {
        if (mIsApplication)
        {
            return mHzhDeviceByApplicationDefaultValue.getDefaultBtnMaxWidth();
        } else
        {
            return mHzhDeviceByContextDefaultValue.getDefaultBtnMaxWidth();
        }
    }

    @Override
    public int getDefaultBtnMaxHeight()
    {
        if (mIsApplication)
        {
            return mHzhDeviceByApplicationDefaultValue.getDefaultBtnMaxHeight();
        } else
        {
            return mHzhDeviceByContextDefaultValue.getDefaultBtnMaxHeight();
        }
    }

    @Override
    public String toString()
    {
        return "HzhCurrentDeviceDefaultValue{" +
                "mHzhDeviceByContextDefaultValue=" + mHzhDeviceByContextDefaultValue +
                ", mHzhDeviceByApplicationDefaultValue=" + mHzhDeviceByApplicationDefaultValue +
                ", mIsApplication=" + mIsApplication +
                '}';
    }
}
