package cn.zenlato.dygy.util.hzhFixUtil.interfaces;

/**
 * The device's default text sizes (px) and button size bounds.
 */
public interface IHzhCurrentDeviceDefaultValue
{
    float getDefaultTextViewSize();

    float getDefaultEditTextSize();

    int getDefaultBtnMinWidth();

    int getDefaultBtnMinHeight();

    int getDefaultBtnMaxWidth();

    int getDefaultBtnMaxHeight();
}
