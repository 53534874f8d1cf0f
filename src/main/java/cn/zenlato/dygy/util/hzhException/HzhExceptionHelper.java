/*
 * Lazily creates one shared helper and throws a single reused HzhException from it. The message of
 * that exception is rewritten before each throw, so a caught instance reports the latest call's
 * message.
 */
package cn.zenlato.dygy.util.hzhException;

public class HzhExceptionHelper
{
    private volatile static HzhExceptionHelper mHzhExceptionHelper = null;

    private HzhExceptionHelper()
    {
    }

    public static HzhExceptionHelper getInstance()
    {
        try
        {
            if (mHzhExceptionHelper == null)
            {
                synchronized (HzhExceptionHelper.class)
                {
                    // The second null check inside the lock stops two threads that both passed the
                    // outer check from building separate helpers; volatile makes the published
                    // reference visible to other threads.
                    if (mHzhExceptionHelper == null)
                    {
                        mHzhExceptionHelper = new HzhExceptionHelper();
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return mHzhExceptionHelper;
    }

    HzhException mHzhException;

    public void throwHzhException(String msg) throws HzhException
    {
        if (mHzhException == null)
        {
            mHzhException = new HzhException(msg);
        } else
        {
            mHzhException.setMessage(msg);
        }
        throw mHzhException;
    }

}
