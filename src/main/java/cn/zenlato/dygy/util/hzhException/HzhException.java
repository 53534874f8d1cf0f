/*
 * Checked exception whose message can be replaced after construction; getMessage never returns
 * null, because it stores and returns an empty string instead.
 */
package cn.zenlato.dygy.util.hzhException;

public class HzhException extends Exception
{
    private String mMsg;

    public HzhException(String msg)
    {
        setMessage(msg);
    }

    public void setMessage(String mMsg)
    {
        this.mMsg = mMsg;
    }

    @Override
    public String getMessage()
    {
        if (this.mMsg == null)
        {
            this.mMsg = "";
        }
        return this.mMsg;
    }
}
