/*
 * Holds one flag, false until set, that subclasses such as the font-size fixer pass on to pick a
 * device-defaults source.
 */
package cn.zenlato.dygy.util.hzhFixUtil;

public class BaseFixTool
{
    private boolean mIsApplication = false;

    public boolean isApplication()
    {
        return mIsApplication;
    }

    public void setIsApplication(boolean isApplication)
    {
        this.mIsApplication = isApplication;
    }

}
