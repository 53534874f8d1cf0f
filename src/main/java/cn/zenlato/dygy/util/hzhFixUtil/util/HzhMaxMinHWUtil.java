package cn.zenlato.dygy.util.hzhFixUtil.util;

import android.widget.TextView;

/**
 * Reads the min/max width and height a TextView (or Button) was given.
 */
public class HzhMaxMinHWUtil
{
    public int getMinWidth(TextView view)
    {
        return view.getMinWidth();
    }

    public int getMinHeight(TextView view)
    {
        return view.getMinHeight();
    }

    public int getMaxWidth(TextView view)
    {
        return view.getMaxWidth();
    }

    public int getMaxHeight(TextView view)
    {
        return view.getMaxHeight();
    }
}
