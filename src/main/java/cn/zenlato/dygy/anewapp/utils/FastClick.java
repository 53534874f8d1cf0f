package cn.zenlato.dygy.anewapp.utils;

/**
 * 连续点击判断
 */
public class FastClick {

    private static final long EXIT_INTERVAL = 2000;
    private static long sLastExitClick = 0;

    /**
     * True on a second press within 2 s of the first; otherwise this press starts the wait.
     */
    public static boolean isExitClick() {
        long now = System.currentTimeMillis();
        if (now - sLastExitClick < EXIT_INTERVAL) {
            sLastExitClick = 0;
            return true;
        }
        sLastExitClick = now;
        return false;
    }
}
