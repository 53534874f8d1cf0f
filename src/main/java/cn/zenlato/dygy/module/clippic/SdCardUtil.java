/*
 * Resolves a base storage path: the external storage directory when its state is mounted,
 * otherwise the given context's cache directory. One lazily created shared instance serves all
 * callers through getInstance.
 */
package cn.zenlato.dygy.module.clippic;

import android.content.Context;
import android.os.Environment;

/**
 * 提供SD卡的一些方法
 */
public class SdCardUtil {

    public static SdCardUtil mSdCardUtil = null;

    private SdCardUtil() {

    }

    public static SdCardUtil getInstance() {
        if (mSdCardUtil == null) {
            mSdCardUtil = new SdCardUtil();
        }
        return mSdCardUtil;
    }

    /**
     * 判断SD卡是否可用
     *
     * @return true : 可用<br>false : 不可用
     */
    private boolean checkSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取内置SD卡路径
     *
     * @return 内置SD卡路径
     */
    private String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取手机SD卡路径
     *
     * @param context Context
     * @return SD卡路径, SD卡不可用, 返回手机缓存路径
     */
    public String getSdCardPath(Context context) {
        String path = "";
        // A null context yields the empty string rather than a path, so callers should check for
        // it before building file paths from the result.
        if (context == null) return path;
        if (checkSDCardAvailable()) path = getInnerSDCardPath();
        else path = context.getCacheDir().getPath();
        return path;
    }
}
